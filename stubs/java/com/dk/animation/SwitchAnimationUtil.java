/*
 * Stand-in for the switch-animation library's SwitchAnimationUtil (no registry serves it):
 * scales the screen's views in as it opens.
 */
package com.dk.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class SwitchAnimationUtil {

	public enum AnimationType {
		SCALE
	}

	public void startAnimation(View root, AnimationType type) {
		ScaleAnimation scale = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(300);
		root.startAnimation(scale);
	}
}
