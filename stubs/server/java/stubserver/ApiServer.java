// API stand-in used by tests and the start command: a small HTTP server (com.sun.net.httpserver) standing in
// for the merchant app's REST backend. It serves every endpoint the app calls (E1-E25 under /openapi/, the
// upload X1 at /openapi/upload with the files at /openapi/files/{id}, the upgrade check X2 at /openapi/upgrade
// with its package at /openapi/upgrade/zeno.apk, the register screen's terms page at /openapi/terms) and answers
// from its in-memory Store.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubserver.Store.Account;
import stubserver.Store.Json;
import stubserver.Store.Message;
import stubserver.Store.Shop;

/**
 * Every request under the prefix goes through handle, which parses it into a Req, runs route while
 * holding the store's lock, and writes either the JSON result or an error body; byte responses are
 * written by sendBytes from inside route.
 */
public class ApiServer {

    /**
     * The context is registered for this prefix, so every path below it reaches handle, which
     * strips the prefix before routing.
     */
    private static final String PREFIX = "/openapi/";

    /** The register screen's terms link (AppConfig.getTermsUrl): a plain page. */
    private static final String TERMS = "<html><body><h3>用户协议</h3><p>使用本应用即表示您同意遵守本协议。</p></body></html>";

    /**
     * Bound to the loopback address only, so the server is reachable from the same machine alone.
     */
    private final HttpServer server;
    /**
     * Runs the handlers on a cached pool; route calls still run one at a time because handle holds
     * the store's lock around them.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Store store = new Store();

    /** A failed call: HTTP status with the error body {"code","message"}. */
    static class ApiError extends RuntimeException {
        /**
         * HTTP status of the reply; code goes into the body as "code" and the exception message as
         * "message".
         */
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** One request: method, path below /openapi/, query, JSON or form body, raw bytes. */
    static class Req {
        /**
         * token is the text after "Bearer " in the Authorization header, trimmed; it stays null
         * when that header is missing or has another scheme.
         */
        String method, path, token;
        Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        byte[] raw;
        HttpExchange ex;

        /**
         * Query values are already URL-decoded by parseForm; a missing key gives null.
         */
        String q(String k) {
            return query.get(k);
        }

