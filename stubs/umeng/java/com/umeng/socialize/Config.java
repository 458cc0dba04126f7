// Stand-in for the Umeng share SDK (UShare 6.x) Config: holds the SDK-wide settings the app sets
// (the progress dialog) in static fields.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    public static Dialog dialog;
}
