// Stand-in for the host's runtime-permission library: it asks the Android permission API, so the
// grants the system (or Robolectric) holds decide, and the denied ones are requested from the
// system.
package com.torneza.ljpermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class LjPermissionUtil {
    private static final int REQUEST_CODE = 0x1f;

    private final Activity mActivity;
    private String[] mPermissions = new String[0];
    private PermissionCallBack mCallBack;

    private LjPermissionUtil(Activity activity) {
        mActivity = activity;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static LjPermissionUtil with(Activity activity) {
        return new LjPermissionUtil(activity);
    }

    public LjPermissionUtil requestPermissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public LjPermissionUtil onCallBack(PermissionCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    public void begin() {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            (hasPermission(mActivity, permission) ? granted : denied).add(permission);
        }
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[0]), REQUEST_CODE);
        }
        if (mCallBack != null) {
            mCallBack.onPermissionResult(granted, denied);
        }
    }

    public static void openSettingPage(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    public interface PermissionCallBack {
        void onPermissionResult(List<String> granted, List<String> denied);
    }
}
