// Stand-in for the network library's HttpCall: what each Api method returns. enqueue runs the
// request on OkHttp's threads and calls back on the main thread; a cancelled call calls back
// no more. Factory is the Retrofit call adapter that makes it.
package com.cydetec.httpservice.adapter.callAdapter;

import android.os.Handler;
import android.os.Looper;

import com.cydetec.lib.network.callback.LinkCallbackAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpCall<T> {

    private final Call<T> call;

    HttpCall(Call<T> call) {
        this.call = call;
    }

    public void enqueue(final LinkCallbackAdapter<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                deliver(callback, response.body(), response, null);
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                deliver(callback, null, null, t);
            }
        });
    }

    public void cancel() {
        call.cancel();
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }

    private void deliver(final LinkCallbackAdapter<T> callback, final T body,
                         final Response<T> response, final Throwable t) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread, where cancel is called, so nothing comes after it.
                if (!call.isCanceled()) {
                    callback.onResponse(body, response, t);
                }
            }
        });
    }

    public static final class Factory extends CallAdapter.Factory {

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != HttpCall.class || !(returnType instanceof ParameterizedType)) {
                return null;
            }
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, HttpCall<Object>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public HttpCall<Object> adapt(Call<Object> call) {
                    return new HttpCall<>(call);
                }
            };
        }
    }
}