        /**
         * Parses through double, so "2.0" gives 2 and "2.9" gives 2; empty, missing or non-numeric
         * text gives def.
         */
        int qi(String k, int def) {
            String v = query.get(k);
            try {
                return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /**
         * Missing, empty or non-numeric text gives 0, which the shop filters treat as "no bound".
         */
        double qd(String k) {
            String v = query.get(k);
            try {
                return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /**
     * The base URL is handed to the store only after the socket is bound, so with port 0 it
     * carries the port the system actually picked.
     */
    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PREFIX, this::handle);
        server.setExecutor(executor);
        store.baseUrl = getBaseUrl();
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port). */
    public static ApiServer start(int port) throws IOException {
        // The constructor only binds; nothing is served until server.start.
        ApiServer s = new ApiServer(port);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        // An optional first argument is the port; without it a free port is chosen, and the
        // printed base URL tells callers which one.
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.getBaseUrl());
    }

    public void stop() {
        // A delay of 0 closes the listener without waiting for exchanges in progress; shutdownNow
        // then interrupts the pool threads.
        server.stop(0);
        executor.shutdownNow();
    }

    /** The value of zeno.api.url: the base the app's relative endpoint paths are appended to. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    public String getUploadUrl() {
        return getBaseUrl() + "upload";
    }

    public Store store() {
        return store;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.ex = ex;
            r.method = ex.getRequestMethod();
            // Uses the raw (still percent-encoded) path and drops trailing slashes, so
            // "/openapi/shop/5/" becomes "shop/5".
            r.path = ex.getRequestURI().getRawPath().substring(PREFIX.length()).replaceAll("/+$", "");
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) parseForm(rawQuery, r.query);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) r.token = auth.substring(7).trim();
            r.raw = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String text = new String(r.raw, StandardCharsets.UTF_8).trim();
            // A form body is copied into the JSON body with every value as a string; any other
            // body that starts with "{" is parsed as a JSON object, and anything else leaves the
            // body empty.
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                Map<String, String> form = new HashMap<>();
                parseForm(text, form);
                form.forEach(r.body::addProperty);
            } else if (text.startsWith("{")) {
                r.body = JsonParser.parseString(text).getAsJsonObject();
            }
            Object result;
            // Every route reads and changes the shared Store, so all of them run under this one
            // lock.
            synchronized (store) {
                result = route(r);
            }
            // A byte[] means sendBytes has already sent the headers and body; sending again here
            // would write a second response on the same exchange.
            if (result instanceof byte[]) return;   // already sent (files)
            send(ex, 200, result == null ? "{}" : result.toString());
        } catch (ApiError e) {
            JsonObject err = new JsonObject();
            err.addProperty("code", e.code);
            err.addProperty("message", e.getMessage());
            send(ex, e.status, err.toString());
        } catch (RuntimeException e) {
            JsonObject err = new JsonObject();
            err.addProperty("code", "500");
            err.addProperty("message", "服务器错误: " + e);
            send(ex, 500, err.toString());
        }
    }

    private Object route(Req r) throws IOException {
        String m = r.method, p = r.path;
        String[] seg = p.split("/");
        // Exact "METHOD path" matches are tried before the two-segment patterns, so "GET
        // shop/modify" reaches modifyList instead of being read as the shop id "modify", which
        // toInt would reject with 400.
        switch (m + " " + p) {
            case "POST user/login": return login(r);
            case "GET user/permissions": return permissions(r);
            case "POST user/logout": return logout(r);
            case "POST user/register": return register(r);
            case "POST user/resetPassword": return resetPassword(r);
            case "POST vcode/send_sms": return sendSms(r);
            case "POST user/setPassword": return setPassword(r);
            case "POST user/myself": return updateMyself(r);
            case "GET shops": return shops(r);
            case "GET shop/modify": return modifyList(r);
            case "POST shop": return publish(r);
            case "GET shopBosses": return people(r, true);
            case "GET shopEmployees": return people(r, false);
            case "GET shopCertificates": return certificates(r);
            case "GET collections": return collections(r);
            case "POST collection": return collect(r);
            case "GET messages": return messages(r);
            case "GET messages/count": return messageCount(r);
            case "GET histories": return histories(r);
            case "GET industries": return industries(r);
            case "POST upload": return upload(r);
            case "GET upgrade": return store.upgradeInfo(getBaseUrl() + "upgrade/zeno.apk");
            case "GET upgrade/zeno.apk": return sendBytes(r, store.upgradePackage(), "application/vnd.android.package-archive");
            case "GET terms": return sendBytes(r, TERMS.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            default:
        }
        if (seg.length == 2) {
            if (m.equals("GET") && seg[0].equals("user")) return user(r, seg[1]);
            if (m.equals("GET") && seg[0].equals("shop")) return detail(shop(seg[1]));
            if (m.equals("PUT") && seg[0].equals("shop")) return modify(r, shop(seg[1]));
            // Answers 1 when the collection was removed and 0 when the store reports nothing was
            // removed.
            if (m.equals("DELETE") && seg[0].equals("collection")) return store.uncollect(me(r), toInt(seg[1])) ? 1 : 0;
            if (m.equals("GET") && seg[0].equals("files")) {
                // The cast makes the key a Long, matching the long ids addFile hands out; a boxed
                // Integer would never equal a Long key.
                Store.StoredFile f = store.files.get((long) toInt(seg[1]));
                if (f == null) throw new ApiError(404, "404", "文件不存在");
                return sendBytes(r, f.data, f.type);
            }
        }
        throw new ApiError(404, "404", "接口不存在: " + m + " " + p);
    }

    // ---- E1-E9: account ----

    private Account me(Req r) {
        // Used by every endpoint that needs a login; a missing or unknown token gives 401 with
        // code 1002.
        Account a = store.byToken(r.token);
        if (a == null) throw new ApiError(401, "1002", "登录已失效，请重新登录");
        return a;
    }

    /**
     * Missing, null or blank values give 400 "<what>不能为空"; the value returned is trimmed.
     */
    private static String need(JsonObject body, String k, String what) {
        String v = Json.str(body, k);
        if (v == null || v.trim().isEmpty()) throw new ApiError(400, "400", what + "不能为空");
        return v.trim();
    }

    private Object login(Req r) {
        // The password sent is trimmed by need before it is compared with the stored one, and each
        // successful login gets a token from store.newToken.
        String mobile = need(r.body, "mobile", "手机号"), password = need(r.body, "password", "密码");
        Account a = store.account(mobile);
        if (a == null) throw new ApiError(400, "1003", "该手机号未注册");
        if (!a.password.equals(password)) throw new ApiError(400, "1004", "密码错误");
        JsonObject o = new JsonObject();
        o.addProperty("token", store.newToken(a));
        return o;
    }

    private Object user(Req r, String id) {
        Account a = me(r);
        // "0" stands for the caller; any other id shows that account, but a valid token is still
        // required.
        if (!id.equals("0")) {
            a = store.accountById(toInt(id));
            if (a == null) throw new ApiError(404, "404", "用户不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", String.valueOf(a.id));
        o.addProperty("name", a.name);
        o.addProperty("mobile", a.mobile);
        o.addProperty("email", a.email);
        o.addProperty("gender", a.gender);
        o.addProperty("createTime", a.createTime);
        o.addProperty("workingCityId", a.workingCityId);
        o.addProperty("status", 1);
        // The photo object is only present when a photo has been set (photoId above 0).
        if (a.photoId > 0) {
            JsonObject photo = new JsonObject();
            photo.addProperty("id", a.photoId);
            photo.addProperty("url", store.fileUrl(a.photoId));
            o.add("photo", photo);
        }
        o.add("workingCity", district(a.workingCityId));   // read without a null check when districts is empty
        JsonArray districts = new JsonArray();
        for (int d : a.districts) districts.add(district(d));
        o.add("districts", districts);
        o.add("tags", new JsonArray());
        JsonObject role = new JsonObject();
        role.addProperty("id", 1);
        role.addProperty("name", "商户");
        JsonArray perms = new JsonArray();
        a.permissions.forEach(perms::add);
        role.add("permissions", perms);
        JsonArray roles = new JsonArray();
        roles.add(role);
        o.add("roles", roles);
        JsonArray teams = new JsonArray();
        if (a.team != null) {
            JsonObject team = new JsonObject();
            team.addProperty("id", "1");
            team.addProperty("type", 1);
            team.addProperty("name", a.team);
            team.add("tags", new JsonArray());
            teams.add(team);
        }
        o.add("teams", teams);
        return o;
    }

    /**
     * hot and status are fixed at 1; the name comes from the store's district table.
     */
    private JsonObject district(int code) {
        JsonObject d = new JsonObject();
        d.addProperty("name", store.districtName(code));
        d.addProperty("hot", 1);
        d.addProperty("status", 1);
        d.addProperty("code", code);
        return d;
    }

    private Object permissions(Req r) {
        List<JsonElement> items = new ArrayList<>();
        // Each permission code is sent as both value and code, paged like every list.
        for (String p : me(r).permissions) {
            JsonObject o = new JsonObject();
            o.addProperty("value", p);
            o.addProperty("code", p);
            items.add(o);
        }
        return page(items, r);
    }

    private Object logout(Req r) {
        // The token is checked first so an unknown token gets 401 instead of a silent success.
        me(r);
        store.tokens.remove(r.token);
        return null;
    }

    private Object register(Req r) {
        String mobile = need(r.body, "mobile", "手机号"), password = need(r.body, "password", "密码");
        // The duplicate check runs before the SMS code check, so a registered number gets 1005
        // rather than 1006; a missing name defaults to the mobile number.
        if (store.account(mobile) != null) throw new ApiError(400, "1005", "该手机号已注册");
        if (!store.useSmsCode(mobile, "REGISTER", Json.str(r.body, "vcode"))) throw new ApiError(400, "1006", "验证码错误");
        String name = Json.str(r.body, "name");
        store.addAccount(mobile, password, name == null ? mobile : name, (int) Json.num(r.body, "workCity"));
        return null;
    }

    private Object resetPassword(Req r) {
        String mobile = need(r.body, "mobile", "手机号"), password = need(r.body, "newPassword", "新密码");
        Account a = store.account(mobile);
        if (a == null) throw new ApiError(400, "1003", "该手机号未注册");
        // Checks run in order: registered number, matching repeat, then the RESETPWD code; the
        // password is only changed when all three pass.
        if (!password.equals(Json.str(r.body, "repeatPassword"))) throw new ApiError(400, "1007", "两次输入的密码不一致");
        if (!store.useSmsCode(mobile, "RESETPWD", Json.str(r.body, "verifyCode"))) throw new ApiError(400, "1006", "验证码错误");
        a.password = password;
        // After the new password is stored, the account's tokens are dropped through the store.
        store.dropTokens(a);
        return null;
    }

    private Object sendSms(Req r) {
        String mobile = need(r.body, "mobile", "手机号"), purpose = need(r.body, "purpose", "用途");
        // Accepts exactly 11 digits starting with 1, e.g. "13800138000"; "+8613800138000" or a
        // 10-digit number gets 1008.
        if (!mobile.matches("1\\d{10}")) throw new ApiError(400, "1008", "手机号格式不正确");
        if (purpose.equals("REGISTER") && store.account(mobile) != null) throw new ApiError(400, "1005", "该手机号已注册");
        if (purpose.equals("RESETPWD") && store.account(mobile) == null) throw new ApiError(400, "1003", "该手机号未注册");
        // The two purpose-specific checks only fire for their own purpose, so an unknown purpose
        // falls through to this check and gets 400.
        if (!purpose.equals("REGISTER") && !purpose.equals("RESETPWD")) throw new ApiError(400, "400", "未知的用途");
        store.sendSms(mobile, purpose);
        return 1;
    }

    private Object setPassword(Req r) {
        Account a = me(r);
        // The old password is compared untrimmed; when it is missing, equals(null) is false and
        // the call fails with 1009.
        if (!a.password.equals(Json.str(r.body, "password"))) throw new ApiError(400, "1009", "原密码错误");
        a.password = need(r.body, "new_password", "新密码");
        return null;
    }

    private Object updateMyself(Req r) {
        Account a = me(r);
        // Only the keys present in the body are changed; a present but blank name is rejected
        // rather than cleared.
        if (r.body.has("name")) a.name = need(r.body, "name", "昵称");
        if (r.body.has("gender")) a.gender = (int) Json.num(r.body, "gender");
        if (r.body.has("photoId")) {
            int id = (int) Json.num(r.body, "photoId");
            // The photo must be an id returned by an earlier upload.
            if (!store.files.containsKey((long) id)) throw new ApiError(400, "400", "图片不存在");
            a.photoId = id;
        }
        if (r.body.has("workingCityId")) {
            a.workingCityId = (int) Json.num(r.body, "workingCityId");
            // A new working city is put at the front of the districts list when it is not already
            // in it.
            if (!a.districts.contains(a.workingCityId)) a.districts.add(0, a.workingCityId);
        }
        return null;
    }

    // ---- E10-E21: shops ----

    private Shop shop(String id) {
        // A non-numeric id gives 400 through toInt; an unknown one gives 404.
        Shop s = store.shops.get(toInt(id));
        if (s == null) throw new ApiError(404, "404", "店铺不存在");
        return s;
    }

    /**
     * Compares decimal prefixes: codeUnder(440305, 4403) and codeUnder(4403, 4403) are true,
     * codeUnder(440305, 4404) is false.
     */
    private static boolean codeUnder(int code, int parent) {
        return code == parent || String.valueOf(code).startsWith(String.valueOf(parent));
    }

    /**
     * Spaces are removed and whole entries compared: "1, 12" contains 12 but not 2; a null list
     * contains nothing.
     */
    private static boolean csvHas(String csv, int code) {
        return csv != null && Arrays.asList(csv.replace(" ", "").split(",")).contains(String.valueOf(code));
    }

    /** E10 (home lists) and E11 (search): every filter the app sends. */
    private Object shops(Req r) {
        String keyword = r.q("keyword");
        int districtId = r.qi("districtId", 0), industry = r.qi("industryIds", 0), suit = r.qi("suitIndustry", 0);
        int recommend = r.qi("recommendarIndustry", 0), position = r.qi("positionDesc", 0), nearStreet = r.qi("nearSheet", 0);
        double minArea = r.qd("minArea"), maxArea = r.qd("maxArea"), minDoor = r.qd("minDoorWide"), maxDoor = r.qd("maxDoorWide");
        List<Shop> found = new ArrayList<>();
        for (Shop s : store.shops.values()) {
            JsonObject i = s.info, b = s.build;
            // With a district filter, a shop passes when its city equals the id or its district
            // code is under it.
            if (districtId > 0 && (int) Json.num(b, "city") != districtId && !codeUnder((int) Json.num(b, "district"), districtId)) continue;
            if (keyword != null && !keyword.trim().isEmpty()) {
                // Keyword match is a case-insensitive substring search over name, brand, branch
                // and address joined by spaces.
                String k = keyword.trim().toLowerCase(), text = (Json.str(i, "name") + " " + Json.str(i, "brandName") + " "
                        + Json.str(i, "branchShop") + " " + Json.str(b, "address")).toLowerCase();
                if (!text.contains(k)) continue;
            }
            int ind = (int) Json.num(i, "industryId");
            // With none of the three industry filters set every shop passes; when several are set,
            // matching any one of them is enough.
            boolean industryOk = (industry <= 0 && suit <= 0 && recommend <= 0) || (industry > 0 && codeUnder(ind, industry))
                    || (suit > 0 && csvHas(Json.str(b, "suitIndustry"), suit))
                    || (recommend > 0 && csvHas(Json.str(b, "recommendarIndustry"), recommend));
            if (!industryOk) continue;
            double area = Json.num(b, "area"), door = Json.num(b, "doorWidth");
            // A bound of 0 (or a missing one) is ignored, so only positive minimum and maximum
            // values filter.
            if ((minArea > 0 && area < minArea) || (maxArea > 0 && area > maxArea)) continue;
            if ((minDoor > 0 && door < minDoor) || (maxDoor > 0 && door > maxDoor)) continue;
            if (position > 0 && Json.num(b, "positionDesc") != position) continue;
            // Only values above 1 filter, so nearSheet=1 behaves like no filter at all.
            if (nearStreet > 1 && Json.num(b, "nearStreet") != nearStreet) continue;
            found.add(s);
        }
        // orderBy 2 = newest first; otherwise (comprehensive) in publishing order
        found.sort(r.qi("orderBy", 1) == 2 ? Comparator.comparingLong((Shop s) -> -s.updateTime) : Comparator.comparingInt((Shop s) -> s.id));
        List<JsonElement> items = new ArrayList<>();
        for (Shop s : found) items.add(listItem(s));
        return page(items, r);
    }

    /** One item for both ShopItemBean and HomePageSearchItemBean (area and rent integral). */
    private JsonObject listItem(Shop s) {
        // Numeric fields go through ints, which truncates to a whole number, and area is rounded
        // with Math.round; distance is always 0.
        JsonObject i = s.info, b = s.build, o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("name", Json.str(i, "name"));
        o.addProperty("address", Json.str(b, "address"));
        ints(o, b, "parentProperty", "district", "nearStreet");
        ints(o, i, "industryId", "transferStatus", "transferFee", "rentContractMonths", "rentContractBeginDate",
                "transferCanEmpty", "rent", "rentUnit", "checkBrand");
        o.addProperty("transferContent", Json.str(i, "transferContent"));
        o.addProperty("area", Math.round(Json.num(b, "area")));
        for (String k : new String[]{"width", "height", "doorWidth"}) o.addProperty(k, Json.num(b, k));
        o.addProperty("rentPayMode", Json.str(i, "rentPayMode"));
        o.addProperty("updateTime", s.updateTime);
        o.addProperty("distance", 0);
        // The cover fields are left out when the store has no cover photo for the shop.
        JsonObject cover = store.cover(s);
        if (cover != null) {
            o.addProperty("firstPhotoUrl", cover.get("url").getAsString());
            o.addProperty("firstPhotoId", cover.get("id").getAsLong());
        }
        return o;
    }

    private static void ints(JsonObject o, JsonObject src, String... keys) {
        for (String k : keys) o.addProperty(k, (long) Json.num(src, k));
    }

    /** E12: the shop info with photo urls and the building as buildVo. */
    private Object detail(Shop s) {
        // Works on deep copies so the added id, urls and shopId never end up in the stored shop.
        JsonObject d = s.info.deepCopy();
        d.addProperty("id", s.id);
        d.addProperty("updateTime", s.updateTime);
        d.addProperty("createTime", s.createTime);
        JsonArray photos = new JsonArray();
        if (s.info.has("photoList")) {
            for (JsonElement e : s.info.getAsJsonArray("photoList")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                // The url is derived from each photo's resourceId.
                p.addProperty("url", store.fileUrl((long) Json.num(p, "resourceId")));
                p.addProperty("shopId", s.id);
                photos.add(p);
            }
        }
        d.add("photoList", photos);
        JsonObject bv = s.build.deepCopy();
        bv.addProperty("id", s.id);
        d.add("buildVo", bv);
        return d;
    }

    /**
     * Keys of a stored person that belong in the nested practitionersVo; every other key stays at
     * the top level.
     */
    private static final List<String> PERSON_KEYS = Arrays.asList("mobile", "address", "birthday", "cityId", "districtId",
            "email", "gender", "nickname", "otherAccountQq", "otherAccountWx", "otherDescription", "realName");

    /** E13 / E14: people reshaped with their personal data nested as practitionersVo. */
    private Object people(Req r, boolean bosses) {
        // A missing shopId reaches toInt as null and is answered with 400.
        Shop s = shop(r.q("shopId"));
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject x : bosses ? s.bosses : s.employees) {
            JsonObject o = new JsonObject(), vo = new JsonObject();
            for (Map.Entry<String, JsonElement> e : x.entrySet()) {
                (PERSON_KEYS.contains(e.getKey()) ? vo : o).add(e.getKey(), e.getValue().deepCopy());
            }
            // The id is written into practitionersVo as well, since "id" is not a personal key and
            // otherwise only stays at the top: {"id":7,"mobile":"1…"} becomes
            // {"id":7,"practitionersVo":{"mobile":"1…","id":7}}.
            vo.addProperty("id", (long) Json.num(x, "id"));
            o.add("practitionersVo", vo);
            items.add(o);
        }
        return page(items, r);
    }

    /** E15: certificates with photoList {id,fileId,url} from their photoIds. */
    private Object certificates(Req r) {
        Shop s = shop(r.q("shopId"));
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject x : s.certificates) {
            JsonObject o = x.deepCopy();
            JsonArray photos = new JsonArray();
            if (x.has("photoIds")) {
                // Each stored photo id becomes {id as number, fileId as string, url}.
                for (JsonElement id : x.getAsJsonArray("photoIds")) {
                    JsonObject p = new JsonObject();
                    p.addProperty("id", id.getAsLong());
                    p.addProperty("fileId", String.valueOf(id.getAsLong()));
                    p.addProperty("url", store.fileUrl(id.getAsLong()));
                    photos.add(p);
                }
            }
            o.add("photoList", photos);
            items.add(o);
        }
        return page(items, r);
    }

