// Part of the backend stand-in (see BackendServer): collecting money on a franchisee's fund orders, the
// signed pages of its supplement agreements, and the ID-card picture upload.
// - A quality-deposit order for one of the franchisee's agreements (fund/app/fundPayInfo) joins the fund
//   orders that FranchiseeForms lists and details; an agreement has one such order open at a time. Once the
//   franchisee has one not voided, its summary's qualityFlag is 1 (the detail then opens the order list).
// - A receive entry (fund/receiveEntry) takes at most what the order still owes (FranchiseeForms'
//   receiveInfoPage). The payment service behind the QR link, the POS code and the payer's SMS can't be
//   had: the stand-in takes an entry as paid at once (a self-pay one when its SMS goes out through
//   fund/sendMsg), as a payment on the order, so the order's amounts and state show it.
// - Each supplement agreement (type 2) of the franchisee takes its signed pages (contract/online/side/upload
//   query and save: the city form of UPLOAD_SIDE_ATTACH, in a city that lists it), which the query reads back.
// - Reading an ID card (ocr/idcard/stateless) is the maker's OCR server, which can't be had and which no
//   served package replaces: the stand-in keeps the uploaded picture (served under files/, like the other
//   uploads) and answers its url, recognising nothing (no name, no number).
package com.cydetec.backend;

