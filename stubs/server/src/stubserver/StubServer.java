// Stand-in for the company API server: answers each path from stubs/server/data/<path>.json.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * 后台接口替身：每个路径返回 {"code":0,"message":"成功","token_id":"…","data":…}，
 * data 取自 data/&lt;路径&gt;.json；登录按 accounts.json 校验；.html 返回小页面，.png/.jpg 返回纯色图片。
 * 文件里的 ${base} 换成本服务的地址（如 http://127.0.0.1:18080/）。
 * 目录取系统属性 stubserver.dir，默认 stubs/server（相对当前目录）。
 */
public class StubServer {

    public static final String LOGIN_PATH = "Login/StoreLogin";
    /** 账号或密码错误时的 code（0、1、2 在登录页都算成功） */
    public static final int LOGIN_FAILED_CODE = -1;

    private static HttpServer server;
    private static String baseUrl;
    /** 每个路径最近一次请求的参数（测试据此看应用发出了什么） */
    private static final Map<String, Map<String, String>> LAST = new ConcurrentHashMap<>();

    /** 启动（port 为 0 时任选空闲端口），只绑定 127.0.0.1；已在运行则直接返回其地址。 */
    public static synchronized String start(int port) {
        if (server != null) {
            return baseUrl;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.createContext("/", StubServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
            baseUrl = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
            System.out.println("[stubserver] 启动 " + baseUrl + " 目录 " + dir().getAbsolutePath());
            return baseUrl;
        } catch (IOException e) {
            throw new IllegalStateException("stub server failed to start on port " + port, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            baseUrl = null;
        }
    }

    /** 最近一次请求该路径时发来的参数（含 JSON 模型参数的顶层字段），没有请求过则为 null。 */
    public static Map<String, String> lastRequest(String path) {
        return LAST.get(path.toLowerCase());
    }

    /** 忘掉记下的请求（每个测试像新装的应用一样，从没有请求开始）。 */
    public static void forgetRequests() {
        LAST.clear();
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
    }

    static File dir() {
        return new File(System.getProperty("stubserver.dir", "stubs/server"));
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            // 用原始请求行：URI 会把 "//Login/StoreLogin" 里的 Login 当成主机名
            String raw = ex.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/]*", "").replaceAll("[?#].*", "");
            String path = URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8").replaceAll("/+", "/").replaceAll("^/|/$", "");
            Map<String, String> params = readParams(ex);
            System.out.println("[stubserver] " + ex.getRequestMethod() + " /" + path + " " + params);
            modelFields(params);
            LAST.put(path.toLowerCase(), params);
            String lower = path.toLowerCase();
            String accept = ex.getRequestHeaders().getFirst("Accept");
            if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
                send(ex, "image/png", image(path));
            } else if (lower.endsWith(".pdf") && !path.contains("..")) {
                send(ex, "application/pdf", Files.readAllBytes(new File(dir(), "pages/" + path).toPath()));
            } else if (lower.endsWith(".html") || lower.endsWith(".htm") || lower.endsWith(".aspx")
                    || (accept != null && accept.contains("application/xhtml+xml"))) {
                send(ex, "text/html; charset=UTF-8", page(path).getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, Object> body = LOGIN_PATH.equalsIgnoreCase(path) ? login(params) : answer(path, params);
                send(ex, "application/json; charset=UTF-8", JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, "text/plain; charset=UTF-8", ("stub server error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Map<String, Object> response(int code, String message, String token, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("error", code); // 部分接口（ResponseShare）读 error
        m.put("message", message);
        m.put("token_id", token == null ? "" : token);
        m.put("data", data == null ? "" : data);
        return m;
    }

    private static Map<String, Object> answer(String path, Map<String, String> params) throws IOException {
        File f = path.contains("..") ? null : new File(dir(), "data/" + path + ".json");
        // a path whose answer depends on a parameter: data/<path>@<name>=<value>.json
        for (Map.Entry<String, String> p : params.entrySet()) {
            File alt = new File(dir(), "data/" + path + "@" + p.getKey() + "=" + p.getValue() + ".json");
            if (f != null && alt.isFile()) {
                f = alt;
            }
        }
        Object data = "";
        if (f == null || !f.isFile()) {
            System.out.println("[stubserver]   no data file: data/" + path + ".json");
        } else {
            String text = read(f);
            // ${p:name} stands for the value the request sent for name (e.g. a number the user typed)
            for (Map.Entry<String, String> p : params.entrySet()) {
                String v = JSON.toJSONString(p.getValue());
                text = text.replace("${p:" + p.getKey() + "}", v.substring(1, v.length() - 1));
            }
            text = text.replaceAll("\\$\\{p:[^}]*\\}", "");
            try {
                data = JSON.parse(text);
            } catch (Exception e) {
                System.out.println("[stubserver]   data file is not JSON, sent as a string: " + f);
                data = text;
            }
        }
        // a file may give the answer's own code and message: {"__code": 1, "__message": "…", "__data": …}
        if (data instanceof JSONObject && ((JSONObject) data).containsKey("__code")) {
            JSONObject o = (JSONObject) data;
            return response(o.getIntValue("__code"), o.getString("__message") == null ? "成功" : o.getString("__message"),
                    params.get("b_token_id"), o.get("__data"));
        }
        return response(0, "成功", params.get("b_token_id"), data);
    }

    private static Map<String, Object> login(Map<String, String> params) throws Exception {
        String account = params.get("account");
        String password = params.get("password");
        JSONArray accounts = JSON.parseArray(read(new File(dir(), "accounts.json")));
        for (int i = 0; i < accounts.size(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            String plain = a.getString("password");
            if (a.getString("account").equals(account) && plain != null && password != null
                    && (plain.equals(password) || md5(plain).equalsIgnoreCase(password))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                System.out.println("[stubserver]   登录成功 " + account + " code=" + a.getIntValue("code"));
                return response(a.getIntValue("code"), a.getString("message"), token, a.get("data"));
            }
        }
        System.out.println("[stubserver]   登录失败 " + account);
        return response(LOGIN_FAILED_CODE, "账号或密码错误", "", "");
    }

    /** 查询串与表单（url-encoded 或 multipart）参数；文件字段只记文件名与大小。 */
    private static Map<String, String> readParams(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseEncoded(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) {
            return params;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            String boundary = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int sep = part.indexOf("\r\n\r\n");
                if (sep < 0) {
                    continue;
                }
                String head = part.substring(0, sep);
                String value = part.substring(sep + 4).replaceAll("\r\n$", "");
                String name = head.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1");
                if (head.matches("(?is).*\\bfilename=\"[^\"]*\".*")) {
                    String file = head.replaceAll("(?is).*\\bfilename=\"([^\"]*)\".*", "$1");
                    params.put(name, "<文件 " + file + ", " + value.length() + " 字节>");
                } else {
                    params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else {
            parseEncoded(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    /** 值为 JSON 对象的参数（如 JsonModelStr）：其顶层字段也当作普通参数读，已有的同名参数不变。 */
    private static void modelFields(Map<String, String> params) {
        for (String value : new ArrayList<>(params.values())) {
            if (value.trim().startsWith("{")) {
                try {
                    for (Map.Entry<String, Object> e : JSON.parseObject(value).entrySet()) {
                        if (e.getValue() != null && !(e.getValue() instanceof JSONObject) && !(e.getValue() instanceof JSONArray)) {
                            params.putIfAbsent(e.getKey(), String.valueOf(e.getValue()));
                        }
                    }
                } catch (Exception e) {
                    // 不是 JSON：照普通参数读
                }
            }
        }
    }

    private static void parseEncoded(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
    }

    private static String page(String path) throws IOException {
        File f = path.contains("..") ? null : new File(dir(), "pages/" + path);
        if (f != null && f.isFile()) {
            return read(f);
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>演示页面</title></head>"
                + "<body><h3>演示页面</h3><p>/" + path.replace("<", "&lt;") + "</p></body></html>";
    }

    /** 120x120 纯色 PNG，颜色随路径变化。 */
    private static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String read(File f) throws IOException {
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        return baseUrl == null ? text : text.replace("${base}", baseUrl);
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
