/*
 * Binds goods beans to grid cells showing image, origin, name, price and sales. The image loads
 * through xUtils from the host prefix plus goods_img, with a goods placeholder on failure. Each
 * text field is written only when its value passes a check: non-null strings, a price other than
 * -1, and a quantity other than 0. A failed check leaves that view as inflated or recycled. The
 * list is held by reference.
 */
package com.sy.manor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.manor.R;
import com.sy.manor.beans.HomeBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/*GridView精品推荐的适配器
 */
public class GridViewShopAdapter extends BaseAdapter {
    private List<HomeBean.DataBean.GoodslistBean> mGoodsLists =  new ArrayList<>();

    public GridViewShopAdapter(List<HomeBean.DataBean.GoodslistBean> goodsLists) {
        mGoodsLists = goodsLists;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so getView is never asked for a position.
        return mGoodsLists==null?0:mGoodsLists.size();
    }

    @Override
    public Object getItem(int position) {
        return  mGoodsLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return  position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView ==null){
            viewHolder = new ViewHolder();
            // Inflated into the parent without attaching so the grid's layout parameters apply.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotshop_layout,parent,false);
            viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.hot_icon);
            viewHolder.chandi = (TextView) convertView.findViewById(R.id.hot_place);
            viewHolder.name = (TextView) convertView.findViewById(R.id.hot_name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.hot_price);
            viewHolder.sales = (TextView) convertView.findViewById(R.id.hot_sale);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (mGoodsLists!=null){
            // The image is only bound when goods_img is present.
            if (mGoodsLists.get(position).getGoods_img() != null){
                ImageOptions options = new ImageOptions.Builder()
                        .setImageScaleType(ImageView.ScaleType.FIT_XY)
                        .setUseMemCache(true)
                        .setFailureDrawableId(R.mipmap.xiangqing_zhanwei)
                        .build();
                x.image().bind(viewHolder.mImageView, "http://203.0.113.10/"+mGoodsLists.get(position).getGoods_img(),options);
            }
            if (mGoodsLists.get(position).getGoods_place() != null)
                viewHolder.chandi.setText(mGoodsLists.get(position).getGoods_place());
            if (mGoodsLists.get(position).getGoods_name()!= null)
                viewHolder.name.setText(mGoodsLists.get(position).getGoods_name());
            // -1 marks a missing price, and then no price text is written. The else below pairs
            // with the unit check, not with this one. A price p with unit u shows "¥p/u", and a
            // null unit shows just "¥p".
            if (mGoodsLists.get(position).getGoods_price()!= -1)
                if (mGoodsLists.get(position).getUnitStr()!= null)
                    viewHolder.price.setText("¥"+mGoodsLists.get(position).getGoods_price()+"/"+mGoodsLists.get(position).getUnitStr());
                else
                    viewHolder.price.setText("¥"+mGoodsLists.get(position).getGoods_price());
            // Zero sales leaves the sales text unset instead of showing a count of 0.
            if (mGoodsLists.get(position).getGoods_quantity() != 0)
                viewHolder.sales.setText("销量："+mGoodsLists.get(position).getGoods_quantity());
        }
        return convertView;
    }
    /**
     * Holds the five views looked up once per inflated cell, which getView reuses through the view
     * tag.
     */
    private static class ViewHolder{
        ImageView mImageView;
        TextView chandi;
        TextView name;
        TextView price;
        TextView sales;

    }
}
