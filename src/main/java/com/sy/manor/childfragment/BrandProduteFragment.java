/*
 * Gives the category list fragment's behaviour type "2", its own layout and its own list view.
 */
package com.sy.manor.childfragment;

import com.sy.manor.R;

/**
 * 分类页的品牌列表（apiGoos/classify.jhtml, type 2），点击进入该品牌的商品列表
 */
public class BrandProduteFragment extends ClassifyProduteFragment {

    /**
     * Runs after the parent's field initialisers, so these values replace type "1" and the
     * category layout before onCreateView reads them.
     */
    public BrandProduteFragment() {
        type = "2";
        layout = R.layout.fragment_brand_produte;
        listId = R.id.brand_produte_list;
    }
}
