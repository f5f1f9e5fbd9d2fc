/*
 * Edits either the user's nickname or email, chosen by the "tag" extra ("nickname" or "email").
 * initView sets the title and hint for that mode, and onClick checks the trimmed input before
 * calling openHttpChange with type 1 for nickname or 2 for email. openHttpChange posts the cached
 * user id with either "username" or "email". On success it stores the value in preferences,
 * returns it to the caller under "txt" with result code Const.EDITTOSET, and finishes. The loading
 * dialog from initDialog is closed separately in each callback path.
 */
package com.sy.manor.activity;

import android.app.Dialog;
import android.content.Intent;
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

import com.sy.manor.Const.Const;
import com.sy.manor.R;
import com.sy.manor.utils.SharePreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChangeNickAndEmail extends AppCompatActivity {

    @Bind(R.id.change_back)
    ImageView mChangeBack;
    @Bind(R.id.change_txt)
    TextView mChangeTxt;
    @Bind(R.id.set_img)
    ImageView mSetImg;
    @Bind(R.id.set_edittext)
    EditText mSetEdittext;
    @Bind(R.id.set_yes)
    Button mSetYes;
    /**
     * Mode from the "tag" extra. If it is null or any other value, the confirm button does
     * nothing.
     */
    private String tag = "";
    private Dialog dialog;
    /**
     * Read from the "cacheId" preference, which defaults to "" when nothing is cached.
     */
    private String user_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nick_phone_email);
        ButterKnife.bind(ChangeNickAndEmail.this);
        getSupportActionBar().hide();
        tag = getIntent().getStringExtra("tag");
        initView();
        // The dialog is built here so it already exists when openHttpChange first shows it.
        initDialog();
    }

    private void initView() {
        if (tag != null) {
            switch (tag) {
                case "nickname":
                    mChangeTxt.setText("修改昵称");
                    mSetEdittext.setHint("请输入昵称");
                    break;
                case "email":
                    mChangeTxt.setText("修改邮箱");
                    mSetEdittext.setHint("请输入邮箱");
                    // Email mode pre-fills the field with the cached email so the user edits the
                    // current value. Nickname mode starts empty.
                    mSetEdittext.setText((String)SharePreferenceUtils.getParam(this,"cacheEmail",""));
                    break;
            }
        }
        user_id = (String)SharePreferenceUtils.getParam(this,"cacheId","");
    }

    @OnClick({R.id.change_back, R.id.set_yes})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_back:
                finish();
                break;
            case R.id.set_yes:
                if (tag != null){
                    if ("nickname".equals(tag)) {
                        // Whitespace-only input counts as empty because the text is trimmed before
                        // the check.
                        if (TextUtils.isEmpty(mSetEdittext.getText().toString().trim())){
                            Toast.makeText(this, "昵称不能为空",Toast.LENGTH_SHORT).show();
                        }else {
                            openHttpChange(1);
                        }
                    } else if ("email".equals(tag)) {
                        if (TextUtils.isEmpty(mSetEdittext.getText().toString().trim())){
                            Toast.makeText(this, "邮箱不能为空",Toast.LENGTH_SHORT).show();
                        }else {
                            openHttpChange(2);
                        }
                    }
                }
                break;
        }
    }

    private void openHttpChange(final int type) {
        if (!dialog.isShowing()){
            dialog.show();
        }
        RequestParams params = new RequestParams("http://203.0.113.10/byzy/ctrl/apiUser/changuserInfo.jhtml");
        params.addBodyParameter("user_id",user_id);
        // Only the field for the chosen type is sent, so one request changes either the nickname
        // or the email, not both.
        if (type == 1) {
            params.addBodyParameter("username",mSetEdittext.getText().toString().trim());
        }
        if (type == 2) {
            params.addBodyParameter("email",mSetEdittext.getText().toString().trim());
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Code "0" is treated as failure and shows the server's msg. Every other code,
                    // including a missing-but-parsable value, takes the success branch.
                    if ("0".equals(jsonObject.getString("code"))){
                        if (dialog.isShowing()){
                            dialog.dismiss();
                        }
                        Toast.makeText(ChangeNickAndEmail.this, jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                    }else {
                        if (dialog.isShowing()){
                            dialog.dismiss();
                        }
                            // The new value is cached under "cacheName" or "cacheEmail" so other
                            // screens reading these preferences see it without another request.
                            if (type == 1){
                                SharePreferenceUtils.setParam(ChangeNickAndEmail.this,"cacheName",mSetEdittext.getText().toString().trim());
                            }else {
                                SharePreferenceUtils.setParam(ChangeNickAndEmail.this,"cacheEmail",mSetEdittext.getText().toString().trim());
                            }
                        Intent intent = new Intent();
                        intent.putExtra("txt",mSetEdittext.getText().toString().trim());
                        // The caller receives the trimmed text under "txt" with result code
                        // Const.EDITTOSET.
                        setResult(Const.EDITTOSET,intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (dialog.isShowing()){
                        dialog.dismiss();
                    }
                    // A reply that is not valid JSON, or lacks "code" or "msg", ends here and
                    // shows the parser's message.
                    Toast.makeText(ChangeNickAndEmail.this, e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                // String.valueOf turns a null exception message into the text "null" rather than
                // passing null to the toast.
                Toast.makeText(ChangeNickAndEmail.this, String.valueOf(ex.getMessage()),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // onFinished is empty, so this path has to dismiss the dialog itself, as success
                // and error do.
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Only the first call creates the dialog. Each call resets its layout and the "Loading..."
     * text.
     */
    public void initDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.progress_dialog);
        }
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg1 = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        msg1.setText("Loading...");
    }

}
