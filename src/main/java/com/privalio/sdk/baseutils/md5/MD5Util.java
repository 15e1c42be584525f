/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters, or null when
 * anything in the computation throws.
 */
package com.privalio.sdk.baseutils.md5;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

import java.security.MessageDigest;

public class MD5Util implements NotProguard {

    public static final boolean _DEBUG = false;

    /**
     * MD5摘要
     *
     * @param plaintext 需要计算摘要的信息
     * @return 小写格式的十六进制摘要
     */
    public static String MD5LowerCase(String plaintext) {
        final char md5[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};


        try {
            // getBytes() uses the platform default charset, so non-ASCII text can hash differently
            // under different default charsets.
            byte[] plainTextBytes = plaintext.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(plainTextBytes);

            byte[] digest = messageDigest.digest(); //获得摘要

            int len = digest.length;
            char[] digest2 = new char[len * 2];
            int k = 0;
            for (int i = 0; i < len; i++) {
                byte byte0 = digest[i];
                // Writes the high nibble first, then the low one; the & 0xf drops the sign
                // extension of negative bytes, so byte 0xA3 yields A then 3, lowercased later to
                // a3.
                digest2[k++] = md5[byte0 >>> 4 & 0xf];
                digest2[k++] = md5[byte0 & 0xf];
            }

            String output = new String(digest2);
            output = output.toLowerCase();
            return output;

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }


}
