// 替身（stand-in）：ShareSDK 的微信平台，名字 "Wechat"；登录行为见 Platform。
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
