/*
 * Stand-in for the alertview library (no registry serves it): told when an AlertView closes.
 */
package com.bigkoo.alertview;

public interface OnDismissListener {
	void onDismiss(Object o);
}
