/*
 * Declares an empty public class with no fields or methods.
 */
package com.tordavio.android.util;

public class EmptyMarker {
}
