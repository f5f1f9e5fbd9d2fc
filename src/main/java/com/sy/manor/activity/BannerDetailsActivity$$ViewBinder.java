/*
 * Connects BannerDetailsActivity's three @Bind fields to their views when ButterKnife.bind is
 * called on it. bind looks up each id with findRequiredView, passing a field description used in
 * error messages, then casts the view to the field's type. unbind clears the same three fields.
 */
package com.sy.manor.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sy.manor.R;

public class BannerDetailsActivity$$ViewBinder<T extends BannerDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bannerdetail_back, "field 'mBannerdetailBack'");
    target.mBannerdetailBack = finder.castView(view, R.id.bannerdetail_back, "field 'mBannerdetailBack'");
    view = finder.findRequiredView(source, R.id.bannerdetail_txt, "field 'mBannerdetailTxt'");
    target.mBannerdetailTxt = finder.castView(view, R.id.bannerdetail_txt, "field 'mBannerdetailTxt'");
    view = finder.findRequiredView(source, R.id.banner_web, "field 'mBannerWeb'");
    target.mBannerWeb = finder.castView(view, R.id.banner_web, "field 'mBannerWeb'");
  }

  @Override public void unbind(T target) {
    target.mBannerdetailBack = null;
    target.mBannerdetailTxt = null;
    target.mBannerWeb = null;
  }
}
