// 替身（stand-in）：ShareSDK 平台操作的回调接口（完成、出错、取消），LoginActivity 实现它。
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
