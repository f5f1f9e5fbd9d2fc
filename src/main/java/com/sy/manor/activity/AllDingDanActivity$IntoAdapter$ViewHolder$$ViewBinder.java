/*
 * Connects the goods-row holder's icon and three text views to one inflated goods item. Binding
 * throws if any id is absent, and unbind nulls the fields again.
 */
package com.sy.manor.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sy.manor.R;

public class AllDingDanActivity$IntoAdapter$ViewHolder$$ViewBinder<T extends com.sy.manor.activity.AllDingDanActivity.IntoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView checks the icon against ImageView, so a layout change that swaps its widget type
    // fails here, when the row is bound.
    view = finder.findRequiredView(source, R.id.dingdan_list_icon, "field 'mDingdanListIcon'");
    target.mDingdanListIcon = finder.castView(view, R.id.dingdan_list_icon, "field 'mDingdanListIcon'");
    view = finder.findRequiredView(source, R.id.dingdan_money, "field 'mDingdanMoney'");
    target.mDingdanMoney = finder.castView(view, R.id.dingdan_money, "field 'mDingdanMoney'");
    view = finder.findRequiredView(source, R.id.dingdan_number, "field 'mDingdanNumber'");
    target.mDingdanNumber = finder.castView(view, R.id.dingdan_number, "field 'mDingdanNumber'");
    view = finder.findRequiredView(source, R.id.dingdan_mianshu, "field 'mDingdanMianshu'");
    target.mDingdanMianshu = finder.castView(view, R.id.dingdan_mianshu, "field 'mDingdanMianshu'");
  }

  @Override
  public void unbind(T target) {
    target.mDingdanListIcon = null;
    target.mDingdanMoney = null;
    target.mDingdanNumber = null;
    target.mDingdanMianshu = null;
  }
}
