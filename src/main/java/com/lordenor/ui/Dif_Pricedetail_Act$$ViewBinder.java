/*
 * Binds the views of the price-difference detail layout into the activity's fields and wires two
 * of them to click handlers. bind finds each required view by resource id in source, casts it to
 * the field's type and stores it on target. topbar_left and confirm_button also get a debouncing
 * listener that calls back() and payrightinfo(). unbind later sets the same seventeen fields back
 * to null. bind must run before any of these fields is read, which the activity does by calling
 * ButterKnife.bind(this) right after setContentView.
 */
package com.lordenor.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvonix.master.R;

/**
 * ButterKnife finds this binder through the target's class name plus the $$ViewBinder suffix, and
 * T is bounded so that the package-private fields of the activity can be assigned directly.
 */
public class Dif_Pricedetail_Act$$ViewBinder<T extends com.lordenor.ui.Dif_Pricedetail_Act> implements ButterKnife.ViewBinder<T> {

  /**
   * source is the object whose view tree is searched; for an activity it is the activity itself.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the inflated layout, and the quoted text
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.topbar_left, "field 'topbar_left' and method 'back'");
    target.topbar_left = finder.castView(view, R.id.topbar_left, "field 'topbar_left'");
    // The debouncing listener drops a click that comes too soon after the previous one, so a quick
    // double tap leads to a single back() call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.topbar_centre, "field 'topbar_centre'");
    target.topbar_centre = finder.castView(view, R.id.topbar_centre, "field 'topbar_centre'");
    view = finder.findRequiredView(source, R.id.weit_No, "field 'weit_No'");
    target.weit_No = finder.castView(view, R.id.weit_No, "field 'weit_No'");
    view = finder.findRequiredView(source, R.id.dif_price_No, "field 'dif_price_No'");
    target.dif_price_No = finder.castView(view, R.id.dif_price_No, "field 'dif_price_No'");
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shop_name'");
    target.shop_name = finder.castView(view, R.id.shop_name, "field 'shop_name'");
    view = finder.findRequiredView(source, R.id.service_type, "field 'service_type'");
    target.service_type = finder.castView(view, R.id.service_type, "field 'service_type'");
    view = finder.findRequiredView(source, R.id.link_name, "field 'link_name'");
    target.link_name = finder.castView(view, R.id.link_name, "field 'link_name'");
    view = finder.findRequiredView(source, R.id.link_phone, "field 'link_phone'");
    target.link_phone = finder.castView(view, R.id.link_phone, "field 'link_phone'");
    view = finder.findRequiredView(source, R.id.custom_addres, "field 'custom_addres'");
    target.custom_addres = finder.castView(view, R.id.custom_addres, "field 'custom_addres'");
    // castView throws if the view with this id is not a NoScroll_ListView, so the layout type and
    // the field type must agree.
    view = finder.findRequiredView(source, R.id.noscroll_listview, "field 'noscroll_listview'");
    target.noscroll_listview = finder.castView(view, R.id.noscroll_listview, "field 'noscroll_listview'");
    view = finder.findRequiredView(source, R.id.ensure_status, "field 'ensure_status'");
    target.ensure_status = finder.castView(view, R.id.ensure_status, "field 'ensure_status'");
    view = finder.findRequiredView(source, R.id.pay_status, "field 'pay_status'");
    target.pay_status = finder.castView(view, R.id.pay_status, "field 'pay_status'");
    view = finder.findRequiredView(source, R.id.pay_money, "field 'pay_money'");
    target.pay_money = finder.castView(view, R.id.pay_money, "field 'pay_money'");
    view = finder.findRequiredView(source, R.id.pay_time, "field 'pay_time'");
    target.pay_time = finder.castView(view, R.id.pay_time, "field 'pay_time'");
    view = finder.findRequiredView(source, R.id.do_time, "field 'do_time'");
    target.do_time = finder.castView(view, R.id.do_time, "field 'do_time'");
    view = finder.findRequiredView(source, R.id.beizhu, "field 'beizhu'");
    target.beizhu = finder.castView(view, R.id.beizhu, "field 'beizhu'");
    // One lookup serves both the field and the click handler, as with topbar_left.
    view = finder.findRequiredView(source, R.id.confirm_button, "field 'confirm_button' and method 'payrightinfo'");
    target.confirm_button = finder.castView(view, R.id.confirm_button, "field 'confirm_button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.payrightinfo();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.topbar_left = null;
    target.topbar_centre = null;
    target.weit_No = null;
    target.dif_price_No = null;
    target.shop_name = null;
    target.service_type = null;
    target.link_name = null;
    target.link_phone = null;
    target.custom_addres = null;
    target.noscroll_listview = null;
    target.ensure_status = null;
    target.pay_status = null;
    target.pay_money = null;
    target.pay_time = null;
    target.do_time = null;
    target.beizhu = null;
    target.confirm_button = null;
  }
}
