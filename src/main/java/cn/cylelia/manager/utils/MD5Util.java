/*
 * Hashes a UTF-8 string with MD5 and renders the 16-byte digest as 32 lowercase hex characters;
 * any exception, such as a null source, yields "".
 */
package cn.cylelia.manager.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5：请求签名b_sign用
 */
public class MD5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** 字符串(UTF-8)的MD5，32位小写十六进制 */
    public static String MD5(String source) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(source.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Shifting a byte sign-extends, so the result is masked with 0x0f; for example,
                // byte 0xAB gives "a" and then "b".
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (Exception e) {
            return "";
        }
    }
}
