/*
 * Fills one MyCardActivity.ViewHolder from a card_list_item row. bind finds each of six required
 * views by id in the row and casts it into the matching field: five TextViews and one
 * RelativeLayout. unbind nulls the same six fields. The holder's constructor calls
 * ButterKnife.bind with the row, so a holder is filled once, when its row is inflated.
 */
package com.sy.manor.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sy.manor.R;

public class MyCardActivity$ViewHolder$$ViewBinder<T extends com.sy.manor.activity.MyCardActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a row layout that lacks any of these ids stops binding at that
    // id and does not leave the field null.
    view = finder.findRequiredView(source, R.id.card_name, "field 'mCardName'");
    target.mCardName = finder.<TextView>castView(view, R.id.card_name, "field 'mCardName'");
    view = finder.findRequiredView(source, R.id.card_youhui, "field 'mCardYouhui'");
    target.mCardYouhui = finder.<TextView>castView(view, R.id.card_youhui, "field 'mCardYouhui'");
    view = finder.findRequiredView(source, R.id.card_money, "field 'mCardMoney'");
    target.mCardMoney = finder.<TextView>castView(view, R.id.card_money, "field 'mCardMoney'");
    view = finder.findRequiredView(source, R.id.card_used, "field 'mCardUsed'");
    target.mCardUsed = finder.<TextView>castView(view, R.id.card_used, "field 'mCardUsed'");
    view = finder.findRequiredView(source, R.id.card_time, "field 'mCardTime'");
    target.mCardTime = finder.<TextView>castView(view, R.id.card_time, "field 'mCardTime'");
    view = finder.findRequiredView(source, R.id.card_card, "field 'mCardCard'");
    target.mCardCard = finder.<RelativeLayout>castView(view, R.id.card_card, "field 'mCardCard'");
  }

  @Override public void unbind(T target) {
    target.mCardName = null;
    target.mCardYouhui = null;
    target.mCardMoney = null;
    target.mCardUsed = null;
    target.mCardTime = null;
    target.mCardCard = null;
  }
}
