package com.cydetec.lib.network;

import static com.cydetec.lib.network.RecordingCallback.data;
import static com.cydetec.lib.network.RecordingCallback.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydetec.backend.BackendServer;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.FranchiseeDetailInfoDto;
import com.cydetec.cadesk.entity.FranchiseeFollowList;
import com.cydetec.cadesk.entity.PdfUploadResult;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The network layer as the presenters use it: Api calls to the backend stand-in, answered through LinkCallbackAdapter. */
@RunWith(RobolectricTestRunner.class)
public class HttpCallTest {

    private BackendServer server;
    private Api api;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        api = ServiceGenerator.createService(Api.class);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("cadesk.baseUrl");
    }

    @Test
    public void apiCallsReachTheServerAndParsedEntitiesComeBackOnTheMainThread() throws Exception {
        // GET with a query: the answer is the franchisee named by franchiserId.
        RecordingCallback<Result<FranchiseeDetailInfoDto>> detail = run(api.getFranchiseeDetail(501));
        assertTrue(detail.onMain);
        assertTrue(detail.correct);
        FranchiseeDetailInfoDto.Basic basic = detail.result.data.getBasic();
        assertEquals("刘洋", basic.getFranchiserName());
        assertEquals(Collections.singletonList("13800000501"), basic.getFranchiserPhone());
        assertEquals("优质", basic.getLabelList().get(0).getLabelName());

        // A form POST: the written follow-up is read back first.
        Map<String, String> follow = new HashMap<>();
        follow.put("franchiserId", "501");
        follow.put("followContent", "签约材料已寄出");
        follow.put("followDate", "2099-01-01");
        assertTrue(run(api.writeFollow(follow)).correct);
        Map<String, String> query = new HashMap<>();
        query.put("franchiserId", "501");
        query.put("pageNo", "1");
        FranchiseeFollowList follows = data(api.getFollowHistory(query));
        assertEquals(3, follows.getTotalCount());
        assertEquals("签约材料已寄出", follows.getFollows().get(0).getFollowContent());

        // A multipart upload: the file part is kept and served back at the answered URL.
        byte[] pdf = {'%', 'P', 'D', 'F', '-', '1', '\r', '\n', 0, (byte) 0xE2};
        PdfUploadResult uploaded = data(api.uploadPdfFile(
                MultipartBody.Part.createFormData("file", "a.pdf", RequestBody.create(MediaType.parse("application/pdf"), pdf)),
                RequestBody.create(MediaType.parse("text/plain"), "a.pdf")));
        Request get = new Request.Builder().url(uploaded.getSignUrl()).build();
        assertArrayEquals(pdf, new OkHttpClient().newCall(get).execute().body().bytes());
    }

    @Test
    public void businessErrorLeavesDataIncorrectAndFollowsTheAlertHooks() throws Exception {
        // Store 305 is held by someone else, so claiming it is refused.
        RecordingCallback<Result> plain = run(api.claimStore("305"));
        assertFalse(plain.correct);
        assertNotEquals(0, plain.result.errno);
        assertTrue(plain.result.error, plain.result.error.contains("李娜"));
        assertEquals(plain.result.error, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        final Result[] handed = new Result[1];
        RecordingCallback<Result> handled = new RecordingCallback<Result>() {
            @Override
            public boolean onOtherCustomError(Result result) {
                handed[0] = result;
                return true;
            }
        }.await(api.claimStore("305"));
        assertFalse(handled.correct);
        assertSame(handled.result, handed[0]);
        assertNull(ShadowToast.getLatestToast());

        RecordingCallback<Result> silent = new RecordingCallback<Result>() {
            @Override
            protected boolean needAlertMessage() {
                return false;
            }
        }.await(api.claimStore("305"));
        assertFalse(silent.correct);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void unreachableServerCallsBackWithTheThrowable() throws Exception {
        server.stop();
        RecordingCallback<Result<FranchiseeDetailInfoDto>> callback = run(api.getFranchiseeDetail(501));
        assertNotNull(callback.error);
        assertNull(callback.result);
        assertFalse(callback.correct);
        assertTrue(callback.onMain);
    }

    @Test
    public void cancelledCallDoesNotCallBack() throws Exception {
        RecordingCallback<Result<FranchiseeDetailInfoDto>> callback = new RecordingCallback<>();
        HttpCall<Result<FranchiseeDetailInfoDto>> call = api.getFranchiseeDetail(501);
        call.enqueue(callback);
        // Wait until the answer is queued for the main thread, then cancel before it runs.
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        call.cancel();
        assertTrue(call.isCanceled());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, callback.calls);
    }
}
