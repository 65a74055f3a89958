/*
 * Stand-in for the alertview library (no registry serves it): told which button of an AlertView
 * was pressed, 0.. for the other buttons and AlertView.CANCELPOSITION for cancel.
 */
package com.bigkoo.alertview;

public interface OnItemClickListener {
	void onItemClick(Object o, int position);
}
