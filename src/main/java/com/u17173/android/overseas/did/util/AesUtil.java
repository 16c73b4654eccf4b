/*
 * Turns device identifiers into hex strings by AES in ECB mode without padding over one 16-byte
 * block, using a fixed key. encryptImei and encryptAndroidId convert their input to bytes,
 * encryptDid fits those bytes into a single block, and encrypt and decrypt build a new cipher on
 * each call and return null on any failure.
 */
package com.u17173.android.overseas.did.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    private static final String key = "YOUR_AES_KEY_16B";

    /**
     * 加密 imei
     */
    public static String encryptImei(String imei) {
        try {
            // The IMEI is parsed as a decimal number and stored as 8 big-endian bytes; non-numeric
            // input returns null.
            byte[] imeiBytes = AesUtil.longToBytes(Long.parseLong(imei));

            return AesUtil.encryptDid(imeiBytes);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密 android id
     */
    public static String encryptAndroidId(String androidId) {
        // HexUtil converts the string to bytes; a null result makes encryptDid return null.
        byte[] bytes = HexUtil.stringToByteArray(androidId);
        return encryptDid(bytes);
    }


    /**
     * @return 加密后的字符串
     */
    public static String encryptDid(byte[] data) {
        if (data == null) {
            return null;
        }

        // 长度，防止越界
        int length = data.length > 16 ? 16 : data.length;
        // NoPadding needs exactly 16 bytes, so the input is right-aligned after leading zeros and
        // anything past 16 bytes is dropped; 8 input bytes, for example, land at indexes 8 to 15.
        byte[] bytes = new byte[16];
        System.arraycopy(data, 0, bytes, 16 - length, length);

        byte[] encrypt = encrypt(bytes, "AES/ECB/NoPadding");
        if (encrypt == null) {
            return null;
        }
        return HexUtil.byteToHexString(encrypt);
    }

    /**
     * 解密
     *
     * @param data 16 进制字符串
     */
    public static String decryptDid(String data) {
        // The decoded bytes must be a multiple of 16 long, or doFinal fails and null is returned.
        byte[] bytes = HexUtil.stringToByteArray(data);
        byte[] decrypt = decrypt(bytes, "AES/ECB/NoPadding");
        if (decrypt == null) {
            return null;
        }

        // The hex output covers the whole block, including any leading zero bytes that encryptDid
        // added.
        return HexUtil.byteToHexString(decrypt);
    }

    public static byte[] encrypt(byte[] data, String mode) {
        try {
            SecretKeySpec key = new SecretKeySpec(AesUtil.key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance(mode);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] decrypt(byte[] data, String mode) {
        try {
            // 此处使用AES算法
            SecretKeySpec key = new SecretKeySpec(AesUtil.key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance(mode);
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] longToBytes(long x) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        // The absolute put writes at index 0 without moving the position, and the array holds the
        // value big-endian.
        buffer.putLong(0, x);
        return buffer.array();
    }

    public static long bytesToLong(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        // Requires exactly 8 bytes: more overflows the put, fewer leaves getLong short after the
        // flip. The cast calls Buffer.flip, avoiding the ByteBuffer override that only Java 9 and
        // later provide.
        buffer.put(bytes, 0, bytes.length);
        ((Buffer) buffer).flip();// need flip
        return buffer.getLong();
    }
}
