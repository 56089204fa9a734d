// Stand-in for the game platform's HTTP server, for local testing of the SDK.
// Accounts are seeded from a text file (default stubs/accounts.txt); all state lives in memory
// and is lost on stop. SMS codes are printed to stdout instead of being sent, and the charge
// page is only a display: it takes no payment.
// Run: java stubs/StubServer.java PORT [ACCOUNTS_FILE]   (from the repository root)
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    static final class Account {
        String token, account, password, nickname, phone, rebate;
        int certStatus, balance;
        final List<String[]> records = new ArrayList<>(); // {date, item, amount}
    }

    /** Thrown by API handlers to answer with an error code and message. */
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(); // token|phone|type -> code
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String file = args.length > 1 ? args[1] : "stubs/accounts.txt";
        StubServer s = start(port, file);
        System.out.println("Stub server listening on http://localhost:" + s.getPort() + "/ ("
                + s.accounts.size() + " accounts from " + file + ")");
    }

    public static StubServer start(int port, String accountsFile) throws IOException {
        StubServer s = new StubServer();
        s.load(accountsFile == null ? "stubs/accounts.txt" : accountsFile);
        s.server = HttpServer.create(new InetSocketAddress(port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int getPort() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    private void load(String file) throws IOException {
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            if (f.length < 9) throw new IOException("bad account line (need 9 fields): " + line);
            Account a = new Account();
            a.token = f[0].trim();
            a.account = f[1].trim();
            a.password = f[2];
            a.nickname = f[3];
            a.phone = f[4].trim();
            a.certStatus = Integer.parseInt(f[5].trim());
            a.balance = Integer.parseInt(f[6].trim());
            for (String r : f[7].split(";")) {
                if (r.isBlank()) continue;
                int first = r.indexOf(','), last = r.lastIndexOf(',');
                if (first < 0 || first == last) throw new IOException("bad record: " + r);
                a.records.add(new String[] {r.substring(0, first).trim(),
                        r.substring(first + 1, last).trim(), r.substring(last + 1).trim()});
            }
            a.rebate = f[8];
            accounts.put(a.token, a);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            if (path.startsWith("/api/")) {
                api(ex, path, p);
                return;
            }
            String html;
            synchronized (this) {
                switch (path) {
                    case "/float": html = floatPage(); break;
                    case "/charge": html = chargePage(p.get("token")); break;
                    case "/records": html = recordsPage(p.get("token")); break;
                    case "/gamebox": html = gameboxPage(); break;
                    default: html = null;
                }
            }
            if (html == null) send(ex, 404, "text/plain; charset=utf-8", "404 Not Found");
            else send(ex, 200, "text/html; charset=utf-8", html);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "500 " + e);
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- API

    private void api(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
            send(ex, 405, "text/plain; charset=utf-8", "405 Method Not Allowed");
            return;
        }
        int code = 0;
        String msg, data;
        synchronized (this) {
            try {
                Account a = accounts.get(p.getOrDefault("token", ""));
                switch (path) {
                    case "/api/user_info": case "/api/verify_identity": case "/api/send_code":
                    case "/api/bind_phone": case "/api/unbind_phone": case "/api/set_nickname":
                    case "/api/change_password":
                        break;
                    default:
                        send(ex, 404, "text/plain; charset=utf-8", "404 Not Found");
                        return;
                }
                if (a == null) throw new ApiError(1001, "请先登录");
                msg = "成功";
                data = "{}";
                String phone = p.getOrDefault("phone", "").trim();
                switch (path) {
                    case "/api/user_info":
                        break;
                    case "/api/verify_identity": {
                        String name = p.getOrDefault("name", "").trim();
                        String id = p.getOrDefault("id_card", "").trim();
                        if (name.isEmpty()) throw new ApiError(1, "请输入真实姓名");
                        if (!id.matches("\\d{17}[\\dXx]")) throw new ApiError(1, "身份证号格式不正确");
                        a.certStatus = 1;
                        msg = "认证信息已提交，正在审核";
                        break;
                    }
                    case "/api/send_code": {
                        String type = p.getOrDefault("type", "");
                        if (!phone.matches("1\\d{10}")) throw new ApiError(1, "手机号格式不正确");
                        if (type.equals("5")) {
                            if (!a.phone.isEmpty()) throw new ApiError(1, "该账号已绑定手机号");
                        } else if (type.equals("6")) {
                            if (a.phone.isEmpty()) throw new ApiError(1, "该账号未绑定手机号");
                            if (!phone.equals(a.phone)) throw new ApiError(1, "手机号与绑定的手机号不一致");
                        } else {
                            throw new ApiError(1, "验证码类型错误");
                        }
                        String c = String.format("%06d", random.nextInt(1_000_000));
                        codes.put(a.token + "|" + phone + "|" + type, c);
                        System.out.println("SMS to " + phone + ": code " + c);
                        msg = "验证码已发送";
                        break;
                    }
                    case "/api/bind_phone":
                    case "/api/unbind_phone": {
                        boolean bind = path.equals("/api/bind_phone");
                        String key = a.token + "|" + phone + "|" + (bind ? "5" : "6");
                        String c = codes.get(key);
                        if (c == null || !c.equals(p.getOrDefault("code", "").trim()))
                            throw new ApiError(1, "验证码错误");
                        if (bind && !a.phone.isEmpty()) throw new ApiError(1, "该账号已绑定手机号");
                        if (!bind && !phone.equals(a.phone)) throw new ApiError(1, "手机号与绑定的手机号不一致");
                        codes.remove(key);
                        a.phone = bind ? phone : "";
                        msg = bind ? "绑定成功" : "解绑成功";
                        break;
                    }
                    case "/api/set_nickname": {
                        String nick = p.getOrDefault("nickname", "").trim();
                        if (nick.isEmpty()) throw new ApiError(1, "昵称不能为空");
                        a.nickname = nick;
                        msg = "昵称已修改";
                        break;
                    }
                    case "/api/change_password": {
                        if (!a.password.equals(p.getOrDefault("old_password", "")))
                            throw new ApiError(1, "原密码错误");
                        String np = p.getOrDefault("new_password", "");
                        if (np.isEmpty()) throw new ApiError(1, "新密码不能为空");
                        a.password = np;
                        msg = "密码已修改";
                        break;
                    }
                }
                if (!path.equals("/api/send_code") && !path.equals("/api/change_password"))
                    data = userJson(a);
            } catch (ApiError e) {
                code = e.code;
                msg = e.getMessage();
                data = "{}";
            }
        }
        String body = "{\"code\":" + code + ",\"msg\":" + json(msg) + ",\"data\":" + data + "}";
        send(ex, 200, "application/json; charset=utf-8", body);
    }

    private static String userJson(Account a) {
        return "{\"account\":" + json(a.account) + ",\"nickname\":" + json(a.nickname)
                + ",\"phone\":" + json(a.phone) + ",\"cert_status\":" + a.certStatus
                + ",\"balance\":" + a.balance + ",\"rebate\":" + json(a.rebate) + "}";
    }

    // ---------------------------------------------------------------- pages

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + html(title) + "</title></head><body>" + body + "</body></html>";
    }

    private static String floatPage() {
        String[][] buttons = {
            {"关闭", "window.client.close()"},
            {"打开网址", "window.client.openUrl('https://example.com')"},
            {"检查安装", "out(window.client.checkInstall('com.example.app'))"},
            {"打开应用", "window.client.openApp('com.example.app')"},
            {"SDK版本号", "out(window.client.sdkVersionCode())"},
            {"SDK版本名", "out(window.client.sdkVersionName())"},
            {"显示加载框", "window.client.showLoadingDialog('加载中...')"},
            {"关闭加载框", "window.client.dismissLoadingDialog()"},
            {"提示", "window.client.showToast('来自服务页的提示')"},
            {"退出登录", "window.client.logout()"},
            {"初始化信息", "out(window.client.init())"},
        };
        StringBuilder b = new StringBuilder("<h3>客服中心</h3><p id=\"out\"></p>");
        for (String[] btn : buttons) {
            b.append("<p><button onclick=\"if (window.client) { ").append(btn[1])
             .append("; } else { out('no window.client'); }\">").append(btn[0]).append("</button></p>");
        }
        b.append("<p><a href=\"/gamebox\">下载游戏盒子</a></p>")
         .append("<p><a href=\"tel:4000000000\">客服电话 400-000-0000</a></p>")
         .append("<script>function out(v){document.getElementById('out').textContent=String(v);}</script>");
        return page("客服中心", b.toString());
    }

    private String chargePage(String token) {
        Account a = token == null ? null : accounts.get(token);
        StringBuilder b = new StringBuilder("<h3>充值</h3>");
        b.append("<p><b>这是测试用的替身页面，不会收取任何费用，也不进行真实支付。</b></p>");
        if (a != null) {
            b.append("<p>账号：").append(html(a.account)).append("</p><p>余额：")
             .append(a.balance).append("</p><p>返利规则：<br>").append(html(a.rebate).replace("&lt;br&gt;", "<br>"))
             .append("</p>");
        } else if (token != null && !token.isEmpty()) {
            b.append("<p>请先登录</p>");
        } else {
            b.append("<p id=\"wait\">正在获取登录信息…</p>");
        }
        b.append("<p><button onclick=\"if (window.BOX) { BOX.openInBrowser(location.href); }\">在浏览器中打开</button></p>")
         .append("<p id=\"from\"></p><script>")
         .append("if (window.BOX) {")
         .append(" document.getElementById('from').textContent = '来源: ' + BOX.getFrom();");
        if (token == null || token.isEmpty()) {
            b.append(" var t = BOX.getToken();")
             .append(" if (t) { location.replace('/charge?token=' + encodeURIComponent(t)); }");
        }
        b.append(" }</script>");
        return page("充值", b.toString());
    }

    private String recordsPage(String token) {
        Account a = token == null ? null : accounts.get(token);
        if (a == null) return page("消费记录", "<p>请先登录</p>");
        StringBuilder b = new StringBuilder("<h3>消费记录 - ").append(html(a.account)).append("</h3>");
        if (a.records.isEmpty()) return page("消费记录", b.append("<p>暂无记录</p>").toString());
        b.append("<table border=\"1\"><tr><th>日期</th><th>项目</th><th>金额</th></tr>");
        for (String[] r : a.records) {
            b.append("<tr><td>").append(html(r[0])).append("</td><td>").append(html(r[1]))
             .append("</td><td>").append(html(r[2])).append("</td></tr>");
        }
        return page("消费记录", b.append("</table>").toString());
    }

    private static String gameboxPage() {
        return page("游戏盒子", "<h3>游戏盒子</h3><p>这是下载页的替身，没有真实的安装包可供下载。</p>"
                + "<p><a href=\"#\" onclick=\"alert('测试环境：无安装包');return false;\">下载 APK</a></p>");
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            try (InputStream in = ex.getRequestBody()) {
                parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
            }
        }
        return p;
    }

    private static void parseForm(String s, Map<String, String> out) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException ignored) {
                // malformed %-escape: skip the field
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String json(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029)
                        b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
            }
        }
        return b.append('"').toString();
    }

    static String html(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
