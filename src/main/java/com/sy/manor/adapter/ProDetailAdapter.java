/*
 * Renders product rows showing image, origin, name, price and sales for a list of goods beans.
 * getView uses the holder pattern: it inflates the layout and looks up the views once, tags the
 * row with the holder, and reuses the holder on recycled rows. Each bind first resets the image to
 * a placeholder. It then fills each text with a formatted value, or an empty or zero fallback.
 * Last, when an image path exists, it starts an asynchronous xUtils load of the goods image from
 * the server base URL.
 */
package com.sy.manor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.manor.R;
import com.sy.manor.beans.ProducteListBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ProDetailAdapter extends BaseAdapter {

    private List<ProducteListBean.DataBean.GoodListBean> mList = new ArrayList<>();

    public ProDetailAdapter(List<ProducteListBean.DataBean.GoodListBean> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotshop_layout, null);
            viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.hot_icon);
            viewHolder.chandi = (TextView) convertView.findViewById(R.id.hot_place);
            viewHolder.name = (TextView) convertView.findViewById(R.id.hot_name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.hot_price);
            viewHolder.sales = (TextView) convertView.findViewById(R.id.hot_sale);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The placeholder goes in first because the image is replaced only when the bean has an
        // image path; otherwise a recycled row would keep the previous product's picture.
        viewHolder.mImageView.setImageResource(R.mipmap.xiangqing_zhanwei);
        if (mList != null && mList.get(position) != null) {
            if (mList.get(position).getGoods_name() != null) {
                viewHolder.name.setText("" + mList.get(position).getGoods_name());
            } else {
                viewHolder.name.setText("");
            }
            if (mList.get(position).getGoods_place() != null) {
                viewHolder.chandi.setText("" + mList.get(position).getGoods_place());
            } else {
                viewHolder.chandi.setText("");
            }
            // A price of -1 means no price and leaves the field empty. Otherwise the text is "¥"
            // plus the price, with "/" and the unit added when a unit string exists, so price P
            // with unit U reads "¥P/U".
            if (mList.get(position).getGoods_price() != -1) {
                if (mList.get(position).getUnitStr() != null){
                    viewHolder.price.setText("¥"+mList.get(position).getGoods_price()+"/"+mList.get(position).getUnitStr());
                }else
                    viewHolder.price.setText("¥"+mList.get(position).getGoods_price());
            } else {
                viewHolder.price.setText("");
            }
            // A missing sales value is shown as 0 after the sales label rather than left blank.
            if (mList.get(position).getGoods_sales() != null) {
                viewHolder.sales.setText("销量：" + mList.get(position).getGoods_sales());
            } else {
                viewHolder.sales.setText("销量：" + 0);
            }

            if (mList.get(position).getGoods_img() != null) {
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setImageScaleType(ImageView.ScaleType.FIT_XY)
                        .setUseMemCache(true)
                        .setFailureDrawableId(R.mipmap.xiangqing_zhanwei)
                        .build();
                // Loaded with memory caching and FIT_XY scaling; if the load fails, the same
                // placeholder set above stays visible.
                x.image().bind(viewHolder.mImageView, "http://203.0.113.10/" + mList.get(position).getGoods_img(), imageOptions);
            }
        }

        return convertView;
    }


    private static class ViewHolder {

        ImageView mImageView;
        TextView chandi;
        TextView name;
        TextView price;
        TextView sales;
    }
}
