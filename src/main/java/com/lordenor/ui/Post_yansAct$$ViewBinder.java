/*
 * Looks up each view that Post_yansAct holds by its resource id in the given source and stores it,
 * cast to the field's declared type, in the matching field; unbind later sets those same fields
 * back to null. ButterKnife.bind(this) in Post_yansAct's onCreate drives bind, so the fields are
 * filled before the activity registers any listener. Every lookup is required, so a layout lacking
 * any one of these ids makes bind throw rather than leave a field null. Each description string
 * names the field, and that name is what a failed lookup reports.
 */
package com.lordenor.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.syvonix.master.R;

/**
 * Typed as T extends Post_yansAct, so a subclass of the activity gets its inherited fields filled
 * the same way.
 */
public class Post_yansAct$$ViewBinder<T extends Post_yansAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group1, "field 'group1'");
    target.group1 = finder.castView(view, R.id.group1, "field 'group1'");
    view = finder.findRequiredView(source, R.id.group2, "field 'group2'");
    target.group2 = finder.castView(view, R.id.group2, "field 'group2'");
    view = finder.findRequiredView(source, R.id.group0, "field 'group0'");
    target.group0 = finder.castView(view, R.id.group0, "field 'group0'");
    // The id group3 goes into the field group1_az, not a field named group3, and the description
    // names the field so a missing view is reported under that name.
    view = finder.findRequiredView(source, R.id.group3, "field 'group1_az'");
    target.group1_az = finder.castView(view, R.id.group3, "field 'group1_az'");
    view = finder.findRequiredView(source, R.id.edit_content, "field 'edit_content'");
    target.edit_content = finder.castView(view, R.id.edit_content, "field 'edit_content'");
    view = finder.findRequiredView(source, R.id.edit_x, "field 'edit_x'");
    target.edit_x = finder.castView(view, R.id.edit_x, "field 'edit_x'");
    view = finder.findRequiredView(source, R.id.edt_no, "field 'edt_no'");
    target.edt_no = finder.castView(view, R.id.edt_no, "field 'edt_no'");
    // Ids group4 through group8 go into fields with a _Ts suffix, one group per field.
    view = finder.findRequiredView(source, R.id.group4, "field 'group4_Ts'");
    target.group4_Ts = finder.castView(view, R.id.group4, "field 'group4_Ts'");
    view = finder.findRequiredView(source, R.id.group5, "field 'group5_Ts'");
    target.group5_Ts = finder.castView(view, R.id.group5, "field 'group5_Ts'");
    view = finder.findRequiredView(source, R.id.group6, "field 'group6_Ts'");
    target.group6_Ts = finder.castView(view, R.id.group6, "field 'group6_Ts'");
    view = finder.findRequiredView(source, R.id.group7, "field 'group7_Ts'");
    target.group7_Ts = finder.castView(view, R.id.group7, "field 'group7_Ts'");
    view = finder.findRequiredView(source, R.id.group8, "field 'group8_Ts'");
    target.group8_Ts = finder.castView(view, R.id.group8, "field 'group8_Ts'");
    view = finder.findRequiredView(source, R.id.rbt3_group3, "field 'rbt3_group3'");
    target.rbt3_group3 = finder.castView(view, R.id.rbt3_group3, "field 'rbt3_group3'");
    view = finder.findRequiredView(source, R.id.rbt8_group8, "field 'rbt8_group8'");
    target.rbt8_group8 = finder.castView(view, R.id.rbt8_group8, "field 'rbt8_group8'");
    view = finder.findRequiredView(source, R.id.rbt1_group0, "field 'rbt1_group0'");
    target.rbt1_group0 = finder.castView(view, R.id.rbt1_group0, "field 'rbt1_group0'");
    // The top bar views are bound like the form views, so the activity can set their text,
    // visibility and click listeners right after binding.
    view = finder.findRequiredView(source, R.id.topbar_right, "field 'topbar_right'");
    target.topbar_right = finder.castView(view, R.id.topbar_right, "field 'topbar_right'");
    view = finder.findRequiredView(source, R.id.btn_sign, "field 'btn_sign'");
    target.btn_sign = finder.castView(view, R.id.btn_sign, "field 'btn_sign'");
    view = finder.findRequiredView(source, R.id.image_design, "field 'image_design'");
    target.image_design = finder.castView(view, R.id.image_design, "field 'image_design'");
    view = finder.findRequiredView(source, R.id.topbar_left, "field 'topbar_left'");
    target.topbar_left = finder.castView(view, R.id.topbar_left, "field 'topbar_left'");
    view = finder.findRequiredView(source, R.id.topbar_centre, "field 'topbar_centre'");
    target.topbar_centre = finder.castView(view, R.id.topbar_centre, "field 'topbar_centre'");
    view = finder.findRequiredView(source, R.id.edit_Pjiacontent, "field 'edit_Pjiacontent'");
    target.edit_Pjiacontent = finder.castView(view, R.id.edit_Pjiacontent, "field 'edit_Pjiacontent'");
    view = finder.findRequiredView(source, R.id.ratingbar_1, "field 'ratingbar_1'");
    target.ratingbar_1 = finder.castView(view, R.id.ratingbar_1, "field 'ratingbar_1'");
  }

  /**
   * Clears exactly the fields bind filled, in the same order, so the activity stops holding its
   * views; listeners set on those views are left untouched here.
   */
  @Override public void unbind(T target) {
    target.group1 = null;
    target.group2 = null;
    target.group0 = null;
    target.group1_az = null;
    target.edit_content = null;
    target.edit_x = null;
    target.edt_no = null;
    target.group4_Ts = null;
    target.group5_Ts = null;
    target.group6_Ts = null;
    target.group7_Ts = null;
    target.group8_Ts = null;
    target.rbt3_group3 = null;
    target.rbt8_group8 = null;
    target.rbt1_group0 = null;
    target.topbar_right = null;
    target.btn_sign = null;
    target.image_design = null;
    target.topbar_left = null;
    target.topbar_centre = null;
    target.edit_Pjiacontent = null;
    target.ratingbar_1 = null;
  }
}
