/*
 * A static helper that maps &, <, > and " to entity references one character at a time. Each input
 * character is read once, so an ampersand is escaped exactly once and no output is scanned again.
 */
package com.sun.management.oss.impl.tools;

/**
 * Escapes the text that the reports put into XML elements and attributes.
 */
public class XMLEscaper {

    /**
     * The private constructor means no instances can be made.
     */
    private XMLEscaper() {
    }

    // Replaces the characters that XML text and double-quoted attributes cannot hold as they are;
    // null is returned as null.
    public static String escape(String text) {
        if (text == null) {
            return null;
        }
        // Capacity starts at the input length and grows as entities lengthen the text; for
        // example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '&':
                sb.append("&amp;");
                break;
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            case '"':
                sb.append("&quot;");
                break;
            default:
                sb.append(c);
                break;
            }
        }
        return sb.toString();
    }
}
