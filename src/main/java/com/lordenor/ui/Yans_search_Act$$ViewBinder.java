/*
 * Binds the search screen's ten widget fields onto a Yans_search_Act instance and releases them
 * again. bind looks up each field's view by its resource id in the given source and casts it to
 * the field's widget type, assigning the fields in layout order. unbind sets the same ten fields
 * back to null. The activity triggers binding through ButterKnife.bind in its onCreate, after
 * setContentView, so the ids can be resolved.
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

public class Yans_search_Act$$ViewBinder<T extends Yans_search_Act> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a missing id fails at bind time with the quoted field
   * description rather than leaving a null field. castView then checks the widget type, so a
   * layout change of widget class also surfaces here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar_left, "field 'topbar_left'");
    target.topbar_left = (ImageView) finder.castView(view, R.id.topbar_left, "field 'topbar_left'");
    view = finder.findRequiredView(source, R.id.topbar_centre, "field 'topbar_centre'");
    target.topbar_centre = (TextView) finder.castView(view, R.id.topbar_centre, "field 'topbar_centre'");
    view = finder.findRequiredView(source, R.id.radiogroup, "field 'radiogroup'");
    target.radiogroup = (RadioGroup) finder.castView(view, R.id.radiogroup, "field 'radiogroup'");
    view = finder.findRequiredView(source, R.id.edt_recever_Order, "field 'edt_recever_Order'");
    target.edt_recever_Order = (EditText) finder.castView(view, R.id.edt_recever_Order, "field 'edt_recever_Order'");
    view = finder.findRequiredView(source, R.id.edt_cityOperte, "field 'edt_cityOperte'");
    target.edt_cityOperte = (EditText) finder.castView(view, R.id.edt_cityOperte, "field 'edt_cityOperte'");
    view = finder.findRequiredView(source, R.id.edt_buninessName, "field 'edt_buninessName'");
    target.edt_buninessName = (EditText) finder.castView(view, R.id.edt_buninessName, "field 'edt_buninessName'");
    view = finder.findRequiredView(source, R.id.edt_wettuoNo, "field 'edt_wettuoNo'");
    target.edt_wettuoNo = (EditText) finder.castView(view, R.id.edt_wettuoNo, "field 'edt_wettuoNo'");
    view = finder.findRequiredView(source, R.id.tv_Start_date, "field 'tv_Start_date'");
    target.tv_Start_date = (TextView) finder.castView(view, R.id.tv_Start_date, "field 'tv_Start_date'");
    view = finder.findRequiredView(source, R.id.tv_end_date, "field 'tv_end_date'");
    target.tv_end_date = (TextView) finder.castView(view, R.id.tv_end_date, "field 'tv_end_date'");
    view = finder.findRequiredView(source, R.id.btn_serach, "field 'btn_serach'");
    target.btn_serach = (Button) finder.castView(view, R.id.btn_serach, "field 'btn_serach'");
  }

  /**
   * Clears every reference assigned in bind so the target stops holding its views; the field list
   * must stay in step with bind whenever a binding is added or removed.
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
