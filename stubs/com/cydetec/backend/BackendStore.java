// Stand-in for the backend server's records and rules (see BackendServer): franchisees, stores,
// openers, filter menus and survey definitions, seeded from backend-data.json and kept in memory.
// Each Api path answers by computing from these records and the request; claims, deletes, clicks
// and uploads change them, and later reads show it.
package com.cydetec.backend;

import com.cydetec.backend.BackendServer.BadInput;
import com.cydetec.backend.BackendServer.Call;
import com.cydetec.backend.BackendServer.Part;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.Predicate;

final class BackendStore {

    private static final List<String> PAGING = Arrays.asList("pageNo", "pageSize", "keyword");
    /** The operating stores' survey types 1, 2 and 3. */
    private static final String[] RUNNING_STATES = {"运营门店", "已指派", "未指派"};

    private final BackendServer server;
    private final JsonObject seed;
    private final long me;
    private final String city;
    /** Other cities' stores and franchisees: listed nowhere here, found by id (the holder check still applies). */
    private final Map<String, List<JsonObject>> elsewhere = new HashMap<>();
    private final LocalDate today = LocalDate.now();
    private final List<JsonObject> stores = new ArrayList<>();
    private final List<JsonObject> franchisees = new ArrayList<>();
    private final List<JsonObject> follows = new ArrayList<>();
    private final List<JsonObject> signs = new ArrayList<>();
    private final Set<String> clickedOpeners = new HashSet<>();
    private final List<JsonObject> pauses = new ArrayList<>();
    private String lastLogin;
    private final Map<String, Part> files = new HashMap<>();
    private final Map<String, List<JsonObject>> shared = new HashMap<>();

