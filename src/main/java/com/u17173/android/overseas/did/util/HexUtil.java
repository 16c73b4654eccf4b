/*
 * Converts between hex text and bytes, two digits per byte with the high nibble first.
 */
package com.u17173.android.overseas.did.util;

/**
 * 16 进制字符串与字节数组互转。
 */
public class HexUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 非法或奇数长度的输入返回 null
     */
    public static byte[] stringToByteArray(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Character.digit accepts upper or lower case and gives -1 for any other character.
            // For example, 0aFF gives {0x0a, (byte) 0xff}.
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    /**
     * 小写 16 进制
     */
    public static String byteToHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask drops the sign bits that >> copies from negative bytes, so (byte) 0xff
            // gives ff.
            hex.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return hex.toString();
    }
}
