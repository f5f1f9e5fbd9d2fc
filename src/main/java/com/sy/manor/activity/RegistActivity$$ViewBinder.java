/*
 * Binds the four registration-screen widgets of a RegistActivity to its annotated fields, and
 * later clears them. bind looks up each view by id as a required view and casts it to the field's
 * widget type, and unbind sets the same four fields back to null.
 */
package com.sy.manor.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sy.manor.R;

public class RegistActivity$$ViewBinder<T extends RegistActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing one of these ids fails here instead of leaving
   * the field null; the quoted text names the field in that failure's message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.regist_phonenumber, "field 'mRegistPhonenumber'");
    target.mRegistPhonenumber = (EditText) finder.castView(view, R.id.regist_phonenumber, "field 'mRegistPhonenumber'");
    view = finder.findRequiredView(source, R.id.regist_code_txt, "field 'mRegistCodeTxt'");
    target.mRegistCodeTxt = (EditText) finder.castView(view, R.id.regist_code_txt, "field 'mRegistCodeTxt'");
    view = finder.findRequiredView(source, R.id.regist_password, "field 'mRegistPassword'");
    target.mRegistPassword = (EditText) finder.castView(view, R.id.regist_password, "field 'mRegistPassword'");
    view = finder.findRequiredView(source, R.id.regist_txt, "field 'mRegistTxt'");
    target.mRegistTxt = (TextView) finder.castView(view, R.id.regist_txt, "field 'mRegistTxt'");
  }

  @Override public void unbind(T target) {
    target.mRegistPhonenumber = null;
    target.mRegistCodeTxt = null;
    target.mRegistPassword = null;
    target.mRegistTxt = null;
  }
}
