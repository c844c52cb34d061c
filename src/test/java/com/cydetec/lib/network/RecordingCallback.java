package com.cydetec.lib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

/** A callback as the presenters write it: records what super.onResponse left and on which thread it ran. */
public class RecordingCallback<T> extends LinkCallbackAdapter<T> {
    public int calls;
    public T result;
    public Throwable error;
    public boolean correct;
    public boolean onMain;

    public RecordingCallback() {
        super(RuntimeEnvironment.getApplication());
    }

    @Override
    public void onResponse(T result, Response<?> response, Throwable t) {
        super.onResponse(result, response, t);
        calls++;
        this.result = result;
        this.error = t;
        this.correct = dataCorrect;
        this.onMain = Looper.myLooper() == Looper.getMainLooper();
    }

    /** Enqueues call with this callback and runs the main looper until it is called back once. */
    public RecordingCallback<T> await(HttpCall<T> call) throws InterruptedException {
        call.enqueue(this);
        long end = System.currentTimeMillis() + 5000;
        while (calls == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, calls);
        return this;
    }

    public static <T> RecordingCallback<T> run(HttpCall<T> call) throws InterruptedException {
        return new RecordingCallback<T>().await(call);
    }

    /** The data of a call that must succeed, the way the presenters check it. */
    public static <D> D data(HttpCall<Result<D>> call) throws InterruptedException {
        RecordingCallback<Result<D>> callback = run(call);
        assertTrue(String.valueOf(callback.result == null ? callback.error : callback.result.error), callback.correct);
        return callback.result.data;
    }
}
