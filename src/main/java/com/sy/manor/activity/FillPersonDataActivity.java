/*
 * Collects sign-up details for a trip whose id arrives as the "trip_id" extra, and posts them with
 * the cached user id. onCreate binds the views and prepares the loading dialog. onClick checks
 * tripId and then each field in turn, showing the dialog before postData. The callbacks in
 * postData show the server message, and onFinished closes the dialog. Any reply code other than
 * "0" clears the form and closes the screen.
 */
package com.sy.manor.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sy.manor.R;
import com.sy.manor.utils.SharePreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FillPersonDataActivity extends AppCompatActivity {
    @Bind(R.id.fill_back)
    ImageView mFillBack;
    @Bind(R.id.fill_phone)
    EditText mFillPhone;
    @Bind(R.id.fill_card)
    EditText mFillCard;
    @Bind(R.id.fill_adress)
    EditText mFillAdress;
    @Bind(R.id.fill_baoming)
    Button mFillBaoming;
    @Bind(R.id.fill_number)
    EditText mFillNumber;
    /**
     * Null or empty blocks the sign-up in onClick before any field is checked.
     */
    private String tripId;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_person_data);
        getSupportActionBar().hide();
        ButterKnife.bind(this);
        tripId = getIntent().getStringExtra("trip_id");
        // Run once here, so dialog is non-null by the time onClick calls dialog.isShowing.
        initDialog();
    }

    @OnClick({R.id.fill_back, R.id.fill_baoming})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fill_back:
                finish();
                break;
            case R.id.fill_baoming:
                // The first empty value stops the checks with its own toast, in the order phone,
                // ID card, number, address; fields are trimmed, so whitespace alone counts as
                // empty.
                if (TextUtils.isEmpty(tripId)) {
                    Toast.makeText(this, "服务器异常，暂时无法报名", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(mFillPhone.getText().toString().trim())) {
                        Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(mFillCard.getText().toString().trim())) {
                        Toast.makeText(this, "请填写身份证号", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(mFillNumber.getText().toString().trim())) {
                        Toast.makeText(this, "请填写报名人数", Toast.LENGTH_SHORT).show();

                    } else if (TextUtils.isEmpty(mFillAdress.getText().toString().trim())) {
                        Toast.makeText(this, "请填写地址", Toast.LENGTH_SHORT).show();

                    } else {
//                提交报名信息
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                        postData();


                    }
                }

                break;
        }
    }

    /**
     * Sends the four trimmed fields, the trip id, and the "cacheId" preference, which defaults to
     * an empty string when nothing is cached.
     */
    private void postData() {
        RequestParams requestParams = new RequestParams("http://203.0.113.10/byzy/ctrl/apiActivity/addTripsign.jhtml");
        requestParams.addBodyParameter("Sign_phon", mFillPhone.getText().toString().trim());
        requestParams.addBodyParameter("Sign_number", mFillNumber.getText().toString().trim());
        requestParams.addBodyParameter("Sign_IDcard", mFillCard.getText().toString().trim());
        requestParams.addBodyParameter("Sign_adress", mFillAdress.getText().toString().trim());
        requestParams.addBodyParameter("activityid", tripId);
        requestParams.addBodyParameter("userid", (String) SharePreferenceUtils.getParam(this, "cacheId", ""));
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String s = jsonObject.getString("code");
                    // Only "0" counts as failure and keeps the form; every other code string is
                    // treated as success.
                    if ("0".equals(s)) {
                        Toast.makeText(FillPersonDataActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        mFillPhone.setText("");
                        mFillCard.setText("");
                        mFillNumber.setText("");
                        mFillAdress.setText("");
                        Toast.makeText(FillPersonDataActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    // A reply without valid JSON or a "code" key shows the exception message and
                    // keeps the form.
                    e.printStackTrace();
                    Toast.makeText(FillPersonDataActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(FillPersonDataActivity.this, String.valueOf(ex.getMessage()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished follows every outcome, so the dialog shown in onClick is closed even
                // after an error.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Reuses one Dialog instance but reapplies its layout, cancelable flag and transparent
     * background each time it is called.
     */
    public void initDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.progress_dialog);
        }
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("Loading...");

    }
}
