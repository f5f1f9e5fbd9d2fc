/*
 * Shows the user's shipping addresses in a pull-to-refresh list, ten per server page, and lets
 * each row be made the default, edited or deleted. onCreate sets up the views, the loading dialog
 * and the listeners, then getAdress fills mAdressBeans. The adapter holds that same list by
 * reference, so each request changes the screen by clearing or appending to it and then calling
 * notifyDataSetChanged. Pull-down, a successful add or edit, and a successful default change all
 * reset the cursor mAddress_id to "0" and reload from the first page. A delete only removes the
 * one row locally.
 */
package com.sy.manor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sy.manor.Const.Const;
import com.sy.manor.R;
import com.sy.manor.beans.ShouHuoDiZhiBean;
import com.sy.manor.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShouHuoDiZhiActivity extends AppCompatActivity {

    /**
     * Empty-state text, shown in place of the list whenever mAdressBeans has no rows after a
     * request finishes.
     */
    @Bind(R.id.dizhi_kongbai)
    TextView mDizhiKongbai;
    private ImageView mImageView_back;
    private PullToRefreshListView mListView;
    private DiZhiListAdapter mDiZhiListAdapter;
    private RelativeLayout mRelativeLayout_add;
    /**
     * Paging cursor: the address_id of the last row received, posted as "id"; "0" asks for the
     * first page.
     */
    private String mAddress_id = "0";
    /**
     * Backing list for the whole screen; the adapter is given this exact instance, so changes here
     * appear after notifyDataSetChanged.
     */
    private List<ShouHuoDiZhiBean.DataBean.AdressBean> mAdressBeans = new ArrayList<>();
    /**
     * Loading dialog; getAdress and DelAdress call isShowing on it, so initdialog has to run
     * before any request.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shou_huo_di_zhi);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        // Runs before the getAdress call at the end of onCreate, which needs the dialog to exist.
        initdialog();

        mListView = (PullToRefreshListView) findViewById(R.id.dizhi_listview);
        mRelativeLayout_add = (RelativeLayout) findViewById(R.id.dizhi_add_dizhi);
        mImageView_back = (ImageView) findViewById(R.id.dizhi_bar_back);
        mRelativeLayout_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShouHuoDiZhiActivity.this, UpDateDiZhiActivity.class);
                intent.putExtra("isAdd", true);
                // The add screen's reply arrives in onActivityResult under Const.ADDADRESS.
                startActivityForResult(intent, Const.ADDADRESS);
            }
        });
        mImageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 101 is also set by the hardware back key in onKeyDown, so both exits
                // report the same code.
                setResult(101);
                finish();
            }
        });
        //设置刷新加载文字
        ILoadingLayout endLabelsr = mListView.getLoadingLayoutProxy(false, true);
        endLabelsr.setPullLabel("上拉可以加载");
        endLabelsr.setLastUpdatedLabel("正在加载");
        endLabelsr.setReleaseLabel("松开后加载");
        //设置刷新监听
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                mAddress_id = "0";
                getAdress("");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Keeps the current cursor, so the server returns the page after the last loaded
                // address and the rows are appended.
                getAdress("1");
            }
        });
        mDiZhiListAdapter = new DiZhiListAdapter(mAdressBeans);
        mListView.setAdapter(mDiZhiListAdapter);
        getAdress("");
    }


    /**
     * 按返回键时设置结果码并关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back icon: result code 101, then finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(101);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 110 from the add or edit screen triggers a reload; any other result
        // code leaves the list untouched.
        if ((requestCode == Const.ADDADRESS || requestCode == Const.EDITADRESS) && resultCode == 110) {
            mAddress_id = "0";
            getAdress("");
        }
    }

    /**
     * Loads one page of up to ten addresses starting after mAddress_id. For example, if the first
     * load returns ten rows whose last address_id is "57", a later pull-up posts id=57 with
     * loadType "1" and appends the next page. Any other loadType clears the list first.
     */
    private void getAdress(final String loadType) {
        // The check stops a second show call while a request already has the dialog up.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        RequestParams entity = new RequestParams("http://203.0.113.10/byzy/ctrl/apiAdress/getAdress.jhtml");
        entity.addBodyParameter("userid", (String) SharePreferenceUtils.getParam(this, "cacheId", ""));
        entity.addBodyParameter("pagesize", "10");
        entity.addBodyParameter("id", mAddress_id);
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // The response is expected to carry code, msg and data.adress; a code other than
                // "1" only shows msg.
                ShouHuoDiZhiBean shouHuoDiZhiBean = gson.fromJson(result, ShouHuoDiZhiBean.class);
                if (shouHuoDiZhiBean.getCode().equals("1")) {
                    List<ShouHuoDiZhiBean.DataBean.AdressBean> adress = shouHuoDiZhiBean.getData().getAdress();
                    // The cursor moves only when the page has rows; an empty page leaves it
                    // unchanged, so the next pull-up asks for the same position again.
                    if (!adress.isEmpty()) {
                        mAddress_id = adress.get(adress.size() - 1).getAddress_id();
                    }
                    if (!"1".equals(loadType)) {
                        mAdressBeans.clear();
                    }
                    mAdressBeans.addAll(adress);
                    mDiZhiListAdapter.notifyDataSetChanged();
                    // The first row in this page whose is_default is "0" has its name, phone,
                    // address and id saved to preferences. If the page has no such row, the saved
                    // values are left as they were.
                    for (int i = 0; i < adress.size(); i++) {
                        if (adress.get(i).getIs_default().equals("0")) {
                            SharePreferenceUtils.setParam(ShouHuoDiZhiActivity.this, "adressname", adress.get(i).getConsignee_name());
                            SharePreferenceUtils.setParam(ShouHuoDiZhiActivity.this, "adressphone", adress.get(i).getMobile());
                            SharePreferenceUtils.setParam(ShouHuoDiZhiActivity.this, "adressadress", adress.get(i).getAddress());
                            SharePreferenceUtils.setParam(ShouHuoDiZhiActivity.this, "adressid", adress.get(i).getAddress_id());
                            break;
                        }
                    }
                } else {
                    Toast.makeText(ShouHuoDiZhiActivity.this, shouHuoDiZhiBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                mListView.onRefreshComplete();
                if (mAdressBeans.size() == 0) {
                    mDizhiKongbai.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.INVISIBLE);
                } else {
                    mDizhiKongbai.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Asks the server to make one address the default. On code "1" the whole list is reloaded from
     * the first page, so every row's checkbox is rebuilt from the server's is_default values.
     */
    private void setDefault(String adressid) {
        RequestParams entity = new RequestParams("http://203.0.113.10/byzy/ctrl/apiAdress/address_default.jhtml");
        entity.addBodyParameter("address_id", adressid);
        entity.addBodyParameter("user_id", (String) SharePreferenceUtils.getParam(this, "cacheId", ""));
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("1")) {
                        mAddress_id = "0";
                        getAdress("");
                    } else {
                        Toast.makeText(ShouHuoDiZhiActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ShouHuoDiZhiActivity.this, String.valueOf(ex.getMessage()), Toast.LENGTH_SHORT).show();
                // Rebinding the rows after an error puts the checkbox the user ticked back to the
                // state held in mAdressBeans: unchecked and clickable.
                mDiZhiListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds one row per address in the activity's shared list, and wires each row's default
     * checkbox, edit button and delete button.
     */
    public class DiZhiListAdapter extends BaseAdapter {
        /**
         * The initial empty list is replaced in the constructor by the activity's own list.
         */
        private List<ShouHuoDiZhiBean.DataBean.AdressBean> mAdressBeans = new ArrayList<>();

        public DiZhiListAdapter(List<ShouHuoDiZhiBean.DataBean.AdressBean> adressBeans) {
            mAdressBeans = adressBeans;
        }

        @Override
        public int getCount() {
            // A null list shows zero rows rather than throwing.
            return mAdressBeans != null ? mAdressBeans.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mAdressBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row inflates its views once and stores them in a ViewHolder tag; a recycled
            // row reuses them.
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dizhi_list_item,null);
                viewHolder.mTextView_name = (TextView) convertView.findViewById(R.id.dizhi_list_name);
                viewHolder.mTextView_phone = (TextView) convertView.findViewById(R.id.dizhi_list_phone);
                viewHolder.mTextView_dizhi = (TextView) convertView.findViewById(R.id.dizhi_list_dizhi);
                viewHolder.mCheckBox_state = (CheckBox) convertView.findViewById(R.id.dizhi_state);
                viewHolder.updata = (LinearLayout) convertView.findViewById(R.id.dizhi_upda);
                viewHolder.delete = (LinearLayout) convertView.findViewById(R.id.dizhi_del);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }
            // 复用的视图仍带着上一行的监听，先移除，避免 setChecked 触发它
            viewHolder.mCheckBox_state.setOnCheckedChangeListener(null);
            if(mAdressBeans != null){
                viewHolder.mTextView_name.setText(mAdressBeans.get(position).getConsignee_name());
                viewHolder.mTextView_phone.setText(mAdressBeans.get(position).getMobile());
                viewHolder.mTextView_dizhi.setText(mAdressBeans.get(position).getAddress());
                // is_default "0" marks the default address. Its box is checked and made
                // unclickable so it cannot be unticked, while every other row stays clickable.
                if (mAdressBeans.get(position).getIs_default().equals("0")) {
                    viewHolder.mCheckBox_state.setChecked(true);
                    viewHolder.mCheckBox_state.setClickable(false);
                } else {
                    viewHolder.mCheckBox_state.setChecked(false);
                    viewHolder.mCheckBox_state.setClickable(true);
                }
            }
            // A final copy lets the listener reach this row's checkbox.
            final ViewHolder holder = viewHolder;
            viewHolder.mCheckBox_state.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking is ignored. Ticking sends the request and locks the box until a
                    // reload or rebind sets it again.
                    if (isChecked) {
                        // The position is the one captured when this row was bound.
                        setDefault(mAdressBeans.get(position).getAddress_id());
                        holder.mCheckBox_state.setClickable(false);
                    }
                }
            });

            viewHolder.updata.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShouHuoDiZhiActivity.this, UpDateDiZhiActivity.class);
                    // isAdd false puts the shared screen in edit mode; its reply returns under
                    // Const.EDITADRESS.
                    intent.putExtra("isAdd", false);
                    intent.putExtra("name", mAdressBeans.get(position).getConsignee_name());
                    intent.putExtra("phone", mAdressBeans.get(position).getMobile());
                    intent.putExtra("statu", mAdressBeans.get(position).getIs_default());
                    intent.putExtra("address_id", mAdressBeans.get(position).getAddress_id());
                    startActivityForResult(intent, Const.EDITADRESS);
                }
            });
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion waits for confirmation in showDeleteDialog.
                    showDeleteDialog(position);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView mTextView_name;
            TextView mTextView_phone;
            TextView mTextView_dizhi;
            CheckBox mCheckBox_state;
            LinearLayout updata;
            LinearLayout delete;
        }
    }

    /**
     * Asks for confirmation with the custom_view layout. The positive button calls DelAdress with
     * the row's position; the negative button only dismisses the dialog.
     */
    private void showDeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        LayoutInflater inflater = getLayoutInflater();
        View login = inflater.inflate(R.layout.custom_view, null);

        builder.setView(login);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DelAdress(position);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();

    }

    /**
     * 删除地址
     */
    private void DelAdress(final int position) {
        // Deletes the address at the given list position on the server and, on code "1", removes
        // it from the local list.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        RequestParams entity = new RequestParams("http://203.0.113.10/byzy/ctrl/apiAdress/address_del.jhtml");
        entity.addBodyParameter("address_id", mAdressBeans.get(position).getAddress_id());
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("1")) {
                        // Only the local row is removed; mAddress_id is not touched, so paging
                        // continues from the last loaded id.
                        mAdressBeans.remove(position);
                        mDiZhiListAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(ShouHuoDiZhiActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Same empty-state swap as getAdress, except that the list is set to GONE here
                // rather than INVISIBLE.
                if (mAdressBeans.size() == 0) {
                    mDizhiKongbai.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    mDizhiKongbai.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Reuses an existing dialog if there is one, otherwise creates it with the progress style. It
     * then sets the loading layout, a transparent window background and the message text.
     */
    public void initdialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.progress_dialog);
        }
        dialog.setContentView(R.layout.dialog);
        // Cancelable, so the user can dismiss the spinner without waiting for the request to
        // finish.
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("Loading...");
    }
}
