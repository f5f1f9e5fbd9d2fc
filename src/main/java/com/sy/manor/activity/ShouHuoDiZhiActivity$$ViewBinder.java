/*
 * Connects the activity's mDizhiKongbai field to the view with id dizhi_kongbai when the activity
 * is bound, and clears it when unbound.
 */
package com.sy.manor.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sy.manor.R;

public class ShouHuoDiZhiActivity$$ViewBinder<T extends ShouHuoDiZhiActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The string names the field in the error ButterKnife raises when this required view is
        // not found in the layout.
        view = finder.findRequiredView(source, R.id.dizhi_kongbai, "field 'mDizhiKongbai'");
        target.mDizhiKongbai = finder.castView(view, R.id.dizhi_kongbai, "field 'mDizhiKongbai'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the field drops the activity's reference to the view after unbinding.
        target.mDizhiKongbai = null;
    }
}
