/*
 * Connects ShopDetailActivity's annotated fields to views in its inflated layout and routes seven
 * of those views' clicks to its onClick method. bind looks each view up by resource id in the
 * source, casts it to the field's declared type and stores it on the target. Views that also carry
 * a click binding get a listener that forwards to target.onClick, where the activity tells them
 * apart by view id. unbind clears the same nineteen fields, so it pairs with an earlier bind on
 * the same target.
 */
package com.sy.manor.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sy.manor.R;

/**
 * Generic over T so the binder also accepts subclasses of the activity; it reads and writes the
 * target's package-visible fields directly, which is why those fields in the activity cannot be
 * private.
 */
public class ShopDetailActivity$$ViewBinder<T extends ShopDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Expected to run after the activity has set its content view, since every lookup goes through
   * source. findRequiredView throws when an id is missing, and the description string names the
   * field in that error, so every id here must exist in the layout. The single local view is
   * reused for each lookup, and each listener is attached before the local is reassigned to the
   * next view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_back, "field 'mDetailBack' and method 'onClick'");
    target.mDetailBack = finder.castView(view, R.id.detail_back, "field 'mDetailBack'");
    // DebouncingOnClickListener ignores a click that arrives while the previous click's debounce
    // is still pending, so a quick double tap reaches onClick only once; all seven listeners
    // forward the clicked view itself so the activity can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound without a click listener; the activity uses this frame as the container that its tab
    // fragments replace.
    view = finder.findRequiredView(source, R.id.scroll_content, "field 'mScrollContent'");
    target.mScrollContent = finder.castView(view, R.id.scroll_content, "field 'mScrollContent'");
    view = finder.findRequiredView(source, R.id.shop_scroll, "field 'mShopScroll'");
    target.mShopScroll = finder.castView(view, R.id.shop_scroll, "field 'mShopScroll'");
    view = finder.findRequiredView(source, R.id.scroll_toshopcar, "field 'mScrollToshopcar' and method 'onClick'");
    target.mScrollToshopcar = finder.castView(view, R.id.scroll_toshopcar, "field 'mScrollToshopcar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scroll_toshare, "field 'mScrollToshare' and method 'onClick'");
    target.mScrollToshare = finder.castView(view, R.id.scroll_toshare, "field 'mScrollToshare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scroll_shoucang, "field 'mScrollShoucang' and method 'onClick'");
    target.mScrollShoucang = finder.castView(view, R.id.scroll_shoucang, "field 'mScrollShoucang'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scroll_jiarushopcar, "field 'mScrollJiarushopcar' and method 'onClick'");
    target.mScrollJiarushopcar = finder.castView(view, R.id.scroll_jiarushopcar, "field 'mScrollJiarushopcar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scroll_lijigoumai, "field 'mScrollLijigoumai' and method 'onClick'");
    target.mScrollLijigoumai = finder.castView(view, R.id.scroll_lijigoumai, "field 'mScrollLijigoumai'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The star and the banner pager are plain field bindings; their images and pages are set later
    // by the activity once its detail request returns.
    view = finder.findRequiredView(source, R.id.shoucang_star, "field 'mShoucangStar'");
    target.mShoucangStar = finder.castView(view, R.id.shoucang_star, "field 'mShoucangStar'");
    view = finder.findRequiredView(source, R.id.shop_scroll_img, "field 'mShopScrollImg'");
    target.mShopScrollImg = finder.castView(view, R.id.shop_scroll_img, "field 'mShopScrollImg'");
    view = finder.findRequiredView(source, R.id.shop_chakanpingjia, "field 'mShopChakanpingjia' and method 'onClick'");
    target.mShopChakanpingjia = finder.castView(view, R.id.shop_chakanpingjia, "field 'mShopChakanpingjia'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shop_title, "field 'mShopTitle'");
    target.mShopTitle = finder.castView(view, R.id.shop_title, "field 'mShopTitle'");
    view = finder.findRequiredView(source, R.id.shop_money, "field 'mShopMoney'");
    target.mShopMoney = finder.castView(view, R.id.shop_money, "field 'mShopMoney'");
    view = finder.findRequiredView(source, R.id.shop_youhui, "field 'mShopYouhui'");
    target.mShopYouhui = finder.castView(view, R.id.shop_youhui, "field 'mShopYouhui'");
    view = finder.findRequiredView(source, R.id.scroll_pingjia, "field 'mScrollPingjia'");
    target.mScrollPingjia = finder.castView(view, R.id.scroll_pingjia, "field 'mScrollPingjia'");
    view = finder.findRequiredView(source, R.id.user_icon, "field 'mUserIcon'");
    target.mUserIcon = finder.castView(view, R.id.user_icon, "field 'mUserIcon'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.user_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.user_time, "field 'mUserTime'");
    target.mUserTime = finder.castView(view, R.id.user_time, "field 'mUserTime'");
    view = finder.findRequiredView(source, R.id.user_pingjia, "field 'mUserPingjia'");
    target.mUserPingjia = finder.castView(view, R.id.user_pingjia, "field 'mUserPingjia'");
  }

  /**
   * Sets each bound field back to null so the target no longer holds the views. Listeners stay
   * attached to the views themselves, and a later bind reassigns every field.
   */
  @Override public void unbind(T target) {
    target.mDetailBack = null;
    target.mScrollContent = null;
    target.mShopScroll = null;
    target.mScrollToshopcar = null;
    target.mScrollToshare = null;
    target.mScrollShoucang = null;
    target.mScrollJiarushopcar = null;
    target.mScrollLijigoumai = null;
    target.mShoucangStar = null;
    target.mShopScrollImg = null;
    target.mShopChakanpingjia = null;
    target.mShopTitle = null;
    target.mShopMoney = null;
    target.mShopYouhui = null;
    target.mScrollPingjia = null;
    target.mUserIcon = null;
    target.mUserName = null;
    target.mUserTime = null;
    target.mUserPingjia = null;
  }
}
