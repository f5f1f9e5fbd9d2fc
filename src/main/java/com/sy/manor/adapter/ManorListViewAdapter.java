/*
 * Builds list rows for farm beans. Each row shows a logo image, a play icon, an animal name, a
 * manor name on a button-styled text and an introduction. Missing values get fixed fallbacks: a
 * placeholder image, "unknown animal", "unknown manor" and a default introduction. Because every
 * field is written on each call, a recycled row never shows stale data from an earlier farm. The
 * logo loads through xUtils from the host prefix plus the bean's logo path, cropped and scaled
 * FIT_XY.
 */
package com.sy.manor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.manor.R;
import com.sy.manor.beans.ManorBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ManorListViewAdapter extends BaseAdapter {
    private List<ManorBean.DataBean.FarmBean> farms = new ArrayList<>();
    public ManorListViewAdapter(List<ManorBean.DataBean.FarmBean> farms){
        this.farms = farms;
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is only reached with a non-null, non-empty
        // list.
        return farms != null ? farms.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return farms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new ViewHolder();
            // Inflated with no parent, so the XML root's layout parameters are not used.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.farmandadoptlistview_item,null);
            viewHolder.mImageView_pic = (ImageView) convertView.findViewById(R.id.farm_vadio);
            viewHolder.mImageView_play = (ImageView) convertView.findViewById(R.id.farm_play);
            viewHolder.mTextView_name = (TextView) convertView.findViewById(R.id.farm_name);
            viewHolder.mTextView_detail = (TextView) convertView.findViewById(R.id.farm_msg);
            viewHolder.mButton_manorName = (TextView) convertView.findViewById(R.id.farm_btn);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Always true when getView runs, since getCount returned the size.
        if (farms.size()!=0){
            // The button background is set on every bind, whether or not the bean is null.
            viewHolder.mButton_manorName.setBackgroundResource(R.drawable.shapes_but1);
            ManorBean.DataBean.FarmBean farmBean = farms.get(position);
            // A null entry skips all field binding but still gets the play icon below.
            if (farmBean != null) {
                // With a logo path, the image is fetched and the placeholder shows on failure.
                // Without one, the placeholder is set directly, so both cases overwrite the
                // recycled image.
                if (farmBean.getManor_logo_img()!=null){
                    ImageOptions options = new ImageOptions.Builder()
                            .setUseMemCache(true)
                            .setFailureDrawableId(R.mipmap.farm_z_shipin)
                            .setImageScaleType(ImageView.ScaleType.FIT_XY)
                            .setCrop(true)
                            .build();
                    x.image().bind(viewHolder.mImageView_pic, "http://203.0.113.10/"+farmBean.getManor_logo_img(),options);
                }else {
                    viewHolder.mImageView_pic.setImageResource(R.mipmap.farm_z_shipin);
                }
                // Each text has a fixed fallback, so a null value from the server still replaces
                // the old row's text.
                if (farmBean.getGoods_name()!=null)
                    viewHolder.mTextView_name.setText(farmBean.getGoods_name());
                else
                    viewHolder.mTextView_name.setText("未知动物");
                if (farmBean.getManorName()!=null)
                    viewHolder.mButton_manorName.setText(farmBean.getManorName());
                else
                    viewHolder.mButton_manorName.setText("未知庄园");
                if (farmBean.getManorIntroduce()!=null)
                    viewHolder.mTextView_detail.setText(farmBean.getManorIntroduce());
                else
                    viewHolder.mTextView_detail.setText("农场主很懒，什么都没有留下");
            }
            // The play icon is the same for every row and is set on each bind.
            viewHolder.mImageView_play.setImageResource(R.mipmap.icon_play);
        }
        return convertView;
    }

    /**
     * Caches the row's five views. mButton_manorName is a TextView styled by shapes_but1.
     */
    class ViewHolder{
        ImageView mImageView_pic,mImageView_play;
        TextView mTextView_name;
        TextView mTextView_detail;
        TextView mButton_manorName;
    }
}