    BackendStore(BackendServer server) throws IOException {
        this.server = server;
        String text;
        try (InputStream in = BackendStore.class.getResourceAsStream("backend-data.json")) {
            if (in == null) {
                throw new IOException("backend-data.json is not on the class path");
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
        // Links in the data file point at this server itself.
        seed = JsonParser.parseString(text.replace("{base}", server.baseUrl())).getAsJsonObject();
        // the one asking is the signed-in user; the records kept are those of his city (the first city's carry no cityCode)
        JsonObject user = BackendServer.signedIn();
        me = user.get("ucid").getAsLong();
        city = user.get("cityCode").getAsString();
        String first = seed.getAsJsonArray("cities").get(0).getAsJsonObject().get("cityCode").getAsString();
        // Seed records give their age in days, so the day, week and month counts stay meaningful.
        for (String name : new String[]{"stores", "franchisees", "follows"}) {
            for (JsonElement e : seed.getAsJsonArray(name)) {
                JsonObject record = e.getAsJsonObject();
                if (!city.equals(record.has("cityCode") ? record.get("cityCode").getAsString() : first)) {
                    elsewhere.computeIfAbsent(name, k -> new ArrayList<>()).add(record);
                    continue;
                }
                record.addProperty("createTime", today.minusDays(record.remove("daysAgo").getAsLong()).toString());
                if ("follows".equals(name)) {
                    record.add("followDate", record.get("createTime"));
                }
                ("stores".equals(name) ? stores : "follows".equals(name) ? follows : franchisees).add(record);
            }
        }
    }

    void register() throws IOException {
        server.route("GET", "franchiser/baseDevice/platform/differentiation/cityDiffConfig", c -> cityConfig());
        // the openers' and the ranks' placeholder pictures (one solid shape each), beside this file under pictures/
        for (String path : new String[]{"pictures/opener.png", "pictures/opener-icon.png", "pictures/avatar.png"}) {
            byte[] png = BackendServer.readAll(BackendStore.class.getResourceAsStream(path));
            server.route("GET", path, c -> new Part(path, "image/png", png));
        }
        server.route("POST", "cadriver/driver/screenOpener/list", this::openers);
        server.route("POST", "cadriver/driver/screenOpener/statistics", this::openerClicked);
        server.route("GET", "cadriver/crm/survey/getSurveyLink", c -> object("menus", seed.get("surveyLinks")));
        server.route("GET", "cadriver/crm/survey/funnel", c -> funnel());
        server.route("GET", "cadriver/crm/survey/storeFunnelEnum", c -> surveyEnum("funnel", false));
        server.route("GET", "cadriver/crm/survey/storeFunnelDetail", c -> surveyDetail(c, "funnel"));
        server.route("GET", "cadriver/crm/survey/downLoadStoreFunnelDetail", c -> surveyDownload(c, "funnel"));
        server.route("GET", "cadriver/crm/survey/indicator", this::indicators);
        server.route("GET", "cadriver/crm/survey/indicatorEnum", c -> surveyEnum("indicators", true));
        server.route("GET", "cadriver/crm/survey/indicatorDetail", c -> surveyDetail(c, "indicators"));
        server.route("GET", "cadriver/crm/survey/downLoadIndicatorDetail", c -> surveyDownload(c, "indicators"));
        // operating stores: the opened ones, each with its operator (its holder until assigned)
        server.route("GET", "franchiser/v2/running/store/getRunningStoreMenu", c -> {
            JsonObject list = object("list", seed.getAsJsonObject("menus").get("running"));
            list.addProperty("more", false);
            return list;
        });
        server.route("GET", "franchiser/v2/running/store/runningStoreList", this::runningList);
        server.route("GET", "franchiser/v2/running/store/searchStoreList", this::runningList);
        server.route("GET", "franchiser/v2/running/store/assign", this::assign);
        server.route("GET", "cadriver/crm/survey/runningStoreIndicator", c -> {
            JsonArray content = new JsonArray();
            for (int type = 1; type <= 3; type++) {
                JsonObject index = object("key", "running" + type);
                index.addProperty("type", type);
                index.addProperty("label_before", RUNNING_STATES[type - 1]);
                index.addProperty("value", String.valueOf(running(type).size()));
                index.addProperty("label_after", "家");
                // its share of the operating stores
                index.addProperty("rate_value", "占比 " + (running(1).isEmpty() ? 0 : running(type).size() * 100 / running(1).size()) + "%");
                content.add(index);
            }
            JsonObject list = object("title", "运营门店概况");
            list.add("content", content);
            return list;
        });
        server.route("GET", "cadriver/crm/survey/runningStoreStatus", c -> {
            JsonArray labels = new JsonArray();
            for (int type = 2; type <= 3; type++) {
                JsonObject label = object("label", RUNNING_STATES[type - 1]);
                label.addProperty("value", running(type).size());
                labels.add(label);
            }
            JsonObject status = object("title", "运营门店指派状态");
            status.addProperty("updateTime", today.toString());
            status.add("list", labels);
            return status;
        });
        server.route("GET", "cadriver/crm/survey/runningStoreEnum", c -> {
            JsonArray types = new JsonArray();
            for (int type = 1; type <= 3; type++) {
                types.add(config(type, RUNNING_STATES[type - 1]));
            }
            JsonObject configs = object("type", types);
            configs.add("date", new JsonArray());
            return configs;
        });
        server.route("GET", "cadriver/crm/survey/runningStoreStatusDetail", c -> {
            List<JsonArray> rows = new ArrayList<>();
            for (JsonObject store : running(c.getInt("type", 1))) {
                JsonArray row = new JsonArray();
                row.add(label("名称", store.get("storeName").getAsString()));
                row.add(label("地址", store.get("storeAddress").getAsString()));
                row.add(label("运营人", text(seed.getAsJsonObject("users").get(String.valueOf(operator(store))))));
                rows.add(row);
            }
            return table(rows, c);
        });
        server.route("GET", "cadriver/crm/survey/downLoadRunningStoreSurvey", c -> {
            int type = c.getInt("type", 1);
            return object("tips", "「" + RUNNING_STATES[type - 1] + "」明细共 " + running(type).size() + " 条，已生成下载任务");
        });
        server.route("GET", "franchiser/menu/config/appMenuConfig", this::menuConfig);
        server.route("GET", "franchiser/api/store/storeList", c -> list(c, stores, this::storeRow, "storeName", "storeAddress", "companyName"));
        server.route("GET", "franchiser/api/franchiser/franchiserList", c -> list(c, franchisees, this::franchiseeRow, "franchiserName", "franchiserPhones"));
        server.route("POST", "franchiser/store/claim.json", c -> claim(store(c.need("storeId")), true));
        server.route("POST", "franchiser/store/unclaim.json", c -> claim(store(c.need("storeId")), false));
        server.route("POST", "franchiser/claim.json", c -> claim(franchisee(c.need("franchiserId")), true));
        server.route("POST", "franchiser/unclaim.json", c -> claim(franchisee(c.need("franchiserId")), false));
        server.route("GET", "franchiser/api/v1/store/getStoreSummaryInfo", c -> storeSummary(held(store(c.need("storeId")))));
        server.route("GET", "franchiser/api/v1/store/getStoreDetailInfo", c -> storeDetail(held(store(c.need("storeId")))));
        server.route("GET", "franchiser/api/v1/franchiser/getFranchiserSummaryInfo", c -> franchiseeSummary(held(franchisee(c.need("franchiserId")))));
        server.route("GET", "franchiser/api/v1/franchiser/franchiserDetail", c -> franchiseeDetail(held(franchisee(c.need("franchiserId")))));
        server.route("GET", "franchiser/api/v1/store/deleteStore", c -> delete(stores, held(store(c.need("storeId")))));
        server.route("GET", "franchiser/api/v1/franchiser/deleteFranchiser", c -> delete(franchisees, held(franchisee(c.need("franchiserId")))));
        server.route("GET", "franchiser/api/v1/layerout/getStoreButtons", c -> storeButtons(held(store(c.need("storeId")))));
        server.route("GET", "franchiser/api/v1/layerout/getFranchiserButtons", c -> franchiseeButtons(held(franchisee(c.need("franchiserId")))));
        server.route("GET", "franchiser/api/v1/layerout/getStoreRelevantInformation", c -> storeSections(held(store(c.need("storeId")))));
        server.route("GET", "franchiser/api/v1/layerout/getFranchiserRelevantInformation", c -> {
            return franchiseeSections(held(franchisee(c.need("franchiserId"))));
        });
        server.route("GET", "franchiser/api/v1/store/getAssociatedFranchiser", c -> linkedFranchiseeInfo(held(store(c.need("storeId")))));
        server.route("GET", "franchiser/api/v1/franchiser/followInfoHistory", this::followHistory);
        server.route("POST", "franchiser/api/v1/franchiser/createFollow", this::writeFollow);
        server.route("POST", "franchiser/api/v1/franchiser/resumeFollow", c -> resumeFollow(held(franchisee(c.need("franchiserId")))));
        server.route("POST", "franchiser/image/upload.json", this::upload);
        server.route("POST", "franchiser/api/v1/fund/file/upload", this::upload);
        server.route("GET", "files", c -> file(c.path.substring("files/".length())));
        server.route("GET", "franchiser/api/v1/store/getUnAssociatedStores",
                c -> relatable(c, stores, s -> !s.has("franchiserId"), this::relateStoreRow, "storeName", "storeAddress"));
        server.route("GET", "franchiser/api/v1/store/getCanAssociateFranchiser",
                c -> relatable(c, franchisees, f -> true, this::relateFranchiseeRow, "franchiserName", "franchiserPhones"));
        server.route("POST", "franchiser/api/v1/store/relateFranchiser", this::relate);
        server.route("GET", "franchiser/api/v1/store/getAssociatedStores", this::linkedStores);
        server.route("POST", "franchiser/api/v1/store/closeStore", c -> {
            JsonObject store = held(store(c.need("storeId")));
            if (store.has("closeProof")) {
                throw new BadInput("门店已关店");
            }
            store.addProperty("closeProof", c.need("closeProof"));
            store.addProperty("closeDesc", c.get("closeDesc"));
            return null;
        });
        server.route("GET", "franchiser/api/sign/signEntrance", c -> {
            JsonObject store = held(store(c.need("storeId")));
            JsonObject entrance = object("storeName", store.get("storeName"));
            entrance.addProperty("storeCompanyName", text(store.get("companyName")));
            entrance.addProperty("signCount", signsOf(store).size());
            entrance.addProperty("searchRange", 500);
            entrance.add("areaPicUrl", new JsonArray());
            return entrance;
        });
        server.route("POST", "franchiser/api/v1/store/signStore", c -> {
            JsonObject store = held(store(c.need("storeId")));
            c.need("signTime");
            JsonObject sign = object("storeId", store.get("storeId"));
            for (String field : new String[]{"signTime", "latitude", "longitude", "signLocation", "signContent", "signPicUrl"}) {
                sign.addProperty(field, c.get(field));
            }
            sign.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            sign.addProperty("locationOffset", offset(store, c.get("latitude"), c.get("longitude")));
            signs.add(sign);
            return null;
        });
        server.route("GET", "franchiser/api/contract/online/getStoreFeeRateInfo", c -> {
            // each chosen store of the franchisee, its fee standard not yet filled in
            String franchiserId = franchisee(c.need("franchiserId")).get("franchiserId").getAsString();
            JsonArray fees = new JsonArray();
            for (String id : c.need("storeIds").split(",")) {
                JsonObject store = store(id.trim());
                if (!franchiserId.equals(text(store.get("franchiserId")))) {
                    throw new BadInput("门店未关联该加盟商");
                }
                JsonObject fee = new JsonObject();
                copy(store, fee, "storeId", "storeName");
                fee.add("storeDesc", store.get("storeAddress"));
                fee.addProperty("feeType", 1);
                fee.addProperty("startDayType", 1);
                fees.add(fee);
            }
            return object("storeFeeRates", fees);
        });
        server.route("GET", "franchiser/api/v1/investigation/moreStoreList", c -> {
            // a linked store can be picked once its company is on record; until then it offers 完善
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject store : storesOf(held(franchisee(c.need("franchiserId"))))) {
                boolean complete = !text(store.get("companyName")).isEmpty();
                JsonObject row = new JsonObject();
                copy(store, row, "storeId", "storeName");
                row.add("position", store.get("storeAddress"));
                row.addProperty("completed", !complete);
                row.addProperty("selectFlag", complete);
                row.addProperty("invDesc", complete ? "未尽调" : "信息待完善");
                rows.add(row);
            }
            return BackendServer.page(rows, c, 20);
        });
        server.route("GET", "franchiser/todo/queryTodoOrDoneList", this::todos);
        server.route("GET", "franchiser/api/v1/pauseContract/pauseContractPre", this::pauseContractPre);
        server.route("GET", "franchiser/user/uc/userList", this::users);
        server.route("GET", "franchiser/api/v1/store/getStoreSignRecordPagination", c -> {
            JsonObject store = store(c.need("storeId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject sign : signsOf(store)) {
                JsonObject row = sign.deepCopy();
                String pictures = text(sign.get("signPicUrl"));
                JsonArray urls = new JsonArray();
                for (String url : pictures.isEmpty() ? new String[0] : pictures.split(",")) {
                    urls.add(url.trim());
                }
                row.add("signPicUrl", urls);
                row.addProperty("signUcName", text(seed.getAsJsonObject("users").get(String.valueOf(me))));
                rows.add(0, row);
            }
            JsonObject page = BackendServer.page(rows, c, 20);
            // only the holder may sign in at the store
            JsonArray buttons = new JsonArray();
            if ("mine".equals(claimState(store))) {
                buttons.add("store:signStore");
            }
            page.add("buttons", buttons);
            return page;
        });
        server.route("POST", "franchiser/api/bd/proto/preview", this::previewContract);
        server.route("GET", "cadata/api/nh/subscribe/poster", c -> subscription(c.need("subscribeId"), false));
        server.route("POST", "cadata/api/nh/subscribe/share", c -> subscription(c.need("subscribeId"), true));
        server.route("GET", "franchiser/api/v1/participant/listParticipantByEntity", this::participants);
        server.route("POST", "franchiser/api/v1/participant/deleteParticipants", this::deleteParticipants);
        server.route("GET", "franchiser/api/v1/participant/queryCanAssignParticipants", c -> {
            JsonArray taken = participantsOf(c);
            JsonArray found = new JsonArray();
            for (JsonElement user : users(c.need("keyWords"), null).getAsJsonArray("participantList")) {
                if (!taken.contains(user.getAsJsonObject().get("participantId"))) {
                    found.add(user);
                }
            }
            return object("participantList", found);
        });
        server.route("GET", "franchiser/api/v1/participant/preAddParticipants", c -> {
            JsonObject count = object("maxCnt", seed.get("maxParticipants"));
            count.addProperty("currentCnt", participantsOf(c).size());
            return count;
        });
        server.route("POST", "franchiser/api/v1/participant/addParticipants", this::addParticipants);
        server.route("GET", "franchiser/api/v1/public/moreStoreList", this::pubStores);
        server.route("GET", "franchiser/api/v1/public/selectedStoreCount", this::publish);
        server.route("GET", "franchiser/api/v1/franchiser/prePauseFollow", c -> {
            held(franchisee(c.need("franchiserId")));
            return object("pauseTypeList", seed.get("pauseFollowTypes"));
        });
        server.route("POST", "franchiser/api/v1/franchiser/pauseFollow", this::pauseFollow);
        server.route("GET", "franchiser/api/v1/pauseContract/pausePopupDetail", this::pauseConfirm);
        server.route("GET", "franchiser/api/v1/fund/app/contractList", this::contracts);
        server.route("GET", "cacms/data/main/dataMainCard", c -> object("list", seed.get("dataMainCards")));
        server.route("GET", "cacms/data/main/loginRecord", c -> {
            String previous = lastLogin;
            lastLogin = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
            return object("data", previous == null ? "欢迎使用，这是您今天第一次打开数据看板" : "上次打开数据看板：" + previous);
        });
        server.route("GET", "cadata/api/data/index/rank", c -> dashboardRank());
        server.route("POST", "franchiser/api/v1/pauseContract/submitPause", this::submitPause);
        server.route("GET", "franchiser/api/v1/pauseContract/pauseRecord", c -> {
            String id = franchisee(c.need("franchiserId")).get("franchiserId").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject pause : pauses) {
                if (pause.get("franchiserId").getAsString().equals(id)) {
                    rows.add(0, pause);
                }
            }
            return object("list", array(rows));
        });
        server.route("GET", "franchiser/api/v1/pauseContract/pauseRecordDetail",
                c -> find(pauses, "contractId", c.need("contractId"), "暂停合作申请"));
        server.route("GET", "cadata/api/config/rank", c -> rankConfig());
        server.route("GET", "cadata/api/data/index/rank/detail", this::rankDetail);
        // the shop poster (posterUrl /api/nh/poster/shop): the signed and opened stores by area
        server.route("GET", "cadata/api/nh/poster/shop", c -> {
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonObject store : stores) {
                if (store.get("stage").getAsInt() >= 3 && store.has("storeArea")) {
                    ranked.add(store);
                }
            }
            ranked.sort((a, b) -> Double.compare(b.get("storeArea").getAsDouble(), a.get("storeArea").getAsDouble()));
            JsonArray items = new JsonArray();
            for (JsonObject store : ranked) {
                JsonObject item = object("rank", String.valueOf(items.size() + 1));
                item.add("shopName", store.get("storeName"));
                item.addProperty("agentName", holderName(store));
                item.addProperty("caName", text(store.get("companyName")));
                item.addProperty("value", store.get("storeArea").getAsString() + "㎡");
                items.add(item);
            }
            JsonObject poster = object("configKey", "storeArea");
            poster.addProperty("configName", "门店面积榜");
            poster.add("rankList", items);
            return poster;
        });
    }

    // ---- relating stores and franchisees, pausing cooperation ----

