package de.ixmevex.utility.util;

public class EnumUtil {

    private EnumUtil() {
    }

    /**
     * Returns the name of an enumeration, or null if the enumeration is null.
     *
     * @param anEnum the enumeration
     * @return the name
     */
    public static String getName(Enum anEnum) {
        // Returns the declared constant name, not toString(). A null argument returns null.
        return anEnum != null ? anEnum.name() : null;
    }
}
