/*
 * Returns the 32-character lowercase hex MD5 of a byte array, or null if hashing throws.
 */
package com.sy.manor.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要（微信支付签名用），返回小写十六进制字符串
 */
public class MD5 {

    public static String getMessageDigest(byte[] buffer) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(buffer);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte widens with sign extension, so the mask keeps only the high nibble:
                // 0xA7 becomes 0xFFFFFFA7, shifts to 0x0FFFFFFA and masks to 0xA, giving 'a' and
                // then '7'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }
}
