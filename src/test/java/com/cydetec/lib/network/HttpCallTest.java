package com.cydetec.lib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

@RunWith(RobolectricTestRunner.class)
public class HttpCallTest {

    interface TestApi {
        @GET("franchiser/api/v1/franchiser/franchiserDetail")
        HttpCall<Result<Map<String, String>>> detail(@Query("franchiserId") String id);

        @FormUrlEncoded
        @POST("franchiser/api/v1/franchiser/createFollow")
        HttpCall<Result> follow(@FieldMap Map<String, String> map);

        @Multipart
        @POST("franchiser/api/v1/fund/file/upload")
        HttpCall<Result> upload(@Part MultipartBody.Part file, @Part("fileName") RequestBody fileName);
    }

    /** Records what super.onResponse left and on which thread it ran. */
    static class Recorder<T> extends LinkCallbackAdapter<T> {
        int calls;
        T result;
        Throwable error;
        boolean correct;
        boolean onMain;

        Recorder() {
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
    }

    private MockWebServer server;
    private TestApi api;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        System.setProperty("cadesk.baseUrl", server.url("/").toString());
        api = ServiceGenerator.createService(TestApi.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        System.clearProperty("cadesk.baseUrl");
    }

    private static void awaitCallback(Recorder<?> recorder) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (recorder.calls == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, recorder.calls);
    }

    private void answer(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    @Test
    public void requestsReachServerAndParsedDataComesBackOnMainThread() throws Exception {
        answer("{\"errno\":0,\"error\":\"\",\"data\":{\"name\":\"东城加盟\"}}");
        Recorder<Result<Map<String, String>>> detail = new Recorder<>();
        api.detail("42").enqueue(detail);
        awaitCallback(detail);
        RecordedRequest request = server.takeRequest();
        assertEquals("/franchiser/api/v1/franchiser/franchiserDetail?franchiserId=42", request.getPath());
        assertEquals("application/json", request.getHeader("Accept"));
        assertTrue(detail.onMain);
        assertTrue(detail.correct);
        assertEquals("东城加盟", detail.result.data.get("name"));

        answer("{\"errno\":0,\"data\":true}");
        Recorder<Result> follow = new Recorder<>();
        api.follow(Collections.singletonMap("content", "回访 1")).enqueue(follow);
        awaitCallback(follow);
        request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("content=%E5%9B%9E%E8%AE%BF%201", request.getBody().readUtf8());
        assertTrue(follow.correct);

        answer("{\"errno\":0,\"data\":{\"id\":\"7\"}}");
        Recorder<Result> upload = new Recorder<>();
        api.upload(MultipartBody.Part.createFormData("file", "a.pdf",
                        RequestBody.create(MediaType.parse("application/pdf"), "%PDF-1")),
                RequestBody.create(MediaType.parse("text/plain"), "a.pdf")).enqueue(upload);
        awaitCallback(upload);
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body, body.contains("name=\"file\"; filename=\"a.pdf\""));
        assertTrue(body, body.contains("%PDF-1"));
        assertTrue(body, body.contains("name=\"fileName\""));
        assertTrue(upload.correct);
    }

    @Test
    public void businessErrorFollowsAlertAndCustomErrorHooks() throws Exception {
        String failed = "{\"errno\":1001,\"error\":\"门店不存在\",\"data\":null}";

        answer(failed);
        Recorder<Result> plain = new Recorder<>();
        api.follow(Collections.<String, String>emptyMap()).enqueue(plain);
        awaitCallback(plain);
        assertFalse(plain.correct);
        assertEquals(1001, plain.result.errno);
        assertEquals("门店不存在", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        answer(failed);
        final Result[] handed = new Result[1];
        Recorder<Result> handled = new Recorder<Result>() {
            @Override
            public boolean onOtherCustomError(Result result) {
                handed[0] = result;
                return true;
            }
        };
        api.follow(Collections.<String, String>emptyMap()).enqueue(handled);
        awaitCallback(handled);
        assertFalse(handled.correct);
        assertSame(handled.result, handed[0]);
        assertNull(ShadowToast.getLatestToast());

        answer(failed);
        Recorder<Result> silent = new Recorder<Result>() {
            @Override
            protected boolean needAlertMessage() {
                return false;
            }
        };
        api.follow(Collections.<String, String>emptyMap()).enqueue(silent);
        awaitCallback(silent);
        assertFalse(silent.correct);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void unreachableServerCallsBackWithThrowable() throws Exception {
        server.shutdown();
        Recorder<Result<Map<String, String>>> recorder = new Recorder<>();
        api.detail("42").enqueue(recorder);
        awaitCallback(recorder);
        assertNotNull(recorder.error);
        assertNull(recorder.result);
        assertFalse(recorder.correct);
        assertTrue(recorder.onMain);
    }

    @Test
    public void cancelledCallDoesNotCallBack() throws Exception {
        answer("{\"errno\":0,\"data\":{\"name\":\"x\"}}");
        Recorder<Result<Map<String, String>>> recorder = new Recorder<>();
        HttpCall<Result<Map<String, String>>> call = api.detail("42");
        call.enqueue(recorder);
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        // Wait until the answer is queued for the main thread, then cancel before it runs.
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        call.cancel();
        assertTrue(call.isCanceled());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, recorder.calls);
    }
}
