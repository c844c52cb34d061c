// Part of the backend stand-in (see BackendServer): the franchisee's collection orders (list, detail,
// voiding) and the options of the follow-up form, seeded from franchisee-forms.json beside this file.
// Amounts still to collect, an order's state and what may be done with it are computed from its
// payments; voiding changes the order and later reads show it.
package com.cydetec.backend;

import com.cydetec.backend.BackendServer.BadInput;
import com.cydetec.backend.BackendServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class FranchiseeForms {

    private final BackendServer server;
    private final BackendStore store;
    private final JsonObject seed;
    private final List<JsonObject> orders;
    private final List<JsonObject> intents = new ArrayList<>();
    private final List<JsonObject> changes;
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final LocalDate today = LocalDate.now();

    FranchiseeForms(BackendServer server, BackendStore store) throws IOException {
        this.server = server;
        this.store = store;
        orders = store.shared("fundOrders");
        changes = store.shared("changes");
        try (Reader in = new InputStreamReader(FranchiseeForms.class.getResourceAsStream("franchisee-forms.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("fundOrders")) {
            JsonObject order = e.getAsJsonObject();
            order.addProperty("createTime", date(order.remove("daysAgo")));
            order.addProperty("expireTime", today.plusDays(30).toString());
            for (JsonElement p : order.getAsJsonArray("payments")) {
                p.getAsJsonObject().addProperty("payTime", date(p.getAsJsonObject().remove("daysAgo")));
            }
            orders.add(order);
        }
        for (JsonElement e : seed.getAsJsonArray("changes")) {
            JsonObject change = e.getAsJsonObject();
            change.addProperty("applyTime", date(change.remove("daysAgo")));
            changes.add(change);
        }
        for (JsonElement e : seed.getAsJsonArray("intents")) {
            intents.add(e.getAsJsonObject());
        }
    }

    void register() {
        server.route("GET", "franchiser/api/v1/fund/app/fundList", c -> BackendServer.page(rows(c.need("franchiserId")), c, 20));
        server.route("GET", "franchiser/api/v1/fund/app/orderDetail", c -> detail(order(c.need("billId"))));
        server.route("GET", "franchiser/api/v1/fund/app/billingDetail", this::billing);
        server.route("POST", "franchiser/api/v1/fund/bill/abolish", c -> abolish(order(c.need("fundBillId"))));
        server.route("GET", "franchiser/api/v1/fund/receiveInfoPage", c -> receiveInfo(order(c.need("fundBillId"))));
        server.route("GET", "franchiser/api/v1/investigation/investigationDetail", this::investigation);
        server.route("GET", "franchiser/api/v1/franchiser/preCreateFollow", c -> {
            store.held(store.franchisee(c.need("franchiserId")));
            JsonObject form = new JsonObject();
            form.add("followWayOptionList", seed.get("followWays"));
            form.add("viaOptionList", seed.get("followThemes"));
            form.add("intentionOptionList", seed.get("intentions"));
            return form;
        });
        server.route("GET", "franchiser/baseDevice/platform/differentiation/queryEntityFiledInfo", this::cityForm);
        // a city's detail page shows the fields of that city's form for the entity, with their values
        server.route("GET", "franchiser/baseDevice/platform/differentiation/queryEntityDetail", this::cityForm);
        server.route("POST", "franchiser/baseDevice/platform/differentiation/saveEntityInfo", this::saveCityForm);
        server.route("GET", "franchiser/api/v1/public/getPublicButtons", this::publicButtons);
        // the public notice's page (its share and detail buttons): the franchisee's company and its stores in notice
        server.route("GET", "pages/pub", c -> {
            JsonObject franchisee = store.held(store.franchisee(c.need("id")));
            StringBuilder html = new StringBuilder("<html><body><h3>公示信息</h3>");
            for (String field : new String[]{"franchiserName", "companyName", "legalEntityName"}) {
                if (franchisee.has(field)) html.append("<p>").append(text(franchisee, field)).append("</p>");
            }
            for (JsonObject s : store.storesOf(franchisee)) {
                if (s.has("published")) html.append("<p>公示门店：").append(text(s, "storeName")).append("</p>");
            }
            return new BackendServer.Part(null, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });
        // a contract form's draft: its values written without the required check
        server.route("POST", "franchiser/api/v1/contract/saveSnapshot", c -> {
            c.params.put("draft", "1");
            return saveCityForm(c);
        });
        server.route("GET", "franchiser/api/v1/changeBaseInfo/changeFranPre", c -> changePre(store.held(store.franchisee(c.need("franchiserId")))));
        server.route("POST", "franchiser/api/v1/changeBaseInfo/submitChangeFran", this::submitChange);
        server.route("GET", "franchiser/api/v1/changeBaseInfo/changeBaseRecordDetail", c -> changeDetail(c.need("changeId")));
        server.route("GET", "franchiser/api/v1/changeBaseInfo/changeBaseRecord", c -> {
            JsonElement id = store.held(store.franchisee(c.need("franchiserId"))).get("franchiserId");
            JsonArray list = new JsonArray();
            for (JsonObject change : changes) {
                if (change.get("franchiserId").equals(id)) {
                    list.add(changeDetail(change.get("changeId").getAsString()));
                }
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = list.size() - 1; i >= 0; i--) {
                newestFirst.add(list.get(i));
            }
            return object("list", newestFirst);
        });
        server.route("POST", "franchiser/api/v1/oneStepFeedBack", c -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("imgUrls", c.need("imgUrls"));
            for (String field : new String[]{"feedbackDesc", "moduleName", "networkStatus", "feedbackUrl", "latitude", "longitude"}) {
                feedback.addProperty(field, c.get(field));
            }
            feedbacks.add(feedback);
            return true;
        });
        server.route("GET", "franchiser/api/v1/franchiser/preEditFranchiser", c -> editForm(store.held(store.franchisee(c.need("franchiserId")))));
        server.route("POST", "franchiser/api/v1/franchiser/editFranchiser", this::editFranchisee);
        server.route("GET", "franchiser/api/v1/cancel/preCancelContract", this::preCancelContract);
        server.route("GET", "franchiser/api/v1/franchiser/preSignContract", this::preSignContract);
        server.route("POST", "franchiser/api/bd/proto/edit", this::agreementElements);
        server.route("GET", "cadata/api/nh/poster/agent", c -> agentPoster());
        server.route("GET", "franchiser/api/v1/franchiser/preCreateFranchiser", c -> seed.get("franchiseeForm"));
        server.route("POST", "franchiser/api/v1/franchiser/createFranchiser", this::createFranchisee);
        server.route("GET", "franchiser/api/v1/franchiser/preSignIntent", c -> {
            store.held(store.franchisee(c.need("franchiserId")));
            return object("franchiserBrandList", seed.get("brands"));
        });
        server.route("POST", "franchiser/api/v1/franchiser/signIntent", this::signIntent);
        server.route("GET", "franchiser/api/v1/franchiser/cancel/intent/preCancelIntent", c -> preCancelIntent(intentOf(c.need("franchiserId"))));
        server.route("POST", "franchiser/api/v1/franchiser/cancel/intent/saveCancelIntent", this::cancelIntent);
    }

    // ---- the city-configured forms: the signed-in user's city's form of a function code, values read from and saved to the entity's record ----

    /** The codes whose entity is a store; the others' is a franchisee. */
    private static final List<String> STORE_CODES = java.util.Arrays.asList("FUN_STORE_CREATE", "FUN_STORE_EDIT", "FUN_STORE_DETAIL", "PROXY_INVESTIGATION_STORE");

    /** The form of a code that the city lists (a detail shows its edit form; a form may name another code's). */
    private JsonObject formOf(String functionCode) {
        if (!store.cityOf().getAsJsonArray("functionCodes").contains(new com.google.gson.JsonPrimitive(functionCode))) {
            throw new BadInput("该城市未配置此功能: " + functionCode);
        }
        JsonElement form = seed.getAsJsonObject("cityForms").get(functionCode.replace("_DETAIL", "_EDIT"));
        // the code it names need not be the city's
        return form.isJsonPrimitive() ? seed.getAsJsonObject("cityForms").getAsJsonObject(form.getAsString()) : form.getAsJsonObject();
    }

    /** The record's name of a form's field: the franchisee's id, and the credit code and tax number as the forms read them. */
    private static String recordName(String code) {
        return "franchiser_id".equals(code) ? "franchiserId" : "license_no".equals(code) ? "licenseNo" : "tax_reg_no".equals(code) ? "taxRegNo" : code;
    }

    /** The record a form is about, or null for entity 0 (a create form). */
    private JsonObject entityOf(String functionCode, String id) {
        return "0".equals(id) ? null : store.held(STORE_CODES.contains(functionCode) ? store.store(id) : store.franchisee(id));
    }

    private JsonObject cityForm(Call c) {
        JsonObject entity = entityOf(c.need("functionCode"), c.need("entityId"));
        JsonArray groups = new JsonArray();
        int order = 0;
        for (JsonElement g : formOf(c.need("functionCode")).getAsJsonArray("groups")) {
            JsonObject group = g.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.add("groupCode", group.get("groupCode"));
            out.add("groupName", group.get("groupName"));
            out.addProperty("isDisplay", true);
            JsonArray fields = new JsonArray();
            for (JsonElement f : group.getAsJsonArray("fields")) {
                JsonObject field = f.getAsJsonObject().deepCopy();
                field.addProperty("fieldId", ++order);
                field.addProperty("fieldOrder", order);
                field.addProperty("isDisplay", true);
                if (!field.has("isEdit")) field.addProperty("isEdit", true);
                // options named by a list of this file (the brand tree)
                if (field.has("options") && field.get("options").isJsonPrimitive()) field.add("options", seed.get(field.get("options").getAsString()));
                // franchiser_id: the franchisee the form is about (a store's, for a store)
                String code = field.get("fieldCode").getAsString();
                JsonElement value = entity == null ? null : entity.get(recordName(code));
                String text = value == null || value.isJsonNull() ? "" : value.isJsonArray() ? value.getAsJsonArray().get(0).getAsString() : value.getAsString();
                field.addProperty("fieldValue", text);
                // the stores chosen read as the form shows them once picked
                field.addProperty("displayValue", "contract_stores".equals(code) && !text.isEmpty() ? "共选择了" + text.split(",").length + "家门店" : text);
                fields.add(field);
            }
            out.add("fieldList", fields);
            groups.add(out);
        }
        JsonObject info = object("fieldGroupList", groups);
        info.addProperty("entityId", Long.parseLong(c.need("entityId")));
        return info;
    }

    /** Checks the required fields, then writes the editable ones into the entity's record; a create form asks the create of its entity. */
    private Object saveCityForm(Call c) {
        String functionCode = c.need("functionCode");
        JsonObject entity = entityOf(functionCode, c.need("entityId"));
        JsonArray sent = JsonParser.parseString(c.need("entityFieldDTOS")).getAsJsonArray();
        JsonObject values = new JsonObject();
        for (JsonElement e : sent) {
            JsonObject field = e.getAsJsonObject();
            values.add(field.get("fieldCode").getAsString(), field.get("fieldValue"));
        }
        List<String> writes = new ArrayList<>();
        for (JsonElement g : formOf(functionCode).getAsJsonArray("groups")) {
            for (JsonElement f : g.getAsJsonObject().getAsJsonArray("fields")) {
                JsonObject field = f.getAsJsonObject();
                String code = field.get("fieldCode").getAsString();
                JsonElement value = values.get(code);
                String text = value == null || value.isJsonNull() ? "" : value.getAsString().trim();
                if (field.get("isNeeded").getAsBoolean() && text.isEmpty() && c.get("draft") == null) {
                    throw new BadInput(field.get("fieldName").getAsString() + "不能为空");
                }
                if ((!field.has("isEdit") || field.get("isEdit").getAsBoolean()) && !"franchiser_id".equals(code)) {
                    writes.add(recordName(code));
                    writes.add(text);
                }
            }
        }
        if (entity == null) {
            return BackendServer.ask(server.routeOf("POST", STORE_CODES.contains(functionCode) ? "franchiser/api/v1/store/createStore" : "franchiser/api/v1/franchiser/createFranchiser"), writes.toArray(new String[0]));
        }
        for (int i = 0; i < writes.size(); i += 2) {
            entity.addProperty(writes.get(i), writes.get(i + 1));
        }
        JsonObject result = new JsonObject();
        result.addProperty("isConfirm", false);
        return result;
    }

    /**
     * The form's buttons for its franchisee: share and look carry the franchisee's page; returning to
     * the stores can still edit while one of its stores is not yet in public notice.
     */
    private JsonObject publicButtons(Call c) {
        String functionCode = c.need("functionCode");
        JsonObject entity = entityOf(functionCode, c.need("franchiserId"));
        JsonArray buttons = new JsonArray();
        JsonElement seeded = formOf(functionCode).get("buttons");
        for (JsonElement b : seeded == null ? new JsonArray() : seeded.getAsJsonArray()) {
            JsonObject button = b.getAsJsonObject().deepCopy();
            if (button.has("apiUrl")) {
                button.addProperty("apiUrl", server.baseUrl() + button.get("apiUrl").getAsString().replace("{id}", c.need("franchiserId")));
            }
            boolean open = false;
            for (JsonObject s : store.stores()) {
                open |= entity != null && entity.get("franchiserId").equals(s.get("franchiserId")) && !s.has("published");
            }
            button.addProperty("canEdit", open);
            buttons.add(button);
        }
        return object("buttons", buttons);
    }

    // ---- basic-info changes: an application records the old and new values and waits for review ----

    private JsonObject changePre(JsonObject franchisee) {
        JsonObject pre = BackendServer.changeBasics(franchisee);
        pre.add("companyName", franchisee.get("companyName"));
        pre.add("companyRegisterAddress", franchisee.get("companyRegisterAddress"));
        pre.add("workName", franchisee.get("legalEntityName"));
        pre.add("workPhone", franchisee.get("legalEntityPhone"));
        pre.add("identityNo", franchisee.get("identityNo"));
        pre.add("changeInfoList", seed.get("changeTypes"));
        return pre;
    }

    private Object submitChange(Call c) {
        JsonObject franchisee = store.held(store.franchisee(c.need("franchiserId")));
        String types = c.need("selectChangeTypes");
        for (JsonObject change : changes) {
            if (change.get("franchiserId").equals(franchisee.get("franchiserId")) && !change.has("storeId") && change.get("applyStatus").getAsInt() == 1) {
                throw new BadInput("该加盟商有变更申请正在审核中");
            }
        }
        JsonObject change = new JsonObject();
        change.addProperty("changeId", changes.size() + 1);
        change.add("franchiserId", franchisee.get("franchiserId"));
        change.addProperty("selectChangeTypes", types);
        change.add("oldCompanyName", franchisee.get("companyName"));
        for (String field : new String[]{"companyName", "companyRegisterAddress", "workName", "workPhone", "identityNo", "changeTime", "changeNo", "otherDesc"}) {
            if (c.get(field) != null) change.addProperty(field, c.get(field));
        }
        change.addProperty("applyStatus", 1);
        change.addProperty("applyTime", today.toString());
        change.addProperty("applyName", store.myName());
        changes.add(change);
        return object("changeId", change.get("changeId"));
    }

    private JsonObject changeDetail(String changeId) {
        JsonObject change = null;
        for (JsonObject known : changes) {
            if (known.get("changeId").getAsString().equals(changeId)) change = known;
        }
        if (change == null) {
            throw new BadInput("变更记录不存在: " + changeId);
        }
        store.held(store.franchisee(change.get("franchiserId").getAsString()));
        // a store's application (StoreForms) carries its store, address and pictures
        boolean ofStore = change.has("storeId");
        JsonObject record = new JsonObject();
        for (String field : new String[]{"companyName", "companyRegisterAddress", "workName", "workPhone", "identityNo", "changeTime", "changeNo", "otherDesc", "selectChangeTypes",
                "storeName", "licenseAddress", "oldLicensePic", "newLicensePic", "oldIdentityPic", "newIdentityPic", "changeAttachUrls", "signFormUrls"}) {
            record.add(field, change.get(field));
        }
        record.add(ofStore ? "storeCompanyName" : "franchiserCompanyName", change.get("oldCompanyName"));
        record.addProperty(ofStore ? "storeId" : "franchiserId", change.get(ofStore ? "storeId" : "franchiserId").getAsString());
        StringBuilder desc = new StringBuilder();
        for (String type : change.get("selectChangeTypes").getAsString().split(",")) {
            for (JsonElement t : seed.getAsJsonArray("changeTypes")) {
                if (t.getAsJsonObject().get("value").getAsString().equals(type)) {
                    desc.append(desc.length() == 0 ? "" : "、").append(t.getAsJsonObject().get("label").getAsString());
                }
            }
        }
        record.addProperty("selectChangeTypeDesc", desc.toString());
        JsonArray history = new JsonArray();
        JsonObject applied = new JsonObject();
        applied.add("userName", change.get("applyName"));
        applied.addProperty("action", "提交申请");
        applied.add("operateTime", change.get("applyTime"));
        history.add(applied);
        record.add("records", history);
        JsonObject detail = new JsonObject();
        detail.add("changeId", change.get("changeId"));
        detail.addProperty("changeType", ofStore ? 2 : 1);
        detail.addProperty("changeTypeDesc", ofStore ? "门店基本信息变更" : "加盟商基本信息变更");
        detail.add("applyStatus", change.get("applyStatus"));
        detail.addProperty("applyStatusDesc", change.get("applyStatus").getAsInt() == 1 ? "审核中" : "已通过");
        detail.add(ofStore ? "storeBaseInfoRecordDTO" : "franBaseInfoRecordDTO", record);
        return detail;
    }

    /** The record as the edit form reads it, with the creation form's options. */
    private JsonObject editForm(JsonObject franchisee) {
        JsonObject form = franchisee.deepCopy();
        form.add("franchiserPhone", franchisee.get("franchiserPhones"));
        JsonObject options = seed.getAsJsonObject("franchiseeForm");
        form.add("companyPropertyList", options.get("companyPropertyDescList"));
        for (String list : new String[]{"franchiserEvalList", "franchiserSourceList", "franchiserReasonList", "identityType"}) {
            form.add(list, options.get(list));
        }
        return form;
    }

    /** Writes the edited fields into the record; name, phone, operating and registered address are required. */
    private Object editFranchisee(Call c) {
        JsonObject franchisee = store.held(store.franchisee(c.need("franchiserId")));
        for (String field : new String[]{"franchiserName", "storeRealOperateAddress", "companyRegisterAddress"}) {
            c.need(field);
        }
        JsonArray list = new JsonArray();
        for (String phone : c.need("franchiserPhone").split(",")) {
            if (!phone.trim().isEmpty()) list.add(phone.trim());
        }
        franchisee.add("franchiserPhones", list);
        for (String field : new String[]{"franchiserName", "storeRealOperateAddress", "companyRegisterAddress", "legalEntityName",
                "identityNO", "companyName", "workerPhone", "licenseNo", "taxRegNo"}) {
            if (c.get(field) != null) franchisee.addProperty(field, c.get(field));
        }
        return true;
    }

    /** The franchisee's signed stores (signed or open) that a cancellation may take, and the reasons to pick. */
    private JsonObject preCancelContract(Call c) {
        JsonObject franchisee = store.held(store.franchisee(c.need("entityId")));
        JsonObject pre = contractHead(franchisee);
        JsonArray signed = new JsonArray();
        for (JsonObject s : store.storesOf(franchisee)) {
            if (s.get("stage").getAsInt() >= 3) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"storeId", "storeName", "storeAddress"}) row.add(field, s.get(field));
                row.addProperty("status", 1); // a signed store may be chosen
                signed.add(row);
            }
        }
        if (signed.size() == 0) {
            throw new BadInput("该加盟商没有已签约的门店");
        }
        pre.add("signStoreDtos", signed);
        pre.addProperty("isMoreStores", 0);
        pre.add("cancelReasonList", seed.get("cancelReasons"));
        pre.addProperty("cancelSource", c.get("cancelSource") == null ? "BD" : c.get("cancelSource"));
        for (JsonObject intent : intents) {
            if (intent.get("franchiserId").equals(franchisee.get("franchiserId")) && !intent.has("cancelTime")) {
                JsonObject withNames = preCancelIntent(intent);
                pre.add("franchiserBrand", intent.get("franchiserBrand"));
                pre.add("brandValue", intent.get("brandValue"));
                pre.add("brandName", withNames.get("brandName"));
            }
        }
        pre.add("franchiserBrandList", seed.get("brands"));
        return pre;
    }

    /** A contract form's head: the franchisee, its first phone and its company. */
    private static JsonObject contractHead(JsonObject franchisee) {
        JsonObject pre = new JsonObject();
        pre.add("franchiserId", franchisee.get("franchiserId"));
        pre.add("franchiserName", franchisee.get("franchiserName"));
        pre.addProperty("franchiserPhone", franchisee.getAsJsonArray("franchiserPhones").get(0).getAsString());
        pre.add("registerCompanyName", franchisee.get("companyName"));
        return pre;
    }

    /** The main contract's form: the franchisee's stores not signed yet, and the brand of its intent in force. */
    private JsonObject preSignContract(Call c) {
        JsonObject franchisee = store.held(store.franchisee(c.need("franchiserId")));
        JsonObject pre = contractHead(franchisee);
        JsonArray unsigned = new JsonArray();
        for (JsonObject s : store.storesOf(franchisee)) {
            if (s.get("stage").getAsInt() < 3) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"storeId", "storeName", "storeAddress"}) row.add(field, s.get(field));
                // one without its company must be completed (completed) before it may be chosen (status 0), and offers no performance
                row.addProperty("status", s.has("companyName") ? 0 : 1);
                row.addProperty("completed", !s.has("companyName"));
                row.addProperty("editPerformance", s.has("performanceUsers") ? "modify" : "edit");
                unsigned.add(row);
            }
        }
        pre.add("signStoreDtos", unsigned);
        pre.addProperty("isMoreStores", 0);
        pre.add("contractPropertyList", seed.get("contractProperties"));
        pre.add("xieYiPropertyList", seed.get("xieYiProperties"));
        pre.add("franchiserBrandList", seed.get("brands"));
        for (JsonObject intent : intents) {
            if (intent.get("franchiserId").equals(franchisee.get("franchiserId")) && !intent.has("cancelTime")) {
                JsonObject withNames = preCancelIntent(intent);
                for (String field : new String[]{"franchiserBrand", "brandValue", "brandMasterId", "brandName", "brandMasterCompanyName"}) {
                    pre.add(field, withNames.get(field));
                }
            }
        }
        return pre;
    }

    /** An agreement's elements for a franchisee (entityType 1): the parties from its record (a company's or a person's), signed today. */
    private JsonObject agreementElements(Call c) {
        JsonObject req = JsonParser.parseString(c.need("req")).getAsJsonObject();
        if (!"1".equals(req.get("entityType").getAsString())) {
            throw new BadInput("只支持加盟商协议");
        }
        JsonObject franchisee = store.held(store.franchisee(req.get("entityId").getAsString()));
        JsonArray fields = new JsonArray();
        boolean company = franchisee.get("franchiserAttr").getAsInt() == 2;
        if (company) fields.add(element("companyName", "公司名称", "text", franchisee.get("companyName"), franchisee.has("companyName")));
        fields.add(element("workerName", company ? "法定代表人" : "签约人", "text", franchisee.get(company ? "legalEntityName" : "franchiserName"), false));
        fields.add(element("signDate", "签署日期", "date", new com.google.gson.JsonPrimitive(today.toString()), false));
        JsonObject info = BackendServer.partyForm(fields);
        JsonObject party = new JsonObject();
        party.addProperty("entityType", "1");
        party.addProperty("entityId", franchisee.get("franchiserId").getAsString());
        party.add("companyName", franchisee.get("companyName"));
        party.add("workerName", franchisee.get(company ? "legalEntityName" : "franchiserName"));
        party.addProperty("workerPhone", franchisee.getAsJsonArray("franchiserPhones").get(0).getAsString());
        info.add("francherInfo", party);
        return info;
    }

    private static JsonObject element(String name, String label, String type, JsonElement value, boolean readOnly) {
        JsonObject field = new JsonObject();
        field.addProperty("name", name);
        field.addProperty("label", label);
        field.addProperty("type", type);
        JsonArray values = new JsonArray();
        if (value != null && !value.isJsonNull()) values.add(object("text", value));
        field.add("value", values);
        field.addProperty("readOnly", readOnly ? "1" : "0");
        field.addProperty("canEmpty", "0");
        return field;
    }

    /** The agent poster (posterUrl /api/nh/poster/agent): agents by the signed stores they hold, each with their largest one. */
    private JsonObject agentPoster() {
        java.util.Map<String, List<JsonObject>> held = new java.util.TreeMap<>();
        for (JsonObject s : store.stores()) {
            if (s.get("stage").getAsInt() >= 3 && s.has("holder")) {
                held.computeIfAbsent(s.get("holder").getAsString(), k -> new ArrayList<>()).add(s);
            }
        }
        List<String> agents = new ArrayList<>(held.keySet());
        agents.sort((a, b) -> held.get(b).size() - held.get(a).size());
        JsonArray ranks = new JsonArray();
        for (String agent : agents) {
            JsonObject top = held.get(agent).get(0);
            for (JsonObject s : held.get(agent)) {
                if (s.has("storeArea") && (!top.has("storeArea") || s.get("storeArea").getAsDouble() > top.get("storeArea").getAsDouble())) top = s;
            }
            JsonObject item = new JsonObject();
            item.addProperty("rank", String.valueOf(ranks.size() + 1));
            item.addProperty("agentName", store.userName(agent));
            item.add("shopName", top.get("storeName"));
            item.addProperty("caName", top.has("companyName") ? top.get("companyName").getAsString() : "");
            item.addProperty("value", held.get(agent).size() + "家");
            ranks.add(item);
        }
        JsonObject poster = new JsonObject();
        poster.addProperty("configKey", "signedStores");
        poster.addProperty("configName", "签约门店榜");
        poster.add("rankList", ranks);
        return poster;
    }

    /** A new franchisee, held by the user and being followed; a phone number names one franchisee only. */
    private Object createFranchisee(Call c) {
        String name = c.need("franchiserName");
        String phone = c.need("franchiserPhone1");
        if (phone.length() != 11 || !phone.chars().allMatch(Character::isDigit)) {
            throw new BadInput("手机号格式不正确");
        }
        for (JsonObject franchisee : store.franchisees()) {
            for (JsonElement known : franchisee.getAsJsonArray("franchiserPhones")) {
                if (known.getAsString().equals(phone)) {
                    throw new BadInput("该手机号已有加盟商: " + franchisee.get("franchiserName").getAsString());
                }
            }
        }
        long id = 0;
        for (JsonObject franchisee : store.franchisees()) {
            id = Math.max(id, franchisee.get("franchiserId").getAsLong());
        }
        JsonObject franchisee = new JsonObject();
        franchisee.addProperty("franchiserId", ++id);
        franchisee.addProperty("franchiserName", name);
        JsonArray phones = new JsonArray();
        phones.add(phone);
        franchisee.add("franchiserPhones", phones);
        franchisee.addProperty("franchiserStatus", 1);
        franchisee.addProperty("franchiserStatusName", "跟进中");
        boolean company = c.get("companyName") != null && !c.get("companyName").isEmpty();
        franchisee.addProperty("franchiserAttr", company ? 2 : 1);
        franchisee.addProperty("franchiseraAttrName", company ? "公司" : "个人");
        for (String field : new String[]{"companyName", "legalEntityName", "companyRegisterAddress"}) {
            if (c.get(field) != null && !c.get(field).isEmpty()) franchisee.addProperty(field, c.get(field));
        }
        franchisee.addProperty("holder", store.me());
        franchisee.addProperty("createTime", today.toString());
        store.franchisees().add(franchisee);
        return object("franchiserId", new com.google.gson.JsonPrimitive(id));
    }

    // ---- intent agreements: one in force per franchisee, on a brand, brand name and master company of the brand tree ----

    private Object signIntent(Call c) {
        String franchiserId = store.held(store.franchisee(c.need("franchiserId"))).get("franchiserId").getAsString();
        for (JsonObject intent : intents) {
            if (intent.get("franchiserId").getAsString().equals(franchiserId) && !intent.has("cancelTime")) {
                throw new BadInput("该加盟商已有意向协议");
            }
        }
        JsonObject master = option(option(option(seed.getAsJsonArray("brands"), c.need("franchiserBrand")), c.need("brandValue")), c.need("brandMasterId"));
        if (c.getInt("storeCount", 0) < 1) {
            throw new BadInput("门店个数须大于 0");
        }
        JsonObject intent = new JsonObject();
        intent.addProperty("franchiserId", Long.parseLong(franchiserId));
        for (String field : new String[]{"franchiserBrand", "brandValue", "brandMasterId", "registerCompanyName", "intentTime", "remark"}) {
            intent.addProperty(field, c.get(field));
        }
        intent.addProperty("storeCount", c.getInt("storeCount", 0));
        intents.add(intent);
        return master.get("name");
    }

    /** The intent in force, with its brand's names looked up in the brand tree. */
    private JsonObject preCancelIntent(JsonObject intent) {
        JsonObject pre = intent.deepCopy();
        JsonObject brand = option(seed.getAsJsonArray("brands"), text(intent, "franchiserBrand"));
        JsonObject name = option(brand, text(intent, "brandValue"));
        pre.add("brandName", name.get("name"));
        pre.add("brandMasterCompanyName", option(name, text(intent, "brandMasterId")).get("name"));
        pre.add("franchiserBrandList", seed.get("brands"));
        return pre;
    }

    private Object cancelIntent(Call c) {
        JsonObject intent = intentOf(c.need("franchiserId"));
        if (c.getInt("storeCount", 0) < 1) {
            throw new BadInput("门店个数须大于 0");
        }
        intent.addProperty("cancelTime", c.need("cancelIntentTime"));
        intent.addProperty("cancelRemark", c.get("remark"));
        return true;
    }

    private JsonObject intentOf(String franchiserId) {
        store.held(store.franchisee(franchiserId));
        for (JsonObject intent : intents) {
            if (intent.get("franchiserId").getAsString().equals(franchiserId) && !intent.has("cancelTime")) {
                return intent;
            }
        }
        throw new BadInput("该加盟商没有生效的意向协议");
    }

    /** The option of code among an option's optionList (or among the top-level list). */
    private static JsonObject option(JsonElement parent, String code) {
        JsonArray list = parent.isJsonArray() ? parent.getAsJsonArray() : parent.getAsJsonObject().getAsJsonArray("optionList");
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) return e.getAsJsonObject();
        }
        throw new BadInput("没有这个选项: " + code);
    }

    private static String text(JsonObject record, String field) {
        return record.get(field).getAsString();
    }

    private static JsonObject object(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    /** The held franchisee's orders, newest first. */
    private List<JsonObject> rows(String franchiserId) {
        store.held(store.franchisee(franchiserId));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : orders) {
            if (order.get("franchiserId").getAsString().equals(franchiserId)) {
                rows.add(0, row(order));
            }
        }
        return rows;
    }

    private JsonObject row(JsonObject order) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"orderId", "businessType", "agreementNo", "createTime", "expireTime"}) {
            row.add(field, order.get(field));
        }
        amounts(order, row);
        String state = state(order);
        row.addProperty("financeStatusDesc", state);
        row.addProperty("color", "已作废".equals(state) ? "#9297A6" : "已收齐".equals(state) ? "#14B26F" : "#0984F9");
        // what may be done with it: its detail always, collecting while owed, voiding while nothing is collected
        JsonArray operations = new JsonArray();
        operations.add("DETAIL");
        if ("待收款".equals(state) || "部分收款".equals(state)) {
            operations.add("RECEIVE");
        }
        if ("待收款".equals(state)) {
            operations.add("ABOLISH");
        }
        row.add("operateDetail", operations);
        row.addProperty("attachment", order.has("attachment") ? order.get("attachment").getAsString() : "");
        return row;
    }

    private JsonObject detail(JsonObject order) {
        store.held(store.franchisee(order.get("franchiserId").getAsString()));
        JsonObject detail = new JsonObject();
        detail.add("orderNo", order.get("orderId"));
        detail.addProperty("franchiserId", order.get("franchiserId").getAsString());
        detail.add("fundType", order.get("businessType"));
        for (String field : new String[]{"agreementNo", "createTime", "expireTime"}) {
            detail.add(field, order.get(field));
        }
        amounts(order, detail);
        // 2: voided; 1: nothing collected yet, so it may still be voided; 0: collection under way.
        detail.addProperty("isAbolish", order.has("abolished") ? 2 : paid(order).signum() == 0 ? 1 : 0);
        JsonArray payments = new JsonArray();
        for (JsonElement p : order.getAsJsonArray("payments")) {
            JsonObject pay = p.getAsJsonObject().deepCopy();
            pay.add("businessType", order.get("businessType"));
            pay.add("agreementNum", order.get("agreementNo"));
            pay.addProperty("payStatus", "已到账");
            payments.add(pay);
        }
        detail.add("realPayDetailList", payments);
        detail.add("receiveInfos", seed.get("receiveAccount"));
        return detail;
    }

    /**
     * The franchisee (flag 2, as its detail sends it) or the store's franchisee (flag 1) for a legal
     * investigation, its stores, and the brand tree with the brand of its intent agreement in force, if any.
     */
    private JsonObject investigation(Call c) {
        JsonObject franchisee = "1".equals(c.need("flag"))
                ? store.linkedFranchisee(store.store(c.need("entityId"))) : store.franchisee(c.need("entityId"));
        if (franchisee == null) {
            throw new BadInput("门店未关联加盟商");
        }
        String id = store.held(franchisee).get("franchiserId").getAsString();
        JsonObject detail = new JsonObject();
        detail.addProperty("id", Long.parseLong(id));
        detail.add("name", franchisee.get("franchiserName"));
        detail.addProperty("phone", franchisee.getAsJsonArray("franchiserPhones").get(0).getAsString());
        detail.add("companyName", franchisee.get("companyName"));
        detail.add("companyType", franchisee.get("franchiseraAttrName"));
        detail.add("registerAddress", franchisee.get("companyRegisterAddress"));
        JsonArray holders = new JsonArray();
        if (franchisee.has("legalEntityName")) {
            holders.add(franchisee.get("legalEntityName"));
        }
        detail.add("stockHolders", holders);
        detail.addProperty("workerName", store.holderName(franchisee));
        JsonArray stores = new JsonArray();
        for (JsonObject s : store.storesOf(franchisee)) {
            JsonObject row = new JsonObject();
            row.add("storeId", s.get("storeId"));
            row.add("storeName", s.get("storeName"));
            row.add("position", s.get("storeAddress"));
            // as the store list for more: a store is chosen once its company is on record, until then it offers 完善
            boolean complete = s.has("companyName") && !text(s, "companyName").isEmpty();
            row.addProperty("invDesc", complete ? "信息已完善" : "信息待完善");
            row.addProperty("selectFlag", complete);
            row.addProperty("completed", !complete);
            stores.add(row);
        }
        detail.addProperty("storeCount", stores.size());
        detail.add("storeList", stores);
        detail.add("franchiserBrandList", seed.get("brands"));
        for (JsonObject intent : intents) {
            if (intent.get("franchiserId").getAsString().equals(id) && !intent.has("cancelTime")) {
                JsonObject brand = option(seed.get("brands"), intent.get("franchiserBrand").getAsString());
                JsonObject name = option(brand, intent.get("brandValue").getAsString());
                JsonObject master = option(name, intent.get("brandMasterId").getAsString());
                detail.addProperty("franchiserBrand", brand.get("code").getAsInt());
                detail.add("brandName", name.get("name"));
                detail.add("brandMasterCompanyName", master.get("name"));
                detail.addProperty("brandMasterId", master.get("code").getAsString());
            }
        }
        return detail;
    }

    /** What the payer still owes on an open order, and where it is paid to. */
    private JsonObject receiveInfo(JsonObject order) {
        store.held(store.franchisee(order.get("franchiserId").getAsString()));
        String state = state(order);
        if (!"待收款".equals(state) && !"部分收款".equals(state)) {
            throw new BadInput("订单" + state + "，无需收款");
        }
        JsonObject info = seed.getAsJsonObject("receiveAccount").deepCopy();
        info.addProperty("franchiserId", order.get("franchiserId").getAsString());
        info.addProperty("toPay", order.get("shouldPay").getAsBigDecimal().subtract(paid(order)));
        return info;
    }

    /** Only an order with nothing collected may be voided. */
    private Object abolish(JsonObject order) {
        store.held(store.franchisee(order.get("franchiserId").getAsString()));
        if (order.has("abolished")) {
            throw new BadInput("订单已作废");
        }
        if (paid(order).signum() > 0) {
            throw new BadInput("订单已有收款，不能作废");
        }
        order.addProperty("abolished", true);
        return true;
    }

    private void amounts(JsonObject order, JsonObject to) {
        BigDecimal should = order.get("shouldPay").getAsBigDecimal();
        to.addProperty("shouldPay", money(should));
        to.addProperty("realPay", money(paid(order)));
        to.addProperty("toPay", money(order.has("abolished") ? BigDecimal.ZERO : should.subtract(paid(order))));
    }

    private String state(JsonObject order) {
        if (order.has("abolished")) return "已作废";
        BigDecimal paid = paid(order);
        return paid.signum() == 0 ? "待收款" : paid.compareTo(order.get("shouldPay").getAsBigDecimal()) >= 0 ? "已收齐" : "部分收款";
    }

    private static BigDecimal paid(JsonObject order) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement p : order.getAsJsonArray("payments")) {
            sum = sum.add(p.getAsJsonObject().get("payAmount").getAsBigDecimal());
        }
        return sum;
    }

    private JsonObject order(String id) {
        for (JsonObject order : orders) {
            if (order.get("orderId").getAsString().equals(id)) return order;
        }
        throw new BadInput("订单不存在: " + id);
    }

    // ---- an instalment plan's bills: the first stage pays firstAmount, the others split the rest, a month apart ----
    private JsonObject billing(Call c) {
        BigDecimal launch = amount(c, "launchAmount");
        BigDecimal first = amount(c, "firstAmount");
        long stages = c.needLong("stageNum");
        BigDecimal rest = launch.subtract(first);
        if (stages < 1 || rest.signum() < 0 || (stages == 1) != (rest.signum() == 0)) {
            throw new BadInput("首付金额或期数与总金额不符");
        }
        BigDecimal each = stages == 1 ? rest : rest.divide(BigDecimal.valueOf(stages - 1), 2, RoundingMode.DOWN);
        JsonArray bills = new JsonArray();
        for (int i = 1; i <= stages; i++) {
            JsonObject bill = new JsonObject();
            bill.addProperty("stageNum", i);
            bill.addProperty("payDate", today.plusMonths(i - 1).toString());
            // the last stage takes what the even split leaves over
            BigDecimal pay = i == 1 ? first : i < stages ? each : rest.subtract(each.multiply(BigDecimal.valueOf(stages - 2)));
            bill.addProperty("amount", money(pay));
            bills.add(bill);
        }
        return object("bills", bills);
    }

    private static BigDecimal amount(Call c, String name) {
        try {
            BigDecimal value = new BigDecimal(c.need(name));
            if (value.signum() > 0 && value.scale() <= 2) return value;
        } catch (NumberFormatException e) {
            // told below
        }
        throw new BadInput("参数 " + name + " 须为至多两位小数的正数");
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2).toPlainString();
    }

    private String date(JsonElement daysAgo) {
        return today.minusDays(daysAgo.getAsLong()).toString();
    }
}
