/*
 * Adds no behaviour; paging, identity matching and the forced refresh all come from
 * HomePagerFragment.
 */
package com.sy.manor.adapter;

import android.widget.ImageView;

import java.util.List;

/**
 * 庄园页的轮播图适配器：每页一个 ImageView，与首页的相同
 */
public class MaonrBannerAdapter extends HomePagerFragment {

    public MaonrBannerAdapter(List<ImageView> views) {
        super(views);
    }
}
