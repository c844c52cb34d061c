/*
 * Groups Android runtime permissions into named arrays, turns permission strings into Chinese
 * display names, and checks or requests permissions through LjPermissionUtil. A check shows a
 * toast when the permission is missing. A request calls the listener's onGranted only when nothing
 * was denied. The rationale variant instead shows a dialog that names the denied permissions and
 * offers to open the settings page, optionally finishing the activity. Each request helper fills
 * the function name into PERMISSION_HINT and leaves the second %s for the denied names.
 */
package com.cydetec.cadesk.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.torneza.ljpermission.LjPermissionUtil;
import com.cydetec.alliance.identity.util.ToastUtilWrapper;
import com.cydetec.common.dialog.AlertDialog;

import java.util.Arrays;
import java.util.List;

public class PermissionHelper {
    public static String[] CAMERA = {
            Manifest.permission.CAMERA
    };

    public static String[] CONTACTS = {
            Manifest.permission.READ_CONTACTS
    };

    public static String[] PHONE = {
            Manifest.permission.CALL_PHONE
    };

    public static String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static String[] MICROPHONE = {
            Manifest.permission.RECORD_AUDIO
    };

    public static String[] LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public static String[] ALERT_WINDOW = {
            Manifest.permission.SYSTEM_ALERT_WINDOW
    };

    //第一个%s是指申请授权的功能模块，第二个%s是指功能所需的权限
    public static final String PERMISSION_HINT = "为保证您正常使用%s功能，请前往设置-应用-权限管理中开启%s权限。";

