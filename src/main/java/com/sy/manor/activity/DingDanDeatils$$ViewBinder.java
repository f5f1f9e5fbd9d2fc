/*
 * Binds the views of DingDanDeatils by hand. bind looks up each required view in the source by its
 * resource id, casts it to the type of the matching field on the target and stores it there.
 * unbind then clears the same sixteen fields. ButterKnife.bind(this) in the activity's onCreate is
 * what calls bind, and the text passed with each id names the field so that a failed lookup or
 * cast can report which one.
 */
package com.sy.manor.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sy.manor.R;

/**
 * T is bounded by DingDanDeatils, and its fields have no access modifier. That lets this class,
 * which is in the same package, assign them directly.
 */
public class DingDanDeatils$$ViewBinder<T extends DingDanDeatils> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each value only lives until castView hands it to a
    // field.
    View view;
    // findRequiredView throws with a message naming the field when the id is not in the source, so
    // a layout without about_usdetail_bar_back stops binding at this first lookup.
    view = finder.findRequiredView(source, R.id.about_usdetail_bar_back, "field 'mAboutUsdetailBarBack'");
    // castView converts the found View to the field's declared type, which is ImageView here; if
    // the layout has a different widget for that id, the cast fails.
    target.mAboutUsdetailBarBack = finder.castView(view, R.id.about_usdetail_bar_back, "field 'mAboutUsdetailBarBack'");
    view = finder.findRequiredView(source, R.id.about_us_bar_name, "field 'mAboutUsBarName'");
    target.mAboutUsBarName = finder.castView(view, R.id.about_us_bar_name, "field 'mAboutUsBarName'");
    view = finder.findRequiredView(source, R.id.about_us_bar, "field 'mAboutUsBar'");
    target.mAboutUsBar = finder.castView(view, R.id.about_us_bar, "field 'mAboutUsBar'");
    view = finder.findRequiredView(source, R.id.order_status, "field 'mOrderStatus'");
    target.mOrderStatus = finder.castView(view, R.id.order_status, "field 'mOrderStatus'");
    view = finder.findRequiredView(source, R.id.order_allmoney, "field 'mOrderAllmoney'");
    target.mOrderAllmoney = finder.castView(view, R.id.order_allmoney, "field 'mOrderAllmoney'");
    view = finder.findRequiredView(source, R.id.order_money, "field 'mOrderMoney'");
    target.mOrderMoney = finder.castView(view, R.id.order_money, "field 'mOrderMoney'");
    view = finder.findRequiredView(source, R.id.order_people, "field 'mOrderPeople'");
    target.mOrderPeople = finder.castView(view, R.id.order_people, "field 'mOrderPeople'");
    view = finder.findRequiredView(source, R.id.order_phone, "field 'mOrderPhone'");
    target.mOrderPhone = finder.castView(view, R.id.order_phone, "field 'mOrderPhone'");
    view = finder.findRequiredView(source, R.id.order_adress, "field 'mOrderAdress'");
    target.mOrderAdress = finder.castView(view, R.id.order_adress, "field 'mOrderAdress'");
    view = finder.findRequiredView(source, R.id.order_wuliu, "field 'mOrderWuliu'");
    target.mOrderWuliu = finder.castView(view, R.id.order_wuliu, "field 'mOrderWuliu'");
    view = finder.findRequiredView(source, R.id.order_wuliudetail, "field 'mOrderWuliudetail'");
    target.mOrderWuliudetail = finder.castView(view, R.id.order_wuliudetail, "field 'mOrderWuliudetail'");
    // order_detail_list is cast to ListView, the only list field, and the activity later sets an
    // adapter on it.
    view = finder.findRequiredView(source, R.id.order_detail_list, "field 'mOrderDetailList'");
    target.mOrderDetailList = finder.castView(view, R.id.order_detail_list, "field 'mOrderDetailList'");
    view = finder.findRequiredView(source, R.id.orderdetail_number, "field 'mOrderdetailNumber'");
    target.mOrderdetailNumber = finder.castView(view, R.id.orderdetail_number, "field 'mOrderdetailNumber'");
    view = finder.findRequiredView(source, R.id.orderdetail_type, "field 'mOrderdetailType'");
    target.mOrderdetailType = finder.castView(view, R.id.orderdetail_type, "field 'mOrderdetailType'");
    view = finder.findRequiredView(source, R.id.orderdetail_time, "field 'mOrderdetailTime'");
    target.mOrderdetailTime = finder.castView(view, R.id.orderdetail_time, "field 'mOrderdetailTime'");
    view = finder.findRequiredView(source, R.id.orderdetail_auto_time, "field 'mOrderdetailAutoTime'");
    target.mOrderdetailAutoTime = finder.castView(view, R.id.orderdetail_auto_time, "field 'mOrderdetailAutoTime'");
  }

  @Override
  public void unbind(T target) {
    // Releases every view reference set in bind, so the finished activity no longer holds its view
    // tree; any of these fields read after this point is null.
    target.mAboutUsdetailBarBack = null;
    target.mAboutUsBarName = null;
    target.mAboutUsBar = null;
    target.mOrderStatus = null;
    target.mOrderAllmoney = null;
    target.mOrderMoney = null;
    target.mOrderPeople = null;
    target.mOrderPhone = null;
    target.mOrderAdress = null;
    target.mOrderWuliu = null;
    target.mOrderWuliudetail = null;
    target.mOrderDetailList = null;
    target.mOrderdetailNumber = null;
    target.mOrderdetailType = null;
    target.mOrderdetailTime = null;
    target.mOrderdetailAutoTime = null;
  }
}
