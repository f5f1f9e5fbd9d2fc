/*
 * Posts a JSON body to a URL with HttpURLConnection and returns the raw response bytes, or null on
 * any failure.
 */
package com.sy.manor.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信支付用的 http 工具
 */
public class Util {

    private static final String TAG = "SDK_Sample.Util";

    /**
     * 以 POST 方式把 entity 发给 url，返回应答体；失败返回 null
     */
    public static byte[] httpPost(String url, String entity) {
        // A null or empty URL returns null without opening a connection.
        if (url == null || url.length() == 0) {
            Log.e(TAG, "httpPost, url is null");
            return null;
        }

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Allows fifteen seconds each for connecting and for reading; a timeout throws, is
            // caught below and returns null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Content-type", "application/json");

            OutputStream os = conn.getOutputStream();
            os.write(entity.getBytes("UTF-8"));
            os.close();

            // Any status other than 200, including other 2xx codes, counts as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "httpPost fail, status code = " + conn.getResponseCode());
                return null;
            }

            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            // Copies the body in 1 KB chunks until read returns -1 at the end of the stream.
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            is.close();
            return bos.toByteArray();

        } catch (Exception e) {
            Log.e(TAG, "httpPost exception, e = " + e.getMessage());
            e.printStackTrace();
            return null;
        } finally {
            // Runs after every return inside the try and after any exception, so an opened
            // connection is released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