    /** The relate search pages from 0; only records that are free to link are offered. */
    private JsonObject relatable(Call c, List<JsonObject> records, Predicate<JsonObject> free,
                                 Function<JsonObject, JsonObject> row, String... searchFields) {
        c.params.put("pageNo", String.valueOf(c.getInt("pageNo", 0) + 1));
        List<JsonObject> offered = new ArrayList<>();
        for (JsonObject record : records) {
            if (free.test(record)) {
                offered.add(record);
            }
        }
        return list(c, offered, row, searchFields);
    }

    private JsonObject relateStoreRow(JsonObject store) {
        JsonObject row = new JsonObject();
        row.addProperty("storeId", store.get("storeId").getAsLong());
        copy(store, row, "storeName", "storeAddress", "companyName");
        row.addProperty("workerName", holderName(store));
        row.addProperty("associateAlert", !"mine".equals(claimState(store)));
        return row;
    }

    private JsonObject relateFranchiseeRow(JsonObject franchisee) {
        JsonObject row = new JsonObject();
        row.addProperty("franchiserId", franchisee.get("franchiserId").getAsLong());
        copy(franchisee, row, "franchiserName", "franchiserStatusName");
        row.addProperty("franchiserPhone1", text(franchisee.get("franchiserPhones")).split(",")[0]);
        row.addProperty("followName", holderName(franchisee));
        JsonArray storeNames = new JsonArray();
        for (JsonObject store : storesOf(franchisee)) {
            storeNames.add(store.get("storeName"));
        }
        row.addProperty("franchiserStorenum", storeNames.size());
        row.add("storeNames", storeNames);
        row.add("labelNames", franchisee.has("tags") ? franchisee.get("tags") : new JsonArray());
        row.addProperty("associateAlert", !"mine".equals(claimState(franchisee)));
        return row;
    }

    /** A page of the franchisee's linked stores; its holder may link and unlink them. */
    private JsonObject linkedStores(Call c) {
        JsonObject franchisee = held(franchisee(c.need("franchiserId")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject store : storesOf(franchisee)) {
            JsonObject row = new JsonObject();
            copy(store, row, "storeId", "storeName", "storeAddress", "companyName");
            row.addProperty("workerName", holderName(store));
            row.addProperty("canDelete", 1);
            rows.add(row);
        }
        JsonObject page = BackendServer.page(rows, c, 20);
        JsonArray buttons = new JsonArray();
        buttons.add("franchiser:relateStore");
        page.add("buttons", buttons);
        return page;
    }

    /** Links the stores (storeId, comma-separated) to the franchisee, or with relateType 0 unlinks them. */
    private Object relate(Call c) {
        JsonObject franchisee = franchisee(c.need("franchiserId"));
        boolean link = !"0".equals(c.get("relateType"));
        List<JsonObject> picked = new ArrayList<>();
        for (String id : c.need("storeId").split(",")) {
            JsonObject store = store(id.trim());
            if (link && store.has("franchiserId")) {
                throw new BadInput("门店已关联加盟商");
            }
            if (!link && !franchisee.get("franchiserId").equals(store.get("franchiserId"))) {
                throw new BadInput("门店未关联该加盟商");
            }
            picked.add(store);
        }
        for (JsonObject store : picked) {
            if (link) {
                store.add("franchiserId", franchisee.get("franchiserId"));
            } else {
                store.remove("franchiserId");
            }
        }
        return null;
    }

    /** The franchisee's stores (entityType 2, or 1 for a store's franchisee, as the details send them); one already in public notice can't be chosen again. */
    private JsonObject pubStores(Call c) {
        JsonObject entity = "1".equals(c.need("entityType")) ? store(c.need("entityId")) : null;
        JsonObject franchisee = entity == null ? franchisee(c.need("entityId")) : linkedFranchisee(entity);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject store : franchisee == null ? Collections.<JsonObject>emptyList() : storesOf(franchisee)) {
            boolean published = store.has("published");
            JsonObject row = object("storeId", store.get("storeId").getAsString());
            copy(store, row, "storeName");
            row.add("position", store.get("storeAddress"));
            row.addProperty("selectFlag", !published);
            row.addProperty("invDesc", published ? "已申请公示" : "");
            rows.add(row);
        }
        return BackendServer.page(rows, c, 20);
    }

    private Object publish(Call c) {
        JsonObject franchisee = franchisee(c.need("franchiserId"));
        List<JsonObject> chosen = new ArrayList<>();
        for (String id : c.need("storeIds").split(",")) {
            JsonObject store = store(id.trim());
            if (!storesOf(franchisee).contains(store) || store.has("published")) {
                throw new BadInput("门店 " + id.trim() + " 不能申请公示");
            }
            chosen.add(store);
        }
        for (JsonObject store : chosen) {
            store.addProperty("published", true);
        }
        return null;
    }

