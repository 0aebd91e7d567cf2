/*
 * Stand-in for the app's API server (which can't be had): a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers /api/router for every method the app calls, from in-memory
 * state seeded from /standin/seed.json, in the JSON shapes the app's entity classes parse. It also
 * serves the pictures (one small generated PNG), the update package (/download/app.apk) and a
 * plain page for any other address. The security codes it "sends" are printed to stdout in place
 * of an SMS gateway; tests read them with codeFor(phone).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rop.utils.RopUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class RouterStandIn {
    private static final Map<String, String> SECRETS = new HashMap<String, String>();
    private static final Map<String, String> RESPONSE_KEYS = new HashMap<String, String>();

    static {
        SECRETS.put("YOUR_APP_KEY", "YOUR_APP_SECRET");
        SECRETS.put("00001", "APP_SECRET");
        for (String m : new String[]{"appclient.validate", "securitycode.send", "appclient.register",
                "appclient.applogin", "appclient.modifypwd", "appclient.forgetpwd"}) {
            RESPONSE_KEYS.put(m, "AppClientResponse");
        }
        RESPONSE_KEYS.put("banner.getBannerByTerminalType", "BannerResponse");
        RESPONSE_KEYS.put("category.getCategory", "ProjectCategoryResponse");
        for (String m : new String[]{"project.getRecommendProjectByClass", "project.getProjectDetail",
                "project.collPorject", "project.cancelCollection"}) {
            RESPONSE_KEYS.put(m, "ProjectResponse");
        }
        RESPONSE_KEYS.put("userCollection.getByUserId", "UserCollectionResponse");
        RESPONSE_KEYS.put("order.getByUserId", "OrderInfoResponse");
        RESPONSE_KEYS.put("order.del", "OrderInfoResponse");
        RESPONSE_KEYS.put("version.searchVersionNo", "VersionMngResponse");
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final byte[] png = solidPng(16, 16, 0x0d, 0xb0, 0x9b);
    private HttpServer server;
    private ExecutorService executor;
    private String address;

    private Seed seed;
    private final Map<String, String> codes = new HashMap<String, String>();
    private String version = "v1.1";
    private int nextUserId;
    private int nextInvitation;

    public static RouterStandIn start(int port) throws IOException {
        RouterStandIn standIn = new RouterStandIn();
        standIn.load();
        standIn.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        standIn.address = "http://127.0.0.1:" + standIn.server.getAddress().getPort();
        standIn.server.createContext("/api/router", standIn.router());
        standIn.server.createContext("/pic/", standIn.bytes(standIn.png, "image/png"));
        standIn.server.createContext("/download/", standIn.bytes(apk(), "application/vnd.android.package-archive"));
        standIn.server.createContext("/", standIn.bytes(
                "<html><head><meta charset=\"utf-8\"><title>众筹项目</title></head><body>众筹项目</body></html>"
                        .getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8"));
        standIn.executor = Executors.newCachedThreadPool();
        standIn.server.setExecutor(standIn.executor);
        standIn.server.start();
        return standIn;
    }

    public static void main(String[] args) throws IOException {
        RouterStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("router stand-in at " + standIn.address() + "/api/router");
    }

    public String address() {
        return address;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    public synchronized void setVersion(String version) {
        this.version = version;
    }

    /* ---------------------------------------------------------------- state */

    static class Seed {
        List<Category> categories;
        List<Banner> banners;
        List<Project> projects;
        List<User> users;
        List<Follow> follows;
        List<Order> orders;
    }

    static class Category {
        String id;
        String name;
    }

    static class Banner {
        String pic;
        String link;
    }

    static class Project {
        String id;
        int classId;
        String name;
        String remark;
        int status;
        int preheatHours;
        int daysLimit;
        int money;
        int haveMoney;
        int supporters;
        int followers;
        long preheatEnd;
    }

    static class User {
        String id;
        String phone;
        String password;
        String nickName;
        String invitationCode;
        String gjmemberCode;
        String sourceType;
        int regDaysAgo;
        long regDate;
    }

    static class Follow {
        String userId;
        String projectId;
        int daysAgo;
        long time;
    }

    static class Order {
        String id;
        String userId;
        String orderNum;
        String projectId;
        int rewardNum;
        int rewardMoney;
        int status;
        String postCode;
    }

    private void load() throws IOException {
        InputStream in = RouterStandIn.class.getResourceAsStream("/standin/seed.json");
        try {
            seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } finally {
            in.close();
        }
        long now = System.currentTimeMillis();
        for (Project p : seed.projects) {
            p.preheatEnd = now + p.preheatHours * 3600000L;
        }
        for (User u : seed.users) {
            u.regDate = now - u.regDaysAgo * 86400000L;
            nextUserId = Math.max(nextUserId, Integer.parseInt(u.id) + 1);
            nextInvitation = Math.max(nextInvitation, Integer.parseInt(u.invitationCode) + 1);
        }
        for (Follow f : seed.follows) {
            f.time = now - f.daysAgo * 86400000L;
        }
    }

    private Project project(String id) {
        for (Project p : seed.projects) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    private Order order(String id) {
        for (Order o : seed.orders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    private User userBy(String field, String value) {
        for (User u : seed.users) {
            String v = field.equals("id") ? u.id : field.equals("phone") ? u.phone
                    : field.equals("nickName") ? u.nickName : u.invitationCode;
            if (v.equals(value)) {
                return u;
            }
        }
        return null;
    }

    private Follow follow(String userId, String projectId) {
        for (Follow f : seed.follows) {
            if (f.userId.equals(userId) && f.projectId.equals(projectId)) {
                return f;
            }
        }
        return null;
    }

    private int followCount(Project p) {
        int n = p.followers;
        for (Follow f : seed.follows) {
            if (f.projectId.equals(p.id)) {
                n++;
            }
        }
        return n;
    }

    /* ---------------------------------------------------------------- HTTP */

    private HttpHandler router() {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String json;
                try {
                    Map<String, String> params = new LinkedHashMap<String, String>();
                    parse(exchange.getRequestURI().getRawQuery(), params);
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    copy(exchange.getRequestBody(), body);
                    parse(new String(body.toByteArray(), StandardCharsets.UTF_8), params);
                    json = answer(params);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    json = gson.toJson(error("AppClientResponse", "请求参数错误"));
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                send(exchange, json.getBytes(StandardCharsets.UTF_8));
            }
        };
    }

    private HttpHandler bytes(final byte[] content, final String type) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                copy(exchange.getRequestBody(), new ByteArrayOutputStream());
                exchange.getResponseHeaders().set("Content-Type", type);
                send(exchange, content);
            }
        };
    }

    private static void send(HttpExchange exchange, byte[] content) throws IOException {
        exchange.sendResponseHeaders(200, content.length);
        OutputStream out = exchange.getResponseBody();
        out.write(content);
        out.close();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
    }

    /** Query or form text: the app's addresses start with "?&", so empty pairs are skipped. */
    private static void parse(String text, Map<String, String> params) throws IOException {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static Map<String, Object> error(String key, String message) {
        Map<String, Object> inner = new LinkedHashMap<String, Object>();
        inner.put("code", "-1");
        inner.put("message", message);
        Map<String, Object> outer = new LinkedHashMap<String, Object>();
        outer.put(key, inner);
        return outer;
    }

    private synchronized String answer(Map<String, String> params) {
        String method = params.get("method");
        String key = RESPONSE_KEYS.get(method);
        if (key == null) {
            return gson.toJson(error("AppClientResponse", "不支持的方法：" + method));
        }
        String secret = SECRETS.get(params.get("appKey"));
        Map<String, String> signed = new HashMap<String, String>(params);
        String sign = signed.remove("sign");
        if (secret == null || sign == null || !sign.equalsIgnoreCase(RopUtils.sign(signed, secret))) {
            return gson.toJson(error(key, "签名错误"));
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        String message;
        try {
            message = dispatch(method, params, r);
        } catch (RuntimeException ex) {
            message = "请求参数错误";
        }
        if (message != null) {
            return gson.toJson(error(key, message));
        }
        Map<String, Object> outer = new LinkedHashMap<String, Object>();
        outer.put(key, r);
        return gson.toJson(outer);
    }

    /** Fills the answer r and returns null, or returns the message of a refusal (code -1). */
    private String dispatch(String method, Map<String, String> p, Map<String, Object> r) {
        r.put("code", "0");
        if (method.equals("appclient.validate")) {
            if (p.containsKey("phone") && userBy("phone", p.get("phone")) != null) {
                return "手机号已注册";
            }
            if (p.containsKey("nickName") && userBy("nickName", p.get("nickName")) != null) {
                return "昵称已存在";
            }
            if (p.containsKey("invitationCode") && userBy("invitationCode", p.get("invitationCode")) == null) {
                return "推荐人编号不存在";
            }
            r.put("message", "验证通过");
        } else if (method.equals("securitycode.send")) {
            String phone = p.get("phone");
            if (phone == null || phone.isEmpty()) {
                return "手机号不能为空";
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("[router stand-in] 验证码 " + phone + ": " + code);
            r.put("message", "验证码已发送");
        } else if (method.equals("appclient.register")) {
            String phone = p.get("phone");
            if (phone == null || codes.get(phone) == null || !codes.get(phone).equals(p.get("securityCode"))) {
                return "验证码错误";
            }
            if (userBy("phone", phone) != null) {
                return "手机号已注册";
            }
            if (p.get("nickName") == null || userBy("nickName", p.get("nickName")) != null) {
                return "昵称已存在";
            }
            if (p.get("invitationCode") == null || userBy("invitationCode", p.get("invitationCode")) == null) {
                return "推荐人编号不存在";
            }
            User u = new User();
            u.id = String.valueOf(nextUserId++);
            u.phone = phone;
            u.password = p.get("password");
            u.nickName = p.get("nickName");
            u.invitationCode = String.valueOf(nextInvitation++);
            u.gjmemberCode = "GJ" + u.invitationCode;
            u.sourceType = p.get("sourceType");
            u.regDate = System.currentTimeMillis();
            seed.users.add(u);
            login(u, "注册成功", r);
        } else if (method.equals("appclient.applogin")) {
            User u = userBy("phone", String.valueOf(p.get("phone")));
            if (u == null || !u.password.equals(p.get("password"))) {
                return "用户名或密码错误";
            }
            login(u, "登录成功", r);
        } else if (method.equals("appclient.modifypwd")) {
            User u = userBy("phone", String.valueOf(p.get("phone")));
            if (u == null) {
                return "用户不存在";
            }
            if (!u.password.equals(p.get("password"))) {
                return "原密码错误";
            }
            u.password = p.get("newPwd");
            r.put("message", "密码修改成功");
        } else if (method.equals("appclient.forgetpwd")) {
            String phone = String.valueOf(p.get("phone"));
            if (codes.get(phone) == null || !codes.get(phone).equals(p.get("securityCode"))) {
                return "验证码错误";
            }
            User u = userBy("phone", phone);
            if (u == null) {
                return "该手机号未注册";
            }
            u.password = p.get("newPwd");
            r.put("message", "密码重置成功");
        } else if (method.equals("banner.getBannerByTerminalType")) {
            List<Object> list = new ArrayList<Object>();
            for (Banner b : seed.banners) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("picUrl", address + "/pic/" + b.pic + ".png");
                m.put("link", b.link.isEmpty() ? "" : address + b.link);
                list.add(m);
            }
            r.put("pageInfo", page(list, 1, list.size()));
        } else if (method.equals("category.getCategory")) {
            List<Object> list = new ArrayList<Object>();
            for (Category c : seed.categories) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("id", c.id);
                m.put("name", c.name);
                list.add(m);
            }
            r.put("message", "");
            r.put("pcList", list);
        } else if (method.equals("project.getRecommendProjectByClass")) {
            List<Object> list = new ArrayList<Object>();
            for (Project pr : seed.projects) {
                if (String.valueOf(pr.classId).equals(p.get("classId"))) {
                    list.add(projectRow(pr));
                }
            }
            r.put("pageInfo", page(list, number(p.get("pageNumber"), 1), number(p.get("pageSize"), 10)));
        } else if (method.equals("project.getProjectDetail")) {
            Project pr = project(p.get("projectId"));
            if (pr == null) {
                return "项目不存在";
            }
            String userId = p.get("userId") == null ? "" : p.get("userId");
            Map<String, Object> d = new LinkedHashMap<String, Object>();
            d.put("projectId", pr.id);
            d.put("userId", userId);
            d.put("collCount", followCount(pr));
            d.put("collStatus", follow(userId, pr.id) == null ? 0 : 1);
            d.put("proStatus", pr.status);
            d.put("startTime", format(pr.preheatEnd));
            r.put("webUrl", address + "/web/project/" + pr.id);
            r.put("projectDetail", d);
        } else if (method.equals("project.collPorject") || method.equals("project.cancelCollection")) {
            Project pr = project(p.get("projectId"));
            if (pr == null) {
                return "项目不存在";
            }
            User u = userBy("id", String.valueOf(p.get("userId")));
            if (u == null) {
                return "请先登录";
            }
            Follow f = follow(u.id, pr.id);
            if (method.equals("project.collPorject")) {
                if (f != null) {
                    return "您已关注过该项目";
                }
                f = new Follow();
                f.userId = u.id;
                f.projectId = pr.id;
                f.time = System.currentTimeMillis();
                seed.follows.add(f);
                r.put("message", "关注成功");
            } else {
                if (f == null) {
                    return "您未关注该项目";
                }
                seed.follows.remove(f);
                r.put("message", "取消关注成功");
            }
        } else if (method.equals("userCollection.getByUserId")) {
            List<Object> list = new ArrayList<Object>();
            for (int i = seed.follows.size() - 1; i >= 0; i--) {
                Follow f = seed.follows.get(i);
                if (f.userId.equals(p.get("userColl.userId"))) {
                    Project pr = project(f.projectId);
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("projectId", pr.id);
                    m.put("icon", address + "/pic/project" + pr.id + ".png");
                    m.put("proStatus", String.valueOf(pr.status));
                    m.put("createTime", format(f.time));
                    m.put("proName", pr.name);
                    m.put("proRemark", pr.remark);
                    list.add(m);
                }
            }
            r.put("webURL", address + "/web/collection/");
            r.put("result", page(list, number(p.get("pageNumber"), 1), number(p.get("pageSize"), 10)));
        } else if (method.equals("order.getByUserId")) {
            String status = p.get("orderInfo.status") == null ? "" : p.get("orderInfo.status");
            List<Object> list = new ArrayList<Object>();
            for (Order o : seed.orders) {
                if (o.userId.equals(p.get("orderInfo.userId"))
                        && (status.isEmpty() || String.valueOf(o.status).equals(status))) {
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("id", o.id);
                    m.put("orderNum", o.orderNum);
                    m.put("proName", project(o.projectId).name);
                    m.put("rewardNum", o.rewardNum);
                    m.put("rewardMoney", o.rewardMoney);
                    m.put("rewardPic", address + "/pic/reward" + o.id + ".png");
                    m.put("status", o.status);
                    m.put("postCode", o.postCode);
                    list.add(m);
                }
            }
            r.put("message", "");
            r.put("webUrl", address + "/web/order/");
            r.put("result", page(list, number(p.get("pageNumber"), 1), number(p.get("pageSize"), 10)));
        } else if (method.equals("order.del")) {
            Order o = order(p.get("orderInfo.id"));
            if (o == null) {
                return "订单不存在";
            }
            seed.orders.remove(o);
            r.put("message", "删除成功");
        } else if (method.equals("version.searchVersionNo")) {
            r.put("message", "");
            r.put("versionNo", version);
            r.put("downloadLink", address + "/download/app.apk");
            r.put("contents", "修复已知问题，提升稳定性");
            r.put("force", 0);
            r.put("result", version.equals(p.get("versionNo")) ? 0 : 1);
        }
        return null;
    }

    private void login(User u, String message, Map<String, Object> r) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("id", u.id);
        c.put("phone", u.phone);
        c.put("status", 1);
        c.put("nickName", u.nickName);
        c.put("money", 0);
        c.put("regDate", u.regDate);
        int concern = 0;
        for (Follow f : seed.follows) {
            if (f.userId.equals(u.id)) {
                concern++;
            }
        }
        c.put("concernCount", concern);
        c.put("invitationCode", u.invitationCode);
        c.put("sourceType", u.sourceType);
        c.put("gjmemberCode", u.gjmemberCode);
        r.put("message", message);
        r.put("sessionId", sessionId);
        r.put("appClient", c);
    }

    private Map<String, Object> projectRow(Project pr) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", pr.id);
        m.put("classId", pr.classId);
        m.put("name", pr.name);
        m.put("remark", pr.remark);
        m.put("icon", address + "/pic/project" + pr.id + ".png");
        m.put("status", pr.status);
        m.put("money", pr.money);
        m.put("totalMoney", pr.money);
        m.put("haveMoney", pr.haveMoney);
        m.put("followNum", followCount(pr));
        m.put("projectSupportCount", pr.supporters);
        m.put("daysLimit", pr.daysLimit);
        m.put("preheatEndDate", format(pr.preheatEnd));
        m.put("projectLimitTime", format(pr.preheatEnd + pr.daysLimit * 86400000L));
        return m;
    }

    private static Map<String, Object> page(List<Object> all, int number, int size) {
        int from = Math.min(all.size(), Math.max(0, (number - 1) * size));
        int to = Math.min(all.size(), from + Math.max(0, size));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("list", new ArrayList<Object>(all.subList(from, to)));
        m.put("pageNumber", number);
        m.put("pageSize", size);
        m.put("total", all.size());
        return m;
    }

    private static int number(String text, int otherwise) {
        return text == null || text.isEmpty() ? otherwise : Integer.parseInt(text);
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /* ---------------------------------------------------------------- files */

    /** A few MB standing in for the update package (not a real one, so its signature check fails). */
    private static byte[] apk() {
        byte[] b = new byte[3 * 1024 * 1024];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) i;
        }
        return b;
    }

    /** A plain PNG of one colour: signature, IHDR, one zlib-compressed IDAT, IEND. */
    private static byte[] solidPng(int w, int h, int red, int green, int blue) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(red);
                    z.write(green);
                    z.write(blue);
                }
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(data, "IHDR", ihdr.toByteArray());
            chunk(data, "IDAT", raw.toByteArray());
            chunk(data, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.writeInt(body.length);
        out.write(t);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }
}
