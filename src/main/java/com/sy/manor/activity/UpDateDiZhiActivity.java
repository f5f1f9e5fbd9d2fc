/*
 * A form for adding or editing a consignee address. The "isAdd" extra picks the mode. Edit mode
 * prefills name, phone and the default flag from extras, and the address button opens CityActivity
 * to choose a region whose text then appears on the button. Saving checks four fields and posts
 * them to the add or the edit endpoint from Const; a reply code of "1" sets result 110 and closes
 * the screen. ButterKnife.bind has to run after setContentView and before any bound field is used.
 */
package com.sy.manor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

public class UpDateDiZhiActivity extends AppCompatActivity {

    @Bind(R.id.add_dizhi_back)
    ImageView mAddDizhiBack;
    @Bind(R.id.add_name)
    EditText mAddName;
    @Bind(R.id.add_phone)
    EditText mAddPhone;
    @Bind(R.id.add_address)
    Button mAddAddress;
    @Bind(R.id.add_address_detail)
    EditText mAddAddressDetail;
    @Bind(R.id.add_default_icon)
    CheckBox mAddDefaultIcon;
    @Bind(R.id.addadress_name)
    TextView mAddadressName;
    /**
     * Fixed once in onCreate; addData uses it to choose the endpoint and to decide whether to send
     * address_id.
     */
    private Boolean isadd;
    @Bind(R.id.add_save)
    Button mAddSave;
    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_date_di_zhi);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        // A missing extra gives false, so the screen opens in edit mode by default.
        isadd = getIntent().getBooleanExtra("isAdd", false);
        if (isadd) {
            //添加
            mAddadressName.setText("添加地址");
        } else {
            mAddadressName.setText("编辑地址");
            String name = getIntent().getStringExtra("name");
            mAddName.setText(name);
            String phone = getIntent().getStringExtra("phone");
            mAddPhone.setText(phone);
            // A "statu" of "0" checks the box. The same encoding is sent back on save: checked
            // gives "0", unchecked gives "1".
            if (getIntent().getStringExtra("statu").equals("0")) {
                //是默认状态
                mAddDefaultIcon.setChecked(true);
            } else {
                mAddDefaultIcon.setChecked(false);
            }
        }
        mAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择地址
                Intent intent = new Intent(UpDateDiZhiActivity.this, CityActivity.class);
                // Request code 123 is matched in onActivityResult together with result code 124.
                startActivityForResult(intent, 123);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //获取选择地址信息，显示
        if (requestCode == 123 && resultCode == 124) {
            String adres = data.getStringExtra("data");
            mAddAddress.setText(adres);
        }
    }

    //添加地址网络请求
    private void addData() {
        String name = mAddName.getText().toString().trim();
        String phone = mAddPhone.getText().toString().trim();
        String address = mAddAddress.getText().toString().trim();
        String addressDetail = mAddAddressDetail.getText().toString().trim();
        // The checks run in order, and only the first empty field is reported; no dialog is shown
        // and no request is sent.
        if (TextUtils.isEmpty(name)) {
           Toast.makeText(UpDateDiZhiActivity.this,"姓名不能为空",Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(phone)) {
           Toast.makeText(UpDateDiZhiActivity.this,"手机号不能为空",Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(address)) {
           Toast.makeText(UpDateDiZhiActivity.this,"地址不能为空",Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(addressDetail)) {
           Toast.makeText(UpDateDiZhiActivity.this,"详细地址不能为空",Toast.LENGTH_SHORT).show();
        }else{
            //可以添加数据
            initDialog();
            if (!dialog.isShowing()){
                dialog.show();
            }
            String statu = null;
            if (mAddDefaultIcon.isChecked()) {
                statu = "0";
            } else {
                statu = "1";
            }
            // Edit mode also sends the address_id extra so the server knows which record to
            // change.
            RequestParams entity = new RequestParams(isadd ? Const.addAddress : Const.editAddress);
            if (!isadd) {
                entity.addBodyParameter("address_id", getIntent().getStringExtra("address_id"));
            }
            // The user id comes from preferences under "cacheId", falling back to an empty string.
            entity.addBodyParameter("user_id", (String) SharePreferenceUtils.getParam(this, "cacheId", ""));//用户Id
            // Region and detail are joined with one space, e.g. region "A City" and detail "No. 5"
            // give "A City No. 5".
            entity.addBodyParameter("adress",mAddAddress.getText().toString().trim()+" "+ mAddAddressDetail.getText().toString().trim());//详细地址
            entity.addBodyParameter("Isdefault", statu);//默认地址
            entity.addBodyParameter("consignee_name", mAddName.getText().toString().trim());
            entity.addBodyParameter("consignee_phone", mAddPhone.getText().toString().trim());
            x.http().post(entity, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("tag",result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Code "1" is success: result 110 lets the calling screen react, then the
                        // form closes. Any other code keeps the form open and toasts msg.
                        if (("1").equals(jsonObject.getString("code"))) {
                            setResult(110);
                            Toast.makeText(UpDateDiZhiActivity.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(UpDateDiZhiActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A parse error is only logged; the dialog still closes in onFinished.
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // String.valueOf turns a null message into the text "null" instead of passing
                    // null to the toast.
                    Toast.makeText(UpDateDiZhiActivity.this, String.valueOf(ex.getMessage()), Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }
                // Dismissing here covers success, error and cancel alike, so the other callbacks
                // do not repeat it.
                @Override
                public void onFinished() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                }
            });
        }
    }

    @OnClick({R.id.add_dizhi_back, R.id.add_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_dizhi_back:
                finish();
                break;
            case R.id.add_save:
                addData();
                break;
        }
    }
    /**
     * Same loading-dialog setup as in TourActivity: the dialog is created once, and its content
     * and label are reset on every call.
     */
    public void initDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.progress_dialog);
        }
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("Loading...");
    }

}
