/*
 * Binds the Facty_Check_Act views by id and clears them again. bind looks up each required view in
 * source, casts it to the field's type and assigns it. unbind sets the same sixteen fields back to
 * null. Facty_Check_Act triggers bind through ButterKnife.bind(this) in onCreate, which is why its
 * bound fields are not private. Adding or removing a bound view means changing both methods and
 * the layout ids together.
 */
package com.lordenor.examine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvonix.master.R;

/**
 * The type bound on T lets this binder fill any subclass of Facty_Check_Act as well.
 */
public class Facty_Check_Act$$ViewBinder<T extends com.lordenor.examine.Facty_Check_Act> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // One View variable is reused for every lookup.
    View view;
    // The third argument is the description Butter Knife puts in its exception when the layout
    // lacks the id.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    // castView casts to the field's declared type, so a layout widget of a different class fails
    // at this point.
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_person, "field 'tv_person'");
    target.tv_person = finder.castView(view, R.id.tv_person, "field 'tv_person'");
    view = finder.findRequiredView(source, R.id.tv_telphone, "field 'tv_telphone'");
    target.tv_telphone = finder.castView(view, R.id.tv_telphone, "field 'tv_telphone'");
    view = finder.findRequiredView(source, R.id.facty_phone, "field 'facty_phone'");
    target.facty_phone = finder.castView(view, R.id.facty_phone, "field 'facty_phone'");
    view = finder.findRequiredView(source, R.id.tv_ower_person, "field 'tv_ower_person'");
    target.tv_ower_person = finder.castView(view, R.id.tv_ower_person, "field 'tv_ower_person'");
    view = finder.findRequiredView(source, R.id.tv_bankname, "field 'tv_bankname'");
    target.tv_bankname = finder.castView(view, R.id.tv_bankname, "field 'tv_bankname'");
    view = finder.findRequiredView(source, R.id.tv_bankcode, "field 'tv_bankcode'");
    target.tv_bankcode = finder.castView(view, R.id.tv_bankcode, "field 'tv_bankcode'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tv_code'");
    target.tv_code = finder.castView(view, R.id.tv_code, "field 'tv_code'");
    view = finder.findRequiredView(source, R.id.Crete_time, "field 'Crete_time'");
    target.Crete_time = finder.castView(view, R.id.Crete_time, "field 'Crete_time'");
    view = finder.findRequiredView(source, R.id.tv_shehe_status, "field 'tv_shehe_status'");
    target.tv_shehe_status = finder.castView(view, R.id.tv_shehe_status, "field 'tv_shehe_status'");
    view = finder.findRequiredView(source, R.id.tv_sheh_person, "field 'tv_sheh_person'");
    target.tv_sheh_person = finder.castView(view, R.id.tv_sheh_person, "field 'tv_sheh_person'");
    view = finder.findRequiredView(source, R.id.tv_sheh_time, "field 'tv_sheh_time'");
    target.tv_sheh_time = finder.castView(view, R.id.tv_sheh_time, "field 'tv_sheh_time'");
    view = finder.findRequiredView(source, R.id.btn_shehe, "field 'btn_shehe'");
    target.btn_shehe = finder.castView(view, R.id.btn_shehe, "field 'btn_shehe'");
    // The top bar ids come from the shared top bar layout that other screens also use.
    view = finder.findRequiredView(source, R.id.topbar_left, "field 'topbar_left'");
    target.topbar_left = finder.castView(view, R.id.topbar_left, "field 'topbar_left'");
    view = finder.findRequiredView(source, R.id.topbar_centre, "field 'topbar_centre'");
    target.topbar_centre = finder.castView(view, R.id.topbar_centre, "field 'topbar_centre'");
  }

  /**
   * Clears exactly the fields set in bind, so the activity no longer holds references to the
   * views.
   */
  @Override public void unbind(T target) {
    target.tv_name = null;
    target.tv_address = null;
    target.tv_person = null;
    target.tv_telphone = null;
    target.facty_phone = null;
    target.tv_ower_person = null;
    target.tv_bankname = null;
    target.tv_bankcode = null;
    target.tv_code = null;
    target.Crete_time = null;
    target.tv_shehe_status = null;
    target.tv_sheh_person = null;
    target.tv_sheh_time = null;
    target.btn_shehe = null;
    target.topbar_left = null;
    target.topbar_centre = null;
  }
}
