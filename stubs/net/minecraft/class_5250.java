// Stand-in for Minecraft, which no registry here serves: a text that can be styled and appended to (MutableText).
// Styles are not kept: nothing here draws them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5250 implements class_2561 {
    private final String text;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String text) {
        this.text = text;
    }

    /** formatted */
    public class_5250 method_27692(class_124 formatting) {
        return this;
    }

    /** formatted */
    public class_5250 method_27695(class_124... formattings) {
        return this;
    }

    /** append */
    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    /** Its own text followed by that of its appended parts. */
    @Override
    public String getString() {
        StringBuilder result = new StringBuilder(text);
        for (class_2561 sibling : siblings) {
            result.append(sibling.getString());
        }
        return result.toString();
    }
}
