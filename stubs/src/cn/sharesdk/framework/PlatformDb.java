// 替身（stand-in）：ShareSDK 的平台数据，只保存替身平台给出的用户 id。
package cn.sharesdk.framework;

/**
 * Keeps only the user id it is given, while ShareSDK's PlatformDb also gives the token and profile
 * data.
 */
public class PlatformDb {

    private final String userId;

    PlatformDb(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
