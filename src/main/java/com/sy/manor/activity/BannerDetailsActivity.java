/*
 * Shows a web page under a title bar, both taken from intent extras. "banner_name" sets the title
 * text and "banner_url" is loaded into the WebView. The back image closes the activity.
 */
package com.sy.manor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sy.manor.R;

public class BannerDetailsActivity extends AppCompatActivity {

    @Bind(R.id.bannerdetail_back)
    ImageView mBannerdetailBack;
    @Bind(R.id.bannerdetail_txt)
    TextView mBannerdetailTxt;
    private String mBannerUrl;
    @Bind(R.id.banner_web)
    WebView mBannerWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_details);
        // Binding runs after setContentView because the binder looks the three views up in the
        // inflated layout.
        ButterKnife.bind(BannerDetailsActivity.this);
        getSupportActionBar().hide();
        mBannerUrl = getIntent().getStringExtra("banner_url");
        String banner_name = getIntent().getStringExtra("banner_name");
        // If the title extra is missing, the title view keeps the text set in the layout.
        if (banner_name != null){
            mBannerdetailTxt.setText(banner_name);
        }
        // With no URL extra, nothing is loaded and no WebViewClient is set.
        if(mBannerUrl!=null){
            mBannerWeb.loadUrl(mBannerUrl);
            // Loading each clicked link in the same view and returning true keeps navigation
            // inside this WebView instead of handing the link to another app.
            mBannerWeb.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        }
        mBannerdetailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
