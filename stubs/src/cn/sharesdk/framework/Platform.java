// 替身（stand-in）：ShareSDK 的第三方登录平台，本地实现。
// showUser 不连网络，直接在主线程回调监听器的 onComplete(平台, ACTION_USER_INFOR, 资料)，
// 平台数据 getDb() 里的用户 id 是替身自己的 id，由平台名得出，同一平台每次都一样。
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
        this.db = new PlatformDb("standin-openid-" + name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    /**
     * Never authorizes or fetches a profile: onComplete always gets an empty map, and onError or
     * onCancel never come.
     */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>());
                }
            }
        });
    }
}
