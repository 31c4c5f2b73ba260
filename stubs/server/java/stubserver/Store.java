// API stand-in used by tests and the start command: the in-memory store of the stand-in server (ApiServer).
// It stands in for the merchant app's REST backend data: accounts, tokens, SMS codes, shops with their
// people, certificates and photos, collections, edit histories, messages, uploaded files and upgrade info.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Store {

    public enum UpgradeMode { NONE, OPTIONAL, FORCED }

    public static class Account {
        public int id;
        public String mobile, password, name, email = "", team;
        public int gender, workingCityId, photoId;
        public long createTime;
        public List<Integer> districts = new ArrayList<>();
        public List<String> permissions = new ArrayList<>();
    }

    public static class Shop {
        public int id, creatorId;
        public JsonObject info = new JsonObject(), build = new JsonObject();
        public List<JsonObject> bosses = new ArrayList<>(), employees = new ArrayList<>(), certificates = new ArrayList<>();
        public Set<Integer> editorIds = new LinkedHashSet<>();
        public long createTime, updateTime;
    }

    public static class Message {
        public long id, sendTime;
        public int type;                 // 0 message, 1 bulletin
        public String recipient;         // mobile, or null for everybody
        public String sender, subject, content;
        public Map<String, Long> readTimes = new HashMap<>();
    }

    public static class History {
        public long id, operateTime;
        public int type, targetId, operatorId;
        public String operMobile, operName, subject, content;
    }

    public static class StoredFile {
        public byte[] data;
        public String type;
        public Integer ownerId;
    }

    public String baseUrl = "";
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Integer> tokens = new HashMap<>();
    public final Map<String, String[]> smsCodes = new HashMap<>();      // mobile -> {code, purpose}
    public final Map<Integer, Shop> shops = new LinkedHashMap<>();
    public final Map<Integer, LinkedHashMap<Integer, Long>> collections = new HashMap<>();
    public final List<History> histories = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final Map<Long, StoredFile> files = new HashMap<>();
    public final Map<Integer, JsonObject> industries = new LinkedHashMap<>();
    public final Map<Integer, String> districts = new LinkedHashMap<>();
    public final List<String> newAccountPermissions = new ArrayList<>();
    public UpgradeMode upgradeMode = UpgradeMode.NONE;
    public String upgradeChannel = "official";
    public int appVersion = 1;
    private int seq = 1000;
    private final Random random = new Random();

    /** Loads stubserver/seed.json from the class path. */
    public Store() {
        InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) {
            throw new IllegalStateException("stubserver/seed.json is not on the class path");
        }
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("districts")) {
            districts.put(e.getAsJsonObject().get("code").getAsInt(), e.getAsJsonObject().get("name").getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("industries")) {
            industries.put(e.getAsJsonObject().get("code").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("newAccountPermissions")) {
            newAccountPermissions.add(e.getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            Account acc = addAccount(a.get("mobile").getAsString(), a.get("password").getAsString(), a.get("name").getAsString(),
                    a.get("workingCityId").getAsInt());
            acc.gender = a.get("gender").getAsInt();
            acc.team = Json.str(a, "team");
            acc.districts.clear();
            for (JsonElement d : a.getAsJsonArray("districts")) acc.districts.add(d.getAsInt());
            acc.permissions.clear();
            for (JsonElement p : a.getAsJsonArray("permissions")) acc.permissions.add(p.getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("files")) {
            JsonObject f = e.getAsJsonObject();
            files.put(f.get("id").getAsLong(), png(Integer.decode(f.get("color").getAsString())));
        }
        long now = System.currentTimeMillis();
        int i = 0;
        for (JsonElement e : seed.getAsJsonArray("shops")) {
            JsonObject s = e.getAsJsonObject();
            Shop shop = createShop(accounts.get(s.get("creator").getAsString()), s);
            shop.createTime = shop.updateTime = now - 3600_000L * (++i);
        }
        JsonArray seedMessages = seed.getAsJsonArray("messages");
        for (JsonElement e : seedMessages) {
            JsonObject m = e.getAsJsonObject();
            addMessage(m.get("type").getAsInt(), Json.str(m, "recipient"), m.get("subject").getAsString(), m.get("content").getAsString())
                    .sendTime = now - 600_000L * (seedMessages.size() - messages.size());
        }
        upgradeChannel = seed.getAsJsonObject("upgrade").get("channel").getAsString();
        appVersion = seed.getAsJsonObject("upgrade").get("appVersion").getAsInt();
    }

    // ---- accounts, tokens, SMS ----

    public synchronized Account addAccount(String mobile, String password, String name, int workingCityId) {
        Account a = new Account();
        a.id = accounts.size() + 1;
        a.mobile = mobile;
        a.password = password;
        a.name = name;
        a.workingCityId = workingCityId;
        a.createTime = System.currentTimeMillis();
        if (workingCityId > 0) a.districts.add(workingCityId);
        a.permissions.addAll(newAccountPermissions);
        accounts.put(mobile, a);
        return a;
    }

    public synchronized Account account(String mobile) {
        return accounts.get(mobile);
    }

    public synchronized Account accountById(int id) {
        for (Account a : accounts.values()) if (a.id == id) return a;
        return null;
    }

    public synchronized String newToken(Account a) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, a.id);
        return t;
    }

    public synchronized Account byToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : accountById(id);
    }

    /** Drops every token of the account (after a password reset). */
    public synchronized void dropTokens(Account a) {
        tokens.values().removeIf(id -> id == a.id);
    }

    public synchronized String sendSms(String mobile, String purpose) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(mobile, new String[]{code, purpose});
        return code;
    }

    /** The last SMS code sent to the mobile, as the person would read it on the phone; null if none. */
    public synchronized String lastSmsCode(String mobile) {
        String[] c = smsCodes.get(mobile);
        return c == null ? null : c[0];
    }

    /** True (and the code is used up) when code is the last one sent to mobile for that purpose. */
    public synchronized boolean useSmsCode(String mobile, String purpose, String code) {
        String[] c = smsCodes.get(mobile);
        if (c == null || !c[0].equals(code) || !c[1].equals(purpose)) return false;
        smsCodes.remove(mobile);
        return true;
    }

    // ---- files ----

    public synchronized long addFile(byte[] data, String type, Integer ownerId) {
        StoredFile f = new StoredFile();
        f.data = data;
        f.type = type == null ? "application/octet-stream" : type;
        f.ownerId = ownerId;
        long id = files.keySet().stream().mapToLong(Long::longValue).max().orElse(0) + 1;
        files.put(id, f);
        return id;
    }

    public String fileUrl(long id) {
        return baseUrl + "files/" + id;
    }

    /** A plain one-colour PNG (seed photos). */
    private static StoredFile png(int rgb) {
        int w = 160, h = 120;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + w * 3);
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        StoredFile f = new StoredFile();
        f.data = out.toByteArray();
        f.type = "image/png";
        return f;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- shops ----

    /** Creates a shop from a publish body {shopInfo, buildInfo, bossList, employeeList, certificateList}. */
    public synchronized Shop createShop(Account creator, JsonObject body) {
        Shop s = new Shop();
        s.id = shops.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
        s.creatorId = creator.id;
        if (body.has("shopInfo")) s.info = body.getAsJsonObject("shopInfo").deepCopy();
        if (body.has("buildInfo")) s.build = body.getAsJsonObject("buildInfo").deepCopy();
        s.info.remove("id");
        s.build.remove("id");
        applyList(s, s.bosses, body.getAsJsonArray("bossList"), creator, null, "老板");
        applyList(s, s.employees, body.getAsJsonArray("employeeList"), creator, null, "员工");
        applyList(s, s.certificates, body.getAsJsonArray("certificateList"), creator, null, "证书");
        s.createTime = s.updateTime = System.currentTimeMillis();
        shops.put(s.id, s);
        return s;
    }

    /** Applies an edit body (E20) and records an edit history entry. */
    public synchronized void modifyShop(Shop s, Account editor, JsonObject body) {
        JsonArray changes = new JsonArray();
        if (body.has("shopInfo")) merge(s.info, body.getAsJsonObject("shopInfo"), changes);
        if (body.has("buildInfo")) merge(s.build, body.getAsJsonObject("buildInfo"), changes);
        applyList(s, s.bosses, body.getAsJsonArray("bossList"), editor, changes, "老板");
        applyList(s, s.employees, body.getAsJsonArray("employeeList"), editor, changes, "员工");
        applyList(s, s.certificates, body.getAsJsonArray("certificateList"), editor, changes, "证书");
        s.updateTime = System.currentTimeMillis();
        s.editorIds.add(editor.id);
        History h = new History();
        h.id = histories.size() + 1;
        h.type = 1;
        h.targetId = s.id;
        h.operatorId = editor.id;
        h.operMobile = editor.mobile;
        h.operName = editor.name;
        h.subject = Json.str(s.info, "name");
        h.content = changes.toString();
        h.operateTime = s.updateTime;
        histories.add(h);
    }

    private void merge(JsonObject stored, JsonObject incoming, JsonArray changes) {
        for (Map.Entry<String, JsonElement> e : incoming.entrySet()) {
            String k = e.getKey();
            if (k.equals("id")) continue;
            if (k.equals("photoList")) {
                List<Long> before = photoIds(stored), after = photoIds(incoming);
                photoChange(changes, "upload", after, before);
                photoChange(changes, "delete", before, after);
            } else if (!e.getValue().equals(stored.get(k))) {
                changes.add(change("edit", k, e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            }
            stored.add(k, e.getValue().deepCopy());
        }
    }

    private static List<Long> photoIds(JsonObject info) {
        List<Long> ids = new ArrayList<>();
        if (info.has("photoList")) {
            for (JsonElement p : info.getAsJsonArray("photoList")) ids.add((long) Json.num(p.getAsJsonObject(), "resourceId"));
        }
        return ids;
    }

    private void photoChange(JsonArray changes, String oper, List<Long> these, List<Long> notIn) {
        JsonArray urls = new JsonArray();
        for (Long id : these) if (!notIn.contains(id)) urls.add(fileUrl(id));
        if (urls.size() > 0) {
            JsonObject c = change(oper, "photoList", String.valueOf(urls.size()));
            c.add("imgUrls", urls);
            changes.add(c);
        }
    }

    private static JsonObject change(String oper, String field, String current) {
        JsonObject c = new JsonObject();
        c.addProperty("oper", oper);
        c.addProperty("field", field);
        c.addProperty("current", current);
        c.add("imgUrls", new JsonArray());
        return c;
    }

    /** status -1 with an id deletes, id 0 creates, otherwise the stored item with that id is replaced. */
    private void applyList(Shop s, List<JsonObject> stored, JsonArray incoming, Account by, JsonArray changes, String label) {
        if (incoming == null) return;
        for (JsonElement e : incoming) {
            JsonObject x = e.getAsJsonObject().deepCopy();
            long id = (long) Json.num(x, "id");
            String name = Json.str(x, Json.str(x, "realName") != null ? "realName" : Json.str(x, "nickname") != null ? "nickname" : "name");
            if (Json.num(x, "status") == -1 && id > 0) {
                if (stored.removeIf(o -> (long) Json.num(o, "id") == id) && changes != null) {
                    changes.add(change("edit", label, "删除 " + name));
                }
            } else if (id == 0) {
                x.addProperty("id", ++seq);
                x.addProperty("status", 1);
                x.addProperty("shopId", s.id);
                x.addProperty("creator", by.mobile);
                stored.add(x);
                if (changes != null) changes.add(change("edit", label, "新增 " + name));
            } else {
                for (int i = 0; i < stored.size(); i++) {
                    JsonObject old = stored.get(i);
                    if ((long) Json.num(old, "id") != id) continue;
                    x.addProperty("shopId", s.id);
                    if (!x.has("creator")) x.add("creator", old.get("creator"));
                    if (!x.equals(old) && changes != null) changes.add(change("edit", label, "修改 " + name));
                    stored.set(i, x);
                }
            }
        }
    }

    /** The cover photo {id,url}: the photo with mainImg 1, else the first; null without photos. */
    public JsonObject cover(Shop s) {
        JsonObject cover = null;
        if (s.info.has("photoList")) {
            for (JsonElement p : s.info.getAsJsonArray("photoList")) {
                if (cover == null || Json.num(p.getAsJsonObject(), "mainImg") == 1) {
                    cover = new JsonObject();
                    long id = (long) Json.num(p.getAsJsonObject(), "resourceId");
                    cover.addProperty("id", id);
                    cover.addProperty("url", fileUrl(id));
                    if (Json.num(p.getAsJsonObject(), "mainImg") == 1) break;
                }
            }
        }
        return cover;
    }

    public String industryName(int code) {
        JsonObject o = industries.get(code);
        return o == null ? "" : o.get("name").getAsString();
    }

    public String districtName(int code) {
        String n = districts.get(code);
        return n == null ? "" : n;
    }

    // ---- collections ----

    public synchronized boolean collect(Account a, int shopId) {
        return collections.computeIfAbsent(a.id, k -> new LinkedHashMap<>()).put(shopId, System.currentTimeMillis()) == null;
    }

    public synchronized boolean uncollect(Account a, int shopId) {
        LinkedHashMap<Integer, Long> c = collections.get(a.id);
        return c != null && c.remove(shopId) != null;
    }

    /** Collected shop ids, the latest first. */
    public synchronized List<Integer> collectedShopIds(Account a) {
        List<Integer> ids = new ArrayList<>(collections.getOrDefault(a.id, new LinkedHashMap<>()).keySet());
        java.util.Collections.reverse(ids);
        return ids;
    }

    // ---- messages ----

    public synchronized Message addMessage(int type, String recipient, String subject, String content) {
        Message m = new Message();
        m.id = messages.size() + 1;
        m.type = type;
        m.recipient = recipient;
        m.sender = "系统";
        m.subject = subject;
        m.content = content;
        m.sendTime = System.currentTimeMillis();
        messages.add(m);
        return m;
    }

    /** Messages the account sees (its own and everybody's), newest first; type and read -1 mean any. */
    public synchronized List<Message> messagesFor(Account a, int type, int read) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            boolean isRead = m.readTimes.containsKey(a.mobile);
            if ((m.recipient == null || m.recipient.equals(a.mobile)) && (type == -1 || m.type == type)
                    && (read == -1 || (read == 1) == isRead)) {
                list.add(0, m);
            }
        }
        return list;
    }

    public synchronized int unreadCount(Account a) {
        return messagesFor(a, -1, 0).size();
    }

    // ---- upgrade ----

    public synchronized void setUpgrade(UpgradeMode mode) {
        upgradeMode = mode;
    }

    public synchronized int upgradeVersion() {
        return upgradeMode == UpgradeMode.NONE ? appVersion : appVersion + 1;
    }

    /** The package offered by the upgrade check. */
    public synchronized byte[] upgradePackage() {
        return ("stubserver upgrade package, version " + upgradeVersion()).getBytes(StandardCharsets.UTF_8);
    }

    public synchronized JsonObject upgradeInfo(String apkUrl) {
        JsonObject c = new JsonObject();
        c.addProperty("channel", upgradeChannel);
        c.addProperty("version", upgradeVersion());
        c.addProperty("versionName", "1.0." + (upgradeVersion() - 1));
        c.addProperty("url", apkUrl);
        c.addProperty("md5", md5(upgradePackage()));
        c.addProperty("minSupportVersion", upgradeMode == UpgradeMode.FORCED ? upgradeVersion() : 0);
        c.addProperty("description", upgradeMode == UpgradeMode.NONE ? "" : "新版本 1.0." + (upgradeVersion() - 1));
        c.addProperty("originalFileName", "zeno.apk");
        JsonObject home = new JsonObject();
        home.add("officialChannel", c);
        home.add("otherChannels", new JsonArray());
        return home;
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Small JSON readers shared with ApiServer. */
    static class Json {
        static String str(JsonObject o, String k) {
            JsonElement e = o == null || k == null ? null : o.get(k);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        static double num(JsonObject o, String k) {
            String s = str(o, k);
            try {
                return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
            } catch (NumberFormatException ex) {
                return 0;
            }
        }
    }
}
