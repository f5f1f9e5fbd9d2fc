/*
 * Connects an EditPhonePwdActivity's views to its bound fields and its click handler. bind looks
 * up each id in the source through the finder and casts the view into the matching field. For the
 * back, get-code and confirm views it also attaches a listener that forwards to target.onClick.
 * unbind nulls the same seven fields so the activity stops holding the views, and bind must have
 * run before any of those fields is read.
 */
package com.sy.manor.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sy.manor.R;

public class EditPhonePwdActivity$$ViewBinder<T extends EditPhonePwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the description string
    // names the field and method that the failure message reports.
    view = finder.findRequiredView(source, R.id.edit_back, "field 'mEditBack' and method 'onClick'");
    target.mEditBack = finder.castView(view, R.id.edit_back, "field 'mEditBack'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_phonenumber, "field 'mEditPhonenumber'");
    target.mEditPhonenumber = finder.castView(view, R.id.edit_phonenumber, "field 'mEditPhonenumber'");
    view = finder.findRequiredView(source, R.id.regist_getcode, "field 'mRegistGetcode' and method 'onClick'");
    target.mRegistGetcode = finder.castView(view, R.id.regist_getcode, "field 'mRegistGetcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_code_txt, "field 'mEditCodeTxt'");
    target.mEditCodeTxt = finder.castView(view, R.id.edit_code_txt, "field 'mEditCodeTxt'");
    view = finder.findRequiredView(source, R.id.edit_password, "field 'mEditPassword'");
    target.mEditPassword = finder.castView(view, R.id.edit_password, "field 'mEditPassword'");
    view = finder.findRequiredView(source, R.id.edit_yes, "field 'mEditYes' and method 'onClick'");
    target.mEditYes = finder.castView(view, R.id.edit_yes, "field 'mEditYes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.regist_code, "field 'mRegistCode'");
    target.mRegistCode = finder.castView(view, R.id.regist_code, "field 'mRegistCode'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the listeners set in bind stay on the views
    // themselves.
    target.mEditBack = null;
    target.mEditPhonenumber = null;
    target.mRegistGetcode = null;
    target.mEditCodeTxt = null;
    target.mEditPassword = null;
    target.mEditYes = null;
    target.mRegistCode = null;
  }
}
