/*
 * Connects AllDingDanActivity's view fields to its inflated layout. bind looks up each required
 * view by id in the source, casts it to the field's declared type and stores it on the target;
 * unbind clears the same fields. ButterKnife.bind(this) in the activity's onCreate triggers it, so
 * the content view must be set first.
 */
package com.sy.manor.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sy.manor.R;

/**
 * T is the activity or a subclass, and the binder sits in the activity's package, so it can assign
 * the activity's package-private fields directly.
 */
public class AllDingDanActivity$$ViewBinder<T extends com.sy.manor.activity.AllDingDanActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field in its message when the id is absent, so every
    // id listed here must exist in the layout given to setContentView. castView then checks the
    // view against the field's type.
    view = finder.findRequiredView(source, R.id.about_us_bar_name, "field 'mAboutUsBarName'");
    target.mAboutUsBarName = finder.castView(view, R.id.about_us_bar_name, "field 'mAboutUsBarName'");
    view = finder.findRequiredView(source, R.id.about_us_bar, "field 'mAboutUsBar'");
    target.mAboutUsBar = finder.castView(view, R.id.about_us_bar, "field 'mAboutUsBar'");
    view = finder.findRequiredView(source, R.id.button1, "field 'mButton1'");
    target.mButton1 = finder.castView(view, R.id.button1, "field 'mButton1'");
    view = finder.findRequiredView(source, R.id.button2, "field 'mButton2'");
    target.mButton2 = finder.castView(view, R.id.button2, "field 'mButton2'");
    view = finder.findRequiredView(source, R.id.button3, "field 'mButton3'");
    target.mButton3 = finder.castView(view, R.id.button3, "field 'mButton3'");
    view = finder.findRequiredView(source, R.id.button4, "field 'mButton4'");
    target.mButton4 = finder.castView(view, R.id.button4, "field 'mButton4'");
    view = finder.findRequiredView(source, R.id.button5, "field 'mButton5'");
    target.mButton5 = finder.castView(view, R.id.button5, "field 'mButton5'");
    view = finder.findRequiredView(source, R.id.radio2, "field 'mRadio2'");
    target.mRadio2 = finder.castView(view, R.id.radio2, "field 'mRadio2'");
    // The back arrow is the only view that also gets a listener. Its description names both the
    // field and the method, so a missing view is reported for both.
    view = finder.findRequiredView(source, R.id.about_us_bar_back, "field 'mAboutUsBarBack' and method 'onClick'");
    target.mAboutUsBarBack = finder.castView(view, R.id.about_us_bar_back, "field 'mAboutUsBarBack'");
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled
    // on the main thread, so a rapid double tap reaches onClick, and finish, once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.radio1, "field 'mRadio1'");
    target.mRadio1 = finder.castView(view, R.id.radio1, "field 'mRadio1'");
    view = finder.findRequiredView(source, R.id.color1, "field 'mColor1'");
    target.mColor1 = finder.castView(view, R.id.color1, "field 'mColor1'");
    view = finder.findRequiredView(source, R.id.color2, "field 'mColor2'");
    target.mColor2 = finder.castView(view, R.id.color2, "field 'mColor2'");
    view = finder.findRequiredView(source, R.id.color3, "field 'mColor3'");
    target.mColor3 = finder.castView(view, R.id.color3, "field 'mColor3'");
    view = finder.findRequiredView(source, R.id.color4, "field 'mColor4'");
    target.mColor4 = finder.castView(view, R.id.color4, "field 'mColor4'");
    view = finder.findRequiredView(source, R.id.color5, "field 'mColor5'");
    target.mColor5 = finder.castView(view, R.id.color5, "field 'mColor5'");
    view = finder.findRequiredView(source, R.id.dingdan_list, "field 'mDingdanList'");
    target.mDingdanList = finder.castView(view, R.id.dingdan_list, "field 'mDingdanList'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field releases the views if the target outlives them; the fields must
    // not be read after unbind.
    target.mAboutUsBarName = null;
    target.mAboutUsBar = null;
    target.mButton1 = null;
    target.mButton2 = null;
    target.mButton3 = null;
    target.mButton4 = null;
    target.mButton5 = null;
    target.mRadio2 = null;
    target.mAboutUsBarBack = null;
    target.mRadio1 = null;
    target.mColor1 = null;
    target.mColor2 = null;
    target.mColor3 = null;
    target.mColor4 = null;
    target.mColor5 = null;
    target.mDingdanList = null;
  }
}
