// Part of the backend stand-in (see BackendServer): creating and editing stores, the company-registry
// lookup (answered from the companies of store-forms.json beside this file), store basic-info change
// applications and a store's performance confirmation. Creating a store adds a record to
// BackendStore's stores, editing writes into it, and later lists and details show it; grades are
// computed from the area and staff count.
package com.cydetec.backend;

import com.cydetec.backend.BackendServer.BadInput;
import com.cydetec.backend.BackendServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;

final class StoreForms {

    /** The option lists of the store forms, each marked with the record's choice. */
    private static final String[] OPTIONS = {"storeProperty", "identityType", "positionDesc", "areaPicTypeList", "companyType", "brand"};
    /** The form fields an edit writes into the store's record as sent. */
    private static final String[] EDITED = {"storeName", "companyName", "storeAddress", "latitude", "longitude", "gateWidth", "storeArea",
            "employerNum", "workerName", "identityNO", "workerPhone", "licenseNo", "taxRegNo", "licenseAddress", "districtName", "storeRent",
            "shopOwnerName", "manageRate", "manageRange", "businessStartTime", "businessEndTime", "startTime", "storeDeadline",
            "positionOther", "storeProperty", "identityType", "positionDesc", "areaPicType", "companyType", "brand"};

    private final BackendServer server;
    private final BackendStore store;
    private final JsonObject seed;
    private final List<JsonObject> changes;

