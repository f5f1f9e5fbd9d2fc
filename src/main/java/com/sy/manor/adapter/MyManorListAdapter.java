/*
 * Fills a list of farm rows from a list of farm beans, one row per bean. getView inflates a row
 * layout only when the list passes in no recycled view. It caches the row's five child views in a
 * ViewHolder stored as the row's tag, and otherwise reuses that holder. Each bound row loads its
 * logo through xUtils from the server base URL plus the bean's image path. Its texts get fixed
 * fallback strings when a field is null, and a play icon is drawn over the image.
 */
package com.sy.manor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.manor.R;
import com.sy.manor.beans.MyFarmBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyManorListAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, so changes made to it show up after
     * notifyDataSetChanged; the constructor replaces this empty default.
     */
    private List<MyFarmBean.DataBean.FarmBean> myFarms = new ArrayList<>();

    public MyManorListAdapter(List<MyFarmBean.DataBean.FarmBean> myFarms) {
        this.myFarms = myFarms;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than failing.
        return myFarms != null ? myFarms.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return myFarms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.farmandadoptlistview_item,
                    null);
            //庄园图片
            viewHolder.mImageView_pic = (ImageView) convertView.findViewById(R.id.farm_vadio);
            //播放图片
            viewHolder.mImageView_play = (ImageView) convertView.findViewById(R.id.farm_play);
            viewHolder.mTextView_name = (TextView) convertView.findViewById(R.id.farm_name);
            //庄园介绍
            viewHolder.mTextView_detail = (TextView) convertView.findViewById(R.id.farm_msg);
            // farm_btn shows the manor name, and its background is set again on every bind below.
            viewHolder.mButton_manorName = (TextView) convertView.findViewById(R.id.farm_btn);
            //给itemView设置标签
            convertView.setTag(viewHolder);
        } else {
            //获取标签
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding is skipped for an empty list, so the view keeps whatever it held before.
        if (myFarms.size() != 0) {
            viewHolder.mButton_manorName.setBackgroundResource(R.drawable.shapes_but1);
            MyFarmBean.DataBean.FarmBean dataBean = myFarms.get(position);
            if (dataBean != null) {
                // With a logo path, xUtils loads it with memory caching, cropped and stretched to
                // fill the view, and shows the placeholder mipmap if the load fails. Without a
                // path the placeholder is set directly, so a recycled row does not keep another
                // farm's image.
                if (dataBean.getManor_logo_img() != null) {
                    //设置视频图片
                    ImageOptions imageOptions = new ImageOptions.Builder()
                            .setUseMemCache(true)
                            .setFailureDrawableId(R.mipmap.farm_z_shipin)
                            .setImageScaleType(ImageView.ScaleType.FIT_XY)
                            .setCrop(true)
                            .build();
                    x.image().bind(viewHolder.mImageView_pic, "http://203.0.113.10/" + dataBean.getManor_logo_img(), imageOptions);
                } else {
                    viewHolder.mImageView_pic.setImageResource(R.mipmap.farm_z_shipin);
                }
                // Each text field falls back to a fixed string when null, so a recycled row never
                // shows stale text from an earlier position.
                if (dataBean.getGoods_name() != null) {
                    viewHolder.mTextView_name.setText(dataBean.getGoods_name());
                } else {
                    viewHolder.mTextView_name.setText("未知动物");
                }
                if (dataBean.getManorName() != null) {
                    viewHolder.mButton_manorName.setText(dataBean.getManorName());
                } else {
                    viewHolder.mButton_manorName.setText("未知庄园");
                }
                if (dataBean.getManorIntroduce() != null) {
                    viewHolder.mTextView_detail.setText(dataBean.getManorIntroduce());
                } else {
                    viewHolder.mTextView_detail.setText("农场主很懒，什么都没有留下");
                }
            }
            // The play overlay is set on every non-empty bind, even when the bean at this position
            // is null.
            viewHolder.mImageView_play.setImageResource(R.mipmap.icon_play);
        }
        return convertView;
    }

    class ViewHolder {

        TextView mTextView_detail;
        TextView mTextView_name;
        TextView mButton_manorName;
        ImageView mImageView_pic;
        ImageView mImageView_play;
    }
}
