/*
 * Builds a signed short from a byte array, reading the first two bytes as big-endian.
 */
package com.prilelix.myeditlibrary.utilutil;

public class ShortGongju {

    public static short valueOf(byte[] bytes) {
        short result = 0;
        if (bytes.length >= 2) {
            // For example, {0x01, 0x02} gives 258. A single byte is sign-extended, and an empty
            // array gives 0.
            result = (short) ((bytes[0] << 8) + (bytes[1] & 0xFF));
        } else if (bytes.length == 1) {
            result = bytes[0];
        }
        return result;
    }

}
