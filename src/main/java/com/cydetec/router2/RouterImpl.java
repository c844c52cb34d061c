/*
 * Routing implementation behind IRouter. Requests pass through a chain of two handles: a
 * RouterHandle and a PluginRouterHandle set as its next. Most operations first offer the complete
 * schema to InterceptorManager, then delegate to the chain, and report a miss through
 * Router.sendNoFindError. navigate(Context) with a plugin package that is not installed does not
 * route; it asks the cloud service for plugin info and passes the answer to the remote-plugin
 * listener. A download path runs from a progress dialog, through a background thread that loads
 * and registers the plugin, to a Handler that performs the navigation.
 */
package com.cydetec.router2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.ke.ljplugin.LjPlugin;
import com.cydetec.pluginupdatelib.IPluginInstallListener;
import com.cydetec.pluginupdatelib.LJPluginUpdateManager;
import com.cydetec.pluginupdatelib.transfer.ICloudPluginInfoBridge;
import com.cydetec.pluginupdatelib.transfer.IDownloadFromCloud;
import com.cydetec.router2.ui.DialogUtil;
import com.cydetec.router2.ui.IDialogClickListener;

/**
 * 路由实现{@link IRouter}，建议使用{@link Router}类中的{@link Router#create(String)}方法来创建路由实例。
 */
public class RouterImpl extends AbsRouter {

    /**
     * Head of the handle chain that every operation delegates to.
     */
    private final RequestHandle mRequestHandle;

    private static int INSTALL_MESSAGE = 1;

    /**
     * Created in the install-success callback before initPluginThread starts, because that thread
     * posts through it. A no-arg Handler binds to the creating thread's Looper, so that thread
     * must have one.
     */
    private UIHandler mUIHandler;

    public RouterImpl(Uri uri) {
        super(uri);
        mRequestHandle = new RouterHandle(mRequest);
        // RouterHandle is the head and the plugin handle is its next.
        mRequestHandle.setNext(new PluginRouterHandle(mRequest));
    }

    @Override
    public Intent getIntent(Context context) {
        // Intents bypass interceptors and are not reported when not found.
        return mRequestHandle.getIntent(context);
    }

    @Override
    public Object getFragment(Context context) {
        // Fragment lookups are intercepted only when Router.setInterceptFragment(true) was called.
        if (InterceptorManager.beInterceptFragment) {
            if (InterceptorManager.intercept(context, mRequest.getCompleteSchema())) {
                // Returns Boolean false rather than null, so callers can tell an intercepted
                // lookup (false) from one that found nothing (null).
                return false;
            }
        }
        Object result = mRequestHandle.getFragment(context);
        if (result == null) {
            Router.sendNoFindError(mRequest.getCompleteSchema(), "getFragment");
        }
        return result;
    }

    public static void injectParams(Object messager) {
        RouterHandle.injectParams(messager);
    }

