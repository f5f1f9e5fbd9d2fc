/*
 * Collects feedback text and posts it with the cached user id; the submit button refuses empty or
 * whitespace-only input, and the reply decides whether the screen closes. A reply whose "code" is
 * the string "1" shows a thank-you message and finishes, any other code shows the server's "msg",
 * and a request error shows the exception message.
 */
package com.sy.manor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.manor.Const.Const;
import com.sy.manor.R;
import com.sy.manor.utils.SharePreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 意见反馈
 */
public class FeedBackActivity extends AppCompatActivity {

    private TextView mBack;
    private EditText mEditText;
    private Button mSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        getSupportActionBar().hide();
        mBack = (TextView) findViewById(R.id.feedback_back);
        mEditText = (EditText) findViewById(R.id.feedback_edittext);
        mSubmit = (Button) findViewById(R.id.feedback_submit);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as empty and never reaches
                // the server.
                if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                    Toast.makeText(FeedBackActivity.this, "反馈内容不能为空!", Toast.LENGTH_SHORT).show();
                } else {
                    submit();
                }
            }
        });
    }

    //提交反馈
    private void submit() {
        RequestParams params = new RequestParams(Const.feedback);
        // Falls back to an empty string when no user id is cached.
        params.addBodyParameter("user_id", (String) SharePreferenceUtils.getParam(this, Const.CACHE_ID, ""));
        // Trimmed again here, so the content sent matches what the emptiness check tested.
        params.addBodyParameter("content", mEditText.getText().toString().trim());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws if "code" or "msg" is missing; the catch below then only
                    // logs, so the user sees no message.
                    if ("1".equals(jsonObject.getString("code"))) {
                        Toast.makeText(FeedBackActivity.this, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
                        // Closing only on success keeps the typed text available for another try
                        // after a rejection.
                        finish();
                    } else {
                        Toast.makeText(FeedBackActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(FeedBackActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
