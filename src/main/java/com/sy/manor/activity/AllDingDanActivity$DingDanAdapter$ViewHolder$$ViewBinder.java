/*
 * Connects the order-row holder's fields to one inflated order row. Each required id under the row
 * view is found, cast to the holder field's type and assigned, and unbind nulls them. The holder's
 * constructor calls bind once per newly inflated row, so a recycled row keeps the views bound when
 * it was created.
 */
package com.sy.manor.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sy.manor.R;

public class AllDingDanActivity$DingDanAdapter$ViewHolder$$ViewBinder<T extends com.sy.manor.activity.AllDingDanActivity.DingDanAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nongzhaung_name, "field 'mNongzhaungName'");
    target.mNongzhaungName = finder.castView(view, R.id.nongzhaung_name, "field 'mNongzhaungName'");
    view = finder.findRequiredView(source, R.id.dingdan_state, "field 'mDingdanState'");
    target.mDingdanState = finder.castView(view, R.id.dingdan_state, "field 'mDingdanState'");
    // The nested goods list is found by the dingdan_list_into id but stored in the field named
    // mMyListView. castView requires that view to be a MyListView.
    view = finder.findRequiredView(source, R.id.dingdan_list_into, "field 'mMyListView'");
    target.mMyListView = finder.castView(view, R.id.dingdan_list_into, "field 'mMyListView'");
    view = finder.findRequiredView(source, R.id.dingdan_jijianshangpin, "field 'mDingdanJijianshangpin'");
    target.mDingdanJijianshangpin = finder.castView(view, R.id.dingdan_jijianshangpin, "field 'mDingdanJijianshangpin'");
    view = finder.findRequiredView(source, R.id.dingdan_statr_but1, "field 'mDingdanStatrBut1'");
    target.mDingdanStatrBut1 = finder.castView(view, R.id.dingdan_statr_but1, "field 'mDingdanStatrBut1'");
    view = finder.findRequiredView(source, R.id.dingdan_statr_but2, "field 'mDingdanStatrBut2'");
    target.mDingdanStatrBut2 = finder.castView(view, R.id.dingdan_statr_but2, "field 'mDingdanStatrBut2'");
    view = finder.findRequiredView(source, R.id.dingdan_statr_but3, "field 'mDingdanStatrBut3'");
    target.mDingdanStatrBut3 = finder.castView(view, R.id.dingdan_statr_but3, "field 'mDingdanStatrBut3'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields releases the row's views; the holder must not be used for rendering
    // afterwards.
    target.mNongzhaungName = null;
    target.mDingdanState = null;
    target.mMyListView = null;
    target.mDingdanJijianshangpin = null;
    target.mDingdanStatrBut1 = null;
    target.mDingdanStatrBut2 = null;
    target.mDingdanStatrBut3 = null;
  }
}
