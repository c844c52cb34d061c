// Part of the backend stand-in (see BackendServer): a franchisee's applications under review and their
// revoking, and the stores' opening and authenticity check histories. An intent agreement (signIntent),
// its withdrawal (saveCancelIntent), a contract signing (signContract) and a city's contract form saved
// (saveEntityInfo: intent, main contract, supplement), answered by the parts before this one, each become
// an application under review here; legal investigations (Members) and contract
// cancellations (Cancels) are handed in by submitted(); an approved cancellation is seeded from
// applications.json beside this file. The record list's contract records
// (listContractHistory) show them before Records' signed stores, a store under a pending signing only in
// its application; listContractStore pages an application's stores. An application's revoke path (one a
// kind) revokes it only while it is under review and undoes what its submit changed (the intent leaves
// or comes back into force, the signed stores go back to their stage); an approved cancellation may be
// called off (invalidApply). The opening checklist records (listCheckHistory) and a store's authenticity
// check (getStoreProcess) are computed from the stores' stages, addresses and closing, and the detail
// screens' related-info tabs list them.
package com.cydetec.backend;

import com.cydetec.backend.BackendServer.BadInput;
import com.cydetec.backend.BackendServer.Call;
import com.cydetec.backend.BackendServer.Route;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Applications {

    /** Each kind's record status, revoke path and name. */
    private static final String[][] KINDS = {
            {"2", "franchiser/api/v1/franchiser/intent/revokeApply", "意向协议签约申请"},
            {"10", "franchiser/api/v1/franchiser/cancel/intent/revokeCancelApply", "退意向协议申请"},
            {"3", "franchiser/api/v1/franchiser/revokeApply", "签约申请"},
            {"8", "franchiser/api/v1/cancel/revokeApply", "解约申请"},
            {"11", "franchiser/api/v1/investigation/revokeInv", "法务尽调申请"},
    };
    private static final String SIGN_INTENT = "franchiser/api/v1/franchiser/signIntent";
    private static final String CANCEL_INTENT = "franchiser/api/v1/franchiser/cancel/intent/saveCancelIntent";
    private static final String SIGN = "franchiser/api/v1/franchiser/signContract";
    private static final String HISTORY = "franchiser/api/v1/franchiser/listContractHistory";
    private static final String CITY_FORM = "franchiser/baseDevice/platform/differentiation/saveEntityInfo";

    private final BackendServer server;
    private final BackendStore store;
    private final JsonObject seed;
    /** Newest first, in the shape of the record list's ContractDetail. */
    private final List<JsonObject> applications = new ArrayList<>();
    private final Map<Long, Runnable> undo = new HashMap<>();
    private long nextId = 80001;

    Applications(BackendServer server, BackendStore store) throws IOException {
        this.server = server;
        this.store = store;
        try (Reader in = new InputStreamReader(Applications.class.getResourceAsStream("applications.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("applications")) {
            JsonObject s = e.getAsJsonObject();
            List<JsonObject> stores = new ArrayList<>();
            for (JsonElement id : s.getAsJsonArray("storeIds")) {
                stores.add(store.store(id.getAsString()));
            }
            String day = LocalDate.now().minusDays(s.get("daysAgo").getAsLong()).toString();
            JsonObject app = add(s.get("franchiserId"), s.get("checkStatus").getAsInt(), stores, day);
            for (String field : new String[]{"franchiserBrandName", "brandName", "registerCompanyName", "supplyProperty", "cancelReason"}) {
                app.add(field, s.get(field));
            }
            if (s.has("approved")) {
                app.addProperty("invalidCancelContract", 1);
                state(app, 1, "审核通过", 1, "审核通过", "解约已生效", day);
            }
        }
    }

    void register() {
        for (String[] kind : KINDS) {
            int status = Integer.parseInt(kind[0]);
            server.route("GET", kind[1], c -> {
                JsonObject app = application(c.needLong("contractId"), status, kind[2]);
                if (app.get("applyStatus").getAsInt() != 0) {
                    throw new BadInput("该" + kind[2] + "不在审核中，不能撤销");
                }
                Runnable back = undo.get(app.get("contractId").getAsLong());
                if (back != null) {
                    back.run();
                }
                undo.remove(app.get("contractId").getAsLong());
                state(app, 1, "已撤销", 3, "撤销申请", "", LocalDate.now().toString());
                return null;
            });
        }
        server.route("GET", "franchiser/api/v1/cancel/invalidApply", c -> {
            JsonObject app = application(c.needLong("contractId"), 8, "解约申请");
            if (app.get("invalidCancelContract").getAsInt() != 1) {
                throw new BadInput("该解约未生效，不能取消");
            }
            app.addProperty("invalidCancelContract", 0);
            state(app, 1, "已取消解约", 3, "取消解约", "", LocalDate.now().toString());
            return null;
        });
        recordSubmits();
        // an intent's withdrawal under review blocks applying for another intent
        Route signType = server.routeOf("GET", "franchiser/api/v1/franchiser/signType");
        server.route("GET", "franchiser/api/v1/franchiser/signType", c -> {
            JsonObject answer = (JsonObject) signType.answer(c);
            String id = answer.get("franchiserId").getAsString();
            if (underReview(10).stream().anyMatch(app -> app.get("franchiserId").getAsString().equals(id))) {
                answer.getAsJsonArray("signType").asList().removeIf(t -> t.getAsJsonObject().get("optionValue").getAsInt() == 4);
            }
            if (answer.getAsJsonArray("signType").isEmpty()) throw new BadInput("没有可签约的类型");
            return answer;
        });
        Route signedStores = server.routeOf("GET", HISTORY);
        server.route("GET", HISTORY, c -> {
            String id = store.held(store.franchisee(c.need("franchiserId"))).get("franchiserId").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            Set<String> underReview = new HashSet<>();
            for (JsonObject app : applications) {
                if (app.get("franchiserId").getAsString().equals(id)) {
                    rows.add(app);
                    if (app.get("checkStatus").getAsInt() == 3 && app.get("applyStatus").getAsInt() == 0) {
                        for (JsonElement s : app.getAsJsonArray("applySignStoreDtos")) {
                            underReview.add(s.getAsJsonObject().get("storeId").getAsString());
                        }
                    }
                }
            }
            // Records names each signed store's contract by the store's id
            for (JsonElement row : ((JsonObject) BackendServer.ask(signedStores, "franchiserId", id, "pageSize", "1000")).getAsJsonArray("list")) {
                if (!underReview.contains(row.getAsJsonObject().get("contractId").getAsString())) {
                    rows.add(row.getAsJsonObject());
                }
            }
            return BackendServer.page(rows, c, 20);
        });
        server.route("GET", "franchiser/api/v1/franchiser/contract/listContractStore", c -> {
            String id = c.need("contractId");
            List<JsonObject> rows = new ArrayList<>();
            JsonObject app = find(Long.parseLong(id));
            if (app != null) {
                store.held(store.franchisee(app.get("franchiserId").getAsString()));
                for (JsonElement s : app.getAsJsonArray("applySignStoreDtos")) {
                    rows.add(s.getAsJsonObject());
                }
            } else {
                JsonObject signed = store.store(id);
                if (signed.get("stage").getAsInt() < 3) {
                    throw new BadInput("合同不存在: " + id);
                }
                rows.add(dto(signed));
            }
            return BackendServer.page(rows, c, 20);
        });
        server.route("GET", "franchiser/api/v1/openList/listCheckHistory", this::openHistory);
        server.route("GET", "franchiser/api/v1/store/getStoreProcess", c -> process(store.held(store.store(c.need("storeId")))));
        addSections("franchiser/api/v1/layerout/getStoreRelevantInformation", "storeSections");
        addSections("franchiser/api/v1/layerout/getFranchiserRelevantInformation", "franchiseeSections");
    }

    // ---- applications ----

    /** The submits of the parts before this one, each recorded as an application with how to undo it. */
    private void recordSubmits() {
        Route signIntent = server.routeOf("POST", SIGN_INTENT);
        Route cancelIntent = server.routeOf("POST", CANCEL_INTENT);
        Route intent = server.routeOf("GET", "franchiser/api/v1/franchiser/cancel/intent/preCancelIntent");
        server.route("POST", SIGN_INTENT, c -> {
            Object answer = signIntent.answer(c);
            String id = c.need("franchiserId");
            JsonObject signed = (JsonObject) BackendServer.ask(intent, "franchiserId", id);
            JsonObject app = intentApplication(signed, 2);
            app.addProperty("intentMoney", c.get("intentMoney"));
            // revoked, the intent leaves force
            undo.put(app.get("contractId").getAsLong(), () -> BackendServer.ask(cancelIntent, "franchiserId", id,
                    "cancelIntentTime", LocalDate.now().toString(), "storeCount", signed.get("storeCount").getAsString(), "remark", "撤销意向协议签约申请"));
            return answer;
        });
        server.route("POST", CANCEL_INTENT, c -> {
            String id = c.need("franchiserId");
            JsonObject before = (JsonObject) BackendServer.ask(intent, "franchiserId", id);
            Object answer = cancelIntent.answer(c);
            JsonObject app = intentApplication(before, 10);
            app.addProperty("intentTime", c.get("cancelIntentTime"));
            app.addProperty("remark", c.get("remark"));
            // revoked, the same intent comes back into force
            undo.put(app.get("contractId").getAsLong(), () -> {
                List<String> fields = new ArrayList<>();
                for (String field : new String[]{"franchiserId", "franchiserBrand", "brandValue", "brandMasterId", "registerCompanyName", "intentTime", "remark", "storeCount"}) {
                    if (before.has(field) && !before.get(field).isJsonNull()) {
                        fields.add(field);
                        fields.add(before.get(field).getAsString());
                    }
                }
                BackendServer.ask(signIntent, fields.toArray(new String[0]));
            });
            return answer;
        });
        Route sign = server.routeOf("POST", SIGN);
        server.route("POST", SIGN, c -> {
            JsonObject franchisee = store.franchisee(c.need("franchiserId"));
            List<JsonObject> stores = store.storesOf(franchisee);
            List<JsonElement> stages = new ArrayList<>();
            for (JsonObject s : stores) {
                stages.add(s.get("stage"));
            }
            // the brand's name as the form the user filled lists it
            JsonObject form = (JsonObject) BackendServer.ask(server.routeOf("GET", "franchiser/api/v1/franchiser/preSignContract"),
                    "franchiserId", c.need("franchiserId"), "signType", String.valueOf(c.get("xieYiProperty")));
            Object answer = sign.answer(c);
            List<JsonObject> signed = new ArrayList<>();
            List<JsonElement> before = new ArrayList<>();
            for (int i = 0; i < stores.size(); i++) {
                if (!stores.get(i).get("stage").equals(stages.get(i))) {
                    signed.add(stores.get(i));
                    before.add(stages.get(i));
                }
            }
            JsonObject app = signing(franchisee, "2".equals(c.get("xieYiProperty")), signed, before);
            for (String field : new String[]{"brandName", "registerCompanyName", "remark"}) {
                app.addProperty(field, c.get(field));
            }
            app.add("franchiserBrandName", brandName(form, c.get("franchiserBrand")));
            return answer;
        });
        // a city's contract form saved (its draft is not) is an application too: an intent's is handed to the intent's
        // submit; a main contract's signs the stores chosen (checked as the signing's count checks them), a supplement's none
        Route saveForm = server.routeOf("POST", CITY_FORM);
        server.route("POST", CITY_FORM, c -> {
            Object answer = saveForm.answer(c);
            String code = c.need("functionCode").replace("PUB_", "");
            if (!code.matches("CONTRACT_(INTENT|MAIN|SIDE)_CREATE")) return answer;
            String id = c.need("entityId");
            Map<String, String> values = new HashMap<>();
            for (JsonElement e : JsonParser.parseString(c.need("entityFieldDTOS")).getAsJsonArray()) {
                JsonElement value = e.getAsJsonObject().get("fieldValue");
                values.put(e.getAsJsonObject().get("fieldCode").getAsString(), value == null || value.isJsonNull() ? "" : value.getAsString());
            }
            if (code.contains("INTENT")) {
                List<String> params = new ArrayList<>(java.util.Arrays.asList("franchiserId", id, "intentTime", LocalDate.now().toString(),
                        "intentMoney", values.get("intentAmount"), "remark", values.get("intentRemark")));
                values.forEach((field, value) -> params.addAll(java.util.Arrays.asList(field, value)));
                BackendServer.ask(server.routeOf("POST", SIGN_INTENT), params.toArray(new String[0]));
                return answer;
            }
            JsonObject franchisee = store.franchisee(id);
            String ids = values.getOrDefault("contract_stores", "");
            if (!ids.isEmpty()) BackendServer.ask(server.routeOf("GET", "franchiser/api/v1/franchiser/selectedStoreCount"), "franchiserId", id, "storeIds", ids);
            List<JsonObject> signed = new ArrayList<>();
            List<JsonElement> before = new ArrayList<>();
            for (JsonObject s : store.storesOf(franchisee)) {
                if (("," + ids + ",").contains("," + s.get("storeId").getAsString() + ",")) {
                    signed.add(s);
                    before.add(s.get("stage"));
                    s.addProperty("stage", 3);
                }
            }
            JsonObject app = signing(franchisee, code.contains("SIDE"), signed, before);
            app.add("registerCompanyName", franchisee.get("companyName"));
            app.addProperty("remark", values.get("sideContent"));
            return answer;
        });
    }

    /** A signing's application for the stores signed, whose stages before it a revoke puts back. */
    private JsonObject signing(JsonObject franchisee, boolean side, List<JsonObject> signed, List<JsonElement> before) {
        JsonObject app = add(franchisee.get("franchiserId"), 3, signed, LocalDate.now().toString());
        app.addProperty("supplyProperty", side ? "补充协议" : "主协议");
        // revoked, the stores go back to their stage
        undo.put(app.get("contractId").getAsLong(), () -> {
            for (int i = 0; i < signed.size(); i++) {
                signed.get(i).add("stage", before.get(i));
            }
        });
        return app;
    }

    /** A later part's submitted application of the kind of status for the franchisee's stores, under review. */
    JsonObject submitted(JsonElement franchiserId, int status, List<JsonObject> stores) {
        return add(franchiserId, status, stores, LocalDate.now().toString());
    }

    /** The applications of the kind of status still under review. */
    List<JsonObject> underReview(int status) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject app : applications) {
            if (app.get("checkStatus").getAsInt() == status && app.get("applyStatus").getAsInt() == 0) {
                found.add(app);
            }
        }
        return found;
    }

    /** An intent's application: its brand's names as the intent in force (preCancelIntent) reads them. */
    private JsonObject intentApplication(JsonObject intent, int status) {
        JsonObject app = add(intent.get("franchiserId"), status, new ArrayList<>(), LocalDate.now().toString());
        for (String field : new String[]{"storeCount", "intentTime", "registerCompanyName", "remark", "brandName", "brandMasterCompanyName"}) {
            app.add(field, intent.get(field));
        }
        app.add("franchiserBrandName", brandName(intent, intent.get("franchiserBrand").getAsString()));
        return app;
    }

    /** The name of the brand of code in a form's franchiserBrandList (options named either way), or null. */
    private static JsonElement brandName(JsonObject form, String code) {
        for (JsonElement e : form.getAsJsonArray("franchiserBrandList")) {
            JsonObject brand = e.getAsJsonObject();
            if ((brand.has("code") ? brand.get("code") : brand.get("optionValue")).getAsString().equals(code)) {
                return brand.has("name") ? brand.get("name") : brand.get("optionName");
            }
        }
        return null;
    }

    private JsonObject add(JsonElement franchiserId, int status, List<JsonObject> stores, String day) {
        JsonObject app = new JsonObject();
        app.addProperty("contractId", nextId++);
        app.add("franchiserId", franchiserId);
        app.addProperty("checkStatus", status);
        app.addProperty("opreatorName", store.myName());
        app.addProperty("createTime", day);
        app.addProperty("invistigationApplyTime", day);
        JsonArray dtos = new JsonArray();
        for (JsonObject s : stores) {
            dtos.add(dto(s));
        }
        app.add("applySignStoreDtos", dtos);
        app.addProperty("storeCount", dtos.size());
        app.addProperty("invalidCancelContract", 0);
        app.add("checkListDtos", new JsonArray());
        state(app, 0, "审核中", 0, "发起审核", "待审核", day);
        applications.add(0, app);
        return app;
    }

    /** Sets the application's state (0 under review) and heads its check list with the step that led there. */
    private void state(JsonObject app, int applyStatus, String desc, int stepStatus, String step, String codeDesc, String day) {
        app.addProperty("applyStatus", applyStatus);
        app.addProperty("applyStatusDesc", desc);
        app.addProperty("checkResult", desc);
        JsonObject check = new JsonObject();
        check.addProperty("code", "SQ" + app.get("contractId").getAsString());
        check.add("contractId", app.get("contractId"));
        check.addProperty("ucName", store.myName());
        check.addProperty("applyStatus", stepStatus);
        check.addProperty("applyStatusDesc", step);
        check.addProperty("codeDesc", codeDesc);
        check.addProperty("applyTime", day);
        JsonArray checks = new JsonArray();
        checks.add(check);
        checks.addAll(app.getAsJsonArray("checkListDtos"));
        app.add("checkListDtos", checks);
    }

    private JsonObject find(long id) {
        for (JsonObject app : applications) {
            if (app.get("contractId").getAsLong() == id) {
                return app;
            }
        }
        return null;
    }

    /** The application of id, of the kind of status, whose franchisee the user holds. */
    private JsonObject application(long id, int status, String name) {
        JsonObject app = find(id);
        if (app == null) {
            throw new BadInput(name + "不存在: " + id);
        }
        store.held(store.franchisee(app.get("franchiserId").getAsString()));
        if (app.get("checkStatus").getAsInt() != status) {
            throw new BadInput("编号为SQ" + id + "的申请不是" + name);
        }
        return app;
    }

    private static JsonObject dto(JsonObject s) {
        JsonObject dto = new JsonObject();
        for (String field : new String[]{"storeId", "storeName", "storeAddress"}) {
            dto.add(field, s.get(field));
        }
        return dto;
    }

    // ---- check histories ----

    /** The opening checklist's items that a store's stage has reached, newest first; a franchisee's (type 1) of all its stores. */
    private JsonObject openHistory(Call c) {
        boolean ofStore = "2".equals(c.need("type"));
        JsonObject entity = ofStore ? store.store(c.need("businessId")) : store.franchisee(c.need("businessId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : ofStore ? java.util.Collections.singletonList(entity) : store.storesOf(entity)) {
            JsonArray items = seed.getAsJsonArray("openingChecklist");
            for (int i = 0; i < items.size(); i++) {
                JsonObject item = items.get(i).getAsJsonObject();
                if (item.get("stage").getAsInt() > s.get("stage").getAsInt()) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", s.get("storeId").getAsLong() * 100 + i);
                row.add("contentParent", item.get("module"));
                row.add("checkContent", item.get("content"));
                row.add("roleDesc", item.get("role"));
                row.addProperty("notes", ofStore ? "" : "门店：" + s.get("storeName").getAsString());
                String holder = store.holderName(s);
                row.addProperty("creator", holder.isEmpty() ? "系统" : holder);
                row.add("createTime", s.get("createTime"));
                rows.add(0, row);
            }
        }
        JsonObject page = BackendServer.page(rows, c, 20);
        page.addProperty("url", server.baseUrl() + "pages/openList?type=" + c.get("type") + "&businessId=" + c.get("businessId"));
        // the holder may open the checklist
        JsonArray buttons = new JsonArray();
        if (store.mine(entity)) {
            buttons.add(ofStore ? "store:openlist" : "franchiser:openlist");
        }
        page.add("buttons", buttons);
        return page;
    }

    /** A closed store's closing under review (status 0); else its stage, passed or flagged as sharing another store's address. */
    private JsonObject process(JsonObject s) {
        JsonObject check = new JsonObject();
        check.add("storeId", s.get("storeId"));
        check.addProperty("operatorName", store.holderName(s));
        check.add("updateTime", s.get("createTime"));
        if (s.has("closeProof")) {
            check.addProperty("status", 0);
            check.addProperty("statusName", "关店审核中");
            check.addProperty("checkStatus", 0);
            check.addProperty("checkStatusName", "审核中");
            check.addProperty("checkType", "关店");
            JsonArray proof = new JsonArray();
            for (String url : s.get("closeProof").getAsString().split(",")) {
                proof.add(url.trim());
            }
            check.add("closeProof", proof);
            check.add("closeDesc", s.get("closeDesc"));
            check.addProperty("updateTime", LocalDate.now().toString());
            return check;
        }
        check.add("status", s.get("stage"));
        check.addProperty("statusName", store.stageName(s));
        check.addProperty("checkType", "门店真实性");
        check.addProperty("checkStatus", 1);
        check.addProperty("checkStatusName", "审核通过");
        check.addProperty("duplicationDesc", "未发现重复门店");
        for (JsonObject other : store.stores()) {
            if (other != s && other.get("storeAddress").equals(s.get("storeAddress"))) {
                check.addProperty("checkStatus", 2);
                check.addProperty("checkStatusName", "疑似重复");
                check.addProperty("duplicationDesc", "与「" + other.get("storeName").getAsString() + "」地址相同");
                check.add("duplicationStoreId", other.get("storeId"));
            }
        }
        return check;
    }

    /** The detail screens' related-info sections, with this part's after those before. */
    private void addSections(String path, String name) {
        Route before = server.routeOf("GET", path);
        server.route("GET", path, c -> {
            JsonObject menus = ((JsonObject) before.answer(c)).deepCopy();
            for (JsonElement section : seed.getAsJsonArray(name)) {
                JsonObject menu = section.getAsJsonObject().deepCopy();
                menu.addProperty("url", server.baseUrl() + "pages/" + menu.get("key").getAsString());
                menus.getAsJsonArray("menus").add(menu);
            }
            return menus;
        });
    }
}
