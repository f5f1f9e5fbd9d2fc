/*
 * Decodes a drawable resource into a bitmap by streaming its raw bytes.
 */
package com.sy.manor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * 图片工具
 */
public class ImgUtil {

    /**
     * 以流的方式读取本地资源图片，省内存
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // ARGB_8888 takes four bytes per pixel; decodeStream returns null when the bytes are not a
        // decodable image.
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }
}
