/*
 * Shows one image per category bean, each loaded with xUtils from the server base URL plus the
 * bean's image path. Rows reuse a cached holder through the view tag. The same placeholder mipmap
 * is shown while an image loads and after a failed load.
 */
package com.sy.manor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sy.manor.R;
import com.sy.manor.beans.ZhuanQuBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ProductListAdapter extends BaseAdapter {
    private List<ZhuanQuBean.DataBean.ClassifyBean> mClassifyBeans = new ArrayList<>();

    public ProductListAdapter(List<ZhuanQuBean.DataBean.ClassifyBean> classifyBeans) {
        mClassifyBeans = classifyBeans;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return mClassifyBeans != null ? mClassifyBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mClassifyBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item, null);
            viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.pro_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (mClassifyBeans != null) {
            // Options are rebuilt on each bind. The loading drawable covers a recycled view while
            // its new image is fetched, so the old category picture is not shown in the meantime.
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setLoadingDrawableId(R.mipmap.product_zone_z)
                    .setFailureDrawableId(R.mipmap.product_zone_z)
                    .build();
            x.image().bind(viewHolder.mImageView, "http://203.0.113.10/" + mClassifyBeans.get(position).getImg(), imageOptions);
        }

        return convertView;
    }

    private static class ViewHolder {

        ImageView mImageView;
    }
}
