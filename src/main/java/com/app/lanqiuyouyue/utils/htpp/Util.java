/*
 * Helpers for network code: an MD5 hex digest, reading an InputStream into a String, and a static
 * cookie list that other code sets, reads and clears.
 */
package com.app.lanqiuyouyue.utils.htpp;

import cz.msebera.android.httpclient.cookie.Cookie;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 网络请求.
 */
public class Util {

    private static List<Cookie> cookies;
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * md5加密
     *
     * @param string 待加密的字符串
     * @return 十六进制的摘要，算法不可用时为空串
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (byte b : hash) {
            // b & 0xFF maps the signed byte to 0..255, and the padding keeps two digits per byte:
            // 0x0A gives "a", padded to "0a", so the 16-byte digest yields 32 characters.
            String hex = Integer.toHexString(b & 0xFF);
            while (hex.length() < 2) {
                hex = "0" + hex;
            }
            builder.append(hex);
        }

        return builder.toString();
    }

    /**
     * InputStream转成String
     *
     * @param is 输入流
     * @return string
     */
    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                // Each line gets LINE_SEPARATOR appended, so \r\n endings become the system
                // separator and the result ends with one even if the input did not.
                sb.append(line + LINE_SEPARATOR);
            }
        } catch (IOException e) {
            // 读取失败时返回已读到的内容
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // 关闭失败可忽略
            }
        }

        return sb.toString();
    }


    public static List<Cookie> getCookies() {
        // When no list has been set, a fresh empty list is returned, so anything added to it is
        // not stored.
        return cookies != null ? cookies : new ArrayList<>();
    }

    public static void cleanCookies() {
        if (cookies != null) {
            // The list is cleared in place; because setCookies keeps the caller's reference, the
            // caller's own list is emptied too.
            cookies.clear();
        }
    }

    public static void setCookies(List<Cookie> cookies) {
        Util.cookies = cookies;
    }

}
