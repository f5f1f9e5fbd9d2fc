// 替身（stand-in）：ShareSDK 的 QQ 平台，名字 "QQ"；登录行为见 Platform。
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
