package de.ixmevex.rhmi.util;

public class SemanticVersionUtil {

    private static final String REGEX_DOT = "\\.";

    /**
     * Compares two dot-separated numeric versions; missing segments count as 0.
     *
     * @param versionA first version
     * @param versionB second version
     * @return
     *          -1 if versionA < versionB
     *          0 if versionA == versionB
     *          1 if versionA > versionB
     */
    public static int compare(String versionA, String versionB) {
        int result = 0;

        // split takes a regex, so the dot is escaped; a bare "." would match every character. A
        // non-numeric or empty segment such as "1.0-beta" or "1..2" throws NumberFormatException.
        String[] splittedVersionA = versionA.split(REGEX_DOT);
        String[] splittedVersionB = versionB.split(REGEX_DOT);
        // The shorter version is padded with zeros, so "1.2" vs "1.2.0" gives 0. Segments compare
        // numerically, so "1.2" vs "1.10" gives -1.
        int maxLength = Math.max(splittedVersionA.length, splittedVersionB.length);

        for (int i = 0; i < maxLength; i++) {
            int versionPartA = i < splittedVersionA.length ? Integer.parseInt(splittedVersionA[i]) : 0;
            int versionPartB = i < splittedVersionB.length ? Integer.parseInt(splittedVersionB[i]) : 0;
            if (versionPartA < versionPartB) {
                result = -1;
                break;
            } else if (versionPartA > versionPartB) {
                result = 1;
                break;
            }
        }

        return result;
    }
}
