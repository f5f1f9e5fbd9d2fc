/*
 * Shows the int passed in the "jifen" extra and links to JiFenDetailActivity. onCreate writes the
 * value into jifen_wodejifen, makes the back image finish the screen and makes the
 * jifen_bar_lishijifen image start the detail screen. The jifen_shouming layout gets a click
 * listener whose body is empty.
 */
package com.sy.manor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.manor.R;

public class MyJiFenActivity extends AppCompatActivity {


    private ImageView mImageView_back;
    private ImageView mImageView_lishijifen;
    private LinearLayout mLayout_shuoming;

    private TextView wodejifen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ji_fen);
        getSupportActionBar().hide();
        // A missing extra shows 0. The empty-string prefix turns the int into text, because
        // setText with a bare int would treat it as a string resource id.
        int jifen = getIntent().getIntExtra("jifen", 0);
        wodejifen = (TextView) findViewById(R.id.jifen_wodejifen);
        wodejifen.setText("" + jifen);
        mImageView_back = (ImageView) findViewById(R.id.jifen_bar_back);
        mImageView_lishijifen = (ImageView) findViewById(R.id.jifen_bar_lishijifen);
        mLayout_shuoming = (LinearLayout) findViewById(R.id.jifen_shouming);
        mImageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mImageView_lishijifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyJiFenActivity.this, JiFenDetailActivity.class));
            }
        });
        mLayout_shuoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