    /** All the franchisee's stores free to pause (selectAll 1) or those of storeIdList, each of them its own. */
    private List<JsonObject> pausedStores(Call c, JsonObject franchisee) {
        if ("1".equals(c.get("selectAll"))) {
            List<JsonObject> free = new ArrayList<>();
            for (JsonObject store : storesOf(franchisee)) {
                if (!pausing(store)) {
                    free.add(store);
                }
            }
            return free;
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (String id : c.need("storeIdList").split(",")) {
            JsonObject store = store(id.trim());
            if (!storesOf(franchisee).contains(store)) {
                throw new BadInput("门店 " + id.trim() + " 不属于该加盟商");
            }
            chosen.add(store);
        }
        return chosen;
    }

    private boolean pausing(JsonObject store) {
        for (JsonObject pause : pauses) {
            if (pause.getAsJsonArray("storeIds").contains(store.get("storeId"))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject pauseConfirm(Call c) {
        JsonObject franchisee = franchisee(c.need("franchiserId"));
        List<JsonObject> chosen = pausedStores(c, franchisee);
        JsonObject confirm = object("franchiserId", franchisee.get("franchiserId").getAsString());
        confirm.add("franchiserName", franchisee.get("franchiserName"));
        confirm.addProperty("companyName", text(franchisee.get(franchisee.has("companyName") ? "companyName" : "franchiserName")));
        confirm.addProperty("storeCompanyName", chosen.isEmpty() ? "" : name(chosen.get(0)));
        confirm.addProperty("storeCount", String.valueOf(chosen.size()));
        return confirm;
    }

    /** A pause application: a new record, waiting for follow-up, with the applicant's step in its log. */
    private Object submitPause(Call c) {
        JsonObject franchisee = franchisee(c.need("franchiserId"));
        List<JsonObject> chosen = pausedStores(c, franchisee);
        JsonObject type = null;
        for (JsonElement e : seed.getAsJsonArray("pauseTypes")) {
            if (text(e.getAsJsonObject().get("value")).equals(c.need("pauseType"))) {
                type = e.getAsJsonObject();
            }
        }
        if (type == null) {
            throw new BadInput("暂停合作类型不存在");
        }
        String applicant = text(seed.getAsJsonObject("users").get(String.valueOf(me)));
        JsonObject pause = object("contractId", new JsonPrimitive(pauses.size() + 1));
        pause.add("franchiserId", franchisee.get("franchiserId"));
        pause.addProperty("applyStatus", 1);
        pause.addProperty("applyStatusDesc", "待跟进");
        pause.addProperty("applyName", applicant);
        pause.addProperty("pauseType", Integer.parseInt(c.need("pauseType")));
        pause.add("pauseTypeDesc", type.get("label"));
        pause.addProperty("otherDesc", c.need("otherDesc"));
        pause.add("pauseTarget", franchisee.get("franchiserName"));
        pause.addProperty("storeCount", String.valueOf(chosen.size()));
        JsonArray storeInfos = new JsonArray();
        JsonArray storeIds = new JsonArray();
        for (JsonObject store : chosen) {
            if (pausing(store)) {
                throw new BadInput("门店 " + name(store) + " 已在暂停合作申请中");
            }
            storeInfos.add(object("companyName", name(store)));
            storeIds.add(store.get("storeId"));
        }
        pause.add("storeIds", storeIds);
        pause.add("storeInfos", storeInfos);
        JsonObject step = object("action", "提交申请");
        step.addProperty("userName", applicant);
        step.addProperty("userTypeDesc", "申请人");
        step.addProperty("operateTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        JsonArray log = new JsonArray();
        log.add(step);
        pause.add("operateRecords", log);
        pause.add("followRecords", new JsonArray());
        pauses.add(pause);
        return null;
    }

    /** The franchisee's agreements, newest first, each with the stores it signs. */
    private JsonObject contracts(Call c) {
        JsonElement id = franchisee(c.need("franchiserId")).get("franchiserId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("contracts")) {
            JsonObject contract = e.getAsJsonObject().deepCopy();
            if (!contract.get("franchiserId").equals(id)) {
                continue;
            }
            JsonArray storeList = new JsonArray();
            for (JsonElement storeId : contract.getAsJsonArray("storeIds")) {
                JsonObject store = store(storeId.getAsString());
                JsonObject row = object("storeId", storeId.getAsString());
                copy(store, row, "storeName", "storeAddress");
                storeList.add(row);
            }
            contract.remove("storeIds");
            contract.add("storeList", storeList);
            contract.addProperty("storeCount", storeList.size());
            rows.add(0, contract);
        }
        return object("list", array(rows));
    }

    /** The dashboard's rank card: each rank's day list, led by its first place. */
    private JsonObject dashboardRank() {
        JsonArray data = new JsonArray();
        for (JsonElement rank : rankConfig().getAsJsonArray("data")) {
            Call day = new Call("GET", "cadata/api/data/index/rank/detail");
            day.params.put("configValue", rank.getAsJsonObject().get("configValue").getAsString());
            day.params.put("dateType", "1");
            JsonObject card = rankDetail(day).getAsJsonArray("data").get(0).getAsJsonObject();
            card.add("configName", rank.getAsJsonObject().get("configName"));
            card.add("configValue", rank.getAsJsonObject().get("configValue"));
            card.addProperty("icon", "");
            JsonObject top = card.getAsJsonArray("ranks").get(0).getAsJsonObject().deepCopy();
            top.add("date", card.get("date"));
            top.addProperty("desc", card.getAsJsonObject("label").get("value").getAsString() + " " + top.get("value").getAsString());
            card.add("top", top);
            data.add(card);
        }
        return object("data", data);
    }

    /** A store (STORE) or franchisee (FRANCHISER) and its participants, the holder to begin with. */
    private JsonArray participantsOf(Call c) {
        String type = c.need("entityType");
        JsonObject record = "STORE".equals(type) ? store(c.need("entityId"))
                : "FRANCHISER".equals(type) ? franchisee(c.need("entityId")) : null;
        if (record == null) {
            throw new BadInput("没有这个实体类型: " + type);
        }
        if (!record.has("participants")) {
            JsonArray first = new JsonArray();
            JsonObject added = new JsonObject();
            if (record.has("holder")) {
                first.add(record.get("holder").getAsString());
                added.add(record.get("holder").getAsString(), record.has("claimDate") ? record.get("claimDate") : record.get("createTime"));
            }
            record.add("participants", first);
            record.add("participantDates", added);
        }
        return record.getAsJsonArray("participants");
    }

    /** Only the holder may add or remove participants (the addPartner button). */
    private JsonObject participants(Call c) {
        JsonArray rows = new JsonArray();
        JsonObject record = "STORE".equals(c.need("entityType")) ? store(c.need("entityId")) : franchisee(c.need("entityId"));
        for (JsonElement id : participantsOf(c)) {
            JsonObject row = object("participantId", id.getAsString());
            row.add("usercode", id);
            row.add("name", seed.getAsJsonObject("users").get(id.getAsString()));
            row.add("createDate", record.getAsJsonObject("participantDates").get(id.getAsString()));
            rows.add(row);
        }
        JsonObject list = object("participantList", rows);
        JsonArray buttons = new JsonArray();
        if ("mine".equals(claimState(record))) {
            buttons.add("STORE".equals(c.need("entityType")) ? "store:addPartner" : "franchiser:addPartner");
        }
        list.add("buttons", buttons);
        return list;
    }

    /** The holder adds colleagues who aren't participants yet, up to maxParticipants. */
    private Object addParticipants(Call c) {
        JsonArray participants = participantsOf(c);
        JsonObject record = held("STORE".equals(c.need("entityType")) ? store(c.need("entityId")) : franchisee(c.need("entityId")));
        String[] ids = c.need("participantIds").split(",");
        if (participants.size() + ids.length > seed.get("maxParticipants").getAsInt()) {
            throw new BadInput("协作人个数不能超过" + seed.get("maxParticipants").getAsInt() + "个");
        }
        for (String id : ids) {
            JsonPrimitive user = new JsonPrimitive(id.trim());
            if (!seed.getAsJsonObject("users").has(id.trim()) || participants.contains(user)) {
                throw new BadInput("不能添加为协作人: " + id.trim());
            }
        }
        for (String id : ids) {
            participants.add(id.trim());
            record.getAsJsonObject("participantDates").addProperty(id.trim(), today.toString());
        }
        return null;
    }

    private Object deleteParticipants(Call c) {
        JsonArray participants = participantsOf(c);
        JsonObject record = "STORE".equals(c.need("entityType")) ? store(c.need("entityId")) : franchisee(c.need("entityId"));
        held(record);
        for (String id : c.need("participantIds").split(",")) {
            if (!participants.remove(new JsonPrimitive(id.trim()))) {
                throw new BadInput("不是协作人: " + id.trim());
            }
        }
        return null;
    }

    /** A new-house subscription's poster: who sold what through which store; a share names a known one. */
    private JsonObject subscription(String id, boolean shared) {
        JsonObject subscription = find(subscriptions(), "subscribeId", id, "认购");
        if (shared) {
            return null;
        }
        JsonObject poster = object("subscribeId", id);
        poster.add("projectName", subscription.get("projectName"));
        poster.add("agentName", seed.getAsJsonObject("users").get(subscription.get("agent").getAsString()));
        poster.addProperty("agentAvatar", "");
        JsonObject shop = store(subscription.get("storeId").getAsString());
        poster.add("shopName", shop.get("storeName"));
        poster.add("caName", linkedFranchisee(shop) == null ? new JsonPrimitive("") : linkedFranchisee(shop).get("franchiserName"));
        poster.addProperty("managerNames", holderName(shop));
        return poster;
    }

    private List<JsonObject> subscriptions() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("subscriptions")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The contract drafted from the signing form's sections (req), as an HTML page the WebView loads. */
    private JsonObject previewContract(Call c) {
        JsonObject req = JsonParser.parseString(c.need("req")).getAsJsonObject();
        StringBuilder html = new StringBuilder("<html><body><h3>加盟合同</h3>");
        for (String section : new TreeSet<>(req.keySet())) {
            if (!req.get(section).isJsonObject()) {
                continue;
            }
            for (Map.Entry<String, JsonElement> field : new TreeMap<>(req.getAsJsonObject(section).asMap()).entrySet()) {
                html.append("<p>").append(field.getKey()).append("：").append(text(field.getValue())).append("</p>");
            }
        }
        html.append("</body></html>");
        JsonObject preview = object("url", "data:text/html;charset=utf-8;base64,"
                + Base64.getEncoder().encodeToString(html.toString().getBytes(StandardCharsets.UTF_8)));
        preview.addProperty("title", "加盟合同（协议类型 " + text(req.get("protoType")) + "）");
        preview.addProperty("content", "请确认合同内容");
        return preview;
    }

    /** The colleagues of the user's city whose name holds keyWord, but for those in followPartnerList (usercodes). */
    private JsonObject users(Call c) {
        return users(c.need("keyWord"), c.get("followPartnerList"));
    }

    private JsonObject users(String keyword, String partners) {
        List<String> chosen = Arrays.asList((partners == null ? "" : partners).split(","));
        JsonArray found = new JsonArray();
        for (Map.Entry<String, JsonElement> user : seed.getAsJsonObject("users").entrySet()) {
            if (user.getValue().getAsString().contains(keyword) && !chosen.contains(user.getKey())
                    && cityOf().getAsJsonArray("users").contains(new JsonPrimitive(Long.parseLong(user.getKey())))) {
                JsonObject row = object("participantId", user.getKey());
                row.addProperty("usercode", user.getKey());
                row.add("name", user.getValue());
                found.add(row);
            }
        }
        return object("participantList", found);
    }

    /** How far a sign-in was from the store, in metres, where both have a position. */
    private static String offset(JsonObject store, String latitude, String longitude) {
        if (!store.has("latitude") || latitude == null || latitude.isEmpty() || longitude == null || longitude.isEmpty()) {
            return "门店未定位";
        }
        double a = Math.toRadians(store.get("latitude").getAsDouble()), b = Math.toRadians(Double.parseDouble(latitude));
        double lon = Math.toRadians(Double.parseDouble(longitude) - store.get("longitude").getAsDouble());
        double cos = Math.sin(a) * Math.sin(b) + Math.cos(a) * Math.cos(b) * Math.cos(lon);
        return Math.round(6371000 * Math.acos(Math.min(1, cos))) + "米";
    }

    /** The franchisee to pause (entityType 1) or the store's franchisee (2), its stores (one already in an application can't be chosen) and the pause types. */
    private JsonObject pauseContractPre(Call c) {
        boolean ofStore = "2".equals(c.need("entityType"));
        JsonObject franchisee = ofStore ? linkedFranchisee(store(c.need("entityId"))) : franchisee(c.need("entityId"));
        if (franchisee == null) {
            throw new BadInput("门店未关联加盟商");
        }
        JsonObject pre = new JsonObject();
        pre.addProperty("franchiserId", franchisee.get("franchiserId").getAsLong());
        pre.add("franchiseName", franchisee.get("franchiserName"));
        pre.add("franchiserAttr", franchisee.get("franchiserAttr"));
        pre.add("franchiserAttrDesc", franchisee.get("franchiseraAttrName"));
        pre.add("franchiserStatus", franchisee.get("franchiserStatus"));
        pre.add("franchiserStatusDesc", franchisee.get("franchiserStatusName"));
        pre.addProperty("franchiserPhone", text(franchisee.get("franchiserPhones")).split(",")[0]);
        pre.addProperty("pauseEntityType", ofStore ? 2 : 1);
        JsonArray storeList = new JsonArray();
        for (JsonObject store : storesOf(franchisee)) {
            JsonObject row = new JsonObject();
            row.addProperty("storeId", store.get("storeId").getAsLong());
            copy(store, row, "storeName", "storeAddress");
            row.add("storeCompanyName", store.get("companyName"));
            row.addProperty("statusDesc", stageName(store));
            row.addProperty("selectFlag", !pausing(store));
            storeList.add(row);
        }
        pre.add("storeList", storeList);
        pre.add("pauseTypeList", seed.get("pauseTypes"));
        return pre;
    }

    // ---- ranks: the users ranked by the records they hold, one rank per indicator ----

    /** One rank per indicator definition, each with the day, week and month tabs. */
    private JsonObject rankConfig() {
        JsonArray ranks = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("indicators")) {
            JsonObject def = e.getAsJsonObject();
            String key = def.get("of").getAsString() + def.get("type").getAsInt();
            JsonObject rank = object("configValue", key);
            rank.addProperty("configKey", key);
            rank.addProperty("configName", def.get("label").getAsString() + "排行榜");
            rank.addProperty("sortPos", String.valueOf(ranks.size() + 1));
            rank.addProperty("date", "更新于 " + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            rank.addProperty("defaultIndex", 0);
            JsonArray dates = new JsonArray();
            for (JsonElement d : seed.getAsJsonArray("dates")) {
                JsonObject date = object("configValue", d.getAsJsonObject().get("code").getAsString());
                date.addProperty("configName", d.getAsJsonObject().get("label").getAsString() + "榜");
                date.addProperty("configKey", key);
                date.addProperty("sortPos", String.valueOf(dates.size() + 1));
                dates.add(date);
            }
            rank.add("dateList", dates);
            ranks.add(rank);
        }
        return object("data", ranks);
    }

    /**
     * Each user's count of held records of the rank's indicator created in the period, highest
     * first; rise is the change of place and huanbi the change of count against the period before.
     */
    private JsonObject rankDetail(Call c) {
        String key = c.need("configValue");
        int date = c.getInt("dateType", 1);
        int days = days(date);
        JsonObject def = null;
        for (JsonElement e : seed.getAsJsonArray("indicators")) {
            JsonObject d = e.getAsJsonObject();
            if (key.equals(d.get("of").getAsString() + d.get("type").getAsInt())) {
                def = d;
            }
        }
        if (def == null) {
            throw new BadInput("没有这个排行榜: " + key);
        }
        Map<String, Integer> now = heldCounts(matching(def, days, 0));
        Map<String, Integer> before = heldCounts(matching(def, days, days));
        List<String> order = new ArrayList<>(now.keySet());
        order.sort((a, b) -> now.get(b) - now.get(a) != 0 ? now.get(b) - now.get(a) : a.compareTo(b));
        List<String> orderBefore = new ArrayList<>(before.keySet());
        orderBefore.sort((a, b) -> before.get(b) - before.get(a) != 0 ? before.get(b) - before.get(a) : a.compareTo(b));
        String dateName = "";
        for (JsonElement d : seed.getAsJsonArray("dates")) {
            if (d.getAsJsonObject().get("code").getAsInt() == date) {
                dateName = d.getAsJsonObject().get("label").getAsString() + "榜";
            }
        }
        JsonArray ranks = new JsonArray();
        for (String user : order) {
            JsonObject rank = object("rank", String.valueOf(ranks.size() + 1));
            int rise = orderBefore.indexOf(user) - ranks.size();
            JsonObject riseValue = object("value", String.valueOf(Math.abs(rise)));
            riseValue.addProperty("sort", rise > 0 ? "asc" : rise < 0 ? "desc" : "");
            rank.add("rise", riseValue);
            JsonObject entity = object("name", text(seed.getAsJsonObject("users").get(user)));
            entity.addProperty("avatar", server.baseUrl() + "pictures/avatar.png");
            entity.addProperty("time", "1");
            rank.add("entity", entity);
            int change = now.get(user) - before.get(user);
            JsonObject huanbi = object("value", String.valueOf(Math.abs(change)));
            huanbi.addProperty("sort", change > 0 ? "asc" : change < 0 ? "desc" : "");
            rank.add("huanbi", huanbi);
            rank.addProperty("value", String.valueOf(now.get(user)));
            ranks.add(rank);
        }
        JsonObject label = object("entity", "姓名");
        label.addProperty("rank", "排名");
        label.addProperty("rise", "名次变化");
        label.addProperty("value", def.get("label").getAsString());
        JsonObject card = object("cardName", def.get("label").getAsString() + "排行榜");
        card.addProperty("date", dateName);
        card.addProperty("configName", dateName);
        card.addProperty("configValue", String.valueOf(date));
        card.addProperty("configKey", key);
        card.addProperty("person", true);
        card.addProperty("share", true);
        card.add("label", label);
        card.add("ranks", ranks);
        JsonArray data = new JsonArray();
        data.add(card);
        JsonObject detail = object("configKey", key);
        detail.addProperty("title", def.get("label").getAsString() + "排行榜");
        detail.add("data", data);
        return detail;
    }

    /** Every user with the number of the given records each one holds (0 for none). */
    private Map<String, Integer> heldCounts(List<JsonObject> records) {
        Map<String, Integer> counts = new HashMap<>();
        for (JsonElement user : cityOf().getAsJsonArray("users")) {
            counts.put(user.getAsString(), 0);
        }
        for (JsonObject record : records) {
            JsonElement holder = record.get("holder");
            if (holder != null && !holder.isJsonNull() && counts.containsKey(holder.getAsString())) {
                counts.put(holder.getAsString(), counts.get(holder.getAsString()) + 1);
            }
        }
        return counts;
    }

    // ---- to-dos: what the user's records still ask for, and the follow-ups done ----

    /**
     * status 0: each store the user holds before signing (线索, 意向) is a to-do whose button opens
     * the store; status 1: each follow-up the user wrote is a done item opening its franchisee.
     * Newest first, in pages.
     */
    private JsonObject todos(Call c) {
        int status = c.getInt("status", 0);
        List<JsonObject> rows = new ArrayList<>();
        if (status == 0) {
            for (JsonObject store : stores) {
                if ("mine".equals(claimState(store)) && store.get("stage").getAsInt() < 3) {
                    String id = text(store.get("storeId"));
                    JsonObject todo = object("todoId", "store-" + id);
                    todo.addProperty("todoTitle", "门店「" + name(store) + "」处于" + stageName(store) + "阶段，待推进签约");
                    todo.add("updateTime", store.get("createTime"));
                    todo.add("returnContent", object("storeId", id));
                    JsonObject open = object("buttonTitle", "查看");
                    open.addProperty("buttonType", "1");
                    open.addProperty("buttonUrl", "lianjiaalliance://franchisee/storeDetails?storeId=" + id);
                    JsonArray buttons = new JsonArray();
                    buttons.add(open);
                    todo.add("buttonUrlDTOS", buttons);
                    rows.add(todo);
                }
            }
        } else if (status == 1) {
            for (JsonObject follow : follows) {
                if (follow.get("followerId").getAsLong() == me) {
                    JsonObject franchisee = franchisee(text(follow.get("franchiserId")));
                    JsonObject done = object("todoId", "follow-" + text(follow.get("id")));
                    done.addProperty("todoTitle", "已跟进加盟商「" + name(franchisee) + "」：" + text(follow.get("followContent")));
                    done.add("updateTime", follow.get("followDate"));
                    done.addProperty("doneUrl", "lianjiaalliance://franchisee/franchiseDetail?franchiseID=" + text(franchisee.get("franchiserId")));
                    rows.add(done);
                }
            }
        } else {
            throw new BadInput("没有这个状态: " + status);
        }
        rows.sort((a, b) -> text(b.get("updateTime")).compareTo(text(a.get("updateTime"))));
        return BackendServer.page(rows, c, 20);
    }

    // ---- home: city configuration and openers ----

    private JsonObject cityConfig() {
        JsonObject config = cityOf();
        config.remove("users");
        config.addProperty("ucid", me);
        return config;
    }

    /** The signed-in user's city: its code, name, users and function codes. */
    JsonObject cityOf() {
        for (JsonElement e : seed.getAsJsonArray("cities")) {
            if (e.getAsJsonObject().get("cityCode").getAsString().equals(city)) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        throw new IllegalStateException("no city " + city);
    }

    private JsonObject openers(Call c) {
        long displayType = c.needLong("displayType");
        List<JsonObject> shown = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("openers")) {
            JsonObject opener = e.getAsJsonObject();
            if (opener.get("displayType").getAsLong() == displayType) {
                JsonObject copy = opener.deepCopy();
                copy.addProperty("hasClick", clickedOpeners.contains(opener.get("openerKey").getAsString()));
                shown.add(copy);
            }
        }
        shown.sort((a, b) -> a.get("order").getAsInt() - b.get("order").getAsInt());
        return object("openerList", array(shown));
    }

    private Object openerClicked(Call c) {
        String key = c.need("openerKey");
        for (JsonElement e : seed.getAsJsonArray("openers")) {
            if (key.equals(e.getAsJsonObject().get("openerKey").getAsString())) {
                clickedOpeners.add(key);
                return null;
            }
        }
        throw new BadInput("没有这个弹窗: " + key);
    }

    // ---- survey: funnel and indicators, counted from the records ----

    /** A funnel stage counts the stores at or past its stage. */
    private JsonObject funnel() {
        JsonArray content = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("funnel")) {
            JsonObject def = e.getAsJsonObject();
            JsonObject index = surveyIndex(def, 0);
            index.addProperty("value", String.valueOf(matching(def, 0, 0).size()));
            index.addProperty("label_after", "家");
            content.add(index);
        }
        JsonObject funnel = object("title", "门店漏斗图");
        funnel.add("descList", seed.get("surveyDesc"));
        funnel.add("content", content);
        return funnel;
    }

    /** An indicator counts the records created in the chosen period and compares the period before. */
    private JsonObject indicators(Call c) {
        int date = c.getInt("date", 1);
        int days = days(date);
        JsonArray content = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("indicators")) {
            JsonObject def = e.getAsJsonObject();
            int now = matching(def, days, 0).size();
            int before = matching(def, days, days).size();
            JsonObject index = surveyIndex(def, date);
            index.addProperty("value", String.valueOf(now));
            index.addProperty("trend", Integer.signum(now - before));
            index.addProperty("label_after", "较上期");
            index.addProperty("rate_value", before == 0 ? (now == 0 ? "0%" : "--") : (now - before) * 100 / before + "%");
            content.add(index);
        }
        JsonObject list = object("title", "重点指标");
        list.addProperty("updateTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        list.add("descList", seed.get("surveyDesc"));
        list.add("content", content);
        return list;
    }

    private JsonObject surveyIndex(JsonObject def, int date) {
        JsonObject index = new JsonObject();
        index.addProperty("key", def.get("of").getAsString() + def.get("type").getAsInt());
        index.addProperty("type", def.get("type").getAsInt());
        index.addProperty("date", date);
        index.addProperty("label_before", def.get("label").getAsString());
        return index;
    }

    private JsonObject surveyEnum(String defs, boolean withDates) {
        JsonArray types = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(defs)) {
            types.add(config(e.getAsJsonObject().get("type").getAsInt(), e.getAsJsonObject().get("label").getAsString()));
        }
        JsonArray dates = new JsonArray();
        for (JsonElement e : withDates ? seed.getAsJsonArray("dates") : new JsonArray()) {
            dates.add(config(e.getAsJsonObject().get("code").getAsInt(), e.getAsJsonObject().get("label").getAsString()));
        }
        JsonObject configs = object("type", types);
        configs.add("date", dates);
        return configs;
    }

    /** The records behind one funnel stage or indicator, a page of label rows. */
    private JsonObject surveyDetail(Call c, String defs) {
        JsonObject def = surveyDef(defs, c.getInt("type", 0));
        int days = "indicators".equals(defs) ? days(c.getInt("date", 1)) : 0;
        List<JsonArray> rows = new ArrayList<>();
        for (JsonObject record : matching(def, days, 0)) {
            JsonArray row = new JsonArray();
            row.add(label("名称", name(record)));
            row.add(label("创建日期", record.get("createTime").getAsString()));
            row.add(label("维护人", holderName(record)));
            rows.add(row);
        }
        return table(rows, c);
    }

    /** A page of table rows; a page with rows opens with the header row, which the detail screen draws as such. */
    private JsonObject table(List<JsonArray> rows, Call c) {
        JsonObject page = BackendServer.page(rows, c, 10);
        JsonArray list = page.getAsJsonArray("list");
        if (list.size() > 0) {
            JsonArray table = new JsonArray();
            table.add(new JsonArray());
            for (JsonElement cell : list.get(0).getAsJsonArray()) {
                String key = cell.getAsJsonObject().get("key").getAsString();
                table.get(0).getAsJsonArray().add(label(key, key));
            }
            table.addAll(list);
            page.add("list", table);
        }
        return page;
    }

    private JsonObject surveyDownload(Call c, String defs) {
        JsonObject def = surveyDef(defs, c.getInt("type", 0));
        int days = "indicators".equals(defs) ? days(c.getInt("date", 1)) : 0;
        return object("tips", "「" + def.get("label").getAsString() + "」明细共 " + matching(def, days, 0).size() + " 条，已生成下载任务");
    }

    private JsonObject surveyDef(String defs, int type) {
        for (JsonElement e : seed.getAsJsonArray(defs)) {
            if (e.getAsJsonObject().get("type").getAsInt() == type) {
                return e.getAsJsonObject();
            }
        }
        throw new BadInput("没有这个指标类型: " + type);
    }

    private int days(int date) {
        for (JsonElement e : seed.getAsJsonArray("dates")) {
            if (e.getAsJsonObject().get("code").getAsInt() == date) {
                return e.getAsJsonObject().get("days").getAsInt();
            }
        }
        throw new BadInput("没有这个时间维度: " + date);
    }

    /**
     * Records of def's kind ("of") at or past its minStage; with days > 0, only those created in
     * the window of that many days that ends daysBack days before today.
     */
    private List<JsonObject> matching(JsonObject def, int days, int daysBack) {
        int minStage = def.has("minStage") ? def.get("minStage").getAsInt() : 0;
        LocalDate last = today.minusDays(daysBack);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : "stores".equals(def.get("of").getAsString()) ? stores : franchisees) {
            LocalDate created = LocalDate.parse(record.get("createTime").getAsString());
            boolean inWindow = days <= 0 || (!created.isAfter(last) && created.isAfter(last.minusDays(days)));
            if (inWindow && (!record.has("stage") || record.get("stage").getAsInt() >= minStage)) {
                found.add(record);
            }
        }
        return found;
    }

    // ---- lists: filter menus, filtering, paging, claims ----

    private JsonObject menuConfig(Call c) {
        String type = c.need("type");
        JsonObject menus = seed.getAsJsonObject("menus");
        if (!menus.has(type)) {
            throw new BadInput("没有这个菜单类型: " + type);
        }
        JsonArray filters = menus.getAsJsonArray(type);
        JsonObject list = object("list", filters);
        list.addProperty("total", filters.size());
        list.addProperty("more", false);
        return list;
    }

    /**
     * keyword matches any of searchFields (contains, any case); every other parameter but paging
     * is a filter: the record's field (or its claim state for "claim") must be one of its
     * comma-separated values; an empty value filters nothing.
     */
    private JsonObject list(Call c, List<JsonObject> records, Function<JsonObject, JsonObject> row,
                            String... searchFields) {
        String keyword = c.get("keyword") == null ? "" : c.get("keyword").trim().toLowerCase(Locale.ROOT);
        List<Predicate<JsonObject>> rules = new ArrayList<>();
        for (Map.Entry<String, String> param : c.params.entrySet()) {
            if (PAGING.contains(param.getKey()) || param.getValue().isEmpty()) {
                continue;
            }
            List<String> allowed = Arrays.asList(param.getValue().split(","));
            String field = param.getKey();
            rules.add(r -> allowed.contains("claim".equals(field) ? claimState(r) : text(r.get(field))));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : records) {
            boolean found = keyword.isEmpty();
            for (String field : searchFields) {
                found |= text(record.get(field)).toLowerCase(Locale.ROOT).contains(keyword);
            }
            for (Predicate<JsonObject> rule : rules) {
                found &= rule.test(record);
            }
            if (found) {
                rows.add(row.apply(record));
            }
        }
        return BackendServer.page(rows, c, 20);
    }

    private JsonObject storeRow(JsonObject store) {
        JsonObject franchisee = linkedFranchisee(store);
        JsonObject row = new JsonObject();
        row.addProperty("storeId", store.get("storeId").getAsString());
        copy(store, row, "storeName", "companyName", "storeAddress");
        row.addProperty("storeFranid", franchisee == null ? "" : franchisee.get("franchiserId").getAsString());
        row.addProperty("franchiserStatusDesc", franchisee == null ? "未关联加盟商" : franchisee.get("franchiserStatusName").getAsString());
        row.addProperty("contractStatus", stageName(store));
        row.add("tagList", tags(store));
        return holderFields(store, row);
    }

    private JsonObject franchiseeRow(JsonObject franchisee) {
        JsonObject row = new JsonObject();
        row.addProperty("franchiserId", franchisee.get("franchiserId").getAsString());
        copy(franchisee, row, "franchiserName", "franchiserStatusName");
        JsonArray phones = franchisee.getAsJsonArray("franchiserPhones");
        row.addProperty("displayPhone", phones == null || phones.size() == 0 ? "" : phones.get(0).getAsString());
        JsonArray storeList = new JsonArray();
        for (JsonObject store : storesOf(franchisee)) {
            JsonObject info = new JsonObject();
            info.addProperty("storeId", store.get("storeId").getAsString());
            copy(store, info, "storeName");
            // the row joins company and store name: a store without a company has an empty one
            info.addProperty("companyName", text(store.get("companyName")));
            storeList.add(info);
        }
        row.addProperty("franchiserStorenum", storeList.size());
        row.add("storeList", storeList);
        row.add("tagList", tags(franchisee));
        return holderFields(franchisee, row);
    }

    /** What the holder decides: the row's button, name and permissions. */
    private JsonObject holderFields(JsonObject record, JsonObject row) {
        String state = claimState(record);
        row.addProperty("haveOwner", !"other".equals(state));
        row.addProperty("detailPermission", "mine".equals(state));
        row.addProperty("displayType", "mine".equals(state) ? "SHOW_UNDO_CLAIM_BUTTON"
                : "none".equals(state) ? "SHOW_CLAIM_BUTTON" : "SHOW_NAME");
        row.addProperty("displayName", holderName(record));
        row.addProperty("storeAssoclaimName", holderName(record));
        return row;
    }

    private Object claim(JsonObject record, boolean claim) {
        String state = claimState(record);
        if (claim && "mine".equals(state)) {
            throw new BadInput("您已认领过了");
        }
        if (claim && "other".equals(state)) {
            throw new BadInput("已被" + holderName(record) + "认领");
        }
        if (!claim && !"mine".equals(state)) {
            throw new BadInput("您没有认领，无法取消认领");
        }
        if (claim) {
            record.addProperty("holder", me);
            record.addProperty("claimDate", today.toString());
        } else {
            record.remove("holder");
        }
        return null;
    }

    // ---- operating stores ----

    /** The opened stores; type 2 those with an operator, 3 those without, 1 all. */
    private List<JsonObject> running(int type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject store : stores) {
            if (store.get("stage").getAsInt() >= 4 && (type == 1 || (type == 2) == (operator(store) != 0))) {
                found.add(store);
            }
        }
        return found;
    }

    private long operator(JsonObject store) {
        JsonElement operator = store.has("operator") ? store.get("operator") : store.get("holder");
        return operator == null || operator.isJsonNull() ? 0 : operator.getAsLong();
    }

    /** A page of operating stores; keyWord searches their names and addresses. */
    private JsonObject runningList(Call c) {
        c.params.keySet().removeAll(Arrays.asList("todoId", "buttonType", "operatorUcId"));
        String word = c.params.remove("keyWord");
        if (word != null) {
            c.params.put("keyword", word);
        }
        JsonObject page = list(c, running(1), store -> {
            JsonObject row = new JsonObject();
            row.add("runningId", store.get("storeId"));
            copy(store, row, "storeId", "storeName", "storeAddress");
            row.addProperty("storeStatus", 1);
            row.addProperty("storeStatusText", "营业中");
            long operator = operator(store);
            row.addProperty("operateStatusDesc", RUNNING_STATES[operator == 0 ? 2 : 1]);
            row.addProperty("assignFlag", operator == 0 ? 1 : 0);
            row.addProperty("storeCode", "MD" + store.get("storeId").getAsString());
            JsonArray operators = new JsonArray();
            if (operator != 0) {
                JsonObject user = object("name", text(seed.getAsJsonObject("users").get(String.valueOf(operator))));
                user.addProperty("ucid", operator);
                operators.add(user);
            }
            row.add("operators", operators);
            String url = server.baseUrl() + "running/store/" + store.get("storeId").getAsString();
            row.addProperty("detailUrl", url);
            JsonArray buttons = new JsonArray();
            JsonObject staff = object("text", "人员管理");
            staff.addProperty("url", url + "/staff");
            buttons.add(staff);
            buttons.add(object("text", "变更/解约"));
            row.add("buttons", buttons);
            return row;
        }, "storeName", "storeAddress");
        page.addProperty("countNormalStatus", running(1).size());
        return page;
    }

    /** Assigns an operating store that has no operator to the user. */
    private Object assign(Call c) {
        JsonObject store = store(c.need("runningId"));
        if (store.get("stage").getAsInt() < 4) {
            throw new BadInput("该门店未开业");
        }
        if (operator(store) != 0) {
            throw new BadInput("该门店已有运营人");
        }
        store.addProperty("operator", me);
        return null;
    }

    // ---- details and deletes: only the holder sees and deletes a record ----

    List<JsonObject> franchisees() {
        return franchisees;
    }

    long me() {
        return me;
    }

    String myName() {
        return userName(String.valueOf(me));
    }

    String userName(String id) {
        return text(seed.getAsJsonObject("users").get(id));
    }

    List<JsonObject> stores() {
        return stores;
    }

    JsonObject held(JsonObject record) {
        if (!mine(record)) {
            throw new BadInput("对不起，您没有查看权限");
        }
        return record;
    }

    List<JsonObject> follows() {
        return follows;
    }

    /** Records of a kind that several parts keep (fund orders, basic-info change applications), by kind. */
    List<JsonObject> shared(String kind) {
        return shared.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    private JsonObject storeSummary(JsonObject store) {
        JsonObject franchisee = linkedFranchisee(store);
        JsonObject summary = new JsonObject();
        copy(store, summary, "storeId", "storeName", "storeAddress", "franchiserId");
        // the detail's banner: 1 a live store, 0 a closed one
        summary.addProperty("status", store.has("closeProof") ? 0 : 1);
        summary.addProperty("joinStatus", franchisee == null ? 0 : 1);
        summary.addProperty("franchiserStatusName", franchisee == null ? "" : franchisee.get("franchiserStatusName").getAsString());
        summary.addProperty("brandTypeDesc", text(store.get("brand")));
        summary.addProperty("isShowTransDeYouBrand", false);
        summary.addProperty("isShowTransDeYouCompany", false);
        return summary;
    }

    /** The detail is flat: StoreDetailInfoDto builds its parts (basic, status, ...) from top-level fields. */
    private JsonObject storeDetail(JsonObject store) {
        JsonObject detail = store.deepCopy();
        JsonArray labels = new JsonArray();
        for (JsonElement tag : store.has("tags") ? store.getAsJsonArray("tags") : new JsonArray()) {
            labels.add(tag);
        }
        detail.add("labelNames", labels);
        return detail;
    }

    private JsonObject franchiseeSummary(JsonObject franchisee) {
        JsonObject summary = franchisee.deepCopy();
        summary.add("registerCompanyName", franchisee.get("companyName"));
        summary.addProperty("hasStore", !storesOf(franchisee).isEmpty());
        summary.addProperty("isShowTransDeYouBrand", false);
        summary.addProperty("isShowTransDeYouCompany", false);
        return summary;
    }

    /** Flat too: FranchiseeDetailInfoDto builds basic, major, follow and investment from top-level fields. */
    private JsonObject franchiseeDetail(JsonObject franchisee) {
        JsonObject detail = franchisee.deepCopy();
        detail.add("franchiserPhone", franchisee.get("franchiserPhones"));
        JsonArray labels = new JsonArray();
        for (JsonElement tag : franchisee.has("tags") ? franchisee.getAsJsonArray("tags") : new JsonArray()) {
            JsonObject label = object("labelName", tag.getAsString());
            label.addProperty("id", labels.size() + 1);
            labels.add(label);
        }
        detail.add("labelList", labels);
        return detail;
    }

    /** The operations the holder may take (adding participants among them), by the record's state. */
    private JsonObject storeButtons(JsonObject store) {
        JsonArray buttons = new JsonArray();
        buttons.add(button("store:writeFollow", "写跟进"));
        buttons.add(button("store:modifyStore", "修改信息"));
        buttons.add(store.has("franchiserId") ? button("store:cancelRelateFranchiser", "取消关联加盟商")
                : button("store:relateFranchiser", "关联加盟商"));
        if (!store.has("closeProof")) {
            buttons.add(button("store:signStore", "签到"));
            // a signed store of a franchisee may pause once, while no application holds it
            if (linkedFranchisee(store) != null && store.get("stage").getAsInt() >= 3 && !pausing(store)) {
                buttons.add(button("store:pauseContract", "暂停合作"));
            }
            buttons.add(button("store:closeStore", "关店"));
        }
        buttons.add(button("store:deleteStore", "删除门店"));
        buttons.add(button("store:addPartner", "添加协作人"));
        // a signed store of a franchisee changes its basic info, one application under review at a time
        if (linkedFranchisee(store) != null && store.get("stage").getAsInt() >= 3 && shared("changes").stream()
                .noneMatch(c -> store.get("storeId").equals(c.get("storeId")) && c.get("applyStatus").getAsInt() == 1)) {
            buttons.add(button("store:changeInfoContract", "基本信息变更"));
        }
        return object("buttons", buttons);
    }

    private JsonObject franchiseeButtons(JsonObject franchisee) {
        JsonArray buttons = new JsonArray();
        buttons.add(button("franchiser:writeFollow", "写跟进"));
        buttons.add(button("franchiser:modifyFranchiser", "修改信息"));
        buttons.add("3".equals(text(franchisee.get("franchiserStatus"))) ? button("franchiser:recoveryFollow", "恢复跟进")
                : button("franchiser:delay", "暂停跟进"));
        buttons.add(button("franchiser:relateStore", "关联门店"));
        buttons.add(button("franchiser:deleteFranchiser", "删除加盟商"));
        // a signed store may pause (unless in a pause already) and change its basic info; an agreement takes a deposit
        boolean signed = false;
        boolean pausable = false;
        for (JsonObject store : storesOf(franchisee)) {
            signed |= store.get("stage").getAsInt() >= 3;
            pausable |= store.get("stage").getAsInt() >= 3 && !pausing(store);
        }
        if (pausable) {
            buttons.add(button("franchiser:pauseContract", "暂停合作"));
        }
        if (!agreementsOf(franchisee).isEmpty()) {
            buttons.add(button("franchiser:qualityFund", "品质保证金"));
        }
        if (signed) {
            buttons.add(button("franchiser:changeInfoContract", "基本信息变更"));
        }
        return object("buttons", buttons);
    }

    private List<JsonObject> agreementsOf(JsonObject franchisee) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("contracts")) {
            all.add(e.getAsJsonObject());
        }
        return ofFranchisee(all, franchisee);
    }

