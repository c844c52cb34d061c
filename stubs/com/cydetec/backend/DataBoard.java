// Part of the backend stand-in (see BackendServer): the data board's cards beyond the login tip and
// the ranks, added to its card list (cacms/data/main/dataMainCard) from databoard.json beside this
// file, and their figures computed from BackendStore's records: the user's business funnel against
// all stores, the key counts per day, week and month against the period before, their daily
// averages, the agreements' amounts (GMV) and the new-house subscriptions through the city's stores as broadcast items, and the
// funnel card's page; the shortcut icons and banner images are the file's own, their placeholder
// pictures (one solid shape each) served from pictures/ beside it.
package com.cydetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DataBoard {

    private final BackendServer server;
    private final BackendStore store;
    private final JsonObject seed;
    private final LocalDate today = LocalDate.now();

    DataBoard(BackendServer server, BackendStore store) throws IOException {
        this.server = server;
        this.store = store;
        seed = JsonParser.parseString(new String(read("databoard.json"), StandardCharsets.UTF_8)
                .replace("{base}", server.baseUrl())).getAsJsonObject();
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = DataBoard.class.getResourceAsStream(name)) {
            return BackendServer.readAll(in);
        }
    }

    void register() throws IOException {
        // the icons' and banners' placeholder pictures, beside this file under pictures/
        for (String list : new String[]{"icons", "images"}) {
            for (JsonElement e : seed.getAsJsonArray(list)) {
                String path = e.getAsJsonObject().get("icon").getAsString().substring(server.baseUrl().length());
                byte[] png = read(path);
                server.route("GET", path, c -> new BackendServer.Part(path, "image/png", png));
            }
        }
        BackendServer.Route cards = server.routeOf("GET", "cacms/data/main/dataMainCard");
        server.route("GET", "cacms/data/main/dataMainCard", c -> {
            JsonObject list = (JsonObject) cards.answer(c);
            JsonArray all = list.getAsJsonArray("list").deepCopy();
            all.addAll(seed.getAsJsonArray("cards"));
            list.add("list", all);
            return list;
        });
        server.route("GET", "cacms/data/main/iconList", c -> {
            List<JsonElement> icons = new ArrayList<>(seed.getAsJsonArray("icons").asList());
            icons.sort((a, b) -> Integer.parseInt(a.getAsJsonObject().get("sort").getAsString())
                    - Integer.parseInt(b.getAsJsonObject().get("sort").getAsString()));
            return data(icons);
        });
        server.route("GET", "cacms/data/main/imageCard", c -> data(seed.getAsJsonArray("images").asList()));
        BackendServer.Route poster = server.routeOf("GET", "cadata/api/nh/subscribe/poster");
        server.route("GET", "cadata/api/nh/broadcast", c -> {
            JsonArray items = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("broadcasts")) {
                JsonObject sold = (JsonObject) BackendServer.ask(poster, "subscribeId", e.getAsJsonObject().get("subscribeId").getAsString());
                if (store.stores().stream().noneMatch(s -> s.get("storeName").equals(sold.get("shopName")))) {
                    continue; // sold through another city's store
                }
                int daysAgo = e.getAsJsonObject().get("daysAgo").getAsInt();
                JsonObject item = new JsonObject();
                item.addProperty("content", sold.get("agentName").getAsString() + " 经" + sold.get("shopName").getAsString()
                        + "成交 " + sold.get("projectName").getAsString());
                item.addProperty("latestTimeDesc", daysAgo == 0 ? "今天" : daysAgo + "天前");
                item.addProperty("remindStatus", daysAgo == 0);
                items.add(item);
            }
            JsonObject cast = new JsonObject();
            cast.addProperty("configKey", "xin_fang_bo_bao");
            cast.add("broadcastList", items);
            return cast;
        });
        BackendServer.Route funnel = server.routeOf("GET", "cadriver/crm/survey/funnel");
        server.route("GET", "cadata/api/data/index/funnel/FUNNEL_SJZH", c -> funnel((JsonObject) funnel.answer(c)));
        // the funnel card's page: the user's stages and conversion rates against the average
        server.route("GET", "pages/sjzh_funnel", c -> {
            JsonObject info = funnel((JsonObject) funnel.answer(c)).getAsJsonArray("data").get(0).getAsJsonObject();
            StringBuilder html = new StringBuilder("<html><body><h3>商机转化漏斗</h3>");
            for (JsonElement e : info.getAsJsonArray("values")) {
                html.append("<p>").append(e.getAsJsonObject().get("labelName").getAsString()).append(" ")
                        .append(e.getAsJsonObject().get("value").getAsString()).append("</p>");
            }
            for (JsonElement e : info.getAsJsonArray("ranks")) {
                html.append("<p>").append(e.getAsJsonObject().get("labelName").getAsString()).append(" ")
                        .append(e.getAsJsonObject().get("value").getAsString()).append("，均值 ")
                        .append(e.getAsJsonObject().get("avg").getAsString()).append("</p>");
            }
            return new BackendServer.Part("sjzh_funnel.html", "text/html; charset=utf-8",
                    html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });
        server.route("GET", "cadata/api/data/index/new/simple_card_with_date_jx", c -> {
            JsonObject value = group("jx");
            for (Map.Entry<String, JsonElement> period : seed.getAsJsonObject("periods").entrySet()) {
                JsonArray labels = new JsonArray();
                for (JsonElement count : seed.getAsJsonArray("counts")) {
                    int days = period.getValue().getAsInt();
                    labels.add(label("jx", count.getAsJsonObject(), created(count.getAsJsonObject(), days, 0),
                            created(count.getAsJsonObject(), days, days), 1));
                }
                value.add(period.getKey(), labels);
            }
            return card(value);
        });
        server.route("GET", "cadata/api/data/index/new/simple_card_only_data_lh", c -> {
            int days = seed.get("averageDays").getAsInt();
            JsonArray labels = new JsonArray();
            for (JsonElement count : seed.getAsJsonArray("counts")) {
                JsonObject daily = count.getAsJsonObject().deepCopy();
                daily.addProperty("label", "日均" + daily.get("label").getAsString());
                labels.add(label("lh", daily, created(daily, days, 0), created(daily, days, days), days));
            }
            JsonObject value = group("lh");
            value.add("DAY", labels);
            return card(value);
        });
        BackendServer.Route agreements = server.routeOf("GET", "franchiser/api/v1/fund/app/contractList");
        server.route("GET", "cadata/api/data/index/new/simple_card_only_data_gmv", c -> {
            BigDecimal agreed = BigDecimal.ZERO;
            BigDecimal first = BigDecimal.ZERO;
            int signed = 0;
            for (JsonObject franchisee : store.franchisees()) {
                JsonObject agreementsPage = (JsonObject) BackendServer.ask(agreements, "franchiserId", franchisee.get("franchiserId").getAsString());
                for (JsonElement e : agreementsPage.getAsJsonArray("list")) {
                    agreed = agreed.add(e.getAsJsonObject().get("agreeToPay").getAsBigDecimal());
                    first = first.add(e.getAsJsonObject().get("firstShouldPay").getAsBigDecimal());
                    signed++;
                }
            }
            JsonArray labels = new JsonArray();
            labels.add(amount("gmv", "agreed", "协议金额(元)", agreed));
            labels.add(amount("gmv", "first", "首期应付(元)", first));
            labels.add(amount("gmv", "count", "协议数", new BigDecimal(signed)));
            JsonObject value = group("gmv");
            value.add("DAY", labels);
            return card(value);
        });
    }

    /**
     * The stores the user holds at or past each stage of the survey funnel (its type is the
     * stage); between two stages the user's conversion rate, against all stores' rate as average.
     */
    private JsonObject funnel(JsonObject all) {
        JsonArray values = new JsonArray();
        JsonArray ranks = new JsonArray();
        int mineBefore = 0;
        int allBefore = 0;
        for (JsonElement e : all.getAsJsonArray("content")) {
            JsonObject stage = e.getAsJsonObject();
            int mine = 0;
            int allNow = stage.get("value").getAsInt();
            for (JsonObject record : store.stores()) {
                mine += store.mine(record) && record.get("stage").getAsInt() >= stage.get("type").getAsInt() ? 1 : 0;
            }
            JsonObject value = new JsonObject();
            value.add("labelName", stage.get("label_before"));
            value.addProperty("value", String.valueOf(mine));
            if (values.size() > 0) {
                String rate = rate(mine, mineBefore);
                String avg = rate(allNow, allBefore);
                JsonObject rank = new JsonObject();
                rank.addProperty("labelName", stage.get("label_before").getAsString() + "转化率");
                rank.addProperty("value", rate);
                rank.addProperty("avg", avg);
                if (!rate.isEmpty() && !avg.isEmpty()) {
                    int diff = Integer.compare(Integer.parseInt(rate.replace("%", "")), Integer.parseInt(avg.replace("%", "")));
                    rank.addProperty("level", diff > 0 ? "asc" : diff < 0 ? "desc" : "equal");
                }
                ranks.add(rank);
            }
            values.add(value);
            mineBefore = mine;
            allBefore = allNow;
        }
        JsonObject info = new JsonObject();
        info.addProperty("configKey", "FUNNEL_SJZH");
        info.addProperty("configName", "商机转化漏斗");
        info.add("values", values);
        info.add("ranks", ranks);
        info.add("descList", all.get("descList"));
        JsonArray data = new JsonArray();
        data.add(info);
        JsonObject funnel = new JsonObject();
        funnel.add("data", data);
        return funnel;
    }

    private static String rate(int part, int whole) {
        return whole == 0 ? "" : Math.round(part * 100f / whole) + "%";
    }

    /** The records of count's kind (its "of", else its key) at or past its minStage, created in the window of days ending daysBack days ago. */
    private int created(JsonObject count, int days, int daysBack) {
        String of = count.has("of") ? count.get("of").getAsString() : count.get("key").getAsString();
        List<JsonObject> records = "stores".equals(of) ? store.stores() : "follows".equals(of) ? store.follows() : store.franchisees();
        int minStage = count.has("minStage") ? count.get("minStage").getAsInt() : 0;
        LocalDate last = today.minusDays(daysBack);
        int found = 0;
        for (JsonObject record : records) {
            LocalDate day = LocalDate.parse(record.get("createTime").getAsString().substring(0, 10));
            boolean stage = !record.has("stage") || record.get("stage").getAsInt() >= minStage;
            found += stage && !day.isAfter(last) && day.isAfter(last.minusDays(days)) ? 1 : 0;
        }
        return found;
    }

    /** A count per day of the days, against the period before: huanbi is the change in percent, "-" when there was none before. */
    private static JsonObject label(String group, JsonObject count, int now, int before, int days) {
        JsonObject label = amount(group, count.get("key").getAsString(), count.get("label").getAsString(),
                new BigDecimal(now).divide(new BigDecimal(days), 1, RoundingMode.HALF_UP));
        JsonObject huanbi = new JsonObject();
        huanbi.addProperty("name", "环比");
        huanbi.addProperty("value", before == 0 ? "-" : Math.abs(now - before) * 100 / before + "%");
        huanbi.addProperty("sort", before == 0 || now == before ? "" : now > before ? "asc" : "desc");
        label.add("huanbi", huanbi);
        return label;
    }

    private static JsonObject amount(String group, String key, String name, BigDecimal amount) {
        JsonObject label = new JsonObject();
        label.addProperty("labelName", name);
        label.addProperty("labelKey", group + "_" + key);
        label.addProperty("group", group);
        label.addProperty("value", amount.stripTrailingZeros().toPlainString());
        return label;
    }

    private static JsonObject group(String group) {
        JsonObject value = new JsonObject();
        value.addProperty("group", group);
        return value;
    }

    private JsonObject card(JsonObject value) {
        // each label's place in its card, which orders its tiles
        for (Map.Entry<String, JsonElement> labels : value.entrySet()) {
            for (int i = 0; labels.getValue().isJsonArray() && i < labels.getValue().getAsJsonArray().size(); i++) {
                labels.getValue().getAsJsonArray().get(i).getAsJsonObject().addProperty("indexCardOrder", i);
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("date", today.toString());
        card.add("descList", seed.get("desc"));
        card.add("value", value);
        return card;
    }

    private static JsonObject data(List<JsonElement> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        JsonObject data = new JsonObject();
        data.add("data", array);
        return data;
    }
}
