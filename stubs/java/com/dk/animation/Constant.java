/*
 * Stand-in for the switch-animation library's Constant (no registry serves it): the animation
 * type that screens choose before calling SwitchAnimationUtil.startAnimation.
 */
package com.dk.animation;

public class Constant {
	public static SwitchAnimationUtil.AnimationType mType;
}
