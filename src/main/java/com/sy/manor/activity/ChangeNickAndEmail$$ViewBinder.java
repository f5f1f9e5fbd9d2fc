/*
 * Binds ChangeNickAndEmail's five fields to their views when ButterKnife.bind is called on it. It
 * also attaches click listeners to the back image and the confirm button that forward to the
 * activity's single onClick. Each lookup uses findRequiredView with a description of the field,
 * which appears in the error when an id is absent. unbind nulls the five fields.
 */
package com.sy.manor.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sy.manor.R;

public class ChangeNickAndEmail$$ViewBinder<T extends ChangeNickAndEmail> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.change_back, "field 'mChangeBack' and method 'onClick'");
    target.mChangeBack = finder.castView(view, R.id.change_back, "field 'mChangeBack'");
    // Both listeners pass the clicked view through, so onClick has to tell back and confirm apart
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.change_txt, "field 'mChangeTxt'");
    target.mChangeTxt = finder.castView(view, R.id.change_txt, "field 'mChangeTxt'");
    view = finder.findRequiredView(source, R.id.set_img, "field 'mSetImg'");
    target.mSetImg = finder.castView(view, R.id.set_img, "field 'mSetImg'");
    view = finder.findRequiredView(source, R.id.set_edittext, "field 'mSetEdittext'");
    target.mSetEdittext = finder.castView(view, R.id.set_edittext, "field 'mSetEdittext'");
    view = finder.findRequiredView(source, R.id.set_yes, "field 'mSetYes' and method 'onClick'");
    target.mSetYes = finder.castView(view, R.id.set_yes, "field 'mSetYes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mChangeBack = null;
    target.mChangeTxt = null;
    target.mSetImg = null;
    target.mSetEdittext = null;
    target.mSetYes = null;
  }
}
