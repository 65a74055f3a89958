/*
 * Stand-in for the switch-animation library's SwitchAnimationUtil (no registry serves it):
 * scales the views of the screen's root in as it opens.
 */
package com.dk.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class SwitchAnimationUtil {

	public enum AnimationType {
		SCALE
	}

	public void startAnimation(View root, AnimationType type) {
		ViewGroup group = (ViewGroup) root;
		for (int i = 0; i < group.getChildCount(); i++) {
			ScaleAnimation scale = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(300);
			group.getChildAt(i).startAnimation(scale);
		}
	}
}
