/*
 * Empty abstract class, present only in the client environment, declaring no members or
 * injections.
 */
package me.renmeza.player_alarm.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public abstract class EntityGlowingMixin {
}
