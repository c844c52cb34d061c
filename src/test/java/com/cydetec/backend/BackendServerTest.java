package com.cydetec.backend;

import static com.cydetec.lib.network.RecordingCallback.data;
import static com.cydetec.lib.network.RecordingCallback.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.AllianceListVo;
import com.cydetec.cadesk.entity.ListVo;
import com.cydetec.cadesk.entity.StoreListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.RecordingCallback;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The backend stand-in's rules as the screens meet them: through Api, the entities and LinkCallbackAdapter. */
@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {

    private BackendServer server;
    private Api api;

    @Before
    public void start() throws IOException {
        server = BackendServer.start();
        api = ServiceGenerator.createService(Api.class);
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("cadesk.baseUrl");
    }

    @Test
    public void pagingWalksToTheEndWithoutRepeats() throws Exception {
        Set<String> seen = new HashSet<>();
        int[] sizes = {5, 5, 5, 5, 1, 0};
        for (int page = 1; page <= 6; page++) {
            ListVo<StoreListVo> data = data(api.getStoreListVo(page, 5, Collections.<String, String>emptyMap()));
            assertEquals(21, data.total);
            assertEquals(sizes[page - 1], data.voList.size());
            assertEquals(page < 5, data.more);
            for (StoreListVo row : data.voList) {
                assertTrue(row.storeId, seen.add(row.storeId));
            }
        }
    }

    @Test
    public void keywordAndFilterTabsNarrowTheList() throws Exception {
        assertEquals(Arrays.asList("303", "304", "308", "310"), storeIds("keyword", "海淀"));
        assertEquals(Arrays.asList("304", "308", "310"), storeIds("keyword", "海淀", "stage", "2,3"));
        // An empty keyword and an empty tab value ("全部") filter nothing.
        assertEquals(21, data(api.getStoreListVo(1, 20, query("keyword", "", "stage", ""))).total);
        assertEquals(Arrays.asList("301", "302", "304", "309"), storeIds("claim", "mine"));
        ListVo<AllianceListVo> franchisees = data(api.getFranchiseeListVo(1, 20, query("keyword", "13900000504")));
        assertEquals(1, franchisees.voList.size());
        assertEquals("504", franchisees.voList.get(0).franchiserId);
    }

    @Test
    public void claimThenUnclaimChangesTheHolder() throws Exception {
        assertEquals(StoreListVo.SHOW_CLAIM_BUTTON, storeRow("303").displayType);
        assertFalse(run(api.getStoreDetailInfo(query("storeId", "303"))).correct);

        assertTrue(run(api.claimStore("303")).correct);
        StoreListVo row = storeRow("303");
        assertEquals(StoreListVo.SHOW_UNDO_CLAIM_BUTTON, row.displayType);
        assertTrue(row.detailPermission);
        assertEquals("中关村店", data(api.getStoreDetailInfo(query("storeId", "303"))).getBasic().getStoreName());
        assertFalse(run(api.claimStore("303")).correct);

        assertTrue(run(api.cancelClaimStore("303")).correct);
        assertEquals(StoreListVo.SHOW_CLAIM_BUTTON, storeRow("303").displayType);
        assertFalse(run(api.cancelClaimStore("303")).correct);
    }

    @Test
    public void badInputGetsAnErrnoAndAnErrorText() throws Exception {
        List<HttpCall<? extends Result>> bad = Arrays.asList(
                api.getStoreListVo(0, 20, Collections.<String, String>emptyMap()),
                api.getMenuConfig("9"),
                api.getIndicator(2),
                api.getFranchiseeDetail(999),
                api.claimFranchisee(""));
        for (HttpCall<? extends Result> call : bad) {
            Result result = run(call).result;
            assertNotEquals(0, result.errno);
            assertNull(result.data);
            assertFalse(result.error.isEmpty());
        }
    }

    private List<String> storeIds(String... query) throws Exception {
        List<String> ids = new ArrayList<>();
        for (StoreListVo row : data(api.getStoreListVo(1, 20, query(query))).voList) {
            ids.add(row.storeId);
        }
        return ids;
    }

    private StoreListVo storeRow(String id) throws Exception {
        for (StoreListVo row : data(api.getStoreListVo(1, 20, Collections.<String, String>emptyMap())).voList) {
            if (id.equals(row.storeId)) {
                return row;
            }
        }
        throw new AssertionError("no store " + id);
    }

    private static Map<String, String> query(String... pairs) {
        Map<String, String> query = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            query.put(pairs[i], pairs[i + 1]);
        }
        return query;
    }
}
