/*
 * Adapter for a grid of product-area images. Each cell's picture is loaded by xUtils from the host
 * prefix joined to the bean's img path, cached in memory, stretched with FIT_XY, and replaced by a
 * placeholder when loading fails. The list is held by reference and not copied.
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

public class GridViewProductAdapter extends BaseAdapter {
    private List<HomeBean.DataBean.ProductAreaBean> mProductAreaBeans = new ArrayList<>() ;

    public GridViewProductAdapter(List<HomeBean.DataBean.ProductAreaBean> productAreaBeans) {
        mProductAreaBeans = productAreaBeans;
    }

    @Override
    public int getCount() {
        // getCount reports zero for a null list. getItem indexes the list directly, so it assumes
        // a non-null list.
        return mProductAreaBeans==null?0:mProductAreaBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return  mProductAreaBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return  position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating against the parent without attaching keeps the grid's layout parameters
            // for the cell.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_layout, parent, false);
            viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.grid_picture);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // When the bean has no img path, no load starts and the ImageView keeps its current
        // content.
        if (mProductAreaBeans!=null&&mProductAreaBeans.get(position).getImg()!=null){
            ImageOptions options = new ImageOptions.Builder()
                    .setUseMemCache(true)
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .setFailureDrawableId(R.mipmap.home_zhanwei)
                    .build();
            // The relative img path is appended to the fixed host prefix to form the URL.
            x.image().bind(viewHolder.mImageView, "http://203.0.113.10/"+mProductAreaBeans.get(position).getImg(),options);
        }
        return convertView;
    }
    public static class ViewHolder{
        ImageView mImageView;
    }
}
