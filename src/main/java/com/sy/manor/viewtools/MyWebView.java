/*
 * Adds no behaviour to WebView; its three constructors pass straight through, so it can be
 * inflated from layout XML with or without a style attribute.
 */
package com.sy.manor.viewtools;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 行程详情页里的网页控件
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
