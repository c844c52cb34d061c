package com.cydetec.backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The backend stand-in's rules, through plain HTTP requests. */
@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {

    private static final String STORES = "franchiser/api/store/storeList";
    private final OkHttpClient http = new OkHttpClient();
    private BackendServer server;

    @Before
    public void start() throws IOException {
        server = BackendServer.start();
        assertEquals(server.baseUrl(), System.getProperty("cadesk.baseUrl"));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pagingWalksToTheEndWithoutRepeats() throws IOException {
        Set<String> seen = new HashSet<>();
        int[] sizes = {5, 5, 2, 0};
        for (int page = 1; page <= 4; page++) {
            JsonObject data = data(get(STORES + "?pageNo=" + page + "&pageSize=5"));
            assertEquals(12, data.get("total").getAsInt());
            assertEquals(sizes[page - 1], data.getAsJsonArray("list").size());
            assertEquals(page < 3, data.get("more").getAsBoolean());
            for (String id : ids(data, "storeId")) {
                assertTrue(id, seen.add(id));
            }
        }
    }

    @Test
    public void keywordAndFilterTabsNarrowTheList() throws IOException {
        assertEquals(list("303", "304", "308", "310"), ids(data(get(STORES + "?pageNo=1&pageSize=20&keyword=海淀")), "storeId"));
        assertEquals(list("304", "308", "310"), ids(data(get(STORES + "?pageNo=1&pageSize=20&keyword=海淀&stage=2,3")), "storeId"));
        // An empty keyword and an empty tab value ("全部") filter nothing.
        assertEquals(12, data(get(STORES + "?pageNo=1&pageSize=20&keyword=&stage=")).get("total").getAsInt());
        assertEquals(list("301", "302", "304", "309"), ids(data(get(STORES + "?pageNo=1&pageSize=20&claim=mine")), "storeId"));
        assertEquals(list("504"), ids(data(get("franchiser/api/franchiser/franchiserList?pageNo=1&pageSize=20&keyword=13900000504")), "franchiserId"));
    }

    @Test
    public void claimThenUnclaimChangesTheHolder() throws IOException {
        assertEquals("SHOW_CLAIM_BUTTON", storeRow("303").get("displayType").getAsString());
        assertNotEquals(0, errno(get("franchiser/api/v1/store/getStoreSummaryInfo?storeId=303")));

        assertEquals(0, errno(post("franchiser/store/claim.json", "storeId", "303")));
        JsonObject row = storeRow("303");
        assertEquals("SHOW_UNDO_CLAIM_BUTTON", row.get("displayType").getAsString());
        assertTrue(row.get("detailPermission").getAsBoolean());
        assertEquals("中关村店", data(get("franchiser/api/v1/store/getStoreSummaryInfo?storeId=303")).get("storeName").getAsString());
        assertNotEquals(0, errno(post("franchiser/store/claim.json", "storeId", "303")));

        assertEquals(0, errno(post("franchiser/store/unclaim.json", "storeId", "303")));
        assertEquals("SHOW_CLAIM_BUTTON", storeRow("303").get("displayType").getAsString());
        assertNotEquals(0, errno(post("franchiser/store/unclaim.json", "storeId", "303")));

        // Someone else's store can be neither claimed nor released.
        JsonObject taken = post("franchiser/store/claim.json", "storeId", "305");
        assertNotEquals(0, errno(taken));
        assertTrue(taken.get("error").getAsString().contains("李娜"));
        assertEquals("SHOW_NAME", storeRow("305").get("displayType").getAsString());
    }

    @Test
    public void badInputGetsAnErrnoAndAnErrorText() throws IOException {
        String[] bad = {
                STORES + "?pageNo=0&pageSize=20",
                "franchiser/menu/config/appMenuConfig?type=9",
                "cadriver/crm/survey/indicator?date=2",
                "cadriver/crm/survey/indicatorDetail?type=7&date=1",
                "franchiser/api/v1/franchiser/franchiserDetail?franchiserId=999",
        };
        for (String path : bad) {
            JsonObject body = get(path);
            assertNotEquals(path, 0, errno(body));
            assertFalse(path, body.get("error").getAsString().isEmpty());
        }
        assertNotEquals(0, errno(post("franchiser/claim.json", "other", "1")));
    }

    @Test
    public void surveyCountsFollowTheRecords() throws IOException {
        assertEquals(list("12", "9", "5", "2"), values(data(get("cadriver/crm/survey/funnel")).getAsJsonArray("content")));
        // Created today: franchisee 502; stores 303 and 309.
        assertEquals(list("1", "2", "0"), values(data(get("cadriver/crm/survey/indicator?date=1")).getAsJsonArray("content")));

        assertEquals(0, errno(get("franchiser/api/v1/store/deleteStore?storeId=309")));
        assertEquals(list("11", "9", "5", "2"), values(data(get("cadriver/crm/survey/funnel")).getAsJsonArray("content")));
        JsonObject detail = data(get("cadriver/crm/survey/indicatorDetail?type=2&date=1&pageNo=1"));
        assertEquals(1, detail.get("totalCount").getAsInt());
        assertEquals("中关村店", detail.getAsJsonArray("list").get(0).getAsJsonArray().get(0).getAsJsonObject().get("value").getAsString());
    }

    @Test
    public void aWrittenFollowUpIsReadBackFirst() throws IOException {
        String history = "franchiser/api/v1/franchiser/followInfoHistory?franchiserId=501";
        assertEquals(2, data(get(history)).get("totalCount").getAsInt());
        assertEquals(0, errno(writeFollow("501", "签约材料已寄出")));
        JsonObject page = data(get(history));
        assertEquals(3, page.get("totalCount").getAsInt());
        assertEquals("签约材料已寄出", page.getAsJsonArray("list").get(0).getAsJsonObject().get("followContent").getAsString());
        // Only the holder writes follow-ups: 504 is held by someone else.
        JsonObject refused = writeFollow("504", "路过");
        assertTrue(refused.get("error").getAsString().contains("权限"));
    }

    private JsonObject writeFollow(String franchiserId, String content) throws IOException {
        FormBody form = new FormBody.Builder().add("franchiserId", franchiserId).add("followContent", content)
                .add("followDate", "2099-01-01").build();
        return call(new Request.Builder().url(server.baseUrl() + "franchiser/api/v1/franchiser/createFollow").post(form));
    }

    @Test
    public void uploadKeepsTheFileAndServesItsUrl() throws IOException {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0, 1, 2};
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "a.png", RequestBody.create(MediaType.parse("image/png"), png)).build();
        JsonObject uploaded = data(call(new Request.Builder().url(server.baseUrl() + "franchiser/image/upload.json").post(body)));
        try (Response response = http.newCall(new Request.Builder().url(uploaded.get("url").getAsString()).build()).execute()) {
            assertArrayEquals(png, response.body().bytes());
        }
    }

    private JsonObject storeRow(String id) throws IOException {
        for (JsonElement row : data(get(STORES + "?pageNo=1&pageSize=20")).getAsJsonArray("list")) {
            if (id.equals(row.getAsJsonObject().get("storeId").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        throw new AssertionError("no store " + id);
    }

    private JsonObject get(String path) throws IOException {
        return call(new Request.Builder().url(server.baseUrl() + path));
    }

    private JsonObject post(String path, String field, String value) throws IOException {
        return call(new Request.Builder().url(server.baseUrl() + path).post(new FormBody.Builder().add(field, value).build()));
    }

    private JsonObject call(Request.Builder request) throws IOException {
        try (Response response = http.newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private static int errno(JsonObject body) {
        return body.get("errno").getAsInt();
    }

    private static JsonObject data(JsonObject body) {
        assertEquals(body.toString(), 0, errno(body));
        return body.getAsJsonObject("data");
    }

    private static List<String> ids(JsonObject page, String field) {
        List<String> ids = new ArrayList<>();
        for (JsonElement row : page.getAsJsonArray("list")) {
            ids.add(row.getAsJsonObject().get(field).getAsString());
        }
        return ids;
    }

    private static List<String> values(JsonArray content) {
        List<String> values = new ArrayList<>();
        for (JsonElement index : content) {
            values.add(index.getAsJsonObject().get("value").getAsString());
        }
        return values;
    }

    private static List<String> list(String... items) {
        List<String> list = new ArrayList<>();
        for (String item : items) {
            list.add(item);
        }
        return list;
    }
}
