/*
 * Calls super.onCreate first, then the two initializers in that order, once per process.
 */
package com.sy.manor;

import android.app.Application;

import com.activeandroid.ActiveAndroid;

import org.xutils.x;

/**
 * 应用入口：在任何界面打开前初始化 xUtils（网络、图片）和搜索记录用的数据库。
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        ActiveAndroid.initialize(this);
    }
}