import com.cydetec.backend.BackendServer.BadInput;
import com.cydetec.backend.BackendServer.Call;
import com.cydetec.backend.BackendServer.Route;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Payments {

    private static final String DEPOSIT = "品质保证金";
    /** The pay ways 1 to 4, as the pay page's tabs number them. */
    private static final String[] PAY_WAYS = {"扫码支付", "POS机支付", "线下转账", "付款方自助支付"};

    private final BackendServer server;
    private final BackendStore store;
    private final List<JsonObject> orders;
    /** A supplement agreement's signed pages (urls joined by commas), by its contractId. */
    private final Map<String, String> pages = new HashMap<>();
    private final LocalDate today = LocalDate.now();

    Payments(BackendServer server, BackendStore store) {
        this.server = server;
        this.store = store;
        orders = store.shared("fundOrders");
    }

    void register() {
        Route owed = server.routeOf("GET", "franchiser/api/v1/fund/receiveInfoPage");
        Route agreements = server.routeOf("GET", "franchiser/api/v1/fund/app/contractList");
        Route upload = server.routeOf("POST", "franchiser/image/upload.json");
        Route summary = server.routeOf("GET", "franchiser/api/v1/franchiser/getFranchiserSummaryInfo");
        // the detail's quality-fund button opens the order list (1) once a deposit order is in force, else the deposit form (0)
        server.route("GET", "franchiser/api/v1/franchiser/getFranchiserSummaryInfo", c -> {
            JsonObject info = (JsonObject) summary.answer(c);
            info.addProperty("qualityFlag", deposited(c.need("franchiserId")) ? 1 : 0);
            return info;
        });
        server.route("POST", "franchiser/api/v1/fund/app/fundPayInfo", c -> createOrder(c, agreements));
        server.route("POST", "franchiser/api/v1/fund/receiveEntry", c -> entry(c, owed, false));
        server.route("POST", "franchiser/api/v1/fund/sendMsg", c -> {
            if (c.getInt("payWay", 0) != 4) {
                throw new BadInput("只有付款方自助支付发送短信");
            }
            return "短信已发送至 " + entry(c, owed, true).get("phoneNumber").getAsString();
        });
        server.route("GET", "franchiser/api/contract/online/side/upload/query", c -> sideForm(c, agreements));
        server.route("POST", "franchiser/api/contract/online/side/upload/save", c -> saveSide(c, agreements));
        server.route("POST", "franchiser/ocr/idcard/stateless", c -> {
            JsonObject ocr = new JsonObject();
            ocr.add("url", ((JsonObject) upload.answer(c)).get("url"));
            return ocr;
        });
    }

    // ---- quality-deposit orders ----

    private Object createOrder(Call c, Route agreements) {
        String franchiserId = store.held(store.franchisee(c.need("franchiserId"))).get("franchiserId").getAsString();
        String contractId = c.need("contractId");
        boolean known = false;
        for (JsonElement e : ((JsonObject) agreements.answer(c)).getAsJsonArray("list")) {
            known |= e.getAsJsonObject().get("contractId").getAsString().equals(contractId);
        }
        if (!known) {
            throw new BadInput("协议不存在: " + contractId);
        }
        BigDecimal due = amount(c.need("pzbzjFeeAgreeToPay"), "品质保证金协议应收");
        String agreementNo = c.need("agreementNo");
        int count = 1;
        for (JsonObject order : orders) {
            if (DEPOSIT.equals(order.get("businessType").getAsString()) && agreementNo.equals(order.get("agreementNo").getAsString())
                    && !order.has("abolished")) {
                throw new BadInput("该协议已有品质保证金订单 " + order.get("orderId").getAsString());
            }
            count += order.get("franchiserId").getAsString().equals(franchiserId) ? 1 : 0;
        }
        if ("1".equals(c.get("onInstallment"))) {
            if (amount(c.need("firstPayMoney"), "首付款金额").compareTo(due) >= 0) {
                throw new BadInput("首付款金额须小于协议应收");
            }
            int times = c.getInt("payTimes", 0);
            int day = c.getInt("payDay", 0);
            if (times < 1 || times > 6 || day < 1 || day > 28) {
                throw new BadInput("分期期数须为 1 至 6，支付日须为 1 至 28");
            }
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderId", String.format("F%s%04d", franchiserId, count));
        order.addProperty("franchiserId", Long.parseLong(franchiserId));
        order.addProperty("businessType", DEPOSIT);
        order.addProperty("shouldPay", due);
        order.addProperty("agreementNo", agreementNo);
        order.addProperty("createTime", today.toString());
        order.addProperty("expireTime", today.plusDays(30).toString());
        order.add("payments", new JsonArray());
        for (String field : new String[]{"contractId", "contractDate", "onInstallment", "firstPayMoney", "payTimes", "payDay"}) {
            if (c.get(field) != null) order.addProperty(field, c.get(field));
        }
        if (c.get("attachments") != null) order.addProperty("attachment", c.get("attachments"));
        orders.add(order);
        JsonObject created = new JsonObject();
        created.add("id", order.get("orderId"));
        return created;
    }

    private boolean deposited(String franchiserId) {
        for (JsonObject order : orders) {
            if (DEPOSIT.equals(order.get("businessType").getAsString()) && order.get("franchiserId").getAsString().equals(franchiserId)
                    && !order.has("abolished")) return true;
        }
        return false;
    }

    // ---- receive entries ----

    /** An entry of at most what the order owes; taken as paid at once, a self-pay one only when its SMS is sent. */
    private JsonObject entry(Call c, Route owed, boolean sms) {
        String orderNo = c.need("orderNo");
        // refuses an order that is voided or fully paid, or not the user's
        BigDecimal toPay = ((JsonObject) BackendServer.ask(owed, "fundBillId", orderNo)).get("toPay").getAsBigDecimal();
        BigDecimal amount = amount(c.need("receiveAmount"), "收款金额");
        if (amount.compareTo(toPay) > 0) {
            throw new BadInput("收款金额不能超过待收金额 " + money(toPay));
        }
        int way = c.getInt("payWay", 0);
        if (way < 1 || way > PAY_WAYS.length) {
            throw new BadInput("没有这种收款方式: " + way);
        }
        if (way == 3) {
            for (String field : new String[]{"payerName", "payTime", "payAccount", "payInstrument"}) c.need(field);
        }
        JsonObject order = null;
        for (JsonObject known : orders) {
            if (known.get("orderId").getAsString().equals(orderNo)) order = known;
        }
        JsonArray payments = order.getAsJsonArray("payments");
        String no = orderNo + "-" + (payments.size() + 1);
        String payUrl = server.baseUrl() + "pay/" + no;
        JsonObject entry = new JsonObject();
        entry.addProperty("financeOrderId", payments.size() + 1);
        entry.addProperty("contractNo", orderNo);
        entry.add("fundType", order.get("businessType"));
        entry.addProperty("payWay", way);
        entry.addProperty("payAmount", money(amount));
        entry.addProperty("payUrl", payUrl);
        entry.addProperty("payCode", no);
        entry.addProperty("expireTime", 1800);
        entry.add("phoneNumber", store.franchisee(order.get("franchiserId").getAsString()).getAsJsonArray("franchiserPhones").get(0));
        entry.addProperty("receiveEntity", c.get("accountName"));
        entry.addProperty("sendMsg", "您有一笔" + order.get("businessType").getAsString() + "待支付 " + money(amount) + " 元（订单 " + orderNo
                + "），请打开 " + payUrl + " 完成支付");
        boolean paid = way != 4 || sms;
        entry.addProperty("payStatus", paid ? 1 : 0);
        if (paid) {
            JsonObject payment = new JsonObject();
            payment.addProperty("realPayId", no);
            payment.addProperty("appOrderId", orderNo);
            payment.addProperty("payAmount", amount);
            payment.addProperty("payWay", PAY_WAYS[way - 1]);
            payment.addProperty("payTime", way == 3 ? c.get("payTime") : today.toString());
            payments.add(payment);
        }
        return entry;
    }

    // ---- supplement agreements' signed pages ----

    /** The held franchisee's supplement agreements (type 2), by their field code, in a city that has their form. */
    private Map<String, JsonObject> sides(Call c, Route agreements, String franchiserId) {
        store.held(store.franchisee(franchiserId));
        if (!store.cityOf().getAsJsonArray("functionCodes").contains(new JsonPrimitive("UPLOAD_SIDE_ATTACH"))) {
            throw new BadInput("该城市未配置此功能: UPLOAD_SIDE_ATTACH");
        }
        c.params.put("franchiserId", franchiserId);
        Map<String, JsonObject> sides = new LinkedHashMap<>();
        for (JsonElement e : ((JsonObject) agreements.answer(c)).getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("type").getAsInt() == 2) {
                sides.put("attach_" + e.getAsJsonObject().get("contractId").getAsString(), e.getAsJsonObject());
            }
        }
        if (sides.isEmpty()) {
            throw new BadInput("该加盟商没有补充协议");
        }
        return sides;
    }

    /** One group per supplement agreement, with one picture field of its signed pages. */
    private JsonObject sideForm(Call c, Route agreements) {
        String franchiserId = c.need("franchiserId");
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, JsonObject> side : sides(c, agreements, franchiserId).entrySet()) {
            JsonObject field = new JsonObject();
            field.addProperty("fieldCode", side.getKey());
            field.addProperty("fieldId", groups.size() + 1);
            field.addProperty("fieldOrder", groups.size() + 1);
            field.addProperty("fieldName", "签署材料");
            field.addProperty("fieldInputType", "image");
            field.addProperty("isNeeded", true);
            field.addProperty("isDisplay", true);
            field.addProperty("isEdit", true);
            field.addProperty("fieldValue", pages.getOrDefault(side.getValue().get("contractId").getAsString(), ""));
            JsonObject extra = new JsonObject();
            extra.addProperty("imageMinCount", 1);
            extra.addProperty("imageMaxCount", 9);
            field.add("extraInfo", extra);
            JsonArray fields = new JsonArray();
            fields.add(field);
            JsonObject group = new JsonObject();
            group.addProperty("groupCode", "side_" + side.getValue().get("contractId").getAsString());
            group.addProperty("groupName", "补充协议 " + side.getValue().get("agreementNo").getAsString());
            group.addProperty("isDisplay", true);
            group.add("fieldList", fields);
            groups.add(group);
        }
        JsonObject info = new JsonObject();
        info.addProperty("entityId", Long.parseLong(franchiserId));
        info.add("fieldGroupList", groups);
        return info;
    }

    private Object saveSide(Call c, Route agreements) {
        Map<String, JsonObject> sides = sides(c, agreements, c.need("entityId"));
        Map<String, String> sent = new HashMap<>();
        for (JsonElement e : JsonParser.parseString(c.need("entityFieldDTOS")).getAsJsonArray()) {
            JsonObject field = e.getAsJsonObject();
            String code = field.get("fieldCode").getAsString();
            JsonElement value = field.get("fieldValue");
            if (!sides.containsKey(code)) {
                throw new BadInput("不是该加盟商的补充协议: " + code);
            }
            if (value == null || value.isJsonNull() || value.getAsString().trim().isEmpty()) {
                throw new BadInput("补充协议 " + sides.get(code).get("agreementNo").getAsString() + " 的签署材料不能为空");
            }
            sent.put(sides.get(code).get("contractId").getAsString(), value.getAsString().trim());
        }
        pages.putAll(sent);
        JsonObject result = new JsonObject();
        result.addProperty("isConfirm", false);
        return result;
    }

    private static BigDecimal amount(String text, String name) {
        try {
            BigDecimal value = new BigDecimal(text);
            if (value.signum() > 0 && value.stripTrailingZeros().scale() <= 2) return value;
        } catch (NumberFormatException e) {
            // told below
        }
        throw new BadInput(name + "须为至多两位小数的正数");
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2).toPlainString();
    }
}
