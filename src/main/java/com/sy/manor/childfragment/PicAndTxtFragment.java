/*
 * Shows the goods' picture-and-text page in a WebView with JavaScript on, loading the address
 * given to newInstance.
 */
package com.sy.manor.childfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sy.manor.R;

/**
 * 商品详情的图文详情：网页显示 newInstance 传入的地址
 */
public class PicAndTxtFragment extends Fragment {

    private static final String PIC = "pic";

    /**
     * The address travels in the arguments bundle so it survives recreation; onCreateView reads
     * the bundle without a null check.
     */
    public static PicAndTxtFragment newInstance(String pic) {
        PicAndTxtFragment fragment = new PicAndTxtFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PIC, pic);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pic_and_txt, container, false);
        WebView webView = (WebView) view.findViewById(R.id.pic_and_txt_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        String pic = getArguments().getString(PIC);
        // A null or empty address leaves the view blank.
        if (pic != null && !pic.equals("")) {
            webView.loadUrl(pic);
        }
        return view;
    }
}
