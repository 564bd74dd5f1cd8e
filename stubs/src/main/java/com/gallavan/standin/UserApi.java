/*
 * Stand-in: the app server's account calls (the user host). Accounts come from standin/user.json and
 * live in memory: SMS and e-mail codes are issued into an outbox (what the phone or mailbox would
 * receive) and checked, passwords are stored and checked, a login opens a session that the app
 * keeps as cookies, and profile edits, phone and WeChat binding, account deletion, QR login on a
 * PC, check-in and points, settings (check-in reminder, price protection), and feedback change the
 * held data; the tasks of standin/user.json count the events the app reports (a daily task's for
 * the day only) and give their points when claimed, and a product's points rebate is what the
 * account's points buy of it; the app's logs are taken. The follows of the favourites tab are
 * DetailApi's follow store.
 */
package com.gallavan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UserApi implements StandInServer.Api {

    private static final Map<String, String> OUTBOX = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final List<JsonObject> FEEDBACK = Collections.synchronizedList(new ArrayList<>());
    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject data = StandInServer.data("user").getAsJsonObject();
    /** Accounts by uid. */
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    /** Session token to uid. */
    private final Map<String, String> sessions = new LinkedHashMap<>();
    /** The code last issued to each phone number. */
    private final Map<String, String> codes = new LinkedHashMap<>();
    /** Accounts (uid) whose phone code was checked for a password change. */
    private final java.util.Set<String> verified = new java.util.HashSet<>();
    /** Verified reset tickets to uid (a code checked for "forgot", or the link of a reset mail). */
    private final Map<String, String> tickets = new LinkedHashMap<>();
    /** QR codes shown on a PC: code to its state (0 shown, 1 scanned, 2 confirmed) and who confirmed. */
    private final Map<String, JsonObject> qrCodes = new LinkedHashMap<>();
    private int nextUid = 20001;

    private static UserApi current;

    public UserApi() {
        load();
        current = this;
    }

    /** Back to the accounts of standin/user.json, with no sessions, codes or mail: a server started afresh. */
    public static void reset() {
        synchronized (current) {
            current.accounts.clear();
            current.sessions.clear();
            current.codes.clear();
            current.tickets.clear();
            current.qrCodes.clear();
            current.verified.clear();
            current.nextUid = 20001;
            current.load();
        }
        OUTBOX.clear();
        FEEDBACK.clear();
    }

    private void load() {
        for (JsonElement a : data.getAsJsonArray("accounts")) {
            JsonObject account = a.getAsJsonObject().deepCopy();
            accounts.put(account.get("uid").getAsString(), account);
            if (account.has("points")) {
                JsonObject p = account.getAsJsonObject("points");
                p.addProperty("ltime", day(p.remove("attend_days_ago").getAsInt()));
                for (JsonElement entry : p.getAsJsonArray("log")) {
                    entry.getAsJsonObject().addProperty("ctime", day(entry.getAsJsonObject().remove("days_ago").getAsInt()) + " 09:00:00");
                }
            }
        }
        for (JsonElement q : data.getAsJsonArray("qrcodes")) {
            JsonObject state = new JsonObject();
            state.addProperty("state", 0);
            qrCodes.put(q.getAsString(), state);
        }
    }

    /** The code or link last sent to a phone number or e-mail address and not used yet, as its owner would read it. */
    public static String sent(String to) {
        return OUTBOX.get(to);
    }

    /** The feedback the server received, oldest first. */
    public static List<JsonObject> feedback() {
        synchronized (FEEDBACK) {
            return new ArrayList<>(FEEDBACK);
        }
    }

    @Override
    public void install(StandInServer server) {
        server.register("/UserHelper/SmsCode", this::smsCode);
        server.register("/UserHelper/CheckCode", this::checkCode);
        server.register("/UserHelper/SendMail", this::sendMail);
        server.register("/UserHelper/ResetByMail", this::resetByMail);
        server.register("/UserUnion/AuthorizeCallback", this::authorizeCallback);
        server.register("/User/Login", this::login);
        server.register("/User/Logout", call -> {
            sessions.remove(token(call));
            return ok(null);
        });
        server.register("/User/Detail", call -> withUser(call, a -> ok(detail(a))));
        server.register("/User/Modify", call -> withUser(call, a -> modify(call, a)));
        server.register("/User/ResetPasswd", this::resetPassword);
        server.register("/User/Dispose", call -> withUser(call, a -> dispose(call, a)));
        server.register("/UserUnion/HasWx", call -> withUser(call, a -> {
            JsonObject wx = new JsonObject();
            wx.addProperty("hsWx", a.has("wx"));
            return ok(wx);
        }));
        server.register("/UserHelper/WxQrcode", call -> withUser(call, a -> {
            JsonObject wx = new JsonObject();
            wx.addProperty("imgSrc", data.get("wx_qrcode").getAsString() + "?uid=" + a.get("uid").getAsString());
            return ok(wx);
        }));
        server.register("/UserHelper/WxScan", this::wxScan);
        server.register("/UserHelper/ScanQrcode", call -> withUser(call, a -> scanQrCode(call, a)));
        server.register("/UserHelper/QrcodeState", call -> {
            JsonObject state = qrCodes.get(call.param("code"));
            return state == null ? answer(-1, "二维码不存在").toString() : ok(state);
        });
        server.register("/UserRights/Profile", call -> withUser(call, a -> ok(points(a))));
        server.register("/UserRights/AttendDaily", call -> withUser(call, this::attend));
        server.register("/UserRights/PointsList", call -> withUser(call, a -> pointsList(call, a)));
        server.register("/feedback", this::feedback);
        server.register("/static_page/app_help/", this::helpPage);
        server.register("/UserSetting/Profile", call -> withUser(call, a -> ok(settings(a))));
        server.register("/UserSetting/Modify", call -> withUser(call, a -> {
            settingsOf(a).addProperty(call.param("tag"), call.param("val"));
            return ok(null);
        }));
        // The check before the task list: the tasks are open to every device, signed in or not.
        server.register("/Reporter/PreCheck", call -> ok(null));
        server.register("/UserRights/TaskList", this::taskList);
        server.register("/Reporter/Event", call -> withUser(call, a -> event(call, a)));
        server.register("/UserRights/DrawGift", call -> withUser(call, a -> drawGift(call, a)));
        server.register("/Show/RebateProduct", call -> withUser(call, a -> rebateProducts(call, a)));
        // The app's logs (a detail's prices as seen, screens' scenes): taken, nothing answered back.
        server.register("/applog", call -> ok(null));
        server.register("/applog2", call -> ok(null));
    }

    // ---- sessions ----

    private interface WithUser {
        Object answer(JsonObject account) throws Exception;
    }

    /** Runs block for the logged-in account; without a session answers "not logged in" (error 1000). */
    private Object withUser(StandInServer.Call call, WithUser block) throws Exception {
        JsonObject account;
        synchronized (this) {
            String uid = sessions.get(token(call));
            account = uid == null ? null : accounts.get(uid);
        }
        if (account == null) {
            JsonObject o = answer(0, "请先登录");
            o.addProperty("error_code", 1000);
            return o.toString();
        }
        synchronized (this) {
            return block.answer(account);
        }
    }

    /** The logged-in account, or null. */
    private synchronized JsonObject signedIn(StandInServer.Call call) {
        String uid = sessions.get(token(call));
        return uid == null ? null : accounts.get(uid);
    }

    private static String token(StandInServer.Call call) {
        return cookie(call, "GWD_USER_TOKEN");
    }

    private static String cookie(StandInServer.Call call, String name) {
        List<String> values = call.headers.get("Cookie");
        if (values != null) {
            for (String header : values) {
                for (String part : header.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) {
                        return kv[1];
                    }
                }
            }
        }
        return null;
    }

    /** Opens a session for the account: the app keeps its token as cookies. */
    private void openSession(StandInServer.Call call, JsonObject account) {
        String token = Long.toHexString(RANDOM.nextLong());
        sessions.put(token, account.get("uid").getAsString());
        List<String> cookies = new ArrayList<>();
        cookies.add("GWD_USER_TOKEN=" + token + "; Path=/");
        cookies.add("GWD_SESSION=" + token + "; Path=/");
        call.responseHeaders.put("Set-Cookie", cookies);
    }

    // ---- codes ----

    private void issue(String to) {
        String code = String.format("%04d", RANDOM.nextInt(10_000));
        codes.put(to, code);
        OUTBOX.put(to, code);
    }

    /** True once for the code last issued to the phone. */
    private boolean check(String to, String code) {
        String issued = codes.get(to);
        if (issued == null || !issued.equals(code)) {
            return false;
        }
        codes.remove(to);
        OUTBOX.remove(to);
        return true;
    }

    private JsonObject byField(String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject a : accounts.values()) {
            if (a.has(field) && value.equalsIgnoreCase(a.get(field).getAsString())) {
                return a;
            }
        }
        return null;
    }

    /**
     * UserHelper/SmsCode: a four-digit code to the phone (login, forgot, rechange for binding,
     * modpass, dispose). The answer names the call (capi) that checks the code for the tag.
     */
    private synchronized String smsCode(StandInServer.Call call) {
        String phone = call.param("phone");
        String tag = call.param("tag");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return answer(-1, "手机号格式错误").toString();
        }
        JsonObject owner = byField("phone", phone);
        if (("forgot".equals(tag) || "modpass".equals(tag) || "dispose".equals(tag)) && owner == null) {
            return answer(-1, "该手机号尚未注册").toString();
        }
        if ("rechange".equals(tag) && owner != null) {
            return answer(-1, "该手机号已绑定其他账号").toString();
        }
        issue(phone);
        JsonObject d = new JsonObject();
        d.addProperty("capi", "UserHelper/CheckCode?tag=" + tag + "&phone=" + phone);
        return ok(d);
    }

    /** The capi of a code: for modpass it allows the password change, for dispose it deletes the account. */
    private synchronized String checkCode(StandInServer.Call call) throws Exception {
        return (String) withUser(call, a -> {
            String phone = call.param("phone");
            if (!phone.equals(a.has("phone") ? a.get("phone").getAsString() : null) || !check(phone, call.param("code"))) {
                return answer(-2, "验证码错误").toString();
            }
            if ("dispose".equals(call.param("tag"))) {
                String uid = a.get("uid").getAsString();
                accounts.remove(uid);
                sessions.values().removeIf(uid::equals);
            } else {
                verified.add(a.get("uid").getAsString());
            }
            return ok(null);
        });
    }

    /** UserHelper/SendMail: for "forgot", mails a reset link to the account of that address. */
    private synchronized String sendMail(StandInServer.Call call) {
        String email = call.param("email");
        JsonObject owner = byField("email", email);
        if (owner == null) {
            return answer(-1, "该邮箱尚未注册").toString();
        }
        String ticket = Long.toHexString(RANDOM.nextLong());
        tickets.put(ticket, owner.get("uid").getAsString());
        OUTBOX.put(email, "/UserHelper/ResetByMail?ticket=" + ticket);
        JsonObject d = new JsonObject();
        d.add("nickname", owner.get("nickname"));
        return ok(d);
    }

    /** The link of a reset mail: sets the new password of the ticket's account. */
    private synchronized String resetByMail(StandInServer.Call call) {
        String uid = tickets.remove(call.param("ticket") == null ? "" : call.param("ticket"));
        String passwd = call.param("passwd");
        if (uid == null) {
            return answer(-1, "链接已失效").toString();
        }
        if (passwd == null || passwd.length() < 6) {
            return answer(-1, "密码至少6位").toString();
        }
        accounts.get(uid).addProperty("password", passwd);
        return ok(null);
    }

    /**
     * UserUnion/AuthorizeCallback with a phone code (utype 4): tag login signs in (a new phone gets
     * an account), forgot gives a reset ticket, bind binds the phone to the logged-in account.
     */
    private synchronized String authorizeCallback(StandInServer.Call call) throws Exception {
        String tag = call.param("tag");
        String phone = call.param("phone");
        if (!"4".equals(call.param("utype"))) {
            return answer(-1, "暂不支持该授权方式").toString();
        }
        if (!check(phone, call.param("code"))) {
            return answer(-2, "验证码错误").toString();
        }
        if ("bind".equals(tag)) {
            return (String) withUser(call, a -> {
                a.addProperty("phone", phone);
                return ok(null);
            });
        }
        JsonObject account = byField("phone", phone);
        if ("forgot".equals(tag)) {
            String ticket = Long.toHexString(RANDOM.nextLong());
            tickets.put(ticket, account.get("uid").getAsString());
            call.responseHeaders.put("Set-Cookie", Collections.singletonList("GWD_RESET=" + ticket + "; Path=/"));
            return ok(null);
        }
        if (account == null) {
            account = new JsonObject();
            account.addProperty("uid", String.valueOf(nextUid++));
            account.addProperty("nickname", "用户" + phone.substring(7));
            account.addProperty("avatar", "");
            account.addProperty("sex_type", "1");
            account.addProperty("phone", phone);
            accounts.put(account.get("uid").getAsString(), account);
            if (account.has("points")) {
                JsonObject p = account.getAsJsonObject("points");
                p.addProperty("ltime", day(p.remove("attend_days_ago").getAsInt()));
                for (JsonElement entry : p.getAsJsonArray("log")) {
                    entry.getAsJsonObject().addProperty("ctime", day(entry.getAsJsonObject().remove("days_ago").getAsInt()) + " 09:00:00");
                }
            }
        }
        openSession(call, account);
        JsonObject d = new JsonObject();
        d.add("user", userOf(account));
        return ok(d);
    }

    /** User/Login: account is a phone number or e-mail address; the password must match. */
    private synchronized String login(StandInServer.Call call) {
        String account = call.param("account");
        JsonObject a = byField("phone", account);
        if (a == null) {
            a = byField("email", account);
        }
        if (a == null || !a.has("password") || !a.get("password").getAsString().equals(call.param("passwd"))) {
            return answer(-1, "账号或密码错误").toString();
        }
        openSession(call, a);
        return ok(null);
    }

    /**
     * User/ResetPasswd: the logged-in account changes its password after its phone code was checked
     * (or with its old password), or a reset ticket from a checked forgot code sets it.
     */
    private synchronized String resetPassword(StandInServer.Call call) throws Exception {
        String passwd = call.param("new_passwd");
        if (passwd == null || !passwd.equals(call.param("new_repasswd"))) {
            return answer(-1, "两次输入密码不一致").toString();
        }
        if (passwd.length() < 6) {
            return answer(-1, "密码至少6位").toString();
        }
        String uid = tickets.remove(cookie(call, "GWD_RESET") == null ? "" : cookie(call, "GWD_RESET"));
        if (uid != null) {
            accounts.get(uid).addProperty("password", passwd);
            return ok(null);
        }
        return (String) withUser(call, a -> {
            boolean oldMatches = a.has("password") && a.get("password").getAsString().equals(call.param("passwd"));
            if (!verified.remove(a.get("uid").getAsString()) && !oldMatches) {
                return answer(-1, "请先验证手机号").toString();
            }
            a.addProperty("password", passwd);
            return ok(null);
        });
    }

    private static JsonObject userOf(JsonObject a) {
        JsonObject u = new JsonObject();
        u.add("uid", a.get("uid"));
        u.add("avatar", a.get("avatar"));
        u.add("nickname", a.get("nickname"));
        u.add("sex_type", a.get("sex_type"));
        return u;
    }

    /** User/Detail: the profile with its bound accounts (utype 4 phone, 2 WeChat); an unbound one is left out, as the app reads it. */
    private static JsonObject detail(JsonObject a) {
        JsonObject d = userOf(a);
        JsonArray unions = new JsonArray();
        for (String[] bound : new String[][]{{"4", "phone"}, {"2", "wx"}}) {
            if (a.has(bound[1])) {
                unions.add(union(bound[0], a.get(bound[1]).getAsString()));
            }
        }
        d.add("unions", unions);
        d.add("email", a.get("email"));
        return d;
    }

    private static JsonObject union(String utype, String nick) {
        JsonObject u = new JsonObject();
        u.addProperty("utype", utype);
        u.addProperty("unick", nick);
        u.addProperty("status", "1");
        JsonArray support = new JsonArray();
        support.add("bind");
        support.add("unbind");
        u.add("_support", support);
        return u;
    }

    /** User/Modify: nickname (2 to 20 characters) and sex. */
    private static String modify(StandInServer.Call call, JsonObject a) {
        String nickname = call.param("nickname");
        if (nickname != null) {
            if (nickname.trim().length() < 2 || nickname.length() > 20) {
                return answer(-1, "昵称长度为2-20个字符").toString();
            }
            a.addProperty("nickname", nickname.trim());
        }
        if (call.param("sex_type") != null) {
            a.addProperty("sex_type", call.param("sex_type"));
        }
        return ok(null);
    }

    /** User/Dispose: with ensure=1 the account and its sessions are deleted. */
    private String dispose(StandInServer.Call call, JsonObject a) {
        if (!"1".equals(call.param("ensure"))) {
            return answer(-1, "请确认注销").toString();
        }
        String uid = a.get("uid").getAsString();
        accounts.remove(uid);
        sessions.values().removeIf(uid::equals);
        return ok(null);
    }

    /** What WeChat does once the user scans the binding code: binds the WeChat nick to the account. */
    private synchronized String wxScan(StandInServer.Call call) {
        String img = call.param("img");
        String uid = img == null || !img.contains("uid=") ? null : img.substring(img.indexOf("uid=") + 4);
        JsonObject a = uid == null ? null : accounts.get(uid);
        if (a == null) {
            return answer(-1, "二维码无效").toString();
        }
        a.addProperty("wx", call.param("nick"));
        return ok(null);
    }

    /**
     * UserHelper/ScanQrcode: the app scanned a PC's login code. Step 1 reports it scanned, step 2
     * with ensure=1 confirms the login of the PC for this account (ensure=0 cancels). The PC polls
     * UserHelper/QrcodeState for the outcome.
     */
    private String scanQrCode(StandInServer.Call call, JsonObject a) {
        JsonObject state = qrCodes.get(call.param("code"));
        if (state == null || state.get("state").getAsInt() == 2) {
            return answer(-1, "二维码已失效，请刷新后重新扫描").toString();
        }
        if ("2".equals(call.param("step"))) {
            boolean ensure = "1".equals(call.param("ensure"));
            state.addProperty("state", ensure ? 2 : 0);
            if (ensure) {
                state.add("uid", a.get("uid"));
            }
        } else {
            state.addProperty("state", 1);
        }
        JsonObject d = new JsonObject();
        d.add("nickname", a.get("nickname"));
        return ok(d);
    }

    // ---- check-in and points ----

    private static String day(int daysAgo) {
        return java.time.LocalDate.now().minusDays(daysAgo).toString();
    }

    /** The account's settings by tag: 1 the check-in reminder (off until set), 2 price protection turned on (on until set). */
    private static JsonObject settingsOf(JsonObject account) {
        if (!account.has("settings")) {
            JsonObject settings = new JsonObject();
            settings.addProperty("1", "0");
            settings.addProperty("2", "1");
            account.add("settings", settings);
        }
        return account.getAsJsonObject("settings");
    }

    /** UserSetting/Profile: the check-in reminder (attendNotify) and price protection (turnOnPP), each with its tag and value. */
    private static JsonObject settings(JsonObject account) {
        JsonObject settings = settingsOf(account);
        JsonObject attend = new JsonObject();
        attend.addProperty("tag", 1);
        attend.addProperty("tip", "签到提醒");
        attend.addProperty("val", settings.get("1").getAsString());
        JsonObject worth = new JsonObject();
        worth.addProperty("tag", 2);
        worth.addProperty("tip", "自动价保");
        worth.addProperty("val", Integer.parseInt(settings.get("2").getAsString()));
        JsonObject setting = new JsonObject();
        setting.add("attendNotify", attend);
        setting.add("turnOnPP", worth);
        JsonObject d = new JsonObject();
        d.add("setting", setting);
        return d;
    }

    /** UserRights/Profile: the points left and earned, the day of the last check-in and the streak. */
    private static JsonObject points(JsonObject account) {
        JsonObject p = account.has("points") ? account.getAsJsonObject("points") : new JsonObject();
        JsonObject detail = new JsonObject();
        detail.add("total", p.get("total"));
        detail.add("rest", p.get("rest"));
        JsonObject attend = new JsonObject();
        attend.add("ltime", p.get("ltime"));
        attend.add("conti", p.get("conti"));
        detail.add("attend", attend);
        JsonObject d = new JsonObject();
        d.add("detail", detail);
        return d;
    }

    /**
     * UserRights/AttendDaily: once a day; a check-in the day after the last one extends the streak,
     * else starts it again. The points are the streak day's of the week's schedule (attend_points).
     */
    private String attend(JsonObject account) {
        JsonObject p = pointsOf(account);
        String last = p.has("ltime") ? p.get("ltime").getAsString() : "";
        if (day(0).equals(last)) {
            return answer(0, "今天已经签到过了").toString();
        }
        int conti = day(1).equals(last) ? p.get("conti").getAsInt() + 1 : 1;
        JsonArray schedule = data.getAsJsonArray("attend_points");
        int point = schedule.get((conti - 1) % schedule.size()).getAsInt();
        p.addProperty("conti", conti);
        p.addProperty("ltime", day(0));
        gain(p, "每日签到", point);
        JsonObject reward = new JsonObject();
        reward.addProperty("point", point);
        JsonObject d = new JsonObject();
        d.add("reward", reward);
        return ok(d);
    }

    /** The account's points, none yet for a new account. */
    private static JsonObject pointsOf(JsonObject account) {
        if (!account.has("points")) {
            JsonObject fresh = new JsonObject();
            fresh.addProperty("rest", 0);
            fresh.addProperty("total", 0);
            fresh.add("log", new JsonArray());
            account.add("points", fresh);
        }
        return account.getAsJsonObject("points");
    }

    /** Adds points to the rest and the total, with a record named ename. */
    private static void gain(JsonObject p, String ename, int point) {
        int before = p.get("rest").getAsInt();
        JsonObject entry = new JsonObject();
        entry.addProperty("ename", ename);
        entry.addProperty("ctime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        entry.addProperty("before_val", before);
        entry.addProperty("after_val", before + point);
        p.getAsJsonArray("log").add(entry);
        p.addProperty("rest", before + point);
        p.addProperty("total", p.get("total").getAsInt() + point);
    }

    // ---- tasks ----

    /**
     * The account's counts of a task: progress toward its next completion, the completions
     * (atimes), those whose points are not claimed yet (gtimes) and the products counted; a daily
     * group's tasks start again each day. Null without an account.
     */
    private static JsonObject taskState(JsonObject account, JsonObject group, JsonObject task) {
        if (account == null) {
            return null;
        }
        if (!account.has("tasks")) {
            account.add("tasks", new JsonObject());
        }
        String day = group.has("daily") ? day(0) : "";
        JsonObject state = account.getAsJsonObject("tasks").getAsJsonObject(task.get("id").getAsString());
        if (state == null || !day.equals(state.get("day").getAsString())) {
            state = new JsonObject();
            state.addProperty("day", day);
            for (String count : new String[]{"progress", "atimes", "gtimes"}) {
                state.addProperty(count, 0);
            }
            state.add("counted", new JsonArray());
            account.getAsJsonObject("tasks").add(task.get("id").getAsString(), state);
        }
        return state;
    }

    /** A task as the app reads it: state 1 once done as many times as it may be, its points as a gift of kind 1. */
    private static JsonObject taskItem(JsonObject task, JsonObject state) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "name", "icon_str", "target", "times", "redirect", "desc"}) {
            item.add(key, task.get(key));
        }
        for (String count : new String[]{"progress", "atimes", "gtimes"}) {
            item.addProperty(count, state == null ? 0 : state.get(count).getAsInt());
        }
        item.addProperty("state", item.get("atimes").getAsInt() >= task.get("times").getAsInt() ? 1 : 0);
        JsonObject gift = new JsonObject();
        gift.addProperty("kind", "1");
        gift.add("val", task.get("point"));
        item.add("gift", gift);
        return item;
    }

    /** UserRights/TaskList: the task groups, with the counts of the logged-in account (none signed out). */
    private synchronized String taskList(StandInServer.Call call) {
        JsonObject account = signedIn(call);
        JsonArray groups = new JsonArray();
        for (JsonElement g : data.getAsJsonArray("tasks")) {
            JsonObject group = g.getAsJsonObject();
            JsonObject out = new JsonObject();
            for (String key : new String[]{"str", "name", "stle"}) {
                out.add(key, group.get(key));
            }
            JsonArray items = new JsonArray();
            for (JsonElement t : group.getAsJsonArray("list")) {
                items.add(taskItem(t.getAsJsonObject(), taskState(account, group, t.getAsJsonObject())));
            }
            out.add("list", items);
            groups.add(out);
        }
        JsonObject d = new JsonObject();
        d.add("list", groups);
        return ok(d);
    }

    /**
     * Reporter/Event: the task of the event (e) counts it, a product (dp_id) once; reaching the
     * target completes it once more, its points then waiting to be claimed. Answers the points
     * left and the task that counted it.
     */
    private String event(StandInServer.Call call, JsonObject account) {
        JsonObject reward = new JsonObject();
        JsonArray counted = new JsonArray();
        for (JsonElement g : data.getAsJsonArray("tasks")) {
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("list")) {
                JsonObject task = t.getAsJsonObject();
                if (!task.get("e").getAsString().equals(call.param("e"))) {
                    continue;
                }
                JsonObject state = taskState(account, g.getAsJsonObject(), task);
                String dpId = call.param("dp_id");
                boolean seen = dpId != null && state.getAsJsonArray("counted").contains(new com.google.gson.JsonPrimitive(dpId));
                if (state.get("atimes").getAsInt() < task.get("times").getAsInt() && !seen) {
                    if (dpId != null) {
                        state.getAsJsonArray("counted").add(dpId);
                    }
                    state.addProperty("progress", state.get("progress").getAsInt() + 1);
                    if (state.get("progress").getAsInt() >= task.get("target").getAsInt()) {
                        state.addProperty("progress", 0);
                        state.addProperty("atimes", state.get("atimes").getAsInt() + 1);
                        state.addProperty("gtimes", state.get("gtimes").getAsInt() + 1);
                    }
                }
                counted.add(taskItem(task, state));
            }
        }
        reward.add("restP", pointsOf(account).get("rest"));
        reward.add("task", counted);
        JsonObject d = new JsonObject();
        d.add("reward", reward);
        return ok(d);
    }

    /** UserRights/DrawGift: claims the points of a task's completions not claimed yet (at most gtimes of them). */
    private String drawGift(StandInServer.Call call, JsonObject account) {
        for (JsonElement g : data.getAsJsonArray("tasks")) {
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("list")) {
                JsonObject task = t.getAsJsonObject();
                if (!task.get("id").getAsString().equals(call.param("tid"))) {
                    continue;
                }
                JsonObject state = taskState(account, g.getAsJsonObject(), task);
                int waiting = state.get("gtimes").getAsInt();
                int times = call.param("gtimes") == null || call.param("gtimes").isEmpty() ? waiting
                        : Math.min(waiting, Integer.parseInt(call.param("gtimes")));
                if (times <= 0) {
                    return answer(0, "暂无可领取的积分").toString();
                }
                int point = times * task.get("point").getAsInt();
                state.addProperty("gtimes", waiting - times);
                gain(pointsOf(account), task.get("name").getAsString(), point);
                JsonObject reward = new JsonObject();
                reward.addProperty("point", point);
                JsonObject d = new JsonObject();
                d.add("reward", reward);
                return ok(d);
            }
        }
        return answer(0, "任务不存在").toString();
    }

    /**
     * Show/RebateProduct: for each catalogue product of keys, the points rebate the account's points
     * buy (points_per_yuan points a yuan, at most price_share of its price) and the points it
     * costs; a product the points buy nothing of is left out.
     */
    private String rebateProducts(StandInServer.Call call, JsonObject account) {
        JsonObject rule = data.getAsJsonObject("point_rebate");
        int perYuan = rule.get("points_per_yuan").getAsInt();
        int rest = pointsOf(account).get("rest").getAsInt();
        JsonObject map = new JsonObject();
        for (String id : call.param("keys") == null ? new String[0] : call.param("keys").split(",")) {
            JsonObject product = Catalogue.find(id, null);
            if (product == null) {
                continue;
            }
            java.math.BigDecimal cap = product.get("price").getAsBigDecimal().multiply(rule.get("price_share").getAsBigDecimal());
            java.math.BigDecimal value = cap.min(java.math.BigDecimal.valueOf(rest).divide(java.math.BigDecimal.valueOf(perYuan), 2, java.math.RoundingMode.DOWN))
                    .setScale(2, java.math.RoundingMode.DOWN);
            if (value.signum() <= 0) {
                continue;
            }
            JsonObject feed = new JsonObject();
            feed.addProperty("rebate", value);
            JsonObject offer = new JsonObject();
            offer.addProperty("before", rest);
            offer.addProperty("cost", value.multiply(java.math.BigDecimal.valueOf(perYuan)).setScale(0, java.math.RoundingMode.UP).intValue());
            offer.add("feed", feed);
            map.add(id, offer);
        }
        JsonObject d = new JsonObject();
        d.add("map", map);
        return ok(d);
    }

    /** UserRights/PointsList: the point records, newest first; s=1 those that added points, s=2 those that spent them. */
    private static String pointsList(StandInServer.Call call, JsonObject account) {
        JsonArray log = account.has("points") ? account.getAsJsonObject("points").getAsJsonArray("log") : new JsonArray();
        int ps = call.param("ps") == null ? 20 : Integer.parseInt(call.param("ps"));
        int skip = call.param("pg") == null ? 0 : (Integer.parseInt(call.param("pg")) - 1) * ps;
        JsonArray list = new JsonArray();
        for (int i = log.size() - 1; i >= 0 && list.size() < ps; i--) {
            JsonObject entry = log.get(i).getAsJsonObject();
            int change = entry.get("after_val").getAsInt() - entry.get("before_val").getAsInt();
            if (("1".equals(call.param("s")) && change <= 0) || ("2".equals(call.param("s")) && change >= 0) || skip-- > 0) {
                continue;
            }
            list.add(entry);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return ok(d);
    }

    /**
     * The help pages: page=feedback is the feedback form, whose script posts to /feedback, shows
     * the server's refusal, and on success tells the app through AndroidWebView.postMessage('');
     * any other page lists the help topics.
     */
    private String helpPage(StandInServer.Call call) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        if ("feedback".equals(call.param("page"))) {
            String from = call.param("from") == null ? "" : call.param("from");
            html.append("意见反馈</title></head><body><form id=\"feedback\" action=\"/feedback\" method=\"post\">")
                    .append("<textarea name=\"content\"></textarea><input name=\"contact\"/>")
                    .append("<input type=\"hidden\" name=\"from\" value=\"").append(from).append("\"/>")
                    .append("<button type=\"submit\">提交</button></form><p id=\"tip\"></p><script>")
                    .append("document.getElementById('feedback').onsubmit=function(e){e.preventDefault();")
                    .append("fetch('/feedback',{method:'POST',body:new URLSearchParams(new FormData(this))})")
                    .append(".then(function(r){return r.json();}).then(function(a){if(a.code==1){AndroidWebView.postMessage('');}")
                    .append("else{document.getElementById('tip').textContent=a.msg;}});};</script></body></html>");
        } else {
            html.append("使用帮助</title></head><body>");
            for (JsonElement topic : data.getAsJsonArray("help")) {
                html.append("<h3>").append(topic.getAsJsonObject().get("q").getAsString()).append("</h3><p>")
                        .append(topic.getAsJsonObject().get("a").getAsString()).append("</p>");
            }
            html.append("</body></html>");
        }
        return html.toString();
    }

    /** The feedback form of the help page: an empty message is refused. */
    private String feedback(StandInServer.Call call) {
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) {
            return answer(-1, "请填写反馈内容").toString();
        }
        JsonObject f = new JsonObject();
        f.addProperty("content", content.trim());
        f.addProperty("contact", call.param("contact"));
        f.addProperty("from", call.param("from"));
        FEEDBACK.add(f);
        return ok(null);
    }

    static JsonObject answer(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    static String ok(JsonElement d) {
        JsonObject o = answer(1, "ok");
        o.add("data", d == null ? new JsonObject() : d);
        return o.toString();
    }
}
