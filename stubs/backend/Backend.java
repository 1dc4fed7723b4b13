// Stand-in for the app's backend and for WeChat's sign-in API (servers not to be had here): a small
// HTTP server with its state in memory. Every backend answer is {"code", "errormsg", "data"}, code
// "200" on success. Start it with: java backend.Backend PORT (or Backend.start(port) in-process).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;

public class Backend {
    /** Coins and cash (in fen) credited for each claimed task. */
    static final int REWARD_COINS = 100;
    static final int REWARD_FEN = 30;

    /** Where sent SMS codes go: (phone, code). */
    public volatile BiConsumer<String, String> outbox = (phone, code) -> System.out.println("SMS to " + phone + ": " + code);

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();

    /** A task: its progress, the progress that makes it claimable, and state 1 once claimed. */
    static class Task {
        final String key;
        final int target;
        int value;
        int state;

        Task(String key, int target) {
            this.key = key;
            this.target = target;
        }
    }

    static class User {
        String nickName;
        String inviteCode;
        String avatar = "";
        int gold;
        int fen;
        final Map<String, Task> tasks = new LinkedHashMap<>();

        User() {
            task("wechat", "is_bind", 1);
            task("bind_phone", "is_bind", 1).value = 1;
            task("watch_advert", "num", 5);
            task("share", "num", 2);
            task("invited", "be_invited", 1);
            task("app_sport", "num", 5);
            task("withdraw", "has_withdraw", 1);
        }

        private Task task(String name, String key, int target) {
            Task task = new Task(key, target);
            tasks.put(name, task);
            return task;
        }
    }

    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String path = ex.getRequestURI().getPath();
        JsonObject answer = path.startsWith("/sns/") ? wechat(path, p) : api(path, p);
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private JsonObject api(String path, Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        switch (path) {
            case "/api/sendsms":
                String sms = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, sms);
                outbox.accept(phone, sms);
                return ok(new JsonObject());
            case "/api/login":
                String expected = smsCodes.get(phone);
                if (expected == null || !expected.equals(p.get("smscode"))) {
                    return error("40015", "验证码错误");
                }
                smsCodes.remove(phone);
                User user = users.get(phone);
                boolean isNew = user == null;
                if (isNew) {
                    user = new User();
                    user.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
                    do {
                        user.inviteCode = Integer.toString(100000 + random.nextInt(900000), 36).toUpperCase();
                    } while (findByInviteCode(user.inviteCode) != null);
                    users.put(phone, user);
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, user);
                JsonObject data = new JsonObject();
                data.addProperty("token", token);
                data.addProperty("nick_name", user.nickName);
                data.addProperty("invite_code", user.inviteCode);
                data.addProperty("avatar", user.avatar);
                data.addProperty("is_new", isNew ? 1 : 0);
                return ok(data);
        }
        User user = tokens.get(p.getOrDefault("token", ""));
        if (user == null) {
            return error("40001", "请先登录");
        }
        Map<String, Task> tasks = user.tasks;
        switch (path) {
            case "/api/user":
                return ok(userInfo(user));
            case "/api/bindwechat":
                tasks.get("wechat").value = 1;
                user.avatar = p.getOrDefault("avatar", "");
                return ok(new JsonObject());
            case "/api/report":
                Task video = tasks.get("watch_advert");
                if ("day-task".equals(p.get("place")) && video.value < video.target) {
                    video.value++;
                }
                return ok(new JsonObject());
            case "/api/share":
                Task share = tasks.get("share");
                share.value = Math.min(share.target, share.value + 1);
                return ok(new JsonObject());
            case "/api/award":
                Task task = tasks.get(p.getOrDefault("type", ""));
                if (task == null || task.state != 0 || task.value != task.target) {
                    return error("40030", "任务未完成或奖励已领取");
                }
                task.state = 1;
                user.gold += REWARD_COINS;
                user.fen += REWARD_FEN;
                return ok(new JsonObject());
            case "/api/invite":
                User inviter = findByInviteCode(p.getOrDefault("invite_code", ""));
                if (inviter == null || inviter == user || tasks.get("invited").value == 1) {
                    return error("40040", inviter == null ? "邀请码不存在" : inviter == user ? "不能填写自己的邀请码" : "已填写过邀请码");
                }
                tasks.get("invited").value = 1;
                return ok(new JsonObject());
            case "/api/withdraw":
                if (user.fen == 0) {
                    return error("40050", "没有可提现的金额");
                }
                user.fen = 0;
                tasks.get("withdraw").value = 1;
                return ok(new JsonObject());
            default:
                return error("40400", "未知接口");
        }
    }

    private User findByInviteCode(String code) {
        for (User u : users.values()) {
            if (u.inviteCode.equals(code)) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject userInfo(User user) {
        JsonObject taskInfo = new JsonObject();
        for (Map.Entry<String, Task> e : user.tasks.entrySet()) {
            JsonObject t = new JsonObject();
            Task task = e.getValue();
            if (e.getKey().equals("watch_advert") || e.getKey().equals("app_sport")) {
                t.addProperty(task.key, String.valueOf(task.value));
            } else {
                t.addProperty(task.key, task.value);
            }
            t.addProperty("state", task.state);
            taskInfo.add(e.getKey(), t);
        }
        JsonObject account = new JsonObject();
        account.addProperty("gold_amount", String.valueOf(user.gold));
        account.addProperty("withdraw_amount", user.fen == 0 ? "" : String.format("%d.%02d", user.fen / 100, user.fen % 100));
        JsonObject data = new JsonObject();
        data.add("task_info", taskInfo);
        data.add("account_info", account);
        return data;
    }

    /** WeChat's sign-in API: an access token for a code, then the user's profile for that token. */
    private JsonObject wechat(String path, Map<String, String> p) {
        JsonObject answer = new JsonObject();
        // WeChat's token endpoint also needs appid, secret and grant_type, and a code works only
        // once. Here any non-empty code is accepted, may be reused, and always yields the same
        // openid, built from the code's hash rather than from a user.
        if (path.equals("/sns/oauth2/access_token") && !p.getOrDefault("code", "").isEmpty()) {
            String token = UUID.randomUUID().toString();
            String openid = "o" + Integer.toHexString(p.get("code").hashCode());
            wxTokens.put(token, openid);
            // Unlike WeChat's answer, this one has no expires_in, refresh_token or scope.
            answer.addProperty("access_token", token);
            answer.addProperty("openid", openid);
            answer.addProperty("errcode", 0);
        } else if (path.equals("/sns/userinfo") && p.getOrDefault("openid", "").equals(wxTokens.get(p.get("access_token")))) {
            answer.addProperty("openid", p.get("openid"));
            answer.addProperty("unionid", "u" + p.get("openid").substring(1));
            answer.addProperty("nickname", "微信用户" + p.get("openid").substring(1));
            answer.addProperty("headimgurl", "");
        } else {
            answer.addProperty("errcode", 40029);
            answer.addProperty("errmsg", "invalid code");
        }
        return answer;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject answer = error("200", "");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject error(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("errormsg", message);
        return answer;
    }
}
