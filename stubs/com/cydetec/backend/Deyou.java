// Part of the backend stand-in (see BackendServer): the transfer of a franchisee's legal entity to the
// new brand. Confirming the legal representative's details writes them into the franchisee; a launch
// (by SMS or a copied link) opens an electronic signing for the legal representative, or adds to the
// open one, and answers its signing link; the agreement back-entry records an offline-signed agreement
// for legal review. Each transfer keeps its way, state and history, which the transfer record list
// shows. While a transfer is under review or done, no other may be launched; the franchisee detail
// offers the launch only while none is, and its related-information tab lists the transfers. Earlier
// transfers and the legal representatives' phone and ID number are seeded from deyou.json beside this file.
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
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Deyou {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** States in which a transfer blocks any other: under legal review, approved, signed. */
    private static final List<String> OPEN = Arrays.asList("申请中", "通过", "已签约");

    private final BackendServer server;
    private final BackendStore store;
    private final List<JsonObject> transfers = new ArrayList<>();

    Deyou(BackendServer server, BackendStore store) throws IOException {
        this.server = server;
        this.store = store;
        JsonObject seed;
        try (Reader in = new InputStreamReader(Deyou.class.getResourceAsStream("deyou.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        JsonObject legal = seed.getAsJsonObject("legalRepresentatives");
        for (String id : legal.keySet()) {
            JsonObject franchisee = store.franchisee(id);
            legal.getAsJsonObject(id).entrySet().forEach(field -> franchisee.add(field.getKey(), field.getValue()));
        }
        for (JsonElement e : seed.getAsJsonArray("transfers")) {
            JsonObject transfer = e.getAsJsonObject();
            transfer.addProperty("transId", transfers.size() + 1);
            for (JsonElement h : transfer.getAsJsonArray("history")) {
                JsonObject row = h.getAsJsonObject();
                row.addProperty("applyTime", LocalDateTime.now().minusDays(row.remove("daysAgo").getAsLong()).format(TIME));
                row.addProperty("ucName", store.userName(row.remove("user").getAsString()));
                row.add("applyStatusDesc", row.remove("action"));
            }
            transfers.add(transfer);
        }
    }

    void register() {
        server.route("POST", "franchiser/api/v1/franchiser/editTransFranchiser", this::confirm);
        server.route("POST", "franchiser/api/v1/transDeYou/transBrandLaunch", this::launch);
        server.route("POST", "franchiser/api/v1/transDeYou/launchTransDeYouBuLu", this::backEntry);
        BackendServer.Route summary = server.routeOf("GET", "franchiser/api/v1/franchiser/getFranchiserSummaryInfo");
        server.route("GET", "franchiser/api/v1/transDeYou/transDeYouRecord", c -> {
            JsonObject franchisee = store.held(store.franchisee(c.need("franchiserId")));
            List<JsonObject> own = transfersOf(franchisee);
            JsonArray list = new JsonArray();
            for (JsonObject transfer : own) {
                list.add(row(transfer, list.size() == 0 && canLaunch(own)));
            }
            JsonObject record = new JsonObject();
            record.add("list", list);
            record.add("franchiserSummaryInfoDto", (JsonElement) summary.answer(c));
            return record;
        });
        // a company franchisee's detail offers the launch while none is open, and lists its transfers
        BackendServer.Route buttons = server.routeOf("GET", "franchiser/api/v1/layerout/getFranchiserButtons");
        server.route("GET", "franchiser/api/v1/layerout/getFranchiserButtons", c -> {
            JsonObject answer = (JsonObject) buttons.answer(c);
            JsonObject franchisee = store.franchisee(c.need("franchiserId"));
            if (franchisee.has("companyName") && canLaunch(transfersOf(franchisee))) {
                JsonObject button = new JsonObject();
                button.addProperty("key", "franchiser:transBrandMasterLaunch");
                button.addProperty("label", "德佑主体变更");
                answer.getAsJsonArray("buttons").add(button);
            }
            return answer;
        });
        BackendServer.Route sections = server.routeOf("GET", "franchiser/api/v1/layerout/getFranchiserRelevantInformation");
        server.route("GET", "franchiser/api/v1/layerout/getFranchiserRelevantInformation", c -> {
            JsonObject answer = ((JsonObject) sections.answer(c)).deepCopy();
            if (store.franchisee(c.need("franchiserId")).has("companyName")) {
                JsonObject section = new JsonObject();
                section.addProperty("key", "transDeYouRecord");
                section.addProperty("label", "德佑主体变更记录");
                section.addProperty("url", server.baseUrl() + "pages/transDeYouRecord");
                answer.getAsJsonArray("menus").add(section);
            }
            return answer;
        });
    }

    /** The legal representative's details as confirmed: all required, the phone a mobile number. */
    private JsonObject confirm(Call c) {
        JsonObject franchisee = entity(c);
        String name = c.need("legalEntityName");
        String phone = phone(c);
        String number = c.need("identityNO");
        if (!number.matches("\\d{17}[\\dXx]")) {
            throw new BadInput("证件号码格式不正确");
        }
        franchisee.addProperty("legalEntityName", name);
        franchisee.addProperty("workerPhone", phone);
        franchisee.addProperty("identityNO", number);
        franchisee.addProperty("companyRegisterAddress", c.need("companyRegisterAddress"));
        return text(franchisee.get("companyName").getAsString());
    }

    /**
     * Sends the signing link (sendType 1 by SMS, 2 to copy) to the confirmed legal representative:
     * the open electronic signing takes the send into its history, or a new one is opened.
     */
    private JsonObject launch(Call c) {
        JsonObject franchisee = entity(c);
        String way = c.need("sendType");
        if (!way.equals("1") && !way.equals("2")) {
            throw new BadInput("发送方式不正确");
        }
        if (!c.need("legalEntityName").equals(text(franchisee.get("legalEntityName"))) || !phone(c).equals(text(franchisee.get("workerPhone")))) {
            throw new BadInput("请先确认法定代表人信息");
        }
        List<JsonObject> own = transfersOf(franchisee);
        refuseOpen(own);
        JsonObject signing = null;
        for (JsonObject transfer : own) {
            if (signing == null && transfer.get("dataSource").getAsInt() == 1 && "待签约".equals(transfer.get("status").getAsString())) {
                signing = transfer;
            }
        }
        if (signing == null) {
            signing = open(franchisee, 1, "待签约");
        }
        history(signing, way.equals("1") ? "短信发起" : "复制链接发起");
        return text(server.baseUrl() + "franchiser/h5/transDeYou/sign?transId=" + signing.get("transId").getAsString());
    }

    /** An agreement signed offline, entered for legal review: number (unused), date (not ahead), attachments. */
    private Object backEntry(Call c) {
        JsonObject franchisee = entity(c);
        String code = c.need("transContractCode");
        LocalDate date;
        try {
            date = LocalDate.parse(c.need("transContractSignDate"));
        } catch (DateTimeParseException e) {
            throw new BadInput("协议日期格式不正确");
        }
        if (date.isAfter(LocalDate.now())) {
            throw new BadInput("协议日期不能晚于今天");
        }
        String attachments = c.need("protocolAttachments");
        for (JsonObject transfer : transfers) {
            if (code.equals(text(transfer.get("transContractCode")))) {
                throw new BadInput("合同编号已存在");
            }
        }
        refuseOpen(transfersOf(franchisee));
        JsonObject entry = open(franchisee, 2, "申请中");
        entry.addProperty("transContractCode", code);
        entry.addProperty("transContractSignDate", date.toString());
        entry.addProperty("protocolAttachments", attachments);
        entry.addProperty("remark", c.get("remark") == null ? "" : c.get("remark"));
        entry.addProperty("faWuCheckRemark", "");
        history(entry, "提交补录");
        return null;
    }

    /** The franchisee whose legal entity is transferred: held by me, with a registered company. */
    private JsonObject entity(Call c) {
        JsonObject franchisee = store.held(store.franchisee(c.need("franchiserId")));
        if (!franchisee.has("companyName")) {
            throw new BadInput("该加盟商没有登记主体公司");
        }
        return franchisee;
    }

    private static String phone(Call c) {
        String phone = c.need("workerPhone");
        if (!phone.matches("1\\d{10}")) {
            throw new BadInput("法定代表人手机号格式不正确");
        }
        return phone;
    }

    private static void refuseOpen(List<JsonObject> own) {
        if (!canLaunch(own)) {
            throw new BadInput("该加盟商的德佑主体变更正在办理或已完成");
        }
    }

    private static boolean canLaunch(List<JsonObject> own) {
        for (JsonObject transfer : own) {
            if (OPEN.contains(transfer.get("status").getAsString())) {
                return false;
            }
        }
        return true;
    }

    private JsonObject open(JsonObject franchisee, int dataSource, String status) {
        JsonObject transfer = new JsonObject();
        transfer.addProperty("transId", transfers.size() + 1);
        transfer.add("franchiserId", franchisee.get("franchiserId"));
        transfer.addProperty("dataSource", dataSource);
        transfer.addProperty("status", status);
        transfer.add("history", new JsonArray());
        transfers.add(transfer);
        return transfer;
    }

    private void history(JsonObject transfer, String action) {
        JsonObject row = new JsonObject();
        row.addProperty("applyTime", LocalDateTime.now().format(TIME));
        row.addProperty("ucName", store.myName());
        row.addProperty("applyStatusDesc", action);
        JsonArray history = new JsonArray();
        history.add(row);
        history.addAll(transfer.getAsJsonArray("history"));
        transfer.add("history", history);
    }

    /** A franchisee's transfers, newest first. */
    private List<JsonObject> transfersOf(JsonObject franchisee) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject transfer : transfers) {
            if (transfer.get("franchiserId").getAsString().equals(franchisee.get("franchiserId").getAsString())) {
                own.add(0, transfer);
            }
        }
        return own;
    }

    /** A transfer as the record list shows it, under the franchisee's company as it stands. */
    private JsonObject row(JsonObject transfer, boolean relaunch) {
        JsonObject franchisee = store.franchisee(transfer.get("franchiserId").getAsString());
        JsonObject row = new JsonObject();
        row.add("companyName", franchisee.get("companyName"));
        row.add("dataSource", transfer.get("dataSource"));
        row.add("transDeYouStatusDesc", transfer.get("status"));
        row.addProperty("canLaunchTransDeYou", relaunch);
        row.addProperty("codeDesc", "重新发起主体变更");
        row.addProperty("franchiserId", franchisee.get("franchiserId").getAsString());
        row.add("faWuCheckRemark", transfer.get("faWuCheckRemark"));
        row.add("checkListDtos", transfer.get("history"));
        return row;
    }

    private static JsonObject text(String text) {
        JsonObject info = new JsonObject();
        info.addProperty("text", text);
        return info;
    }

    private static String text(JsonElement value) {
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