    /** The sections with something to show: follow-ups and participants always, the others once the franchisee has them. */
    private JsonObject franchiseeSections(JsonObject franchisee) {
        JsonArray menus = seed.getAsJsonArray("franchiseeSections").deepCopy();
        section(menus, !storesOf(franchisee).isEmpty(), "relateStore", "关联门店");
        section(menus, true, "partner", "协作人");
        section(menus, !agreementsOf(franchisee).isEmpty(), "finance", "财务款项");
        section(menus, !ofFranchisee(pauses, franchisee).isEmpty(), "pause", "暂停合作记录");
        section(menus, !ofFranchisee(shared("changes"), franchisee).isEmpty(), "change", "基本信息变更记录");
        return object("menus", menus);
    }

    /** A store's own sections and its participants, then those its franchisee has records for (as the franchisee's). */
    private JsonObject storeSections(JsonObject store) {
        JsonArray menus = seed.getAsJsonArray("storeSections").deepCopy();
        section(menus, true, "partner", "协作人");
        JsonObject franchisee = linkedFranchisee(store);
        if (franchisee != null && mine(franchisee)) {
            section(menus, true, "relateStore", "关联门店");
            JsonObject signs = (JsonObject) BackendServer.ask(server.routeOf("GET", "franchiser/api/v1/franchiser/listContractHistory"),
                    "franchiserId", franchisee.get("franchiserId").getAsString());
            section(menus, !signs.getAsJsonArray("list").isEmpty(), "sign", "签约情况");
            section(menus, !ofFranchisee(pauses, franchisee).isEmpty(), "pause", "暂停合作记录");
            section(menus, !ofFranchisee(shared("changes"), franchisee).isEmpty(), "change", "基本信息变更记录");
        }
        return object("menus", menus);
    }