    @Override
    public boolean navigate(Context context) {
        // Interceptors run before any plugin check, so an intercepted route never triggers a cloud
        // lookup.
        if (InterceptorManager.intercept(context, mRequest.getCompleteSchema())) {
            return false;
        }
        // Requests without a plugin package route directly through the chain.
        if (TextUtils.isEmpty(mRequest.mPluginPackageName)) {
            boolean result = mRequestHandle.navigate(context);
            if (!result) {
                Router.sendNoFindError(mRequest.getCompleteSchema(), "navigate");
            }
            return result;
        }
        if (!LjPlugin.isPluginInstalled(mRequest.mPluginPackageName)) {
            LJPluginUpdateManager.getsInstance()
                    .pullPluginFromCloud(new ICloudPluginInfoBridge() {
                        @Override
                        public void receivePluginInfo(String result) {
                            // The result "NETWORK_ERROR" only shows a toast. Any other result is
                            // passed on as the plugin version, with a schema built from mUri and
                            // the bundle.
                            if ("NETWORK_ERROR".equals(result)) {
                                Toast.makeText(context, "云端插件，需要打开网络下载安装。", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                Router.onCallBackRemotePlugin(context, result,
                                        mRequest.mPluginPackageName, mRequest.mUri,
                                        mRequest.getBundle());
                            }
                        }

                        @Override
                        public String getPluginName() {
                            return mRequest.mPluginPackageName;
                        }
                    });
            // Returns false as soon as the lookup is requested, whatever its callback later
            // receives.
            return false;
        } else {
            boolean result = mRequestHandle.navigate(context);
            if (!result) {
                Router.sendNoFindError(mRequest.getCompleteSchema(), "navigate");
            }
            return result;
        }
    }

    private void showAskDownloadDialog(Context context, String pluginInfo, String pluginName) {
        DialogUtil.showNormal(context, "云端插件是否下载？", new IDialogClickListener() {
            @Override
            public void onOk() {
                showDownLoadProgress(context, pluginInfo, pluginName);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 显示下载进度dialog，下载安装成功后显示等待dialog，在后台线程加载插件，完成后再跳转；
     * 失败时提示下载安装失败。
     */
    private void showDownLoadProgress(Context context, String pluginInfo,
                                      String pluginName) {
        // The dialog shows before the download starts, so progress callbacks have a dialog to
        // update.
        DialogUtil.showProgressDialog(context);
        LJPluginUpdateManager.getsInstance()
                .downloadPluginFromCloud(pluginInfo, new IDownloadFromCloud() {
                    @Override
                    public void downloadPluginProgress(float progress) {
                        // Progress is scaled by 100 and truncated: 0.425 becomes 42.
                        DialogUtil.setProgress((int)(100 * progress));
                    }
                }, new IPluginInstallListener() {
                    @Override
                    public void success() {
                        DialogUtil.hideProgressDialog();
                        DialogUtil.showWaitingDialog(context);
                        mUIHandler = new UIHandler();
                        // The plugin is loaded off this thread; the waiting dialog stays up until
                        // UIHandler handles the message.
                        new initPluginThread(context, pluginName).start();
                    }

                    @Override
                    public void fail() {
                        DialogUtil.hideProgressDialog();
                        Toast.makeText(context, "云端插件下载安装失败。", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only INSTALL_MESSAGE is handled; msg.obj carries the context from initPluginThread.
            if (msg.what == INSTALL_MESSAGE) {
                Context context1 = (Context)msg.obj;
                DialogUtil.hideWaitingDialog();
                Toast.makeText(context1, "云端插件下载安装完成。", Toast.LENGTH_SHORT).show();
                // Navigation runs on the Handler's thread after the tables are registered.
                // Interceptors are not consulted again, and the result is not reported.
                mRequestHandle.navigate(context1);
            }
        }
    }

    class initPluginThread extends Thread {
        private Context mContext;
        private String mPluginName;

        public initPluginThread(Context context, String pluginName) {
            this.mContext = context;
            this.mPluginName = pluginName;
        }

        @Override
        public void run() {
            //insure the plugin context init done
            LjPlugin.fetchContext(mPluginName);
            // Registration follows fetchContext so the plugin context exists before its tables
            // load.
            PluginRouteTableHub.registerPlugin(mContext, mPluginName);
            Message msg = new Message();
            msg.what = INSTALL_MESSAGE;
            msg.obj = mContext;
            // Sends the context back to the Handler's thread, where the dialog is dismissed and
            // navigation runs.
            mUIHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean navigate(Fragment fragment) {
        // The fragment's activity is preferred as the interceptor context, with getContext as the
        // fallback when it is detached.
        Context context = fragment.getActivity() == null ? fragment.getContext() : fragment
                .getActivity();
        if (InterceptorManager.intercept(context, mRequest.getCompleteSchema())) {
            return false;
        }
        boolean result = mRequestHandle.navigate(fragment);
        if (!result) {
            Router.sendNoFindError(mRequest.getCompleteSchema(), "navigate");
        }
        return result;
    }

    @Override
    public boolean navigate(android.app.Fragment fragment) {
        // For platform fragments the activity is passed to interceptors even if it is null.
        if (InterceptorManager.intercept(fragment.getActivity(), mRequest.getCompleteSchema())) {
            return false;
        }
        boolean result = mRequestHandle.navigate(fragment);
        if (!result) {
            Router.sendNoFindError(mRequest.getCompleteSchema(), "navigate");
        }
        return result;
    }

    @Override
    public Object call() {
        // Returns null before Router.init finishes, and for an intercepted request, so null does
        // not mean the target returned null.
        if (!Router.isInitEnd()) {
            return null;
        }
        // Interceptors receive a null context here.
        if (InterceptorManager.intercept(null, mRequest.getCompleteSchema())) {
            return null;
        }
        return mRequestHandle.call();
    }

    @Override
    public Bundle ipc(Context context) {
        // IPC calls skip interceptors and are not reported when they fail.
        return mRequestHandle.ipc(context);
    }

}
