/*
 * Feeds a grid with one image cell per local-area bean. Each URL is the fixed host prefix plus the
 * bean's img path, loaded by xUtils with the memory cache, FIT_XY scaling and a placeholder on
 * failure. The list is held by reference, so callers who change it see the change after
 * notifyDataSetChanged.
 */
package com.sy.manor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sy.manor.R;
import com.sy.manor.beans.HomeBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/*GridView本土特产的适配器
 */
public class GridViewLocalAdapter extends BaseAdapter {
    private List<HomeBean.DataBean.LocAreaBean> mLocAreaBeans = new ArrayList<>();

    public GridViewLocalAdapter(List<HomeBean.DataBean.LocAreaBean> locAreaBeans) {
        mLocAreaBeans = locAreaBeans;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so the grid stays empty instead of failing.
        return mLocAreaBeans == null ? 0 : mLocAreaBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mLocAreaBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing the parent with attach false applies the grid's layout parameters without
            // adding the view twice.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_layout, parent, false);
            viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.grid_picture);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image is bound only when the bean has an img path. Otherwise the cell's ImageView is
        // left as it was.
        if (mLocAreaBeans != null && mLocAreaBeans.get(position).getImg() != null) {
            ImageOptions options = new ImageOptions.Builder()
                    .setUseMemCache(true)
                    .setFailureDrawableId(R.mipmap.home_zhanwei)
                    .setImageScaleType(ImageView.ScaleType.FIT_XY).build();
            // For example, an img of "p/1.jpg" gives the host prefix followed by "p/1.jpg".
            String url = "http://203.0.113.10/" + mLocAreaBeans.get(position).getImg();
            x.image().bind(viewHolder.mImageView, url, options);
        }
        return convertView;
    }

    public static class ViewHolder {
        ImageView mImageView;
    }
}
