/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenvalin.android.tools;

public class c {
}
