/*
 * Connects a FillPersonDataActivity's six views to its bound fields by id through the finder. The
 * back and sign-up buttons also get a debouncing listener that calls target.onClick, and unbind
 * clears the same six fields. A missing id makes findRequiredView fail with the quoted field
 * description.
 */
package com.sy.manor.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sy.manor.R;

public class FillPersonDataActivity$$ViewBinder<T extends FillPersonDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fill_back, "field 'mFillBack' and method 'onClick'");
    target.mFillBack = finder.castView(view, R.id.fill_back, "field 'mFillBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fill_phone, "field 'mFillPhone'");
    target.mFillPhone = finder.castView(view, R.id.fill_phone, "field 'mFillPhone'");
    view = finder.findRequiredView(source, R.id.fill_card, "field 'mFillCard'");
    target.mFillCard = finder.castView(view, R.id.fill_card, "field 'mFillCard'");
    view = finder.findRequiredView(source, R.id.fill_adress, "field 'mFillAdress'");
    target.mFillAdress = finder.castView(view, R.id.fill_adress, "field 'mFillAdress'");
    view = finder.findRequiredView(source, R.id.fill_baoming, "field 'mFillBaoming' and method 'onClick'");
    target.mFillBaoming = finder.castView(view, R.id.fill_baoming, "field 'mFillBaoming'");
    // Both listeners route to the same onClick, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fill_number, "field 'mFillNumber'");
    target.mFillNumber = finder.castView(view, R.id.fill_number, "field 'mFillNumber'");
  }

  @Override
  public void unbind(T target) {
    // Only the activity's references are released; the listeners stay attached to the views.
    target.mFillBack = null;
    target.mFillPhone = null;
    target.mFillCard = null;
    target.mFillAdress = null;
    target.mFillBaoming = null;
    target.mFillNumber = null;
  }
}
