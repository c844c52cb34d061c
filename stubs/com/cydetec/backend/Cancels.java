// Part of the backend stand-in (see BackendServer): applying to cancel a franchisee's contract, in
// whole (types 1 and 4: every signed store) or store by store (types 2 and 3: the stores chosen), and
// the franchisee detail's signing, cancelling and agreement buttons. An application is handed to
// Applications, under review, which the franchisee's contract records list; while it is under review
// its stores can't be chosen for cancelling again (the cancel form, its store picker and the count
// before submitting show or refuse them). The detail offers each button while the routes it starts with answer.
package com.cydetec.backend;

import com.cydetec.backend.BackendServer.BadInput;
import com.cydetec.backend.BackendServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Cancels {

    private static final String[] TYPES = {"", "加盟商主动退出", "加盟商主动减店", "特殊减店", "加盟商违规被摘牌"};
    private static final String PRE = "franchiser/api/v1/cancel/preCancelContract";

    private final BackendServer server;
    private final BackendStore store;
    private final Applications applications;

    Cancels(BackendServer server, BackendStore store, Applications applications) {
        this.server = server;
        this.store = store;
        this.applications = applications;
    }

    void register() {
        // in the cancel form a store under cancellation can't be chosen (status 2)
        BackendServer.Route pre = server.routeOf("GET", PRE);
        server.route("GET", PRE, c -> {
            JsonObject form = (JsonObject) pre.answer(c);
            for (JsonElement row : form.getAsJsonArray("signStoreDtos")) {
                markPending(row.getAsJsonObject());
            }
            return form;
        });
        BackendServer.Route storePage = server.routeOf("GET", "franchiser/api/v1/cancel/cancelStorePage");
        server.route("GET", "franchiser/api/v1/cancel/cancelStorePage", c -> {
            JsonObject page = (JsonObject) storePage.answer(c);
            for (JsonElement row : page.getAsJsonArray("list")) {
                markPending(row.getAsJsonObject());
            }
            return page;
        });
        // contractType 2 counts the stores a cancellation takes; others are the signing's count
        BackendServer.Route count = server.routeOf("GET", "franchiser/api/v1/franchiser/selectedStoreCount");
        server.route("GET", "franchiser/api/v1/franchiser/selectedStoreCount", c -> {
            if (!"2".equals(c.get("contractType"))) return count.answer(c);
            int n = cancelled(c, store.held(store.franchisee(c.need("franchiserId")))).size();
            JsonObject answer = new JsonObject();
            answer.addProperty("selectedCount", n);
            answer.addProperty("tips", "本次为 " + n + " 家门店申请解约，确认提交？");
            return answer;
        });
        server.route("POST", "franchiser/api/v1/cancel/commitCancelContract", this::commit);
        BackendServer.Route buttons = server.routeOf("GET", "franchiser/api/v1/layerout/getFranchiserButtons");
        server.route("GET", "franchiser/api/v1/layerout/getFranchiserButtons", c -> {
            JsonObject answer = (JsonObject) buttons.answer(c);
            String id = c.need("franchiserId");
            // each offered while the routes it starts with answer: a type to sign or cancel, the intent in force (its proof
            // also the city's form), an agreement type, the supplements' signed pages (the city's form)
            String intent = "franchiser/api/v1/franchiser/cancel/intent/preCancelIntent";
            for (String[] b : new String[][]{{"franchiser:signContract", "签约", "franchiser/api/v1/franchiser/signType"},
                    {"franchiser:cancelContract", "解约", "franchiser/api/v1/cancel/cancelType"}, {"franchiser:cancelIntent", "解除意向", intent},
                    {"franchiser:uploadIntentAttachView", "上传意向证明", intent, "franchiser/baseDevice/platform/differentiation/queryEntityFiledInfo"},
                    {"franchiser:protoType", "协议", "franchiser/api/bd/proto/franchiser/protoTypes"},
                    {"franchiser:uploadSideAttachView", "上传签署材料", "franchiser/api/contract/online/side/upload/query"}}) {
                try {
                    for (int i = 2; i < b.length; i++) {
                        BackendServer.ask(server.routeOf("GET", b[i]), "entityId", id, "entityType", "1", "cancelSource", "BD", "franchiserId", id, "functionCode", "UPLOAD_INTENT_ATTACH");
                    }
                } catch (BadInput refused) {
                    continue;
                }
                JsonObject button = new JsonObject();
                button.addProperty("key", b[0]);
                button.addProperty("label", b[1]);
                answer.getAsJsonArray("buttons").add(button);
            }
            return answer;
        });
    }

    private void markPending(JsonObject row) {
        if (pending(row.get("storeId"))) {
            row.addProperty("status", 2);
            row.addProperty("statusDesc", "解约审核中");
        }
    }

    private boolean pending(JsonElement storeId) {
        for (JsonObject application : applications.underReview(8)) {
            for (JsonElement s : application.getAsJsonArray("applySignStoreDtos")) {
                if (s.getAsJsonObject().get("storeId").equals(storeId)) return true;
            }
        }
        return false;
    }

    private static int type(Call c) {
        int type = c.getInt("cancelType", 0);
        if (type < 1 || type >= TYPES.length) throw new BadInput("没有这个解约类型: " + c.get("cancelType"));
        return type;
    }

    /** The stores a request cancels: those named (types 2 and 3 must name some), else every signed one. */
    private List<JsonObject> cancelled(Call c, JsonObject franchisee) {
        int type = type(c);
        String ids = c.get("storeIds") == null ? "" : c.get("storeIds").trim();
        if ((type == 2 || type == 3) && ids.isEmpty()) throw new BadInput("解约选择门店不能为空");
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject s : store.storesOf(franchisee)) {
            if (!ids.isEmpty() && !("," + ids + ",").contains("," + s.get("storeId").getAsString() + ",")) continue;
            boolean open = s.get("stage").getAsInt() >= 3 && !pending(s.get("storeId"));
            if (open) {
                chosen.add(s);
            } else if (!ids.isEmpty()) {
                throw new BadInput(s.get("storeName").getAsString() + (pending(s.get("storeId")) ? "正在解约审核中" : "未签约，无需解约"));
            }
        }
        if (!ids.isEmpty() && chosen.size() != ids.split(",").length) throw new BadInput("所选门店不属于该加盟商");
        if (chosen.isEmpty()) throw new BadInput("没有可解约的门店");
        return chosen;
    }

    private Object commit(Call c) {
        JsonObject franchisee = store.held(store.franchisee(c.need("franchiserId")));
        List<JsonObject> chosen = cancelled(c, franchisee);
        String company = c.get("registerCompanyName") == null ? "" : c.get("registerCompanyName").trim();
        if (company.isEmpty()) throw new BadInput("注册公司名称不能为空");
        if (c.get("cancelContractReasonType") == null || c.get("cancelContractReasonType").isEmpty()) throw new BadInput("解约原因不能为空");
        // the reasons and brands offered are the cancel form's
        JsonObject form = (JsonObject) BackendServer.ask(server.routeOf("GET", PRE), "entityId", franchisee.get("franchiserId").getAsString());
        List<String> reasons = new ArrayList<>();
        for (String code : c.get("cancelContractReasonType").split(",")) {
            String name = optionName(form.getAsJsonArray("cancelReasonList"), code);
            if (name == null) throw new BadInput("没有这个解约原因: " + code);
            if ("-1".equals(code.trim())) {
                if (c.get("cancelContractReason") == null || c.get("cancelContractReason").trim().isEmpty()) throw new BadInput("请填写其他解约原因");
                name = c.get("cancelContractReason").trim();
            }
            reasons.add(name);
        }
        int type = type(c);
        String brand = c.get("franchiserBrand") == null || c.get("franchiserBrand").isEmpty()
                ? (form.has("franchiserBrand") ? form.get("franchiserBrand").getAsString() : "") : c.get("franchiserBrand");
        JsonObject application = applications.submitted(franchisee.get("franchiserId"), 8, chosen);
        application.addProperty("supplyProperty", TYPES[type]);
        application.addProperty("franchiserBrandName", optionName(form.getAsJsonArray("franchiserBrandList"), brand));
        application.addProperty("brandName", c.get("brandName"));
        application.addProperty("registerCompanyName", company);
        application.addProperty("cancelReason", String.join("、", reasons));
        application.addProperty("remark", c.get("remark"));
        return null;
    }

    private static String optionName(JsonArray options, String code) {
        for (JsonElement e : options == null ? new JsonArray() : options) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code.trim())) return e.getAsJsonObject().get("name").getAsString();
        }
        return null;
    }
}
