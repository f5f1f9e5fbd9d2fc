// 替身（stand-in）：ShareSDK 的入口，本地实现，不连任何分享平台。
// initSDK 什么也不做；getPlatform 按名字给出 QQ 或 Wechat 的替身平台（别的名字给 null）。
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    /**
     * Does nothing here, unlike ShareSDK, which initializes itself.
     */
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name)) {
            return new QQ();
        }
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        return null;
    }
}