    /** The item of E16 and E21 (ShopCollectionItemBean / ShopModifyItemBean). */
    private JsonObject shortItem(Shop s) {
        JsonObject o = new JsonObject();
        // area is sent as a double here, rent as a whole number and rentUnit as a string.
        int industry = (int) Json.num(s.info, "industryId"), district = (int) Json.num(s.build, "district");
        o.addProperty("shopId", s.id);
        o.addProperty("title", Json.str(s.info, "name"));
        o.addProperty("area", Json.num(s.build, "area"));
        o.addProperty("industryId", industry);
        o.addProperty("districtId", district);
        o.addProperty("industryName", store.industryName(industry));
        o.addProperty("districtName", store.districtName(district));
        o.addProperty("rent", (long) Json.num(s.info, "rent"));
        o.addProperty("rentUnit", String.valueOf((int) Json.num(s.info, "rentUnit")));
        o.addProperty("updateTime", s.updateTime);
        JsonObject cover = store.cover(s);
        if (cover != null) o.add("photo", cover);
        return o;
    }

    private Object collections(Req r) {
        List<JsonElement> items = new ArrayList<>();
        for (int id : store.collectedShopIds(me(r))) {
            Shop s = store.shops.get(id);
            // Collected ids whose shop is no longer in the store are skipped.
            if (s != null) items.add(shortItem(s));
        }
        return page(items, r);
    }