    /**
     * Joins display names with "、" and no trailing separator, so CAMERA and RECORD_AUDIO give
     * "相机、录音"; an empty list gives "".
     */
    public static String getPermissionNames(List<String> permissions) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < permissions.size(); i++) {
            String permission = permissions.get(i);
            stringBuilder.append(getPermissionName(permission));
            if (i != permissions.size() - 1) {
                stringBuilder.append("、");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * The groups are tested in a fixed order and the first containing group wins; a permission in
     * none of them yields a single space, not an empty string.
     */
    public static String getPermissionName(String permission) {
        if (Arrays.asList(CAMERA).contains(permission)) {
            return "相机";
        } else if (Arrays.asList(CONTACTS).contains(permission)) {
            return "通讯录";
        } else if (Arrays.asList(LOCATION).contains(permission)) {
            return "定位";
        } else if (Arrays.asList(MICROPHONE).contains(permission)) {
            return "录音";
        } else if (Arrays.asList(PHONE).contains(permission)) {
            return "通话";
        } else if (Arrays.asList(STORAGE).contains(permission)) {
            return "读写手机存储";
        } else if (Arrays.asList(ALERT_WINDOW).contains(permission)) {
            return "消息弹窗";
        }
        return " ";
    }

    /**
     * @param errText 如果无权限，需要弹的toast
     * @return 是否有权限的标志
     */
    public static boolean tryCheckPermissionWithTip(Context context, String permission, String errText) {
        // A non-Activity context returns false without showing the toast.
        if (!(context instanceof Activity)) {
            return false;
        }
        boolean hasPermission = LjPermissionUtil.hasPermission(context, permission);
        if (!hasPermission) {
            ToastUtilWrapper.toast(errText);
        }
        return hasPermission;
    }

    public static boolean tryCheckStoragePermissionWithGallery(Context context) {
        // Only READ_EXTERNAL_STORAGE is checked, not the write permission listed in STORAGE.
        return tryCheckPermissionWithTip(context, Manifest.permission.READ_EXTERNAL_STORAGE,
                "请开启照片、文件的访问权限");
    }

    public static boolean tryCheckStoragePermissionWithSavePic(Context context) {
        return tryCheckPermissionWithTip(context, Manifest.permission.READ_EXTERNAL_STORAGE,
                "保存失败，请开启照片、文件的访问权限");
    }

    public static void requestCamera(Context context, boolean needFinishOnCancel, String functionName, OnRequestResultListener onRequestResultListener) {
        // Formatting with "%s" as the second argument fills in the function name and keeps a
        // literal %s in the text. For example, with "拍照" the text reads "...使用拍照功能...开启%s权限。", and
        // requestPermission later fills that slot with the denied names.
        requestPermission(context, CAMERA, String.format(PERMISSION_HINT, functionName, "%s"), needFinishOnCancel, onRequestResultListener);
    }


    public static void requestContacts(Context context, boolean needFinishOnCancel, String functionName, OnRequestResultListener onRequestResultListener) {
        requestPermission(context, CONTACTS, String.format(PERMISSION_HINT, functionName, "%s"), needFinishOnCancel, onRequestResultListener);
    }

    public static void requestPhone(Context context, OnRequestResultListener onRequestResultListener) {
        requestPermission(context, PHONE, String.format(PERMISSION_HINT, "通话", "%s"), false, onRequestResultListener);
    }

    public static void requestStorage(Context context, boolean needFinishOnCancel, OnRequestResultListener onRequestResultListener) {
        // This rationale has no function-name slot, only the %s for the denied permission names.
        requestPermission(context, STORAGE, "为保证您的应用能正常使用，请前往设置-应用-权限管理中开启%s权限。", needFinishOnCancel, onRequestResultListener);
    }

    public static void requestStorage(Context context, boolean needFinishOnCancel, String functionName, OnRequestResultListener onRequestResultListener) {
        requestPermission(context, STORAGE, String.format(PERMISSION_HINT, functionName, "%s"), needFinishOnCancel, onRequestResultListener);
    }

    public static void requestMicrophone(Context context, boolean needFinishOnCancel, String functionName, OnRequestResultListener onRequestResultListener) {
        requestPermission(context, MICROPHONE, String.format(PERMISSION_HINT, functionName, "%s"), needFinishOnCancel, onRequestResultListener);
    }

    public static void requestLocation(Context context, String functionName, OnRequestResultListener onRequestResultListener) {
        requestLocation(context, functionName, false, onRequestResultListener);
    }

    public static void requestLocation(Context context, String functionName, boolean needFinishOnCancel, OnRequestResultListener onRequestResultListener) {
        requestPermission(context, LOCATION, String.format(PERMISSION_HINT, functionName, "%s"), needFinishOnCancel, onRequestResultListener);
    }

    public static void requestAlertWindow(Context context, boolean needFinishOnCancel, String functionName, OnRequestResultListener onRequestResultListener) {
        requestPermission(context, ALERT_WINDOW, String.format(PERMISSION_HINT, functionName, "%s"), needFinishOnCancel, onRequestResultListener);
    }

    /**
     * Needs an Activity; any other context returns without asking or calling back. When some
     * permissions are denied, nothing is shown and the listener is not called.
     */
    public static void requestPermission(Context context, String[] permissions, OnRequestResultListener onRequestResultListener) {
        if (!(context instanceof Activity)) {
            return;
        }
        LjPermissionUtil.with((Activity) context).requestPermissions(permissions).onCallBack(new LjPermissionUtil.PermissionCallBack() {
            @Override
            public void onPermissionResult(final List<String> granted, List<String> denied) {
                if (denied == null || denied.size() == 0) {
                    if (onRequestResultListener != null) {
                        onRequestResultListener.onGranted();
                    }
                }
            }
        }).begin();
    }

    public interface OnRequestResultListener {
        void onGranted();
    }


    /**
     * The context must be a FragmentActivity, because the dialog is shown through its support
     * fragment manager; any other context returns silently and the listener is never called.
     * rationale must hold exactly one %s, which receives the denied names.
     */
    public static void requestPermission(Context context, String[] permission, final String rationale, final boolean needFinishOnCancel, final OnRequestResultListener onRequestResultListener) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        final FragmentActivity act = (FragmentActivity) context;
        LjPermissionUtil.with(act).requestPermissions(permission).onCallBack(new LjPermissionUtil.PermissionCallBack() {
            @Override
            public void onPermissionResult(final List<String> granted, List<String> denied) {
                if (denied == null || denied.size() <= 0) {
                    if (onRequestResultListener != null) {
                        onRequestResultListener.onGranted();
                    }
                } else {
                    // Only the denied permissions are named, so for LOCATION with only fine
                    // location refused the text reads "...开启定位权限。".
                    String rationaleText = String.format(rationale, getPermissionNames(denied));
                    AlertDialog dialog = new AlertDialog.Builder().cancel("取消").confirm("去设置").title("权限申请").content(rationaleText).build();
                    dialog.setOnClickListener(new AlertDialog.OnClickListener() {
                        @Override
                        public void onCancel() {
                            if (needFinishOnCancel) {
                                act.finish();
                            }
                        }

                        @Override
                        public void onConfirm() {
                            // Confirm opens the system settings page and then also finishes the
                            // activity when needFinishOnCancel is set, so the user comes back to
                            // the previous screen and not this one.
                            LjPermissionUtil.openSettingPage(act);
                            if (needFinishOnCancel) {
                                act.finish();
                            }
                        }
                    });
                    dialog.show(act.getSupportFragmentManager());
                }
            }
        }).begin();
    }
}