    private void section(JsonArray menus, boolean shown, String key, String label) {
        if (shown) {
            JsonObject menu = object("key", key);
            menu.addProperty("label", label);
            menu.addProperty("url", server.baseUrl() + "pages/" + key);
            menus.add(menu);
        }
    }

    private static List<JsonObject> ofFranchisee(List<JsonObject> records, JsonObject franchisee) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records) {
            if (text(record.get("franchiserId")).equals(text(franchisee.get("franchiserId")))) {
                found.add(record);
            }
        }
        return found;
    }

    /** An unlinked store answers an empty franchisee, which the screen shows as "none". */
    private JsonObject linkedFranchiseeInfo(JsonObject store) {
        JsonObject franchisee = linkedFranchisee(store);
        return franchisee == null ? new JsonObject() : franchisee;
    }

    /** A franchisee's follow-ups, newest first (a held store shows its franchisee's too). */
    private JsonObject followHistory(Call c) {
        JsonObject franchisee = franchisee(c.need("franchiserId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject follow : follows) {
            if (follow.get("franchiserId").equals(franchisee.get("franchiserId"))) {
                found.add(0, follow); // of a day, the latest first
            }
        }
        found.sort((a, b) -> text(b.get("followDate")).compareTo(text(a.get("followDate"))));
        return BackendServer.page(found, c, 20);
    }

    private Object writeFollow(Call c) {
        JsonObject franchisee = held(franchisee(c.need("franchiserId")));
        JsonObject follow = new JsonObject();
        follow.addProperty("id", follows.size() + 1);
        follow.add("franchiserId", franchisee.get("franchiserId"));
        follow.addProperty("followContent", c.need("followContent"));
        String date = c.get("followDate") == null || c.get("followDate").isEmpty() ? today.toString() : c.get("followDate");
        follow.addProperty("followDate", date);
        follow.addProperty("createTime", today.toString());
        follow.addProperty("followType", 1);
        follow.addProperty("followerId", me);
        follow.addProperty("followerName", text(seed.getAsJsonObject("users").get(String.valueOf(me))));
        follow.addProperty("followWay", c.get("followWay"));
        // the chosen options by their names in the follow-up form, the companions by theirs
        JsonObject form = (JsonObject) BackendServer.ask(server.routeOf("GET", "franchiser/api/v1/franchiser/preCreateFollow"),
                "franchiserId", c.need("franchiserId"));
        follow.addProperty("followWayName", optionName(form.getAsJsonArray("followWayOptionList"), c.get("followWay")));
        follow.addProperty("franchiserIntention", c.getInt("franchiserIntention", 0));
        follow.addProperty("franchiserIntentionName", optionName(form.getAsJsonArray("intentionOptionList"), c.get("franchiserIntention")));
        JsonArray themes = new JsonArray();
        JsonArray partners = new JsonArray();
        for (String code : String.valueOf(c.get("followVia")).split(",")) {
            String theme = optionName(form.getAsJsonArray("viaOptionList"), code);
            if (theme != null) {
                themes.add(theme);
            }
        }
        for (String id : String.valueOf(c.get("followPartner")).split(",")) {
            if (seed.getAsJsonObject("users").has(id.trim())) {
                partners.add(seed.getAsJsonObject("users").get(id.trim()));
            }
        }
        follow.add("followViaNameList", themes);
        follow.add("followPartnerList", partners);
        follows.add(follow);
        return null;
    }

    /** The name of the option with code, or null. */
    private static String optionName(JsonArray options, String code) {
        for (JsonElement option : options) {
            if (text(option.getAsJsonObject().get("code")).equals(String.valueOf(code).trim())) {
                return text(option.getAsJsonObject().get("name"));
            }
        }
        return null;
    }

    /** A known type and, if given, reasons of that type pause the follow-up: the franchisee shows paused. */
    private Object pauseFollow(Call c) {
        JsonObject franchisee = held(franchisee(c.need("franchiserId")));
        if ("3".equals(text(franchisee.get("franchiserStatus")))) {
            throw new BadInput("该加盟商已暂停跟进");
        }
        JsonObject type = null;
        for (JsonElement e : seed.getAsJsonArray("pauseFollowTypes")) {
            if (text(e.getAsJsonObject().get("code")).equals(c.need("pauseType"))) {
                type = e.getAsJsonObject();
            }
        }
        if (type == null) {
            throw new BadInput("暂缓跟进类型不存在");
        }
        List<String> reasons = new ArrayList<>();
        for (JsonElement e : type.getAsJsonArray("optionList")) {
            reasons.add(text(e.getAsJsonObject().get("code")));
        }
        String chosen = c.get("followReasonType");
        for (String reason : chosen == null || chosen.isEmpty() ? new String[0] : chosen.split(",")) {
            if (!reasons.contains(reason.trim())) {
                throw new BadInput("暂缓跟进原因不属于该类型");
            }
        }
        franchisee.add("statusBeforePause", franchisee.get("franchiserStatus"));
        franchisee.add("statusNameBeforePause", franchisee.get("franchiserStatusName"));
        franchisee.addProperty("franchiserStatus", 3);
        franchisee.addProperty("franchiserStatusName", "暂停跟进");
        return null;
    }

    /** A paused franchisee (status 3) goes back to the status it had before the pause (one seeded paused to being followed, status 1). */
    private Object resumeFollow(JsonObject franchisee) {
        if (!"3".equals(text(franchisee.get("franchiserStatus")))) {
            throw new BadInput("该加盟商未暂停跟进");
        }
        JsonElement status = franchisee.remove("statusBeforePause");
        JsonElement name = franchisee.remove("statusNameBeforePause");
        franchisee.add("franchiserStatus", status == null ? new JsonPrimitive(1) : status);
        franchisee.add("franchiserStatusName", name == null ? new JsonPrimitive("跟进中") : name);
        return null;
    }

    /** A deleted franchisee's stores stay, unlinked. */
    private Object delete(List<JsonObject> records, JsonObject record) {
        records.remove(record);
        if (records == franchisees) {
            for (JsonObject store : storesOf(record)) {
                store.remove("franchiserId");
            }
        }
        return null;
    }

    // ---- uploads ----

    private JsonObject upload(Call c) {
        Part part = c.parts.get("file");
        if (part == null || part.fileName == null || part.bytes.length == 0) {
            throw new BadInput("没有收到文件");
        }
        String id = "f" + (files.size() + 1);
        files.put(id, part);
        JsonObject result = object("id", id);
        result.addProperty("url", server.baseUrl() + "files/" + id);
        // A PDF upload also names its file in a "fileName" part and reads back signUrl.
        result.addProperty("fileName", c.get("fileName") == null ? part.fileName : c.get("fileName"));
        result.add("signUrl", result.get("url"));
        return result;
    }

    private Part file(String id) {
        Part part = files.get(id);
        if (part == null) {
            throw new BadInput("没有这个文件: " + id);
        }
        return part;
    }

    // ---- record helpers ----

    JsonObject store(String id) {
        return find(join(stores, elsewhere.get("stores")), "storeId", id, "门店");
    }

    JsonObject franchisee(String id) {
        return find(join(franchisees, elsewhere.get("franchisees")), "franchiserId", id, "加盟商");
    }

    private static List<JsonObject> join(List<JsonObject> here, List<JsonObject> others) {
        List<JsonObject> all = new ArrayList<>(here);
        all.addAll(others == null ? Collections.<JsonObject>emptyList() : others);
        return all;
    }

    private static JsonObject find(List<JsonObject> records, String idField, String id, String what) {
        for (JsonObject record : records) {
            if (record.get(idField).getAsString().equals(id)) {
                return record;
            }
        }
        throw new BadInput(what + "不存在: " + id);
    }

    JsonObject linkedFranchisee(JsonObject store) {
        if (!store.has("franchiserId")) {
            return null;
        }
        String id = store.get("franchiserId").getAsString();
        for (JsonObject franchisee : franchisees) {
            if (franchisee.get("franchiserId").getAsString().equals(id)) {
                return franchisee;
            }
        }
        return null;
    }

    private List<JsonObject> signsOf(JsonObject store) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject sign : signs) {
            if (sign.get("storeId").equals(store.get("storeId"))) {
                found.add(sign);
            }
        }
        return found;
    }

    List<JsonObject> storesOf(JsonObject franchisee) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject store : stores) {
            if (store.has("franchiserId") && store.get("franchiserId").equals(franchisee.get("franchiserId"))) {
                found.add(store);
            }
        }
        return found;
    }

    /** "mine", "none" or "other": who holds the record. */
    /** Whether the user holds the record. */
    boolean mine(JsonObject record) {
        return "mine".equals(claimState(record));
    }

    private String claimState(JsonObject record) {
        JsonElement holder = record.get("holder");
        return holder == null || holder.isJsonNull() ? "none" : holder.getAsLong() == me ? "mine" : "other";
    }

    String holderName(JsonObject record) {
        JsonElement holder = record.get("holder");
        return holder == null || holder.isJsonNull() ? "" : text(seed.getAsJsonObject("users").get(holder.getAsString()));
    }

    String stageName(JsonObject record) {
        return text(seed.getAsJsonObject("stages").get(text(record.get("stage"))));
    }

    private static String name(JsonObject record) {
        return text(record.has("storeName") ? record.get("storeName") : record.get("franchiserName"));
    }

    private static JsonArray tags(JsonObject record) {
        JsonArray tags = new JsonArray();
        for (JsonElement name : record.has("tags") ? record.getAsJsonArray("tags") : new JsonArray()) {
            JsonObject tag = object("name", name.getAsString());
            tag.addProperty("color", "0984F9");
            tag.addProperty("borderColor", "0984F9");
            tag.addProperty("backgroundColor", "FFFFFF");
            tags.add(tag);
        }
        return tags;
    }

    /** A value as text; an array's items joined with commas; absent is "". */
    private static String text(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return "";
        }
        if (value.isJsonArray()) {
            StringBuilder joined = new StringBuilder();
            for (JsonElement item : value.getAsJsonArray()) {
                joined.append(joined.length() == 0 ? "" : ",").append(text(item));
            }
            return joined.toString();
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static void copy(JsonObject from, JsonObject to, String... fields) {
        for (String field : fields) {
            to.add(field, from.has(field) ? from.get(field) : JsonNull.INSTANCE);
        }
    }

    private static JsonObject object(String name, Object value) {
        JsonObject object = new JsonObject();
        if (value instanceof JsonElement) {
            object.add(name, (JsonElement) value);
        } else {
            object.addProperty(name, (String) value);
        }
        return object;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static JsonObject config(int code, String label) {
        JsonObject config = new JsonObject();
        config.addProperty("code", code);
        config.addProperty("label", label);
        return config;
    }

    private static JsonObject button(String key, String label) {
        JsonObject button = object("key", key);
        button.addProperty("label", label);
        return button;
    }

    private static JsonObject label(String key, String value) {
        JsonObject label = new JsonObject();
        label.addProperty("key", key);
        label.addProperty("value", value);
        return label;
    }
}
