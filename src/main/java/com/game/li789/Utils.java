/*
 * Two static string helpers: an MD5 hex digest and word-start capitalisation.
 */
package com.game.li789;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {
    /**
     * Each byte is masked to 0..255 and ORed with 0x100, so toHexString always gives three digits
     * and substring(1, 3) keeps the last two with any leading zero: byte 0x0a becomes 0x10a,
     * "10a", then "0a". The result is 32 lowercase hex characters. A null value throws, and null
     * is returned if MD5 is unavailable.
     */
    public static String MD5(String value) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] byteArray = messageDigest.digest(value.getBytes());
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < byteArray.length; i++) {
                stringBuffer.append(Integer.toHexString(byteArray[i] & 0xff | 0x100).substring(1, 3));
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException exception) {
            return null;
        }
    }

    /**
     * Upper-cases the first letter at the start and after each whitespace; other letters keep
     * their case, and a non-letter does not use up the flag, so "1abc" gives "1Abc" and "hello
     * world" gives "Hello  World". Null or empty input is returned unchanged.
     */
    public static String capitalize(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }

        char[] stringArray = value.toCharArray();
        StringBuilder builder = new StringBuilder();
        boolean capitalize = true;
        for (char character : stringArray) {
            if (capitalize && Character.isLetter(character)) {
                builder.append(Character.toUpperCase(character));
                capitalize = false;
            } else {
                if (Character.isWhitespace(character)) {
                    capitalize = true;
                }
                builder.append(character);
            }
        }

        return builder.toString();
    }
}
