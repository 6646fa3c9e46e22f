package com.fendavik.makeover.makeup.setting.feedback.helper;

/**
 * Cleans up chat text: what the user sends and what a chat shows.
 */
public class TextFormatter {

    private TextFormatter() {
    }

    /**
     * The text to send: line endings made "\n", trailing blanks cut from every line, runs of
     * blank lines reduced to one and the whole trimmed. Whitespace alone gives "".
     */
    public static String formatForSend(String text) {
        if (text == null) {
            return "";
        }
        String result = normalizeLines(text);
        result = result.replaceAll("[ \\t]+\\n", "\n");
        result = result.replaceAll("\\n{3,}", "\n\n");
        return result.trim();
    }

    /**
     * The text a chat shows: "" for null, line endings made "\n", no blank start or end.
     */
    public static String formatForDisplay(String text) {
        if (text == null) {
            return "";
        }
        return normalizeLines(text).trim();
    }

    private static String normalizeLines(String text) {
        return text.replace("\r\n", "\n").replace('\r', '\n');
    }
}
