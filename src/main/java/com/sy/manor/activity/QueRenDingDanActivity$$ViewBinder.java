/*
 * Connects each @Bind field of the order confirmation activity to the view with the matching id in
 * its layout. ButterKnife.bind(this) in the activity finds this binder by its class name and calls
 * bind once, after setContentView has inflated the layout. unbind clears the same fourteen fields
 * again. The two methods must list the same fields, and each field's declared type must match the
 * kind of view found at its id.
 */
package com.sy.manor.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sy.manor.R;

public class QueRenDingDanActivity$$ViewBinder<T extends QueRenDingDanActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the inflated layout, and the description
    // string names the field in that error. castView then casts to the field's declared type, so a
    // type mismatch also fails here at bind time rather than later in the activity.
    view = finder.findRequiredView(source, R.id.queren_back, "field 'mQuerenBack'");
    target.mQuerenBack = finder.castView(view, R.id.queren_back, "field 'mQuerenBack'");
    view = finder.findRequiredView(source, R.id.querendingdan, "field 'mQuerendingdan'");
    target.mQuerendingdan = finder.castView(view, R.id.querendingdan, "field 'mQuerendingdan'");
    view = finder.findRequiredView(source, R.id.shouhuoren, "field 'mShouhuoren'");
    target.mShouhuoren = finder.castView(view, R.id.shouhuoren, "field 'mShouhuoren'");
    view = finder.findRequiredView(source, R.id.dianhua, "field 'mDianhua'");
    target.mDianhua = finder.castView(view, R.id.dianhua, "field 'mDianhua'");
    view = finder.findRequiredView(source, R.id.shouhuodizhi, "field 'mShouhuodizhi'");
    target.mShouhuodizhi = finder.castView(view, R.id.shouhuodizhi, "field 'mShouhuodizhi'");
    view = finder.findRequiredView(source, R.id.card, "field 'mCard'");
    target.mCard = finder.castView(view, R.id.card, "field 'mCard'");
    view = finder.findRequiredView(source, R.id.card_txt, "field 'mCardTxt'");
    target.mCardTxt = finder.castView(view, R.id.card_txt, "field 'mCardTxt'");
    view = finder.findRequiredView(source, R.id.mine_xiangyou2, "field 'mMineXiangyou2'");
    target.mMineXiangyou2 = finder.castView(view, R.id.mine_xiangyou2, "field 'mMineXiangyou2'");
    view = finder.findRequiredView(source, R.id.mine_my_card, "field 'mMineMyCard'");
    target.mMineMyCard = finder.castView(view, R.id.mine_my_card, "field 'mMineMyCard'");
    view = finder.findRequiredView(source, R.id.queren_money, "field 'mQuerenMoney'");
    target.mQuerenMoney = finder.castView(view, R.id.queren_money, "field 'mQuerenMoney'");
    view = finder.findRequiredView(source, R.id.queren_pay, "field 'mQuerenPay'");
    target.mQuerenPay = finder.castView(view, R.id.queren_pay, "field 'mQuerenPay'");
    view = finder.findRequiredView(source, R.id.gotodizhi, "field 'mGotodizhi'");
    target.mGotodizhi = finder.castView(view, R.id.gotodizhi, "field 'mGotodizhi'");
    view = finder.findRequiredView(source, R.id.queren_list, "field 'mQuerenList'");
    target.mQuerenList = finder.castView(view, R.id.queren_list, "field 'mQuerenList'");
    view = finder.findRequiredView(source, R.id.yunfei_guize, "field 'mYunfeiGuize'");
    target.mYunfeiGuize = finder.castView(view, R.id.yunfei_guize, "field 'mYunfeiGuize'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every reference lets the views be released with the layout. After this the
    // activity's bound fields must not be read.
    target.mQuerenBack = null;
    target.mQuerendingdan = null;
    target.mShouhuoren = null;
    target.mDianhua = null;
    target.mShouhuodizhi = null;
    target.mCard = null;
    target.mCardTxt = null;
    target.mMineXiangyou2 = null;
    target.mMineMyCard = null;
    target.mQuerenMoney = null;
    target.mQuerenPay = null;
    target.mGotodizhi = null;
    target.mQuerenList = null;
    target.mYunfeiGuize = null;
  }
}