    /** E17: 1 when newly collected, 0 when it already was. */
    private Object collect(Req r) {
        Account a = me(r);
        // The numeric shopId is turned back into text so shop() gives 404 for an unknown shop.
        Shop s = shop(String.valueOf((int) Json.num(r.body, "shopId")));
        return store.collect(a, s.id) ? 1 : 0;
    }

    private Object publish(Req r) {
        Account a = me(r);
        // Publishing needs permission code 10000101 and a shopInfo object with a non-blank name.
        if (!a.permissions.contains("10000101")) throw new ApiError(403, "403", "您暂无创建权限");
        if (!r.body.has("shopInfo")) throw new ApiError(400, "400", "店铺信息不能为空");
        need(r.body.getAsJsonObject("shopInfo"), "name", "店铺名称");
        JsonObject o = new JsonObject();
        o.addProperty("shopId", store.createShop(a, r.body).id);
        return o;
    }

    private Object modify(Req r, Shop s) {
        Account a = me(r);
        // Editing needs permission code 10000102; an unknown shop has already been answered with
        // 404 by route.
        if (!a.permissions.contains("10000102")) throw new ApiError(403, "403", "您暂无编辑店铺权限");
        store.modifyShop(s, a, r.body);
        return null;
    }

    /** E21: type 2 = shops I published, type 1 = shops I edited; latest change first. */
    private Object modifyList(Req r) {
        Account a = me(r);
        // Without a type the list shows published shops; any value other than 2 selects shops the
        // caller edited.
        int type = r.qi("type", 2);
        List<Shop> mine = new ArrayList<>();
        for (Shop s : store.shops.values()) {
            if (type == 2 ? s.creatorId == a.id : s.editorIds.contains(a.id)) mine.add(s);
        }
        mine.sort(Comparator.comparingLong((Shop s) -> -s.updateTime));
        List<JsonElement> items = new ArrayList<>();
        for (Shop s : mine) items.add(shortItem(s));
        return page(items, r);
    }

