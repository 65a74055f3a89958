/*
 * Copies the views of a Diff_search_Act layout into the activity's ten view fields and clears them
 * again. bind looks up each id in the given source with findRequiredView, which treats a missing
 * view as an error. castView then converts the view to the type of the field that stores it. bind
 * has to run before the activity touches any of these fields, and unbind reverses it one field at
 * a time.
 */
package com.lordenor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvonix.master.R;

public class Diff_search_Act$$ViewBinder<T extends Diff_search_Act> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar_left, "field 'topbar_left'");
    target.topbar_left = finder.castView(view, R.id.topbar_left, "field 'topbar_left'");
    view = finder.findRequiredView(source, R.id.topbar_centre, "field 'topbar_centre'");
    target.topbar_centre = finder.castView(view, R.id.topbar_centre, "field 'topbar_centre'");
    view = finder.findRequiredView(source, R.id.radiogroup, "field 'radiogroup'");
    target.radiogroup = finder.castView(view, R.id.radiogroup, "field 'radiogroup'");
    view = finder.findRequiredView(source, R.id.edt_recever_Order, "field 'edt_recever_Order'");
    target.edt_recever_Order = finder.castView(view, R.id.edt_recever_Order, "field 'edt_recever_Order'");
    view = finder.findRequiredView(source, R.id.edt_cityOperte, "field 'edt_cityOperte'");
    target.edt_cityOperte = finder.castView(view, R.id.edt_cityOperte, "field 'edt_cityOperte'");
    view = finder.findRequiredView(source, R.id.edt_buninessName, "field 'edt_buninessName'");
    target.edt_buninessName = finder.castView(view, R.id.edt_buninessName, "field 'edt_buninessName'");
    // The field edt_wettuoNo is filled from the view with id edt_chaJNo; the quoted text names the
    // field, so an error raised here refers to edt_wettuoNo rather than to the id.
    view = finder.findRequiredView(source, R.id.edt_chaJNo, "field 'edt_wettuoNo'");
    target.edt_wettuoNo = finder.castView(view, R.id.edt_chaJNo, "field 'edt_wettuoNo'");
    view = finder.findRequiredView(source, R.id.tv_Start_date, "field 'tv_Start_date'");
    target.tv_Start_date = finder.castView(view, R.id.tv_Start_date, "field 'tv_Start_date'");
    view = finder.findRequiredView(source, R.id.tv_end_date, "field 'tv_end_date'");
    target.tv_end_date = finder.castView(view, R.id.tv_end_date, "field 'tv_end_date'");
    view = finder.findRequiredView(source, R.id.btn_serach, "field 'btn_serach'");
    target.btn_serach = finder.castView(view, R.id.btn_serach, "field 'btn_serach'");
  }

  /**
   * Sets back to null each of the ten fields that bind assigns, so any field added to bind needs a
   * matching line here or the activity keeps a reference to that view.
   */
  @Override public void unbind(T target) {
    target.topbar_left = null;
    target.topbar_centre = null;
    target.radiogroup = null;
    target.edt_recever_Order = null;
    target.edt_cityOperte = null;
    target.edt_buninessName = null;
    target.edt_wettuoNo = null;
    target.tv_Start_date = null;
    target.tv_end_date = null;
    target.btn_serach = null;
  }
}
