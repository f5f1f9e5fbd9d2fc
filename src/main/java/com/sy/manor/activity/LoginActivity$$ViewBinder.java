/*
 * Binds LoginActivity's views for Butter Knife. bind() looks up five required views by id in
 * source, casts each into its field on target, and gives the QQ and WeChat icons click listeners
 * that forward to target.onClick. unbind() clears the same five fields.
 */
package com.sy.manor.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sy.manor.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails using the quoted description if the layout lacks the id, and castView
    // converts the view to the declared field type.
    view = finder.findRequiredView(source, R.id.login_login, "field 'mLoginLogin'");
    target.mLoginLogin = finder.castView(view, R.id.login_login, "field 'mLoginLogin'");
    view = finder.findRequiredView(source, R.id.login_phonenumber, "field 'mLoginPhonenumber'");
    target.mLoginPhonenumber = finder.castView(view, R.id.login_phonenumber, "field 'mLoginPhonenumber'");
    view = finder.findRequiredView(source, R.id.login_password, "field 'mLoginPassword'");
    target.mLoginPassword = finder.castView(view, R.id.login_password, "field 'mLoginPassword'");
    view = finder.findRequiredView(source, R.id.qq_login, "field 'mQqLogin' and method 'onClick'");
    target.mQqLogin = finder.castView(view, R.id.qq_login, "field 'mQqLogin'");
    // DebouncingOnClickListener collapses a burst of rapid taps into one doClick, so one press
    // starts a single authorization.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wechat_login, "field 'mWechatLogin' and method 'onClick'");
    target.mWechatLogin = finder.castView(view, R.id.wechat_login, "field 'mWechatLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields means the activity no longer holds these view references once the binding
    // is released.
    target.mLoginLogin = null;
    target.mLoginPhonenumber = null;
    target.mLoginPassword = null;
    target.mQqLogin = null;
    target.mWechatLogin = null;
  }
}
