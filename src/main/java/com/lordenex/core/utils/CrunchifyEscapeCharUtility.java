/*
 * Returns the text with quotes, backslashes and control characters escaped for use in a JSON
 * string; null in gives null out.
 */
package com.lordenex.core.utils;

/**
 * Escapes text so that it can stand inside a JSON string.
 */
public class CrunchifyEscapeCharUtility {

    private CrunchifyEscapeCharUtility() {
    }

    public static String crunchifyJSONEscapeUtil(String text) {
        if (text == null) {
            return null;
        }
        // Sized to the input length; escapes only add characters, so the builder may still grow.
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < ' ') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
