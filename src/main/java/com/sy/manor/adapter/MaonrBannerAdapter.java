package com.sy.manor.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 庄园页的轮播图适配器：每页一个 ImageView
 */
public class MaonrBannerAdapter extends PagerAdapter {

    private List<ImageView> mViews = new ArrayList<>();

    public MaonrBannerAdapter(List<ImageView> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews != null ? mViews.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = mViews.get(position);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 数据刷新后列表里换成了新的 ImageView，让 ViewPager 重新取所有页
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
