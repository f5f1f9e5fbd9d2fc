/*
 * Binds MyCardActivity's mKajuanKongbai field to the view with id kajuan_kongbai found in the
 * source, and unbind sets that field back to null. findRequiredView stops with the quoted field
 * description if the id is absent.
 */
package com.sy.manor.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sy.manor.R;

public class MyCardActivity$$ViewBinder<T extends com.sy.manor.activity.MyCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.kajuan_kongbai, "field 'mKajuanKongbai'");
    target.mKajuanKongbai = finder.castView(view, R.id.kajuan_kongbai, "field 'mKajuanKongbai'");
  }

  @Override public void unbind(T target) {
    target.mKajuanKongbai = null;
  }
}
