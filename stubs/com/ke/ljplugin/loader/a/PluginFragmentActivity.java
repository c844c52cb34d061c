// Stand-in for the host framework's base of plug-in activities: a support FragmentActivity.
package com.ke.ljplugin.loader.a;

import android.support.v4.app.FragmentActivity;

public class PluginFragmentActivity extends FragmentActivity {
}