    StoreForms(BackendServer server, BackendStore store) throws IOException {
        this.server = server;
        this.store = store;
        // one list with the franchisees' applications (FranchiseeForms), which reads both back
        changes = store.shared("changes");
        try (Reader in = new InputStreamReader(StoreForms.class.getResourceAsStream("store-forms.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    void register() {
        server.route("GET", "franchiser/api/v1/store/preCreateStore", c -> options(new JsonObject()));
        server.route("POST", "franchiser/api/v1/store/createStore", this::create);
        server.route("GET", "franchiser/api/v1/store/preUpdateStore", c -> editForm(store.held(store.store(c.need("storeId")))));
        server.route("POST", "franchiser/api/v1/store/updateStore", this::update);
        server.route("GET", "franchiser/company/info/certifyCompany", this::certify);
        server.route("GET", "franchiser/api/v1/changeBaseInfo/selectStore", this::selectStores);
        server.route("GET", "franchiser/api/v1/changeBaseInfo/changeStorePre", this::changePre);
        server.route("POST", "franchiser/api/v1/changeBaseInfo/submitChangeStore", this::submitChange);
        server.route("GET", "franchiser/api/v1/cabd/performance/prePerformance", c -> performance(store.held(store.store(c.need("storeId")))));
        server.route("GET", "franchiser/api/v1/cabd/performance/calculateStoreGrade",
                c -> grade(number(c.need("storeArea"), "面积"), number(c.need("employerNum"), "店面人数")));
        server.route("POST", "franchiser/api/v1/cabd/performance/savePerformance", this::savePerformance);
        // the record keeps the chosen options' codes; the detail reads their names
        BackendServer.Route detail = server.routeOf("GET", "franchiser/api/v1/store/getStoreDetailInfo");
        server.route("GET", "franchiser/api/v1/store/getStoreDetailInfo", c -> {
            JsonObject answer = (JsonObject) detail.answer(c);
            JsonObject options = options(answer);
            JsonArray names = new JsonArray();
            for (JsonElement e : options.getAsJsonArray("positionDesc")) {
                JsonObject option = e.getAsJsonObject();
                if (option.has("choose") && option.get("choose").getAsBoolean()) names.add(option.get("name"));
            }
            answer.add("positionDesc", names);
            for (String name : new String[]{"storeProperty", "identityType", "areaPicType", "companyType", "brand"}) {
                for (JsonElement e : options.getAsJsonArray("areaPicType".equals(name) ? "areaPicTypeList" : name)) {
                    JsonObject option = e.getAsJsonObject();
                    if (answer.has(name) && option.has("choose") && option.get("choose").getAsBoolean()) {
                        answer.add("identityType".equals(name) ? "identityTypeDesc" : name, option.get("name"));
                    }
                }
            }
            return answer;
        });
    }

    // ---- creating and editing a store ----

    /** The option lists, each option chosen where the record holds its code. */
    private JsonObject options(JsonObject record) {
        JsonObject form = new JsonObject();
        for (String name : OPTIONS) {
            form.add(name, chosen(seed.getAsJsonArray(name), record.get("areaPicTypeList".equals(name) ? "areaPicType" : name)));
        }
        return form;
    }

    /** The options, those of the record's codes chosen; without a record value, the seed's defaults. */
    private static JsonArray chosen(JsonArray options, JsonElement codes) {
        JsonArray list = options.deepCopy();
        if (codes == null || codes.isJsonNull()) {
            return list;
        }
        for (JsonElement e : list) {
            JsonObject option = e.getAsJsonObject();
            option.addProperty("choose", ("," + codes.getAsString() + ",").contains("," + option.get("code").getAsString() + ","));
        }
        return list;
    }

    private Object create(Call c) {
        String name = required(c, "storeName", "门店名称");
        required(c, "companyName", "公司名称");
        required(c, "storeAddress", "详细地址");
        number(required(c, "storeArea", "面积"), "面积");
        number(required(c, "employerNum", "店面人数"), "店面人数");
        if (urls(c.get("picUrls")).size() < 2) {
            throw new BadInput("门店照片不能少于2张");
        }
        for (JsonObject known : store.stores()) {
            if (known.get("storeName").getAsString().equals(name)) {
                throw new BadInput("门店名称已存在: " + name);
            }
        }
        long id = 0;
        for (JsonObject known : store.stores()) {
            id = Math.max(id, known.get("storeId").getAsLong());
        }
        JsonObject record = new JsonObject();
        record.addProperty("storeId", ++id);
        write(c, record);
        record.addProperty("stage", 1);
        record.addProperty("holder", store.me());
        record.addProperty("createTime", LocalDate.now().toString());
        store.stores().add(record);
        JsonObject created = new JsonObject();
        created.addProperty("storeId", id);
        return created;
    }

    /** The record as the edit form reads it, with the option lists marked. */
    private JsonObject editForm(JsonObject record) {
        JsonObject form = record.deepCopy();
        for (String name : new String[]{"picUrls", "recordPic", "licensePic", "identityPic", "areaPicUrl"}) {
            if (!form.has(name)) form.add(name, new JsonArray());
        }
        JsonObject options = options(record);
        for (String name : OPTIONS) {
            form.add(name, options.get(name));
        }
        form.add("areaPicTypeList", options.get("areaPicTypeList"));
        return form;
    }

    private Object update(Call c) {
        JsonObject record = store.held(store.store(c.need("storeId")));
        required(c, "storeName", "门店名称");
        required(c, "storeAddress", "详细地址");
        number(required(c, "storeArea", "面积"), "面积");
        write(c, record);
        return true;
    }

    /** Writes the sent form fields and picture lists into the record. */
    private static void write(Call c, JsonObject record) {
        for (String field : EDITED) {
            String value = c.get(field);
            if (value != null && !value.isEmpty()) {
                record.addProperty(field, value);
            }
        }
        for (String name : new String[]{"picUrls", "recordPic", "licensePic", "identityPic", "areaPicUrl"}) {
            if (c.get(name) != null) record.add(name, urls(c.get(name)));
        }
        if (c.get("shopOwnerPhone") != null) record.add("shopOwnerPhones", urls(c.get("shopOwnerPhone")));
    }

    /**
     * The registry's record of the company named: code 0 when the credit code, tax number and legal
     * person sent match it, 1 when it differs, 2 when the registry has no such company.
     */
    private JsonObject certify(Call c) {
        String name = c.need("companyName").trim();
        JsonObject answer = new JsonObject();
        for (JsonElement e : seed.getAsJsonArray("companies")) {
            JsonObject company = e.getAsJsonObject();
            if (company.get("clientname").getAsString().equals(name)) {
                boolean same = company.get("clientnumber").getAsString().equals(c.get("licenseNo"))
                        && company.get("kssh").getAsString().equals(c.get("taxRegNo"))
                        && company.get("cusfirstman").getAsString().equals(c.get("workerName"));
                answer.addProperty("code", same ? 0 : 1);
                answer.add("companyDTO", company);
                return answer;
            }
        }
        answer.addProperty("code", 2);
        return answer;
    }

    // ---- store basic-info changes: an application per store, waiting for review ----

    private JsonObject franchiseeOf(Call c) {
        JsonObject franchisee = c.get("franchiserId") == null || "0".equals(c.get("franchiserId"))
                ? store.linkedFranchisee(store.store(c.need("storeId"))) : store.franchisee(c.need("franchiserId"));
        if (franchisee == null) {
            throw new BadInput("门店未关联加盟商");
        }
        return store.held(franchisee);
    }

    /** The franchisee's stores; one with an application under review can't be chosen (selectFlag false). */
    private JsonObject selectStores(Call c) {
        JsonObject franchisee = franchiseeOf(c);
        JsonObject info = BackendServer.changeBasics(franchisee);
        JsonArray rows = new JsonArray();
        for (JsonObject s : store.storesOf(franchisee)) {
            JsonObject row = new JsonObject();
            row.add("storeId", s.get("storeId"));
            row.add("storeName", s.get("storeName"));
            row.add("storeCompanyName", s.get("companyName"));
            row.add("storeAddress", s.get("storeAddress"));
            row.addProperty("statusDesc", pending(s) ? "变更审核中" : "");
            row.addProperty("selectFlag", !pending(s));
            rows.add(row);
        }
        info.add("storeList", rows);
        return info;
    }

    private JsonObject changePre(Call c) {
        JsonObject franchisee = franchiseeOf(c);
        JsonObject s = store.store(c.need("storeId"));
        if (!store.storesOf(franchisee).contains(s)) {
            throw new BadInput("门店不属于该加盟商");
        }
        JsonObject info = BackendServer.changeBasics(franchisee);
        info.add("storeId", s.get("storeId"));
        info.add("storeName", s.get("storeName"));
        info.add("companyName", s.get("companyName"));
        info.add("companyRegisterAddress", s.get("licenseAddress"));
        info.add("licenseAddress", s.has("licenseAddress") ? s.get("licenseAddress") : s.get("storeAddress"));
        info.add("workName", s.get("workerName"));
        info.add("workPhone", s.get("workerPhone"));
        info.add("identityNo", s.get("identityNO"));
        info.addProperty("latitude", s.has("latitude") ? s.get("latitude").getAsDouble() : 39.99);
        info.addProperty("longitude", s.has("longitude") ? s.get("longitude").getAsDouble() : 116.47);
        info.add("oldLicensePic", s.has("licensePic") ? s.get("licensePic") : new JsonArray());
        info.add("oldIdentityPic", s.has("identityPic") ? s.get("identityPic") : new JsonArray());
        info.add("changeInfoList", seed.get("changeTypes"));
        return info;
    }

    private Object submitChange(Call c) {
        JsonObject franchisee = franchiseeOf(c);
        JsonObject s = store.store(c.need("storeId"));
        if (!store.storesOf(franchisee).contains(s)) {
            throw new BadInput("门店不属于该加盟商");
        }
        if (pending(s)) {
            throw new BadInput("该门店有变更申请正在审核中");
        }
        String types = c.need("selectChangeTypes");
        for (String type : types.split(",")) {
            String field = "1".equals(type) ? "companyName" : "2".equals(type) ? "licenseAddress" : "3".equals(type) ? "workName" : null;
            if (field == null) {
                throw new BadInput("没有这个变更类型: " + type);
            }
            required(c, field, "1".equals(type) ? "公司名称" : "2".equals(type) ? "注册地址" : "法定代表人/负责人姓名");
        }
        JsonObject change = new JsonObject();
        change.addProperty("changeId", changes.size() + 1);
        change.add("storeId", s.get("storeId"));
        change.add("franchiserId", franchisee.get("franchiserId"));
        change.add("storeName", s.get("storeName"));
        change.add("oldCompanyName", s.get("companyName"));
        for (String field : new String[]{"selectChangeTypes", "companyName", "licenseAddress", "workName", "workPhone", "identityNo",
                "changeTime", "changeNo", "otherDesc"}) {
            if (c.get(field) != null) change.addProperty(field, c.get(field));
        }
        for (String field : new String[]{"oldLicensePic", "newLicensePic", "oldIdentityPic", "newIdentityPic", "changeAttachUrls", "signFormUrls"}) {
            change.add(field, urls(c.get(field)));
        }
        change.addProperty("applyStatus", 1);
        change.addProperty("applyTime", LocalDate.now().toString());
        change.addProperty("applyName", store.myName());
        changes.add(change);
        JsonObject answer = new JsonObject();
        answer.add("changeId", change.get("changeId"));
        return answer;
    }

    private boolean pending(JsonObject s) {
        for (JsonObject change : changes) {
            if (s.get("storeId").equals(change.get("storeId")) && change.get("applyStatus").getAsInt() == 1) return true;
        }
        return false;
    }

    // ---- performance: area, staff and proof, the grade they give, and who shares the performance ----

    private JsonObject performance(JsonObject s) {
        JsonObject form = new JsonObject();
        for (String field : new String[]{"storeName", "storeAddress", "storeArea", "employerNum", "areaPicType", "performanceStoreType"}) {
            if (s.has(field)) form.addProperty(field, s.get(field).getAsString());
        }
        form.add("areaPicUrl", s.has("areaPicUrl") ? s.get("areaPicUrl") : new JsonArray());
        form.add("areaPicTypeList", options(s).get("areaPicTypeList"));
        JsonArray types = chosen(seed.getAsJsonArray("performanceStoreTypeList"), s.get("performanceStoreType"));
        for (JsonElement e : types) {
            JsonObject type = e.getAsJsonObject();
            if (type.get("code").getAsString().equals(form.has("performanceStoreType") ? form.get("performanceStoreType").getAsString() : "")) {
                form.add("performanceStoreTypeDesc", type.get("name"));
            }
        }
        form.add("performanceStoreTypeList", types);
        if (s.has("performanceUsers")) {
            form.add("userDTOList", s.get("performanceUsers"));
        } else {
            JsonObject me = new JsonObject();
            me.addProperty("usercode", String.valueOf(store.me()));
            me.addProperty("name", store.myName());
            me.addProperty("performanceRatio", "100");
            // type 1, the store's holder, stays; type 2, an assist user, may be removed
            me.addProperty("userType", "1");
            me.addProperty("userTypeDesc", "维护人");
            JsonArray users = new JsonArray();
            users.add(me);
            form.add("userDTOList", users);
        }
        return form;
    }

    /** The highest grade whose least area and staff count the store reaches. */
    private JsonObject grade(double area, double staff) {
        for (JsonElement e : seed.getAsJsonArray("grades")) {
            JsonObject grade = e.getAsJsonObject();
            if (area >= grade.get("minArea").getAsDouble() && staff >= grade.get("minStaff").getAsDouble()) {
                JsonObject answer = new JsonObject();
                answer.add("gradeValue", grade.get("gradeValue"));
                answer.add("gradeName", grade.get("gradeName"));
                return answer;
            }
        }
        throw new BadInput("没有对应的门店等级");
    }

    /** Saves the figures when the grade sent is the one they give and the users' ratios add up to 100. */
    private Object savePerformance(Call c) {
        JsonObject s = store.held(store.store(c.need("storeId")));
        double area = number(required(c, "storeArea", "面积"), "面积");
        double staff = number(required(c, "employerNum", "店面人数"), "店面人数");
        if (!grade(area, staff).get("gradeValue").getAsString().equals(c.need("storeGrade"))) {
            throw new BadInput("门店等级与面积、人数不符");
        }
        JsonArray users = JsonParser.parseString(required(c, "userDTOList", "绩效人员")).getAsJsonArray();
        double total = 0;
        for (JsonElement u : users) {
            JsonElement ratio = u.getAsJsonObject().get("performanceRatio");
            total += ratio == null || ratio.isJsonNull() || ratio.getAsString().isEmpty() ? 0 : number(ratio.getAsString(), "绩效比例");
        }
        if (users.size() == 0 || Math.abs(total - 100) > 0.001) {
            throw new BadInput("绩效比例之和须为100%");
        }
        for (String field : new String[]{"storeArea", "employerNum", "areaPicType", "performanceStoreType", "storeGrade"}) {
            if (c.get(field) != null) s.addProperty(field, c.get(field));
        }
        if (c.get("areaPicUrl") != null) s.add("areaPicUrl", urls(c.get("areaPicUrl")));
        s.add("performanceUsers", users);
        return true;
    }

    // ---- input ----

    private static String required(Call c, String field, String label) {
        String value = c.get(field);
        if (value == null || value.trim().isEmpty()) {
            throw new BadInput(label + "不能为空");
        }
        return value.trim();
    }

    private static double number(String text, String label) {
        try {
            double value = Double.parseDouble(text.trim());
            if (value > 0) return value;
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw new BadInput(label + "须为大于 0 的数字");
    }

    private static JsonArray urls(String joined) {
        JsonArray list = new JsonArray();
        for (String url : joined == null ? new String[0] : joined.split(",")) {
            if (!url.trim().isEmpty()) list.add(new JsonPrimitive(url.trim()));
        }
        return list;
    }
}
