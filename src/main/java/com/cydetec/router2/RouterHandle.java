/*
 * Each public method looks up a target for the request's URI; when one is found it builds the
 * Intent or Fragment, starts the page, or asks the ipc provider, and when none is found it hands
 * the same call, with the same argument, to mNext. Subclasses change only where the lookup
 * searches, by overriding the three find...Target methods.
 */
package com.cydetec.router2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cydetec.router2.ipc.IpcProvider;
import com.cydetec.router2.util.LogUtil;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Resolves a request against the app's modules (RouteTableHub). A table key matches a request of
 * the same scheme, host and path; the query does not count. What is not found here goes on to the
 * next handle.
 */
public class RouterHandle extends BaseHandle {
    private static final String TAG = "RouterHandle";

    public RouterHandle(RouteRequest request) {
        super(request);
    }

    protected Class<?> findClassTarget() {
        return find(RouteTableHub.classRouterTable);
    }

    @Override
    protected Method findMethodTarget() {
        return find(RouteTableHub.methodRouterTable);
    }

    protected Class<? extends IpcProvider> findProviderTarget() {
        return find(RouteTableHub.classProviderTable);
    }

    /**
     * Returns the value of the first key that match accepts, in the table's iteration order, so if
     * two keys match, the map's order picks one; a request without a URI matches nothing and falls
     * through.
     */
    protected <T> T find(Map<String, T> table) {
        if (mRequest.mUri == null) {
            return null;
        }
        for (Map.Entry<String, T> entry : table.entrySet()) {
            if (match(mRequest.mUri, entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Override
    public Intent getIntent(Context context) {
        Class<?> cls = findClassTarget();
        return cls == null ? mNext.getIntent(context) : generateIntent(context, cls);
    }

    @Override
    public Object getFragment(Context context) {
        Class<?> cls = findClassTarget();
        return cls == null ? mNext.getFragment(context) : generateFragment(cls);
    }

    /**
     * An Activity starts the page for a result when a request code is set; any other context
     * starts it in a new task.
     */
    @Override
    public boolean navigate(Context context) {
        Intent intent = activityIntent(context);
        if (intent == null) {
            return mNext.navigate(context);
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, mRequest.mRequestCode);
        } else {
            // A context that is not an Activity has no task to start into, so startActivity needs
            // the new-task flag there.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }

    @Override
    public boolean navigate(Fragment fragment) {
        // A fragment not attached to an Activity falls back to its context; if that is null too,
        // activityIntent returns null and the request goes to the next handle.
        Intent intent = activityIntent(fragment.getActivity() == null ? fragment.getContext() : fragment.getActivity());
        if (intent == null) {
            return mNext.navigate(fragment);
        }
        fragment.startActivityForResult(intent, mRequest.mRequestCode);
        return true;
    }

    @Override
    public boolean navigate(android.app.Fragment fragment) {
        Intent intent = activityIntent(fragment.getActivity());
        if (intent == null) {
            return mNext.navigate(fragment);
        }
        fragment.startActivityForResult(intent, mRequest.mRequestCode);
        return true;
    }

    private Intent activityIntent(Context context) {
        Class<?> cls = findClassTarget();
        // Only a found class that is an Activity can be started; a Fragment or any other class
        // found here, or a null context, sends the navigate methods on to mNext.
        if (context == null || cls == null || !Activity.class.isAssignableFrom(cls)) {
            return null;
        }
        return generateIntent(context, cls);
    }

    @Override
    public Bundle ipc(Context context) {
        Class<? extends IpcProvider> cls = findProviderTarget();
        if (cls == null) {
            return mNext.ipc(context);
        }
        try {
            // A new provider is built through its no-arg constructor for each call and given the
            // request's bundle.
            return cls.getConstructor().newInstance().call(context, mRequest.getBundle());
        } catch (Exception e) {
            LogUtil.e(TAG, "ipc failed for uri: " + mRequest.mUri, e);
            return null;
        }
    }
}
