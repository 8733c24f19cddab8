package de.ixmevex.rhmi.bundle;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * RhmiTranslation is a class made to hold the translation mapping between dynamic
 * string identifiers in the MHMI data model and their localized counterparts.
 */
public class RhmiTranslation {
    private static final String[] HINT_KEY_INDICATORS = {"HelpInitialContent", "Instructiontext"};

    String checksum;
    HashMap<String, String> translationMap = new HashMap<String, String>();

    RhmiTranslation() {

    }

    /**
     * Replaces each ${key} with its translation. Keys without a translation stay in the text
     * unchanged. With pEscape set, the translation is XML-escaped first.
     */
    public String translateContent(String pContent, boolean pEscape) {
        String result = pContent;
        String key = null;
        // Matches one or more characters other than a closing brace, so "${}" is never replaced.
        Pattern pattern = Pattern.compile("\\$\\{([^\\}]+?)\\}");
        Matcher matcher = pattern.matcher(result);
        StringBuffer stringBuffer = new StringBuffer();
        String translation;
        while (matcher.find()) {
            key = matcher.group(1);
            if (key != null) {
                translation = translationMap.get(key);
                if (translation != null) {
                    if (pEscape) {
                        translation = escapeXMLCharacters(key, translation);
                    }
                    // Convert %@ and %1$@ style format specifiers into %s and %1$s
                    translation = translation.replaceAll("(%[0-9]*)(\\$@)", "$1\\$s");
                    translation = translation.replaceAll("%@", "%s");
                    // The translation is appended directly instead of being passed as the
                    // replacement, so "$" and "\" in it are not read as group references.
                    matcher.appendReplacement(stringBuffer, "");
                    stringBuffer.append(translation);
                }
            }
        }
        matcher.appendTail(stringBuffer);
        return stringBuffer.toString();
    }

    public String translateKey(String pKey) {
        String result;
        String translation;
        if (translationMap.containsKey(pKey)) {
            translation = translationMap.get(pKey);
            // Convert %@ and %1$@ style format specifiers into %s and %1$s
            translation = translation.replaceAll("(%[0-9]*)(\\$@)", "$1\\$s");
            translation = translation.replaceAll("%@", "%s");
            result = translation;
        } else {
            // An unknown key comes back as a visible marker, e.g. "${?title}".
            result = String.format(Locale.US, "${?%s}", pKey);
        }
        return result;
    }

    /**
     * An ampersand that already starts &amp;, &quot;, &gt;, &lt;, &apos; or a numeric reference &#
     * is kept, and every other one becomes &amp;. A backslash-quote is turned into a plain quote
     * before the quote step.
     */
    private String escapeXMLCharacters(String pKey, String pInput) {
        // Escape XML special characters; quotes and apostrophes are kept for hint keys
        String escapedString = pInput
                .replaceAll("&(?!(?:amp|quot|gt|lt|apos);|#)", "&amp;")
                .replaceAll("<", "&lt;")
                .replaceAll(">", "&gt;")
                .replaceAll("\\\\\"", "\"");

        // True when the key contains any hint indicator. A null key also skips quote and
        // apostrophe escaping.
        boolean keepQuotesAndApostrophes = false;

        for (String hintKeyIndicator : HINT_KEY_INDICATORS) {
            keepQuotesAndApostrophes |= pKey != null && pKey.contains(hintKeyIndicator);
        }
        if (pKey != null & !keepQuotesAndApostrophes) {
            escapedString = escapedString.replaceAll("\"", "&quot;"); // double quotes
            escapedString = escapedString.replaceAll("'", "&apos;"); // apostrophes
        }
        return escapedString;
    }
}
