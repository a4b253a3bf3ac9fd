// Stand-in for Fabric Loader, which no registry here serves: marks a type as belonging to one side.
package net.fabricmc.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface Environment {
    EnvType value();
}
