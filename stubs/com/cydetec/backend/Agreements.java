// Part of the backend stand-in (see BackendServer): signing a franchisee's stores to a contract or a
// supplementary agreement, the stores whose contract may be cancelled, the agreements (protocols) sent
// to a franchisee or store for signing (their state, voiding, the SMS, their web page; a store's form, saving and viewing), and the fund bills' contract
// attachments, seeded from agreements.json beside this file. A store is signed from stage 3 on (see
// BackendStore): a signed store can't be signed again; signing records the contract and moves its
// stores to stage 3, which later reads show.
package com.cydetec.backend;

import com.cydetec.backend.BackendServer.BadInput;
import com.cydetec.backend.BackendServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * On construction, dates each seeded protocol back from today by its daysAgo and checkDaysAgo, and
 * writes each bill's attachment URLs, under the server's base URL, into the fundOrders records.
 * register() fetches the existing routes for preSignContract, resumeFollow, getStoreButtons and
 * proto/edit before putting its own on those paths, so it needs them registered first; only a
 * missing preSignContract falls back, to preSign. signRow builds the store rows and statuses for
 * the signing list, chosen, preSign and the cancel page. Contracts and protocols are kept in
 * lists; a saved protocol's id is 7001 plus the list size, and answers tests another route by
 * catching BadInput.
 */
final class Agreements {

    private final BackendServer server;
    private final BackendStore store;
    private final JsonObject seed;
    private final List<JsonObject> contracts = new ArrayList<>();
    private final List<JsonObject> orders;
    private final List<JsonObject> protocols = new ArrayList<>();

