/*
 * Supplies list rows for trip entries, where each row shows a trip's time, its name and an image
 * loaded from the network. A row view is inflated only when none is offered for reuse. A
 * ViewHolder stored in the view's tag lets recycled rows skip the findViewById lookups. Every
 * getView call rebinds all three views from the entry at that position.
 */
package com.sy.manor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.manor.R;
import com.sy.manor.beans.XingChengBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class XingChengListAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself, not a copy, so edits made to that list are what the adapter
     * shows. The constructor replaces the initial empty list with its argument, which may be null.
     */
    private List<XingChengBean.DataBean.MytripBean> mMytripBeans = new ArrayList<>();

    public XingChengListAdapter(List<XingChengBean.DataBean.MytripBean> mytripBeans) {
        mMytripBeans = mytripBeans;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view asks for no rows at all.
        return mMytripBeans != null ? mMytripBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mMytripBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are added or removed ahead
        // of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row pays for inflation and the three lookups. A recycled row gets its
        // holder back from the tag set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xingcheng_list1_item, null);
            viewHolder.mTextView_tatle = (TextView) convertView.findViewById(R.id.lvyou_title);
            viewHolder.mTextView_time = (TextView) convertView.findViewById(R.id.lvyou_time);
            viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.icon_aa);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (mMytripBeans != null) {
            viewHolder.mTextView_time.setText(mMytripBeans.get(position).getTrip_time());
            viewHolder.mTextView_tatle.setText(mMytripBeans.get(position).getTrip_name());
            // Built again on every bind. Memory caching is on, and the same placeholder shows both
            // while loading and on failure. FIT_XY stretches the image to fill the view whatever
            // its aspect ratio.
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setUseMemCache(true)
                    .setLoadingDrawableId(R.mipmap.shoucang_zhanwei)
                    .setFailureDrawableId(R.mipmap.shoucang_zhanwei)
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .build();
            // The entry's image path is appended to a fixed base address to form the full request
            // URL.
            x.image().bind(viewHolder.mImageView, "http://203.0.113.1/" + mMytripBeans.get(position).getTrip_img(), imageOptions);
        }
        return convertView;
    }

    class ViewHolder {
        // 主题
        TextView mTextView_tatle;
        // 时间
        TextView mTextView_time;
        ImageView mImageView;
    }

}
