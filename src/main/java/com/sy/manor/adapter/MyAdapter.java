/*
 * Adapter for review rows showing an avatar, reviewer name, time and message text. Each row reads
 * its ConListBean and builds the avatar URL from the host prefix plus the face path. It loads the
 * avatar through xUtils, with a cart placeholder on load failure and a people icon when no path is
 * given. The list is held by reference and must not be null, since getCount calls size on it.
 */
package com.sy.manor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.manor.R;
import com.sy.manor.beans.PingJiaBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyAdapter extends BaseAdapter {
    private List<PingJiaBean.ConListBean> mConList1 = new ArrayList<>();
    public MyAdapter(List<PingJiaBean.ConListBean> conList1) {
        mConList1 = conList1;
    }
    @Override
    public int getCount() {
        // Returns the list size in both branches. An empty list yields 0, and a null list throws.
        return mConList1.size()!=0?mConList1.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mConList1.get(position);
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
            // Inflated without a parent, so the XML root's layout parameters are not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pingjia_item,null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.pingjia_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.pingjia_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.pingjia_time);
            viewHolder.txt = (TextView) convertView.findViewById(R.id.pingjia_txt);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The same bean drives the avatar and the texts below.
        PingJiaBean.ConListBean conListBean = mConList1.get(position);
        // The avatar is bound only when a face path exists. Otherwise the row gets the layout's
        // default head back, so a recycled row drops the previous reviewer's avatar.
        if (conListBean.getDiscussFace() != null){
            ImageOptions options = new ImageOptions.Builder()
                    .setUseMemCache(true)
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .setFailureDrawableId(R.mipmap.shoppong_cart_zhanwei)
                    .build();
            // A failed load shows the cart placeholder, which is different from the people icon
            // used when no path exists.
            x.image().bind(viewHolder.icon, "http://203.0.113.10/"+conListBean.getDiscussFace(),options);
        } else {
            viewHolder.icon.setImageResource(R.mipmap.icon_people);
        }
        // getView only runs for positions below size, so the list is non-empty here. The name,
        // time and message are written on every bind, null values included.
        if (mConList1.size() !=0){
            viewHolder.name.setText(conListBean.getDiscussName());
            viewHolder.time.setText(conListBean.getDiscussTime());
            viewHolder.txt.setText(conListBean.getDiscussMsg());

        }
        return convertView;
    }
    /**
     * Holds the four row views found once at inflation and fetched again from the view tag on
     * reuse.
     */
    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView time;
        TextView txt;
    }
}
