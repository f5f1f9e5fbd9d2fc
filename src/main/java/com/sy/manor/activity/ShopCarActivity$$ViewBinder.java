/*
 * Binds the shopping-cart screen's views to fields of a ShopCarActivity and sends clicks on three
 * of them to its onClick. bind looks up each id in the given source, casts the view to the field's
 * declared type and stores it. unbind clears the same ten fields. The description string passed
 * with each lookup names the field, and the method where there is one, so a missing or mistyped
 * view can be reported by name.
 */
package com.sy.manor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sy.manor.R;

public class ShopCarActivity$$ViewBinder<T extends ShopCarActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call requires the id to exist in source. castView then converts the view
   * to the field's type; for example, the shop_list view becomes a PullToRefreshListView for
   * mShopList.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shop_bar_back, "field 'mShopBarBack' and method 'onClick'");
    target.mShopBarBack = finder.castView(view, R.id.shop_bar_back, "field 'mShopBarBack'");
    // The back, search and checkout views each get a DebouncingOnClickListener that forwards to
    // target.onClick. A view holds only one click listener, and the activity's onCreate later
    // replaces this one on the back view with its own.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shop_bar_name, "field 'mShopBarName'");
    target.mShopBarName = finder.castView(view, R.id.shop_bar_name, "field 'mShopBarName'");
    view = finder.findRequiredView(source, R.id.shop_bar_seach, "field 'mShopBarSeach' and method 'onClick'");
    target.mShopBarSeach = finder.castView(view, R.id.shop_bar_seach, "field 'mShopBarSeach'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shop_bar, "field 'mShopBar'");
    target.mShopBar = finder.castView(view, R.id.shop_bar, "field 'mShopBar'");
    view = finder.findRequiredView(source, R.id.shop_list, "field 'mShopList'");
    target.mShopList = finder.castView(view, R.id.shop_list, "field 'mShopList'");
    view = finder.findRequiredView(source, R.id.shop_kexuan, "field 'mShopKexuan'");
    target.mShopKexuan = finder.castView(view, R.id.shop_kexuan, "field 'mShopKexuan'");
    view = finder.findRequiredView(source, R.id.all_money, "field 'mAllMoney'");
    target.mAllMoney = finder.castView(view, R.id.all_money, "field 'mAllMoney'");
    view = finder.findRequiredView(source, R.id.sjop_jiezhang, "field 'mSjopJiezhang' and method 'onClick'");
    target.mSjopJiezhang = finder.castView(view, R.id.sjop_jiezhang, "field 'mSjopJiezhang'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.show_hide, "field 'mShowHide'");
    target.mShowHide = finder.castView(view, R.id.show_hide, "field 'mShowHide'");
    view = finder.findRequiredView(source, R.id.shopcar_kongbai, "field 'mShopcarKongbai'");
    target.mShopcarKongbai = finder.castView(view, R.id.shopcar_kongbai, "field 'mShopcarKongbai'");
  }

  /**
   * Nulls exactly the ten fields that bind set, so the activity no longer holds its views. The
   * click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mShopBarBack = null;
    target.mShopBarName = null;
    target.mShopBarSeach = null;
    target.mShopBar = null;
    target.mShopList = null;
    target.mShopKexuan = null;
    target.mAllMoney = null;
    target.mSjopJiezhang = null;
    target.mShowHide = null;
    target.mShopcarKongbai = null;
  }
}
