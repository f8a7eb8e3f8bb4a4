package com.callevo.copilotcommercial.util;

/**
 * Turns a program code reported by a receiver into the program id the content service takes.
 */
public abstract class ProgramCodeFormatter {

    /**
     * Program ids are two letters and twelve digits. Surrounding spaces are dropped, and a code
     * of two letters and eight digits, a series root such as "SH01234567", gets the "0000" that
     * completes it. Null stays null.
     */
    public static String formatCode(String code) {
        if (code == null) {
            return null;
        }
        String trimmed = code.trim();
        return trimmed.length() == 10 ? trimmed + "0000" : trimmed;
    }
}
