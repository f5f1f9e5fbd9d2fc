/*
 * Connects ShopCarListAdapter.ViewHolder fields to the views of a shopping-cart row for
 * ButterKnife. bind looks up each of the seven ids in the source view and casts it to the field's
 * type, and unbind clears the same seven fields. The holder's constructor reaches this class
 * through ButterKnife.bind, so the field names and ids here must match the @Bind annotations on
 * the holder.
 */
package com.sy.manor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.sy.manor.R;

public class ShopCarListAdapter$ViewHolder$$ViewBinder<T extends ShopCarListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field in the given description, when the id is absent
    // from the row view. Every listed id must therefore exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.shop_icon_select, "field 'mShopIconSelect'");
    target.mShopIconSelect = finder.castView(view, R.id.shop_icon_select, "field 'mShopIconSelect'");
    view = finder.findRequiredView(source, R.id.shop_select_icon, "field 'mShopSelectIcon'");
    target.mShopSelectIcon = finder.castView(view, R.id.shop_select_icon, "field 'mShopSelectIcon'");
    view = finder.findRequiredView(source, R.id.shop_select_txt, "field 'mShopSelectTxt'");
    target.mShopSelectTxt = finder.castView(view, R.id.shop_select_txt, "field 'mShopSelectTxt'");
    view = finder.findRequiredView(source, R.id.shop_jian, "field 'mShopJian'");
    target.mShopJian = finder.castView(view, R.id.shop_jian, "field 'mShopJian'");
    view = finder.findRequiredView(source, R.id.shop_count_shop, "field 'mShopCountShop'");
    target.mShopCountShop = finder.castView(view, R.id.shop_count_shop, "field 'mShopCountShop'");
    view = finder.findRequiredView(source, R.id.shop_jia, "field 'mShopJia'");
    target.mShopJia = finder.castView(view, R.id.shop_jia, "field 'mShopJia'");
    view = finder.findRequiredView(source, R.id.shop_qian, "field 'mShopQian'");
    target.mShopQian = finder.castView(view, R.id.shop_qian, "field 'mShopQian'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mShopIconSelect = null;
    target.mShopSelectIcon = null;
    target.mShopSelectTxt = null;
    target.mShopJian = null;
    target.mShopCountShop = null;
    target.mShopJia = null;
    target.mShopQian = null;
  }
}