    // ---- E22-E25 ----

    /** E22: the listed messages count as read from then on. */
    private Object messages(Req r) {
        Account a = me(r);
        List<JsonElement> items = new ArrayList<>();
        List<Message> all = store.messagesFor(a, r.qi("type", -1), r.qi("read", -1));
        for (Message m : all) {
            JsonObject o = new JsonObject();
            Long readTime = m.readTimes.get(a.mobile);
            o.addProperty("id", m.id);
            o.addProperty("subject", m.subject);
            o.addProperty("content", m.content);
            o.addProperty("sender", m.sender);
            o.addProperty("recipient", m.recipient == null ? a.mobile : m.recipient);
            o.addProperty("sendTime", m.sendTime);
            o.addProperty("read", readTime == null ? 0 : 1);
            o.addProperty("readTime", readTime == null ? 0 : readTime);
            items.add(o);
        }
        // The page is built before the read times are set, so messages appear unread in the
        // listing that first shows them.
        JsonObject page = page(items, r);
        long now = System.currentTimeMillis();
        // Uses the same page arithmetic as page(), so exactly the listed messages are marked: page
        // 2 with pageSize 20 marks indices 20 to 39.
        int from = (Math.max(1, r.qi("page", 1)) - 1) * pageSize(r);
        for (Message m : all.subList(Math.min(from, all.size()), Math.min(from + pageSize(r), all.size()))) {
            // putIfAbsent keeps the first read time on later listings.
            m.readTimes.putIfAbsent(a.mobile, now);
        }
        return page;
    }

