/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tordavio.android.util;

class Placeholder {
}
