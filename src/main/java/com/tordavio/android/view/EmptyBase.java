/*
 * An empty package-private class with only a no-argument constructor; it has no state and no
 * behavior.
 */
package com.tordavio.android.view;

class EmptyBase {

	EmptyBase() {
		super();
	}
}
