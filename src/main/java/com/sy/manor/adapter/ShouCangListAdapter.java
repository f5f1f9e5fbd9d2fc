/*
 * Lists a user's collected goods with image, price, title and a delete control. Tapping delete
 * runs delCollection. If the stored login flag is not true, it shows a toast. Otherwise it shows a
 * shared loading dialog and uses xUtils to post the goods id and the cached user id to the
 * server's delete endpoint. When the reply code is "1", it asks the activity to refresh through
 * the delcollection callback. initDialog creates the dialog and keeps it in a field, and
 * onFinished dismisses it once the request ends.
 */
package com.sy.manor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.manor.R;
import com.sy.manor.activity.MyShouCangActivity;
import com.sy.manor.beans.ShouCangBean;
import com.sy.manor.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShouCangListAdapter extends BaseAdapter {


    private List<ShouCangBean.DataBean.CollectionListBean> mCollectionListBeans = new ArrayList<>();
    /**
     * Used for the preference lookups, the toasts and the Dialog, so it must be a Context that can
     * show a Dialog, such as an Activity.
     */
    private Context mContext;


    public ShouCangListAdapter(List<ShouCangBean.DataBean.CollectionListBean> mCollectionListBeans, Context context) {
        this.mCollectionListBeans = mCollectionListBeans;
        mContext = context;
    }


    /**
     * Must be set before a delete succeeds, because the success path calls refresh on it.
     */
    public MyShouCangActivity.delcollection mDelcollection;

    public void setDelcollection(MyShouCangActivity.delcollection delcollection) {
        mDelcollection = delcollection;
    }

    @Override
    public int getCount() {
        return mCollectionListBeans != null ? mCollectionListBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mCollectionListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shoucang_list_item, null);
            viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.shoucang_item_img);
            viewHolder.mTextView_money = (TextView) convertView.findViewById(R.id.shoucang_money);
            viewHolder.mTextView_tatle = (TextView) convertView.findViewById(R.id.shoucang_item_title);
            viewHolder.mTextView_del = (TextView) convertView.findViewById(R.id.shoucang_item_del);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (mCollectionListBeans != null) {
            // Declared final so the click listener captures this row's bean. Each bind replaces
            // the listener, so a recycled row deletes the item it now shows.
            final ShouCangBean.DataBean.CollectionListBean collectionListBean = mCollectionListBeans.get(position);

            if (collectionListBean.getGood_img() != null) {
                // Bound without ImageOptions, so xUtils defaults apply for caching and scaling.
                x.image().bind(viewHolder.mImageView, "http://203.0.113.10/" + collectionListBean.getGood_img());
            }
            // The text is "¥" plus the price, with "/" and the unit added when a unit string
            // exists, so price P with unit U reads "¥P/U".
            if (collectionListBean.getGoods_unitStr() != null)
                viewHolder.mTextView_money.setText("¥" + collectionListBean.getGood_price() + "/" + collectionListBean.getGoods_unitStr());
            else {
                viewHolder.mTextView_money.setText("¥" + collectionListBean.getGood_price());
            }
            viewHolder.mTextView_tatle.setText(collectionListBean.getGood_name());
            viewHolder.mTextView_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delCollection(collectionListBean.getGood_id());
                }
            });

        }


        return convertView;
    }

    private Dialog dialog;

    private void delCollection(String goosId) {

        // The flag is read with a default of false, and any value other than true leads to the
        // toast with no request sent.
        Boolean isLogin = (Boolean) SharePreferenceUtils.getParam(mContext, "isLogin", false);
        if (isLogin != true) {
            Toast.makeText(mContext, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
        } else {
            initDialog();
            // Shown only when not already visible, since a second tap reuses the same dialog
            // instance.
            if (!dialog.isShowing()) {
                dialog.show();
            }
            RequestParams params = new RequestParams("http://203.0.113.10/byzy/ctrl/apiGoos/delCollection.jhtml");
            params.addBodyParameter("goods_id", goosId);
            // user_id comes from the cached id preference, read with an empty-string default.
            params.addBodyParameter("user_id", (String) SharePreferenceUtils.getParam(mContext, "cacheId", ""));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only code "1" triggers a refresh, and any other code leaves the list
                        // unchanged. A reply that is not JSON, or has no code, throws
                        // JSONException, which is printed and otherwise ignored.
                        if (jsonObject.getString("code").equals("1")) {
                            mDelcollection.refresh();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A failed request only shows a toast; onFinished still closes the dialog
                    // afterwards.
                    Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                }
            });
        }
    }

    /**
     * Creates the dialog once and reuses it. Its content view, cancelability, transparent
     * background and loading text are set on every call, so each delete starts from the same
     * dialog state.
     */
    public void initDialog() {

        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.progress_dialog);
        }
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("Loading...");

    }

    class ViewHolder {

        TextView mTextView_tatle;
        TextView mTextView_del;
        TextView mTextView_money;
        ImageView mImageView;

    }
}