    Agreements(BackendServer server, BackendStore store) throws IOException {
        this.server = server;
        this.store = store;
        try (Reader in = new InputStreamReader(Agreements.class.getResourceAsStream("agreements.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("protocols")) {
            JsonObject proto = e.getAsJsonObject();
            proto.addProperty("createTime", LocalDate.now().minusDays(proto.remove("daysAgo").getAsLong()).toString());
            JsonElement checked = proto.remove("checkDaysAgo");
            proto.addProperty("checkTime", checked == null ? "" : LocalDate.now().minusDays(checked.getAsLong()).toString());
            protocols.add(proto);
        }
        // a fund order keeps its attachments' urls, comma-separated, in its "attachment"
        orders = store.shared("fundOrders");
        JsonObject attachments = seed.getAsJsonObject("fundAttachments");
        for (String bill : attachments.keySet()) {
            List<String> urls = new ArrayList<>();
            for (JsonElement name : attachments.getAsJsonArray(bill)) {
                urls.add(server.baseUrl() + "files/" + name.getAsString());
            }
            orderOf(bill).addProperty("attachment", String.join(",", urls));
        }
    }

    void register() {
        // signType 2 is the supplement; the main contract's form is FranchiseeForms'
        BackendServer.Route mainContract = server.routeOf("GET", "franchiser/api/v1/franchiser/preSignContract");
        server.route("GET", "franchiser/api/v1/franchiser/preSignContract",
                c -> "2".equals(c.get("signType")) || mainContract == null ? preSign(c) : mainContract.answer(c));
        server.route("GET", "franchiser/api/v1/store/getSignStorePageByFranchiserId",
                c -> BackendServer.page(signRows(store.held(store.franchisee(c.need("franchiserId")))), c, 20));
        server.route("GET", "franchiser/api/v1/franchiser/selectedStoreCount", c -> {
            List<JsonObject> chosen = chosen(c, store.held(store.franchisee(c.need("franchiserId"))));
            JsonObject count = new JsonObject();
            count.addProperty("selectedCount", chosen.size());
            count.addProperty("tips", "本次为 " + chosen.size() + " 家门店申请签约，确认提交？");
            return count;
        });
        server.route("POST", "franchiser/api/v1/franchiser/signContract", this::sign);
        // a contract is cancelled store by store: a signed store may be chosen (status 1), an unsigned one not (4)
        server.route("GET", "franchiser/api/v1/cancel/cancelStorePage", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject record : store.storesOf(store.held(store.franchisee(c.need("franchiserId"))))) {
                JsonObject row = signRow(record);
                boolean isSigned = signed(record);
                row.addProperty("status", isSigned ? 1 : 4);
                row.addProperty("statusDesc", isSigned ? "已签约" : "未签约");
                rows.add(row);
            }
            return BackendServer.page(rows, c, 20);
        });
        // the entity's franchisee: a store's is the one it is linked to
        server.route("GET", "franchiser/api/v1/franchiser/signType", c -> {
            JsonObject franchisee = franchiseeOf(c);
            int unsigned = 0;
            int signedCount = 0;
            for (JsonObject record : store.storesOf(franchisee)) {
                if (signed(record)) signedCount++; else unsigned++;
            }
            // stores to sign: the main contract, or a supplement once one is signed; a due diligence while
            // none is under review; an intent agreement while none is in force
            JsonArray types = new JsonArray();
            if (unsigned > 0) types.add(option(signedCount == 0 ? 1 : 2, signedCount == 0 ? "主合同签约" : "补充协议签约"));
            String id = franchisee.get("franchiserId").getAsString();
            if (answers("franchiser/api/v1/investigation/selectedStoreCount", "franchiserId", id, "allSelectType", "1")) types.add(option(3, "法务尽职调查"));
            if (!answers("franchiser/api/v1/franchiser/cancel/intent/preCancelIntent", "franchiserId", id)) types.add(option(4, "意向协议签约"));
            if (types.size() == 0) throw new BadInput("没有可签约的类型");
            // the main contract and the due diligence first ask for the legal details they need that the record lacks
            String tips = checkTips(franchisee);
            for (JsonElement t : types) {
                int code = t.getAsJsonObject().get("optionValue").getAsInt();
                if (tips != null && (code == 1 || code == 3)) t.getAsJsonObject().addProperty("checkTips", tips);
            }
            JsonObject type = object("signType", types);
            type.addProperty("franchiserId", franchisee.get("franchiserId").getAsString());
            type.addProperty("needConfirmPubStore", store.cityOf().getAsJsonArray("functionCodes").contains(new JsonPrimitive("PUB_INVESTIGATION_CREATE")) && store.storesOf(franchisee).stream().anyMatch(s -> !s.has("published")));
            return type;
        });
        server.route("GET", "franchiser/api/v1/cancel/cancelType", c -> {
            JsonObject franchisee = franchiseeOf(c);
            c.need("cancelSource");
            // offered while a store may be cancelled, as the cancel form's store picker shows them (1; 2 under cancellation)
            JsonObject page = (JsonObject) BackendServer.ask(server.routeOf("GET", "franchiser/api/v1/cancel/cancelStorePage"),
                    "franchiserId", franchisee.get("franchiserId").getAsString(), "pageSize", "1000");
            int status = 4;
            for (JsonElement row : page.getAsJsonArray("list")) status = Math.min(status, row.getAsJsonObject().get("status").getAsInt());
            if (status != 1) throw new BadInput(status == 2 ? "门店均在解约审核中" : "没有已签约的门店，无需解约");
            JsonArray types = new JsonArray();
            types.add(option(1, "加盟商解约"));
            types.add(option(2, "门店解约"));
            types.add(option(3, "特殊减店"));
            types.add(option(4, "加盟商违规被摘牌"));
            return object("cancelType", types);
        });
        // by store: resumes the follow-up of the store's franchisee
        BackendServer.Route resume = server.routeOf("POST", "franchiser/api/v1/franchiser/resumeFollow");
        server.route("POST", "franchiser/api/v1/franchiser/resumeFollowForStore", c -> {
            JsonObject franchisee = store.linkedFranchisee(store.held(store.store(c.need("storeId"))));
            if (franchisee == null) throw new BadInput("门店未关联加盟商");
            c.params.put("franchiserId", franchisee.get("franchiserId").getAsString());
            return resume.answer(c);
        });
        // a linked store's detail also offers signing, cancelling, pausing or resuming its franchisee's follow-up, and
        // withdrawing its intent in force (while one is, as on the franchisee)
        BackendServer.Route storeButtons = server.routeOf("GET", "franchiser/api/v1/layerout/getStoreButtons");
        server.route("GET", "franchiser/api/v1/layerout/getStoreButtons", c -> {
            JsonObject buttons = (JsonObject) storeButtons.answer(c);
            JsonObject franchisee = store.linkedFranchisee(store.store(c.need("storeId")));
            if (franchisee != null) {
                JsonArray list = buttons.getAsJsonArray("buttons");
                list.add(button("store:signContract", "签约"));
                list.add(button("store:cancelContract", "解约"));
                list.add(button("store:protoType", "协议"));
                list.add("3".equals(franchisee.get("franchiserStatus").getAsString()) ? button("store:recoveryFollow", "恢复跟进") : button("store:delay", "暂停跟进"));
                if (answers("franchiser/api/v1/franchiser/cancel/intent/preCancelIntent", "franchiserId", franchisee.get("franchiserId").getAsString())) {
                    list.add(button("store:cancelIntent", "解除意向"));
                }
            }
            return buttons;
        });
        server.route("GET", "franchiser/api/bd/proto/franchiser/protoTypes",
                c -> object("protoType", seed.getAsJsonObject("protoTypes").get(store.held(store.franchisee(c.need("franchiserId"))) == null ? "" : "1")));
        server.route("GET", "franchiser/api/bd/proto/store/protoTypes",
                c -> object("protoType", seed.getAsJsonObject("protoTypes").get(store.held(store.store(c.need("storeId"))) == null ? "" : "2")));
        // how an agreement type may be signed: online (1) or offline (2), each with the entity's agreement of that way, if any
        server.route("GET", "franchiser/api/bd/proto/protoMethod", c -> {
            JsonArray methods = new JsonArray();
            for (int way = 1; way <= 2; way++) {
                JsonObject method = new JsonObject();
                method.addProperty("label", way == 1 ? "线上签约" : "线下签约");
                method.addProperty("value", way);
                method.addProperty("status", 0);
                for (JsonObject proto : protocols) {
                    if (proto.get("entityType").getAsString().equals(c.need("entityType")) && proto.get("entityId").getAsString().equals(c.need("entityId"))
                            && proto.get("prototype").getAsString().equals(c.need("protoType")) && proto.get("dataSource").getAsInt() == way && !proto.has("invalid")) {
                        method.add("status", proto.get("status"));
                        method.addProperty("protoId", proto.get("protoId").getAsString());
                    }
                }
                methods.add(method);
            }
            return object("protoType", methods);
        });
        server.route("GET", "franchiser/api/bd/proto/finish", c -> protoState(protocol(c.need("id"))));
        // a signed agreement stays; one still open is voided, and reads of it fail from then on
        server.route("GET", "franchiser/api/bd/proto/invalidProto", c -> {
            JsonObject proto = protocol(c.need("protoId"));
            if (proto.get("status").getAsInt() == 1) {
                throw new BadInput("协议已签署，不能作废");
            }
            proto.addProperty("invalid", true);
            return object("protoId", proto.get("protoId"));
        });
        // the signing SMS goes to the franchisee of the entity's open online agreement of that type
        server.route("GET", "franchiser/api/bd/proto/notifyProtocolSubmit", c -> {
            for (JsonObject proto : protocols) {
                if (proto.get("entityId").getAsString().equals(c.need("entityId")) && proto.get("entityType").getAsString().equals(c.need("entityType"))
                        && proto.get("prototype").getAsString().equals(c.need("protocolType")) && !proto.has("invalid")
                        && proto.get("dataSource").getAsInt() == 1 && proto.get("status").getAsInt() == 3) {
                    proto.addProperty("smsSent", proto.has("smsSent") ? proto.get("smsSent").getAsInt() + 1 : 1);
                    return null;
                }
            }
            throw new BadInput("没有待签署的线上协议");
        });
        // a store's agreement form is its own; each form carries its entity hidden, for the save
        BackendServer.Route franchiseeForm = server.routeOf("POST", "franchiser/api/bd/proto/edit");
        server.route("POST", "franchiser/api/bd/proto/edit", c -> {
            JsonObject req = JsonParser.parseString(c.need("req")).getAsJsonObject();
            JsonObject info = "2".equals(req.get("entityType").getAsString()) ? storeForm(req.get("entityId").getAsString()) : (JsonObject) franchiseeForm.answer(c);
            JsonArray fields = info.getAsJsonArray("formInfo").get(0).getAsJsonObject().getAsJsonArray("fields");
            for (String name : new String[]{"entityType", "entityId"}) {
                JsonObject hidden = object("name", new com.google.gson.JsonPrimitive(name));
                hidden.addProperty("type", "hidden");
                hidden.add("value", texts(req.get(name)));
                fields.add(hidden);
            }
            // offline, the signed pages are photographed
            if (req.has("dataSource") && req.get("dataSource").getAsInt() == 2) {
                JsonObject pages = field("signPages", "签署页照片", null);
                pages.addProperty("type", "image");
                fields.add(pages);
            }
            return info;
        });
        // saving keeps the form's values as a new agreement under legal review; view reads them back into the form
        server.route("POST", "franchiser/api/bd/proto/save", c -> {
            JsonObject req = JsonParser.parseString(c.need("req")).getAsJsonObject();
            JsonObject values = new JsonObject();
            JsonObject proto = new JsonObject();
            for (String group : req.keySet()) {
                if (!req.get(group).isJsonObject()) continue;
                values.add(group, req.get(group));
                for (String name : new String[]{"entityType", "entityId"}) {
                    if (req.getAsJsonObject(group).has(name)) proto.add(name, req.getAsJsonObject(group).get(name));
                }
                JsonElement company = req.getAsJsonObject(group).get("companyName");
                if (company != null && company.getAsString().trim().isEmpty()) throw new BadInput("请填写公司名称");
                JsonElement pages = req.getAsJsonObject(group).get("signPages");
                if (req.get("dataSource").getAsInt() == 2 && (pages == null || pages.getAsString().trim().isEmpty())) throw new BadInput("请上传签署页照片");
            }
            if (!proto.has("entityId")) throw new BadInput("缺少签约主体");
            c.params.put("entityType", proto.get("entityType").getAsString());
            c.params.put("entityId", proto.get("entityId").getAsString());
            franchiseeOf(c);
            JsonElement names = seed.getAsJsonObject("protoTypes").get(proto.get("entityType").getAsString());
            proto.addProperty("protoId", 7001 + protocols.size() + "");
            proto.addProperty("protoName", names.getAsJsonArray().get(0).getAsJsonObject().get("label").getAsString());
            proto.addProperty("prototype", req.get("protoType").getAsInt());
            proto.addProperty("dataSource", req.get("dataSource").getAsInt());
            proto.addProperty("status", 3);
            proto.addProperty("createTime", LocalDate.now().toString());
            proto.addProperty("checkTime", "");
            proto.add("values", values);
            protocols.add(proto);
            JsonObject saved = object("protoId", proto.get("protoId"));
            saved.addProperty("currentTime", LocalDate.now().toString());
            saved.addProperty("contactCode", "HT" + proto.get("protoId").getAsString());
            return saved;
        });
        server.route("GET", "franchiser/api/bd/proto/view", c -> {
            JsonObject proto = protocol(c.need("id"));
            if (!proto.has("values")) throw new BadInput("协议无可查看的要素");
            JsonObject req = new JsonObject();
            req.add("entityType", proto.get("entityType"));
            req.add("entityId", proto.get("entityId"));
            req.add("dataSource", proto.get("dataSource"));
            c.params.put("req", req.toString());
            JsonObject info = (JsonObject) server.routeOf("POST", "franchiser/api/bd/proto/edit").answer(c);
            for (JsonElement g : info.getAsJsonArray("formInfo")) {
                JsonObject saved = proto.getAsJsonObject("values").getAsJsonObject(g.getAsJsonObject().get("name").getAsString());
                for (JsonElement f : g.getAsJsonObject().getAsJsonArray("fields")) {
                    JsonObject field = f.getAsJsonObject();
                    if (saved != null && saved.has(field.get("name").getAsString())) field.add("value", texts(saved.get(field.get("name").getAsString())));
                }
            }
            return info;
        });
        // the agreement's web page (查看协议): its parties, state and saved fields
        server.route("GET", "pages/proto", c -> {
            JsonObject proto = protocol(c.need("id"));
            StringBuilder html = new StringBuilder("<html><body><h3>" + proto.get("protoName").getAsString() + "</h3>");
            for (JsonElement line : protoState(proto).getAsJsonArray("desc")) html.append("<p>").append(line.getAsString()).append("</p>");
            JsonArray groups = proto.has("values") ? ((JsonObject) BackendServer.ask(server.routeOf("GET", "franchiser/api/bd/proto/view"), "id", c.need("id"))).getAsJsonArray("formInfo") : new JsonArray();
            for (JsonElement g : groups) {
                for (JsonElement f : g.getAsJsonObject().getAsJsonArray("fields")) {
                    JsonObject field = f.getAsJsonObject();
                    JsonArray value = field.getAsJsonArray("value");
                    if (field.has("label") && value.size() > 0) {
                        html.append("<p>").append(field.get("label").getAsString()).append("：").append(value.get(0).getAsJsonObject().get("text").getAsString()).append("</p>");
                    }
                }
            }
            html.append("<p>发送时间：").append(proto.get("createTime").getAsString()).append("</p></body></html>");
            return new BackendServer.Part(null, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.route("GET", "franchiser/api/v1/fund/app/getContactAttach", c -> {
            JsonArray urls = new JsonArray();
            JsonObject order = orderOf(c.need("billId"));
            for (String url : order.has("attachment") ? order.get("attachment").getAsString().split(",") : new String[0]) {
                if (!url.isEmpty()) urls.add(url);
            }
            JsonObject attachment = new JsonObject();
            attachment.add("attachmentList", urls);
            return attachment;
        });
        // the bill's attachments are replaced by the ones sent, comma-separated
        server.route("POST", "franchiser/api/v1/fund/pc/uploadContractAttach", c -> {
            JsonObject order = orderOf(c.need("billId"));
            List<String> urls = new ArrayList<>();
            for (String url : c.get("attachment") == null ? new String[0] : c.get("attachment").split(",")) {
                if (!url.trim().isEmpty()) urls.add(url.trim());
            }
            if (urls.isEmpty()) {
                throw new BadInput("请上传协议备件");
            }
            order.addProperty("attachment", String.join(",", urls));
            return null;
        });
    }

    // ---- the franchisee's stores as signing rows: status 0 may be chosen, 1 is signed or to complete ----

    private static boolean signed(JsonObject record) {
        return record.get("stage").getAsInt() >= 3;
    }

    private JsonObject signRow(JsonObject record) {
        JsonObject row = new JsonObject();
        row.add("storeId", record.get("storeId"));
        row.add("storeName", record.get("storeName"));
        row.add("storeAddress", record.get("storeAddress"));
        // one without its company must be completed (完善门店资料) before it may be chosen
        boolean complete = record.has("companyName");
        row.addProperty("status", signed(record) || !complete ? 1 : 0);
        row.addProperty("statusDesc", signed(record) ? "已签约" : complete ? "可签约" : "信息待完善");
        row.addProperty("completed", !complete);
        row.addProperty("editPerformance", signed(record) ? "none" : record.has("performanceUsers") ? "modify" : "edit");
        return row;
    }

    private List<JsonObject> signRows(JsonObject franchisee) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : store.storesOf(franchisee)) {
            rows.add(signRow(record));
        }
        return rows;
    }

    /** The stores a request names (signStoreType 1: every store that may be chosen), each checked. */
    private List<JsonObject> chosen(Call c, JsonObject franchisee) {
        List<JsonObject> chosen = new ArrayList<>();
        boolean all = "1".equals(c.get("signStoreType"));
        String ids = all ? "" : c.need("storeIds");
        for (JsonObject record : store.storesOf(franchisee)) {
            JsonObject row = signRow(record);
            if (all ? row.get("status").getAsInt() == 0 : ("," + ids + ",").contains("," + record.get("storeId").getAsString() + ",")) {
                if (row.get("status").getAsInt() != 0) {
                    throw new BadInput(record.get("storeName").getAsString() + (signed(record) ? "已签约，不能重复签约" : "信息待完善，请先完善门店资料"));
                }
                chosen.add(record);
            }
        }
        if (chosen.isEmpty() || !all && chosen.size() != ids.split(",").length) {
            throw new BadInput(chosen.isEmpty() ? "请选择签约门店" : "所选门店不属于该加盟商");
        }
        return chosen;
    }

    private JsonObject brandOf(JsonObject franchisee) {
        List<JsonObject> stores = store.storesOf(franchisee);
        String name = stores.isEmpty() || !stores.get(0).has("brand") ? null : stores.get(0).get("brand").getAsString();
        JsonArray brands = seed.getAsJsonArray("brands");
        for (JsonElement b : brands) {
            if (b.getAsJsonObject().get("optionName").getAsString().equals(name)) return b.getAsJsonObject();
        }
        return brands.get(0).getAsJsonObject();
    }

    private JsonObject preSign(Call c) {
        JsonObject franchisee = store.held(store.franchisee(c.need("franchiserId")));
        int signType = c.getInt("signType", 1);
        JsonObject info = new JsonObject();
        info.add("franchiserId", franchisee.get("franchiserId"));
        info.add("franchiserName", franchisee.get("franchiserName"));
        info.addProperty("franchiserPhone", franchisee.getAsJsonArray("franchiserPhones").get(0).getAsString());
        JsonArray properties = seed.getAsJsonArray("xieYiPropertyList").deepCopy();
        for (JsonElement p : properties) {
            p.getAsJsonObject().addProperty("selected", p.getAsJsonObject().get("optionValue").getAsInt() == signType);
        }
        info.add("xieYiPropertyList", properties);
        info.addProperty("xieYiProperty", signType);
        JsonObject brand = brandOf(franchisee);
        JsonArray brands = new JsonArray();
        for (JsonElement b : seed.getAsJsonArray("brands")) {
            JsonObject option = b.getAsJsonObject().deepCopy();
            option.addProperty("selected", b.equals(brand));
            for (JsonElement o : option.getAsJsonArray("optionList")) {
                o.getAsJsonObject().addProperty("selected", b.equals(brand));
            }
            brands.add(option);
        }
        info.add("franchiserBrandList", brands);
        info.add("brandName", brand.getAsJsonArray("optionList").get(0).getAsJsonObject().get("optionName"));
        for (String field : new String[]{"brandValue", "brandMasterId", "brandMasterCompanyName"}) {
            info.add(field, brand.get(field));
        }
        info.add("registerCompanyName", franchisee.get("companyName"));
        // the franchise period runs from the first signing for the seeded number of years
        JsonObject first = contractOf(franchisee);
        LocalDate start = first == null ? LocalDate.now() : LocalDate.parse(first.get("franchiseStartTime").getAsString());
        info.addProperty("franchiseStartTime", start.toString());
        info.addProperty("franchiseEndTime", start.plusYears(seed.get("franchiseYears").getAsInt()).toString());
        info.addProperty("remark", "");
        List<JsonObject> rows = signRows(franchisee);
        JsonArray shown = new JsonArray();
        for (JsonObject row : rows.subList(0, Math.min(3, rows.size()))) {
            shown.add(row);
        }
        info.add("signStoreDtos", shown);
        info.addProperty("isMoreStores", rows.size() > 3 ? 1 : 0);
        return info;
    }

    private JsonObject protocol(String id) {
        for (JsonObject proto : protocols) {
            if (proto.get("protoId").getAsString().equals(id)) {
                if (proto.has("invalid")) throw new BadInput("协议已作废");
                return proto;
            }
        }
        throw new BadInput("协议不存在: " + id);
    }

    /** The party it was sent to, whose phone the SMS goes to: a store's is its franchisee. */
    private JsonObject protoState(JsonObject proto) {
        JsonObject info = proto.deepCopy();
        JsonObject franchisee = proto.get("entityType").getAsInt() == 1 ? store.franchisee(proto.get("entityId").getAsString())
                : store.linkedFranchisee(store.store(proto.get("entityId").getAsString()));
        String party = proto.get("entityType").getAsInt() == 1 ? "加盟商：" + franchisee.get("franchiserName").getAsString()
                : "门店：" + store.store(proto.get("entityId").getAsString()).get("storeName").getAsString();
        boolean online = proto.get("dataSource").getAsInt() == 1;
        int status = proto.get("status").getAsInt();
        JsonArray desc = new JsonArray();
        desc.add(party);
        desc.add("协议：" + proto.get("protoName").getAsString());
        desc.add(status == 1 ? "签署完成" : online ? "待签署" : status == 2 ? "法务驳回" : "法务审核中");
        info.add("desc", desc);
        String url = server.baseUrl() + "pages/proto?id=" + proto.get("protoId").getAsString();
        info.addProperty("url", url);
        info.addProperty("pasteUrl", url);
        info.addProperty("pasteText", "请签署《" + proto.get("protoName").getAsString() + "》：" + url);
        info.addProperty("title", proto.get("protoName").getAsString());
        JsonArray msg = new JsonArray();
        msg.add("将向" + franchisee.get("franchiserName").getAsString() + "（" + franchisee.getAsJsonArray("franchiserPhones").get(0).getAsString() + "）发送签署短信");
        info.add("msgDialog", msg);
        return info;
    }

    /** A store's agreement form: its name and company, its franchisee as the party. */
    private JsonObject storeForm(String storeId) {
        JsonObject record = store.held(store.store(storeId));
        JsonObject franchisee = store.linkedFranchisee(record);
        if (franchisee == null) throw new BadInput("门店未关联加盟商");
        JsonArray fields = new JsonArray();
        fields.add(field("storeName", "门店名称", record.get("storeName")));
        fields.add(field("companyName", "公司名称", record.get("companyName")));
        fields.add(field("workerName", "法定代表人", franchisee.has("legalEntityName") ? franchisee.get("legalEntityName") : franchisee.get("franchiserName")));
        JsonObject info = BackendServer.partyForm(fields);
        JsonObject party = new JsonObject();
        party.addProperty("entityType", "2");
        party.addProperty("entityId", storeId);
        party.add("storeName", record.get("storeName"));
        party.add("companyName", record.get("companyName"));
        party.add("workerName", fields.get(2).getAsJsonObject().getAsJsonArray("value").get(0).getAsJsonObject().get("text"));
        party.addProperty("workerPhone", franchisee.getAsJsonArray("franchiserPhones").get(0).getAsString());
        info.add("francherInfo", party);
        return info;
    }

    private static JsonObject field(String name, String label, JsonElement value) {
        JsonObject field = object("name", new com.google.gson.JsonPrimitive(name));
        field.addProperty("label", label);
        field.addProperty("type", "text");
        field.add("value", texts(value));
        field.addProperty("readOnly", "storeName".equals(name) ? "1" : "0");
        field.addProperty("canEmpty", "0");
        return field;
    }

    /** A form value: its options' texts. */
    private static JsonArray texts(JsonElement value) {
        JsonArray values = new JsonArray();
        if (value != null && !value.isJsonNull()) values.add(object("text", value));
        return values;
    }

    private JsonObject franchiseeOf(Call c) {
        if ("1".equals(c.need("entityType"))) return store.held(store.franchisee(c.need("entityId")));
        JsonObject franchisee = store.linkedFranchisee(store.held(store.store(c.need("entityId"))));
        if (franchisee == null) throw new BadInput("门店未关联加盟商");
        return franchisee;
    }

    /** Whether a route of the parts answers the params without refusing. */
    private boolean answers(String path, String... params) {
        try {
            BackendServer.ask(server.routeOf("GET", path), params);
            return true;
        } catch (BadInput refused) {
            return false;
        }
    }

    /** What the record lacks of the legal details (a company's credit code, the legal person's or the person's ID number), as a tip; null once it has them. */
    private static String checkTips(JsonObject franchisee) {
        List<String> missing = new ArrayList<>();
        if ("2".equals(franchisee.get("franchiserAttr").getAsString()) && !filled(franchisee, "licenseNo")) missing.add("统一社会信用代码");
        if (!filled(franchisee, "identityNO")) missing.add("法定代表人/负责人证件号");
        return missing.isEmpty() ? null : "加盟商信息待完善，缺少" + String.join("、", missing) + "，请先完善";
    }

    private static boolean filled(JsonObject record, String field) {
        return record.has(field) && !record.get(field).getAsString().trim().isEmpty();
    }

    private static JsonObject option(int code, String name) {
        JsonObject option = object("optionValue", new com.google.gson.JsonPrimitive(code));
        option.addProperty("optionName", name);
        option.addProperty("selected", true); // an offered type may be chosen
        return option;
    }

    private static JsonObject button(String key, String label) {
        JsonObject button = object("key", new com.google.gson.JsonPrimitive(key));
        button.addProperty("label", label);
        return button;
    }

    private static JsonObject object(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }

    private JsonObject orderOf(String billId) {
        for (JsonObject order : orders) {
            if (order.get("orderId").getAsString().equals(billId)) return order;
        }
        throw new BadInput("账单不存在: " + billId);
    }

    private JsonObject contractOf(JsonObject franchisee) {
        for (JsonObject contract : contracts) {
            if (contract.get("franchiserId").getAsString().equals(franchisee.get("franchiserId").getAsString())) return contract;
        }
        return null;
    }

    private Object sign(Call c) {
        JsonObject franchisee = store.held(store.franchisee(c.need("franchiserId")));
        List<JsonObject> chosen = chosen(c, franchisee);
        JsonObject contract = new JsonObject();
        for (String field : new String[]{"franchiserId", "xieYiProperty", "franchiserBrand", "registerCompanyName", "franchiseStartTime", "franchiseEndTime"}) {
            contract.addProperty(field, c.need(field));
        }
        for (String field : new String[]{"brandName", "brandValue", "brandMasterId", "remark"}) {
            contract.addProperty(field, c.get(field));
        }
        try {
            if (LocalDate.parse(c.need("franchiseEndTime")).isBefore(LocalDate.parse(c.need("franchiseStartTime")))) {
                throw new BadInput("特许经营结束时间不能早于开始时间");
            }
        } catch (java.time.format.DateTimeParseException e) {
            throw new BadInput("特许经营时间格式应为 yyyy-MM-dd");
        }
        JsonArray ids = new JsonArray();
        for (JsonObject record : chosen) {
            ids.add(record.get("storeId"));
            record.addProperty("stage", 3);
        }
        contract.add("storeIds", ids);
        contracts.add(contract);
        return null;
    }
}
