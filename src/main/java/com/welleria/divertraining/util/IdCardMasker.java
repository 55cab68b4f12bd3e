/*
 * Keeps the first four and last four characters and replaces the rest with stars. Null, or eight
 * characters or fewer, comes back unchanged; 18 digits give ten stars.
 */
package com.welleria.divertraining.util;

/**
 * 隐藏证件号码中间的部分
 */
public class IdCardMasker {
    public static String mask(String number) {
        if (number == null || number.length() <= 8) {
            return number;
        }
        StringBuilder masked = new StringBuilder(number.substring(0, 4));
        for (int i = 4; i < number.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(number.substring(number.length() - 4)).toString();
    }
}
