// Part of the backend stand-in (see BackendServer): the record lists of a franchisee that the record
// list screen pages through, computed from BackendStore's records: its signed stores (stage 3 and on)
// as its contract records, newest first; the amounts of its agreements (the fund contract list) as
// its finance items.
package com.cydetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Records {

    private final BackendServer server;
    private final BackendStore store;

    Records(BackendServer server, BackendStore store) {
        this.server = server;
        this.store = store;
    }

    void register() {
        server.route("GET", "franchiser/api/v1/franchiser/listContractHistory",
                c -> BackendServer.page(contracts(store.held(store.franchisee(c.need("franchiserId")))), c, 20));
        BackendServer.Route agreements = server.routeOf("GET", "franchiser/api/v1/fund/app/contractList");
        server.route("GET", "franchiser/api/v1/franchiser/financeItemList", c -> {
            JsonArray items = new JsonArray();
            for (JsonElement e : ((JsonObject) agreements.answer(c)).getAsJsonArray("list")) {
                items.add(finance(e.getAsJsonObject()));
            }
            JsonObject list = new JsonObject();
            list.add("financeItemDtos", items);
            return list;
        });
    }

    /** An agreement's amounts as its payment items; an amount of 0 is left empty (not shown). */
    private static JsonObject finance(JsonObject agreement) {
        JsonArray items = new JsonArray();
        String[][] fields = {{"agreeToPay", "约定应付"}, {"standardShouldPay", "标准应付"}, {"firstShouldPay", "首期应付"}};
        boolean any = false;
        for (String[] field : fields) {
            JsonElement amount = agreement.get(field[0]);
            String value = amount == null || amount.getAsDouble() == 0 ? "" : amount.getAsString();
            any |= !value.isEmpty();
            JsonObject item = new JsonObject();
            item.addProperty("eventName", field[1]);
            item.addProperty("eventValue", value);
            items.add(item);
        }
        JsonObject row = new JsonObject();
        row.add("contractNo", agreement.get("agreementNo"));
        row.add("updateTime", agreement.get("contractDate"));
        row.addProperty("isHave", any ? 1 : 0);
        row.add("contractItemDtos", items);
        return row;
    }

    /** One signed contract (check status 7) per signed store, its signing day the store's creation day. */
    private List<JsonObject> contracts(JsonObject franchisee) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject signed : store.storesOf(franchisee)) {
            if (signed.get("stage").getAsInt() < 3) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("contractId", signed.get("storeId"));
            row.add("franchiserId", franchisee.get("franchiserId"));
            row.addProperty("checkStatus", 7);
            row.addProperty("checkResult", "审核通过");
            row.add("franchiserBrandName", signed.get("brand"));
            row.add("brandName", signed.get("brand"));
            row.add("registerCompanyName", signed.get("companyName"));
            row.add("contractTime", signed.get("createTime"));
            row.add("createTime", signed.get("createTime"));
            row.addProperty("opreatorName", store.holderName(signed));
            row.addProperty("storeCount", 1);
            rows.add(0, row);
        }
        return rows;
    }
}
