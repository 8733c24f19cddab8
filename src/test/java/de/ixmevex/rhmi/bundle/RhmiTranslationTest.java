/*
 * translateContent is checked on two things: it must replace a ${key} reference with its map
 * entry, and it must rewrite %n$@ specifiers to Java's %n$s while keeping their argument
 * positions.
 */
package de.ixmevex.rhmi.bundle;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RhmiTranslationTest {

    @Test
    public void positionalSpecifiersStayPositional() {
        RhmiTranslation translation = new RhmiTranslation();
        translation.translationMap.put("track", "%2$@ of %1$@");

        String format = translation.translateContent("${track}", false);

        assertEquals("%2$s of %1$s", format);
        // With "12" then "3" as arguments the output is "3 of 12", so %2$ still selects the second
        // argument.
        assertEquals("3 of 12", String.format(format, "12", "3"));
    }
}
