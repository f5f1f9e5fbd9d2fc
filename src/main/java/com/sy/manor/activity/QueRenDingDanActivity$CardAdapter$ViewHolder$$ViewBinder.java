/*
 * Binds the five view fields of a coupon-list row holder to views inside one inflated
 * card_list_item row, which the holder's constructor passes in as the source. Every lookup is
 * required, so a row layout that lacks any of these ids fails as soon as the holder is created.
 * unbind nulls the same five fields.
 */
package com.sy.manor.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sy.manor.R;

public class QueRenDingDanActivity$CardAdapter$ViewHolder$$ViewBinder<T extends QueRenDingDanActivity.CardAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The source is the row View, not an activity, so each lookup searches only that row's view
    // hierarchy.
    view = finder.findRequiredView(source, R.id.card_name, "field 'mCardName'");
    target.mCardName = finder.castView(view, R.id.card_name, "field 'mCardName'");
    view = finder.findRequiredView(source, R.id.card_youhui, "field 'mCardYouhui'");
    target.mCardYouhui = finder.castView(view, R.id.card_youhui, "field 'mCardYouhui'");
    view = finder.findRequiredView(source, R.id.card_money, "field 'mCardMoney'");
    target.mCardMoney = finder.castView(view, R.id.card_money, "field 'mCardMoney'");
    view = finder.findRequiredView(source, R.id.card_time, "field 'mCardTime'");
    target.mCardTime = finder.castView(view, R.id.card_time, "field 'mCardTime'");
    view = finder.findRequiredView(source, R.id.card_card, "field 'mCardCard'");
    target.mCardCard = finder.castView(view, R.id.card_card, "field 'mCardCard'");
  }

  @Override
  public void unbind(T target) {
    target.mCardName = null;
    target.mCardYouhui = null;
    target.mCardMoney = null;
    target.mCardTime = null;
    target.mCardCard = null;
  }
}
