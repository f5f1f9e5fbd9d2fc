/*
 * Connects ManorAdoptActivity's @Bind fields to their views: bind looks up the video view and
 * detail bar by id in the source through ButterKnife's finder, and unbind clears both fields.
 */
package com.sy.manor.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.sy.manor.R;

public class ManorAdoptActivity$$ViewBinder<T extends ManorAdoptActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.xiaoping_shipin, "field 'mXiaopingShipin'");
    target.mXiaopingShipin = finder.castView(view, R.id.xiaoping_shipin, "field 'mXiaopingShipin'");
    view = finder.findRequiredView(source, R.id.manor_detail_bar, "field 'mManorDetailBar'");
    target.mManorDetailBar = finder.castView(view, R.id.manor_detail_bar, "field 'mManorDetailBar'");
  }

  @Override public void unbind(T target) {
    target.mXiaopingShipin = null;
    target.mManorDetailBar = null;
  }
}
