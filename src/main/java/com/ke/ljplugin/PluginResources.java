/*
 * Finds resources of a host package through LjPlugin and inflates layouts from it by name.
 * getResourceId builds a "package:type/name" string and returns 0 when LjPlugin has no package
 * info or resources for the host. inflateLayout calls it with a "layout/" prefix and returns null
 * when no id is found.
 */
package com.ke.ljplugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

class PluginResources {

    static int getResourceId(String hostPackageName, String id) {
        PackageInfo packageInfo = LjPlugin.fetchPackageInfo(hostPackageName);
        if (packageInfo == null) return 0;
        Resources resources = LjPlugin.fetchResources(hostPackageName);
        if (resources == null) return 0;
        String name = packageInfo.packageName + ":" + id;
        // Because the name already carries a package, the default package argument is not used for
        // the lookup. A missing resource gives 0.
        return resources.getIdentifier(name, null, "com.cydetec.cadesk.plugin");
    }

    public static <T extends View> T inflateLayout(String hostPackageName, String id, ViewGroup vg) {
        Context context = LjPlugin.fetchContext(hostPackageName);
        int resourceId = getResourceId(hostPackageName, "layout/" + id);
        if (resourceId <= 0) return null;
        // With a non-null vg, inflate attaches the layout to vg and returns vg rather than the
        // inflated view. The unchecked cast fails at runtime if T does not match.
        return (T) LayoutInflater.from(context).inflate(resourceId, vg);
    }
}
