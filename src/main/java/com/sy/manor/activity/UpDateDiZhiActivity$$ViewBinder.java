/*
 * Binds UpDateDiZhiActivity's views for ButterKnife. bind looks up each required view by id, casts
 * it into the matching target field, and routes clicks on the back and save views to
 * target.onClick. unbind nulls the same eight fields that bind set.
 */
package com.sy.manor.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sy.manor.R;

public class UpDateDiZhiActivity$$ViewBinder<T extends UpDateDiZhiActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method, for the error raised when the layout
    // lacks this view.
    view = finder.findRequiredView(source, R.id.add_dizhi_back, "field 'mAddDizhiBack' and method 'onClick'");
    target.mAddDizhiBack = finder.castView(view, R.id.add_dizhi_back, "field 'mAddDizhiBack'");
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_name, "field 'mAddName'");
    target.mAddName = finder.castView(view, R.id.add_name, "field 'mAddName'");
    view = finder.findRequiredView(source, R.id.add_phone, "field 'mAddPhone'");
    target.mAddPhone = finder.castView(view, R.id.add_phone, "field 'mAddPhone'");
    view = finder.findRequiredView(source, R.id.add_address, "field 'mAddAddress'");
    target.mAddAddress = finder.castView(view, R.id.add_address, "field 'mAddAddress'");
    view = finder.findRequiredView(source, R.id.add_address_detail, "field 'mAddAddressDetail'");
    target.mAddAddressDetail = finder.castView(view, R.id.add_address_detail, "field 'mAddAddressDetail'");
    view = finder.findRequiredView(source, R.id.add_default_icon, "field 'mAddDefaultIcon'");
    target.mAddDefaultIcon = finder.castView(view, R.id.add_default_icon, "field 'mAddDefaultIcon'");
    // The save button is wired to the same onClick as back; the activity tells the two apart by
    // view id.
    view = finder.findRequiredView(source, R.id.add_save, "field 'mAddSave' and method 'onClick'");
    target.mAddSave = finder.castView(view, R.id.add_save, "field 'mAddSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.addadress_name, "field 'mAddadressName'");
    target.mAddadressName = finder.castView(view, R.id.addadress_name, "field 'mAddadressName'");
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mAddDizhiBack = null;
    target.mAddName = null;
    target.mAddPhone = null;
    target.mAddAddress = null;
    target.mAddAddressDetail = null;
    target.mAddDefaultIcon = null;
    target.mAddSave = null;
    target.mAddadressName = null;
  }
}
