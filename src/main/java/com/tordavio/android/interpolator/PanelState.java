/*
 * Lifecycle states of the panel's pull, fling and settle animation, plus helpers for name lookup.
 */
package com.tordavio.android.interpolator;

enum PanelState {
	ABOUT_TO_ANIMATE,
	ANIMATING,
	READY,
	TRACKING,
	FLYING;

	public static PanelState parse(String value) {
		return Enum.valueOf(PanelState.class, value);
	}

	public static PanelState[] getValues() {
		return values().clone();
	}
}
