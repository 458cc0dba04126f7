/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenvalin.android.ui.dialog;

public class ss {
}
