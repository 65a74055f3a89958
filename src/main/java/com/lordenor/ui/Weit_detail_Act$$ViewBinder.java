/*
 * Looks up seven views of a Weit_detail_Act by resource id within the given source and stores each
 * one, cast, into the matching field of the target. unbind later clears those same fields to null,
 * so bind must run before the activity reads them.
 */
package com.lordenor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvonix.master.R;

public class Weit_detail_Act$$ViewBinder<T extends Weit_detail_Act> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first finds the view, then casts it to the field's declared type. The quoted text
    // names the field in the error raised when the id is absent or the cast fails.
    view = finder.findRequiredView(source, R.id.weit_Num, "field 'weit_Num'");
    target.weit_Num = finder.castView(view, R.id.weit_Num, "field 'weit_Num'");
    view = finder.findRequiredView(source, R.id.weit_person, "field 'weit_person'");
    target.weit_person = finder.castView(view, R.id.weit_person, "field 'weit_person'");
    view = finder.findRequiredView(source, R.id.yuyue_date, "field 'yuyue_date'");
    target.yuyue_date = finder.castView(view, R.id.yuyue_date, "field 'yuyue_date'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.topbar_left, "field 'topbar_left'");
    target.topbar_left = finder.castView(view, R.id.topbar_left, "field 'topbar_left'");
    view = finder.findRequiredView(source, R.id.topbar_centre, "field 'topbar_centre'");
    target.topbar_centre = finder.castView(view, R.id.topbar_centre, "field 'topbar_centre'");
  }

  /**
   * Sets each field that bind filled back to null, so the target no longer holds these views.
   * Reading them after this gives null.
   */
  @Override public void unbind(T target) {
    target.weit_Num = null;
    target.weit_person = null;
    target.yuyue_date = null;
    target.tv_address = null;
    target.listView = null;
    target.topbar_left = null;
    target.topbar_centre = null;
  }
}
