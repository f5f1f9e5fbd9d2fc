/*
 * Shows a static about screen with the action bar hidden; its only behaviour is the back label,
 * which finishes the activity.
 */
package com.sy.manor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.sy.manor.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends AppCompatActivity {

    private TextView mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        getSupportActionBar().hide();
        mBack = (TextView) findViewById(R.id.about_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the screen that started this one.
                finish();
            }
        });
    }
}