    /** E23: 0 without a (valid) token, since the Mine tab asks while logged out too. */
    private Object messageCount(Req r) {
        Account a = store.byToken(r.token);
        // Counts messages of every type, filtered by read (default 0).
        return a == null ? 0 : store.messagesFor(a, -1, r.qi("read", 0)).size();
    }

    private Object histories(Req r) {
        int type = r.qi("type", 0), target = r.qi("targetId", 0);
        String operator = r.q("operator");
        List<JsonElement> items = new ArrayList<>();
        // Walks the history list from its end, so the last entries come first.
        for (int k = store.histories.size() - 1; k >= 0; k--) {
            Store.History h = store.histories.get(k);
            if ((type > 0 && h.type != type) || (target > 0 && h.targetId != target)) continue;
            // An empty or missing operator does not filter; otherwise it is compared as text with
            // the operator id.
            if (operator != null && !operator.isEmpty() && !operator.equals(String.valueOf(h.operatorId))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", h.id);
            o.addProperty("type", h.type);
            o.addProperty("operator", String.valueOf(h.operatorId));
            o.addProperty("operMobile", h.operMobile);
            o.addProperty("operName", h.operName);
            o.addProperty("subject", h.subject);
            o.addProperty("content", h.content);
            o.addProperty("operateTime", h.operateTime);
            items.add(o);
        }
        return page(items, r);
    }

    private Object industries(Req r) {
        String name = r.q("name");
        List<JsonElement> items = new ArrayList<>();
        // The store's own industry objects are returned, filtered by a substring of their name.
        for (JsonObject o : store.industries.values()) {
            if (name == null || name.isEmpty() || o.get("name").getAsString().contains(name)) items.add(o);
        }
        return page(items, r);
    }

    // ---- X1: upload, files ----

    /** X1: multipart part "file"; answers {"msg","id","url"}. */
    private Object upload(Req r) {
        String type = r.ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) throw new ApiError(400, "400", "需要 multipart/form-data");
        // Takes the text after "boundary=" up to any ";" without quotes: 'multipart/form-data;
        // boundary="XY"' gives XY.
        String boundary = type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        byte[] body = r.raw, delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // The body starts with "--XY" without a preceding CRLF, so the first search drops the
        // delimiter's two leading bytes.
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
        while (pos >= 0) {
            // With pos at "--XY", adding the full delimiter length (4 more than the boundary)
            // skips "--XY\r\n" to the first header line.
            int headStart = pos + delim.length, headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0) break;
            // The part's data runs from after the blank line to the CRLF before the next
            // delimiter, so that CRLF is not stored.
            int next = indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            // Only the first part named "file" is stored; other parts are skipped by moving to the
            // next delimiter.
            if (head.matches("(?is).*content-disposition:[^\r\n]*name=\"file\".*")) {
                String partType = null;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) partType = line.substring(13).trim();
                }
                // Uploads work without a login; the file then gets no owner id.
                Account a = store.byToken(r.token);
                long id = store.addFile(Arrays.copyOfRange(body, headEnd + 4, next), partType, a == null ? null : a.id);
                JsonObject o = new JsonObject();
                o.addProperty("msg", "ok");
                o.addProperty("id", id);
                o.addProperty("url", store.fileUrl(id));
                return o;
            }
            // next points at the CRLF before "--XY"; adding 2 puts pos at "--XY" like the first
            // delimiter.
            pos = next + 2;
        }
        throw new ApiError(400, "400", "缺少文件 file");
    }

    /**
     * Plain byte search; returns -1 when the pattern does not fit in what is left.
     */
    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Sends bytes, honouring "Range: bytes=n-" with 206 (the downloader always sends it). */
    private static byte[] sendBytes(Req r, byte[] data, String type) throws IOException {
        String range = r.ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        // Only the start of the range is used; any end is ignored and the rest of the data is
        // sent.
        if (range != null && range.matches("bytes=\\d+-\\d*")) from = Integer.parseInt(range.substring(6, range.indexOf('-')));
        // A start past the end, or at the end of non-empty data, gets 416: for 100 bytes
        // "bytes=100-" is refused, "bytes=40-" sends 206 with "bytes 40-99/100" and 60 bytes.
        if (from > data.length || (from == data.length && data.length > 0)) {
            r.ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            r.ex.sendResponseHeaders(416, -1);
            r.ex.close();
            return data;
        }
        r.ex.getResponseHeaders().set("Content-Type", type);
        if (range != null) r.ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        // A length of -1 tells HttpExchange there is no body; 0 would mean a chunked body of
        // unknown length.
        r.ex.sendResponseHeaders(range != null ? 206 : 200, data.length - from == 0 ? -1 : data.length - from);
        try (OutputStream out = r.ex.getResponseBody()) {
            out.write(data, from, data.length - from);
        }
        // Returning the array tells handle the response has already been sent.
        return data;
    }

    // ---- helpers ----

    private static int pageSize(Req r) {
        // Zero, negative or unreadable sizes fall back to 20.
        int size = r.qi("pageSize", 20);
        return size > 0 ? size : 20;
    }

    /** {"items":[...],"meta":{"total","current_page","total_pages"}} for the page the query asks for. */
    private static JsonObject page(List<JsonElement> all, Req r) {
        // For 45 items, size 20, page 3: items 40 to 44 and total_pages (45+19)/20 = 3; a page
        // past the end gives no items, and an empty list gives total_pages 0.
        int page = Math.max(1, r.qi("page", 1)), size = pageSize(r), from = (page - 1) * size;
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) items.add(all.get(i));
        JsonObject meta = new JsonObject();
        meta.addProperty("total", all.size());
        meta.addProperty("current_page", page);
        meta.addProperty("total_pages", (all.size() + size - 1) / size);
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.add("meta", meta);
        return o;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            throw new ApiError(400, "400", "参数错误: " + s);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            // A pair without "=" gets an empty value, and a repeated key keeps its last value;
            // decoding turns "+" into a space.
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // An empty body is sent with length -1, meaning no body, as HttpExchange requires.
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
