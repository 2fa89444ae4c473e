package com.sh.wcc.view.widget.index;

import java.io.UnsupportedEncodingException;

/**
 * First pinyin letter of a name, for grouping lists by letter. Uses the layout of the GB2312
 * character set: its first-level characters (the 3755 most common ones) are stored in pinyin
 * order, so the letter follows from which of 23 code ranges a character's code falls in (no
 * pinyin starts with I, U or V).
 */
public class HanziToPinyin {

    /** First GB2312 code of each letter's range, in the order of LETTERS. */
    private static final int[] LETTER_START_CODES = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA,
            0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1};
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    /** Last code of the first level; the second level is ordered by radical, not pinyin. */
    private static final int LAST_LEVEL1_CODE = 0xD7F9;

    /**
     * The first character's letter: a Latin letter as it is (case kept), a common Chinese
     * character as its upper-case pinyin initial, anything else (digits, signs, rare or
     * traditional characters) as the character itself. Empty for a null or empty name.
     */
    public static String getFirstPinYinChar(String name) {
        if (name == null) {
            return "";
        }
        String trimmed = name.trim();
        if (trimmed.isEmpty()) {
            return "";
        }
        char c = trimmed.charAt(0);
        if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
            return String.valueOf(c);
        }
        int code = gbCode(c);
        if (code >= LETTER_START_CODES[0] && code <= LAST_LEVEL1_CODE && (code & 0xFF) >= 0xA1) {
            int index = 0;
            for (int i = 0; i < LETTER_START_CODES.length; i++) {
                if (code >= LETTER_START_CODES[i]) {
                    index = i;
                }
            }
            return String.valueOf(LETTERS.charAt(index));
        }
        return String.valueOf(c);
    }

    /** The two-byte GBK (GB2312-compatible) code of c, or -1 if it has none. */
    private static int gbCode(char c) {
        if (c < 0x80) {
            return -1;
        }
        try {
            byte[] bytes = String.valueOf(c).getBytes("GBK");
            if (bytes.length != 2) {
                return -1;
            }
            return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
        } catch (UnsupportedEncodingException e) {
            return -1;
        }
    }
}
