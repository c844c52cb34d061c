// Part of the backend stand-in (see BackendServer): choosing colleagues from BackendStore's users by
// name, each with the post and department that members.json beside this file gives them: the legal
// assignee (colleagues of the asked post, or, if none match, the others as stand-ins, flagged isBackUp)
// and the users who may share a store's performance; and a franchisee's legal due-diligence
// application: the confirm tips for the chosen stores, then the application itself, which Applications
// keeps (check status 11) and the franchisee's contract records list. The investigation
// form also carries the holder's phone and the company's licence and tax numbers from members.json.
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
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class Members {

    private static final String INVESTIGATION = "franchiser/api/v1/investigation/investigationDetail";

    private final BackendServer server;
    private final BackendStore store;
    private final JsonObject seed;
    private final Applications applications;

    Members(BackendServer server, BackendStore store, Applications applications) throws IOException {
        this.server = server;
        this.store = store;
        this.applications = applications;
        try (Reader in = new InputStreamReader(Members.class.getResourceAsStream("members.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    void register() {
        // every user row carries its post and department
        for (String path : new String[]{"franchiser/user/uc/userList", "franchiser/api/v1/participant/queryCanAssignParticipants",
                "franchiser/api/v1/participant/listParticipantByEntity", "franchiser/api/v1/cabd/performance/prePerformance"}) {
            BackendServer.Route plain = server.routeOf("GET", path);
            server.route("GET", path, c -> {
                JsonObject answer = (JsonObject) plain.answer(c);
                for (JsonElement user : answer.getAsJsonArray(answer.has("userDTOList") ? "userDTOList" : "participantList")) {
                    JsonObject row = user.getAsJsonObject();
                    for (String field : new String[]{"orgName", "positionCode", "positionName", "mobile"}) {
                        row.addProperty(field, staff(row.get("usercode").getAsString(), field));
                    }
                }
                return answer;
            });
        }
        BackendServer.Route userList = server.routeOf("GET", "franchiser/user/uc/userList");
        server.route("POST", "franchiser/api/choose/queryUserList", c -> {
            String post = c.need("value");
            JsonArray found = colleagues(userList, c.need("keyWord"), c.get("usercodes"));
            JsonArray ofPost = new JsonArray();
            for (JsonElement user : found) {
                if (post.equals(user.getAsJsonObject().get("positionCode").getAsString())) {
                    ofPost.add(user);
                }
            }
            JsonObject list = new JsonObject();
            list.add("participantList", ofPost.size() > 0 ? ofPost : found);
            list.addProperty("isBackUp", ofPost.size() == 0 && found.size() > 0);
            return list;
        });
        server.route("GET", "franchiser/api/v1/participant/queryCanAssignPerformanceUsers", c -> {
            String id = c.need("entityId");
            store.held("STORE".equals(c.need("entityType")) ? store.store(id) : store.franchisee(id));
            JsonArray found = colleagues(userList, c.need("keyWords"), c.get("participantIds"));
            for (JsonElement user : found) {
                user.getAsJsonObject().addProperty("userType", "2");
                user.getAsJsonObject().addProperty("userTypeDesc", "辅跟进人");
            }
            JsonObject list = new JsonObject();
            list.add("participantList", found);
            return list;
        });

        BackendServer.Route detail = server.routeOf("GET", INVESTIGATION);
        server.route("GET", INVESTIGATION, c -> {
            JsonObject form = (JsonObject) detail.answer(c);
            JsonObject franchisee = store.franchisee(form.get("id").getAsString());
            JsonObject company = seed.getAsJsonObject("companies").getAsJsonObject(form.get("id").getAsString());
            form.addProperty("workerPhone", franchisee.has("holder") ? staff(franchisee.get("holder").getAsString(), "mobile") : "");
            form.addProperty("licenseNo", company == null ? "" : company.get("licenseNo").getAsString());
            form.addProperty("taxRegNo", company == null ? "" : company.get("taxRegNo").getAsString());
            return form;
        });
        server.route("GET", "franchiser/api/v1/investigation/selectedStoreCount", c -> {
            JsonObject franchisee = store.held(store.franchisee(c.need("franchiserId")));
            List<JsonObject> chosen = chosenStores(c, franchisee, "storeIds");
            StringBuilder names = new StringBuilder();
            for (JsonObject s : chosen) {
                names.append(names.length() == 0 ? "" : "、").append(s.get("storeName").getAsString());
            }
            JsonObject count = new JsonObject();
            count.addProperty("selectedCount", chosen.size());
            count.addProperty("tips", "确认为加盟商" + franchisee.get("franchiserName").getAsString() + "申请法务尽职调查？所选门店 "
                    + chosen.size() + " 家：" + names);
            return count;
        });
        server.route("POST", "franchiser/api/v1/investigation/submitInv", c -> {
            JsonObject franchisee = store.held(store.franchisee(c.need("id")));
            List<JsonObject> chosen = chosenStores(c, franchisee, "storeList");
            JsonObject form = (JsonObject) BackendServer.ask(detail, "flag", "2", "entityId", c.need("id"));
            JsonObject[] brand = brandOf(form.getAsJsonArray("franchiserBrandList"), c.get("brandMasterId"));
            String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
            JsonObject row = applications.submitted(franchisee.get("franchiserId"), 11, chosen);
            row.addProperty("invistigationApplyTime", now);
            row.addProperty("createTime", now);
            row.add("franchiserBrandName", brand[0].get("name"));
            row.add("brandName", brand[1].get("name"));
            row.add("brandMasterCompanyName", brand[2].get("name"));
            row.add("registerCompanyName", form.get("companyName"));
            return null;
        });
    }

    /** The users whose name holds keyword, but for those excluded (usercodes, comma-separated). */
    private JsonArray colleagues(BackendServer.Route userList, String keyword, String excluded) {
        JsonObject answer = (JsonObject) BackendServer.ask(userList, "keyWord", keyword, "followPartnerList", excluded == null ? "" : excluded);
        return answer.getAsJsonArray("participantList");
    }

    private String staff(String usercode, String field) {
        JsonObject person = seed.getAsJsonObject("staff").getAsJsonObject(usercode);
        return person == null ? "" : person.get(field).getAsString();
    }

    /**
     * The stores of the application: all the franchisee's stores whose company is on record (allSelectType 1)
     * or those named in idsField, at least one; a franchisee has one application under review at a time.
     */
    private List<JsonObject> chosenStores(Call c, JsonObject franchisee, String idsField) {
        for (JsonObject row : applications.underReview(11)) {
            if (row.get("franchiserId").equals(franchisee.get("franchiserId"))) {
                throw new BadInput("该加盟商已有审核中的法务尽职调查申请");
            }
        }
        List<JsonObject> own = store.storesOf(franchisee);
        List<JsonObject> chosen = new ArrayList<>();
        if ("1".equals(c.get("allSelectType"))) {
            for (JsonObject s : own) {
                if (s.has("companyName") && !s.get("companyName").getAsString().isEmpty()) {
                    chosen.add(s);
                }
            }
        } else {
            String ids = c.get(idsField);
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                JsonObject s = store.store(id.trim());
                if (!own.contains(s)) {
                    throw new BadInput(s.get("storeName").getAsString() + "不是该加盟商的门店");
                }
                chosen.add(s);
            }
        }
        if (chosen.isEmpty()) {
            throw new BadInput("请选择申请法务尽职调查的门店");
        }
        return chosen;
    }

    /** The brand, brand name and master company of the brand tree above the master company chosen. */
    private static JsonObject[] brandOf(JsonArray brands, String masterId) {
        for (JsonElement brand : brands) {
            for (JsonElement name : brand.getAsJsonObject().getAsJsonArray("optionList")) {
                for (JsonElement master : name.getAsJsonObject().getAsJsonArray("optionList")) {
                    if (master.getAsJsonObject().get("code").getAsString().equals(masterId)) {
                        return new JsonObject[]{brand.getAsJsonObject(), name.getAsJsonObject(), master.getAsJsonObject()};
                    }
                }
            }
        }
        throw new BadInput("品牌主公司名称不能为空");
    }
}
