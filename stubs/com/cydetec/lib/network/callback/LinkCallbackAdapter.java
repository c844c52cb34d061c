// Stand-in for the network library's LinkCallbackAdapter: the callback of HttpCall.enqueue,
// called on the main thread. Callers override onResponse and call super first, which sets
// dataCorrect and shows the backend's error to the person.
package com.cydetec.lib.network.callback;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.cydetec.lib.network.model.Result;

import retrofit2.Response;

public class LinkCallbackAdapter<T> {

    private final Context context;

    /**
     * Set by onResponse: true when the call came back with a body whose errno is 0.
     */
    protected boolean dataCorrect;

    public LinkCallbackAdapter(Context context) {
        this.context = context;
    }

    /**
     * result is the parsed body, or null when the call failed (t) or the HTTP status was not
     * a success (response).
     */
    public void onResponse(T result, Response<?> response, Throwable t) {
        dataCorrect = false;
        if (t != null || !(result instanceof Result)) {
            if (needAlertMessage()) {
                toast("网络异常，请稍后重试");
            }
            return;
        }
        Result r = (Result) result;
        if (r.errno == 0) {
            dataCorrect = true;
        } else if (!onOtherCustomError(r) && needAlertMessage()) {
            toast(r.error);
        }
    }

    /**
     * Whether a failure is shown to the person.
     */
    protected boolean needAlertMessage() {
        return true;
    }

    /**
     * Called for errno != 0; true when the caller handles the error itself, so no alert shows.
     */
    public boolean onOtherCustomError(Result result) {
        return false;
    }

    private void toast(String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
