/*
 * Shopping-cart list adapter: each row shows an item's image, name, spec price and count, with a
 * toggle for selection and plus/minus buttons. Selection lives in a static map from goods id to
 * Boolean. Every instance shares it, each constructor replaces it, and the toggle writes it. Count
 * changes are kept in the row's TextView and reported with the row position through the
 * changeClickListener, while selection changes call MyOnClickListener. Both listeners must
 * therefore be set before the user taps a row.
 */
package com.sy.manor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sy.manor.R;
import com.sy.manor.activity.ShopCarActivity;
import com.sy.manor.beans.ShopCarBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ShopCarListAdapter extends BaseAdapter {
    private ShopCarActivity.MyOnClickListener mMyOnClickListener;

    public void setMyOnClickListener(ShopCarActivity.MyOnClickListener myOnClickListener) {
        mMyOnClickListener = myOnClickListener;
    }

    private ShopCarActivity.changeClickListener mChangeClickListener;

    public void setChangeClickListener(ShopCarActivity.changeClickListener changeClickListener) {
        mChangeClickListener = changeClickListener;
    }

    /**
     * Static, so creating a second adapter replaces the map the first one uses; setIsSelected
     * swaps it for every instance.
     */
    private static HashMap<String, Boolean> isSelected;

    public static HashMap<String, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<String, Boolean> isSelected) {
        ShopCarListAdapter.isSelected = isSelected;
    }

    private List<ShopCarBean.DataBean.ShoppingBean> mShopCarBeans = new ArrayList<>();


    /**
     * Both the list and the map are kept by reference. The map needs a Boolean for every goods id
     * in the list, because setChecked below unboxes the looked-up value.
     */
    public ShopCarListAdapter(List<ShopCarBean.DataBean.ShoppingBean> mShopCarBeans, HashMap<String, Boolean> selected) {
        ShopCarListAdapter.this.mShopCarBeans = mShopCarBeans;
        isSelected = selected;
    }

    @Override
    public int getCount() {
        return mShopCarBeans != null ? mShopCarBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mShopCarBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopingcar_item, null);
            // Constructing the holder runs ButterKnife.bind, which fills its seven fields from the
            // row view.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image view's tag holds this row's image path; the load below runs only when the path
        // equals that tag.
        holder.mShopSelectIcon.setTag(mShopCarBeans.get(position).getGoods_img());
        if (mShopCarBeans.size() != 0) {
            holder.mShopCountShop.setText(mShopCarBeans.get(position).getGoodsCount() + "");
            holder.mShopSelectTxt.setText(mShopCarBeans.get(position).getGoodsName());

            // Cleared first so a recycled row does not keep the previous item's price. A price
            // with a currency suffix is shown only when both the spec name and the spec price are
            // present.
            holder.mShopQian.setText("");
            if (mShopCarBeans.get(position).getSpecName() != null) {
                if (mShopCarBeans.get(position).getSpecPrice() != null)
                    holder.mShopQian.setText(mShopCarBeans.get(position).getSpecPrice() + "元");
            }

            ImageOptions options = new ImageOptions.Builder()
                    .setUseMemCache(true)
                    .setFailureDrawableId(R.mipmap.shoppong_cart_zhanwei)
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .build();
            if (mShopCarBeans.get(position).getGoods_img() != null) {
                if (mShopCarBeans.get(position).getGoods_img().equals(holder.mShopSelectIcon.getTag())) {
                    x.image().bind(holder.mShopSelectIcon, "http://203.0.113.10/" + mShopCarBeans.get(position).getGoods_img(), options);
                }
            } else {
                // Without an image path the placeholder is set directly, so a recycled row does
                // not keep an old picture.
                holder.mShopSelectIcon.setImageResource(R.mipmap.shoppong_cart_zhanwei);
            }
        }

        // drop the recycled row's listener so setChecked doesn't write to the previous position
        holder.mShopIconSelect.setOnCheckedChangeListener(null);
        // Restores the stored selection for this goods id before the new listener is attached, so
        // restoring it triggers no callback.
        holder.mShopIconSelect.setChecked(isSelected.get(mShopCarBeans.get(position).getGoods_id()));
        holder.mShopIconSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Writes the new state into the shared map under this row's goods id, then
                // notifies the activity's listener.
                if (b) {
                    isSelected.put(mShopCarBeans.get(position).getGoods_id(), true);
                } else {
                    isSelected.put(mShopCarBeans.get(position).getGoods_id(), false);
                }
                mMyOnClickListener.onClick();
            }
        });

        holder.mShopJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is parsed from the displayed text, incremented and written back, and
                // the new value is reported with the position. A row showing "3" becomes "4" and
                // calls onClick(4, position).
                holder.mShopCountShop.setText((Integer.valueOf(holder.mShopCountShop.getText().toString().trim()) + 1) + "");
                mChangeClickListener.onClick(Integer.valueOf(holder.mShopCountShop.getText().toString().trim()), position);
            }
        });


        holder.mShopJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decrements only from 2 or more, so the displayed count never drops below 1. At
                // "1" a tap changes nothing and the listener is not called.
                if (Integer.valueOf(holder.mShopCountShop.getText().toString().trim()) >= 2) {
                    holder.mShopCountShop.setText((Integer.valueOf(holder.mShopCountShop.getText().toString().trim()) - 1) + "");
                    mChangeClickListener.onClick(Integer.valueOf(holder.mShopCountShop.getText().toString().trim()), position);
                }
            }
        });


        return convertView;
    }


    static class ViewHolder {
        @Bind(R.id.shop_icon_select)
        ToggleButton mShopIconSelect;
        @Bind(R.id.shop_select_icon)
        ImageView mShopSelectIcon;
        @Bind(R.id.shop_select_txt)
        TextView mShopSelectTxt;
        @Bind(R.id.shop_jian)
        ImageView mShopJian;
        @Bind(R.id.shop_count_shop)
        TextView mShopCountShop;
        @Bind(R.id.shop_jia)
        ImageView mShopJia;
        @Bind(R.id.shop_qian)
        TextView mShopQian;

        ViewHolder(View view) {
            // Fills the annotated fields from the row view through the matching ViewBinder.
            ButterKnife.bind(this, view);
        }
    }

}
