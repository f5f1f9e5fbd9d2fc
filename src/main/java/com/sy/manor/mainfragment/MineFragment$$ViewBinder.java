/*
 * Fills and clears the four LinearLayout fields of MineFragment that carry @Bind annotations,
 * through ButterKnife's Finder. bind looks each view up by resource id in the given source and
 * casts it into its field. findRequiredView fails on a missing id, so the layout passed in must
 * contain all four. unbind nulls the same fields.
 */
package com.sy.manor.mainfragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.sy.manor.R;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; the quoted text names the field in any failure
        // message.
        View view;
        view = finder.findRequiredView(source, R.id.mine_daifukuan, "field 'mMineDaifukuan'");
        target.mMineDaifukuan = finder.castView(view, R.id.mine_daifukuan, "field 'mMineDaifukuan'");
        view = finder.findRequiredView(source, R.id.mine_daishouhuo, "field 'mMineDaishouhuo'");
        target.mMineDaishouhuo = finder.castView(view, R.id.mine_daishouhuo, "field 'mMineDaishouhuo'");
        view = finder.findRequiredView(source, R.id.mine_daifahuo, "field 'mMineDaifahuo'");
        target.mMineDaifahuo = finder.castView(view, R.id.mine_daifahuo, "field 'mMineDaifahuo'");
        view = finder.findRequiredView(source, R.id.mine_shouhou, "field 'mMineShouhou'");
        target.mMineShouhou = finder.castView(view, R.id.mine_shouhou, "field 'mMineShouhou'");
    }

    @Override
    public void unbind(T target) {
        target.mMineDaifukuan = null;
        target.mMineDaishouhuo = null;
        target.mMineDaifahuo = null;
        target.mMineShouhou = null;
    }
}
