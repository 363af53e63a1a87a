/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tordavio.android.widget;

class UnusedHolder {}
