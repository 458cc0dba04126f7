/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenvalin.android.util;

public class xx {
}
