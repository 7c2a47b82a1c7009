package com.ld.sdk.account.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Form rules: mainland mobile numbers, password length, and ID card numbers (mainland 18/15 digits;
 * Taiwan, Macau and Hong Kong 10-character cards).
 */
public class Utils {

    public static final String ID_CARD_ERROR = "身份证号码格式错误";

    /**
     * Weights of the first 17 mainland digits. The sum mod 11 indexes CHECK_CODES: 0 needs '1' and
     * 2 needs 'X'.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /** Taiwan: value of the leading letter, A to Z. */
    private static final int[] TW_LETTERS = {10, 11, 12, 13, 14, 15, 16, 17, 34, 18, 19, 20, 21, 22, 35, 23, 24, 25, 26, 27, 28, 29, 32, 30, 31, 33};

    /** 11 digits, starting 13-19. */
    public static boolean phoneValidation(String phone) {
        // 13800000000 passes; 12800000000 fails on its second digit.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /** 6 to 20 characters. */
    public static boolean passwordValidation(String password) {
        return password != null && password.length() >= 6 && password.length() <= 20;
    }

    /**
     * Mainland ID card: 18 characters (birth date and check character) or the old 15 digits (birth
     * date). Returns the number itself when valid, else an error text.
     */
    public static String IDCardValidate(String card) {
        if (card == null) {
            return ID_CARD_ERROR;
        }
        // Upper-casing accepts a lowercase x as check character. The original text is what gets
        // returned.
        String id = card.toUpperCase(Locale.ROOT);
        if (id.matches("^\\d{15}$")) {
            // A 15-digit number holds a yyMMdd birth date at positions 6..11, read as 19yy.
            return isDate("19" + id.substring(6, 12)) ? card : ID_CARD_ERROR;
        }
        // The 18-character form is 17 digits plus a digit or X, with a yyyyMMdd birth date at
        // positions 6..13.
        if (!id.matches("^\\d{17}[\\dX]$") || !isDate(id.substring(6, 14))) {
            return ID_CARD_ERROR;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11] == id.charAt(17) ? card : ID_CARD_ERROR;
    }

    /**
     * 10-character cards of Taiwan (letter, 1/2, 8 digits), Macau (1/5/7, 6 digits, check) and Hong
     * Kong (1-2 letters, 6 digits, check; brackets allowed). Null when the number has none of these
     * forms; else {region, sex M/F/N, result}, result being the number itself when valid, else an
     * error text.
     */
    public static String[] validateIdCard10(String card) {
        if (card == null) {
            return null;
        }
        // ASCII and full-width brackets are removed first, so "A123456(7)" is matched as
        // "A1234567".
        String id = card.replaceAll("[()（）]", "").toUpperCase(Locale.ROOT);
        if (id.matches("^[A-Z][12]\\d{8}$")) {
            int letter = TW_LETTERS[id.charAt(0) - 'A'];
            // The letter's two-digit value adds its tens digit with weight 1 and its units digit
            // with weight 9. A (10) gives 1 + 0 = 1.
            int sum = letter / 10 + letter % 10 * 9;
            for (int i = 1; i < 9; i++) {
                // Digits 1 to 8 have weights 8 down to 1. The last digit is added with weight 1,
                // and the total must be divisible by 10.
                sum += (id.charAt(i) - '0') * (9 - i);
            }
            sum += id.charAt(9) - '0';
            // Second character 1 gives M, 2 gives F.
            return new String[]{"台湾", id.charAt(1) == '1' ? "M" : "F", sum % 10 == 0 ? card : ID_CARD_ERROR};
        }
        // Macau: only the form is checked, with no check digit.
        if (id.matches("^[157]\\d{7}$")) {
            return new String[]{"澳门", "N", card};
        }
        if (id.matches("^[A-Z]{1,2}\\d{6}[\\dA]$")) {
            // A one-letter number is padded with a leading space worth 36, so both forms share
            // weights 9 down to 2 over the first 8 characters.
            String body = id.length() == 8 ? " " + id : id;
            int sum = 0;
            for (int i = 0; i < 8; i++) {
                char c = body.charAt(i);
                int value = c == ' ' ? 36 : Character.isLetter(c) ? c - 'A' + 10 : c - '0';
                sum += value * (9 - i);
            }
            // The check digit makes the full weighted sum divisible by 11. A check of 10 is
            // written as A.
            int check = (11 - sum % 11) % 11;
            char expected = check == 10 ? 'A' : (char) ('0' + check);
            return new String[]{"香港", "N", expected == body.charAt(8) ? card : ID_CARD_ERROR};
        }
        return null;
    }

    /** yyyyMMdd, a real day, not in the future and not before 1900. */
    private static boolean isDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        // Non-lenient parsing rejects a 30 February instead of rolling it into March.
        format.setLenient(false);
        try {
            Date date = format.parse(text);
            return date.getTime() <= System.currentTimeMillis() && Integer.parseInt(text.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
