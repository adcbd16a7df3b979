// Stand-in for the medical-waste server and the OCR service that the app calls (not served anywhere): in-memory state from seed.json, text read by Debian's tesseract.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.Pattern;
import static java.nio.charset.StandardCharsets.*;

public class WasteServer {
    public final List<JsonObject> reports = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Set<String> ocrTokens = ConcurrentHashMap.newKeySet();
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final JsonObject seed;
    private final HttpServer web, ocr;
    private final int port;

    public WasteServer(int port, int ocrPort) throws IOException {
        this.port = port;
        seed = parse(Files.readString(Path.of("stubs/stubserver/seed.json")));
        web = start(port, this::web);
        ocr = ocrPort == 0 ? null : start(ocrPort, this::ocr);
    }

    private HttpServer start(int p, HttpHandler h) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", p), 0);
        s.createContext("/", h);
        s.setExecutor(pool);
        s.start();
        return s;
    }

    public void stop() {
        web.stop(0);
        if (ocr != null) ocr.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException { new WasteServer(18080, 18081); }

    private synchronized void web(HttpExchange ex) throws IOException {
        String p = ex.getRequestURI().getPath(), tok = ex.getRequestHeaders().getFirst("token") + "";
        byte[] body = ex.getRequestBody().readAllBytes();
        if (p.startsWith("/files/")) { byte[] f = files.getOrDefault(p.replace("/files/", ""), new byte[0]); send(ex, f.length == 0 ? 404 : 200, f); return; }
        boolean in = !p.startsWith("/api/") || seed.getAsJsonArray("tokens").contains(new JsonPrimitive(tok));
        JsonObject r, bag, o = in && p.matches("/api/(bag/(qrcode|update|check)|abnormal/report)") ? parse(new String(body, UTF_8)) : null;
        if (!in) r = res(false, "登录已过期，请重新登录", 401, null);
        else switch (p) {
            case "/api/bag/qrcode":
                bag = find("code", o.get("qrStr").getAsString());
                r = bag == null ? res(false, "未找到该二维码：" + o.get("qrStr").getAsString(), 200, null) : res(true, "成功", 200, bag);
                break;
            case "/api/abnormal/types":
            case "/api/abnormal/links": r = res(true, "成功", 200, seed.get(p.substring(14))); break;
            case "/api/abnormal/report":
                if ((bag = find("code", o.get("code").getAsString())) == null) { r = res(false, "医废袋不存在", 200, null); break; }
                reports.add(o);
                bag.add("abnormalName", o.get("abnormalName"));
                bag.add("checkWeight", o.get("checkWeight"));
                r = res(true, "上报成功", 200, null);
                break;
            case "/api/bag/update": r = update(o, "bagBoxId", "weight", "alarmAbnormalId", "alarmAbnormalName"); break;
            case "/api/bag/check": r = update(o, "id", "checkWeight", "checkWeightStatus"); break;
            case "/api/upload": r = upload(ex.getRequestHeaders().getFirst("Content-Type") + "", body); break;
            default: r = res(false, "接口不存在", 404, null);
        }
        send(ex, r.get("code").getAsInt(), r);
    }

    private JsonObject update(JsonObject o, String idKey, String... keys) {
        JsonObject bag = find("id", o.get(idKey).getAsString());
        if (bag == null) return res(false, "医废袋不存在", 200, null);
        for (String k : keys) if (o.has(k)) bag.add(k, o.get(k));
        return res(true, "成功", 200, null);
    }

    private JsonObject upload(String ct, byte[] body) {
        int bi = ct.indexOf("boundary=");
        if (bi >= 0) for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + ct.substring(bi + 9).split(";")[0].replace("\"", "").trim()))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || !part.substring(0, h).matches("(?is).*content-disposition:[^\r\n]*[;\\s]name=\"file\".*")) continue;
            String data = part.substring(h + 4), name = (files.size() + 1) + ".jpg";
            files.put(name, data.substring(0, data.length() - (data.endsWith("\r\n") ? 2 : 0)).getBytes(ISO_8859_1));
            JsonObject d = new JsonObject();
            d.addProperty("url", "http://127.0.0.1:" + port + "/files/" + name);
            return res(true, "上传成功", 200, d);
        }
        return res(false, "未收到文件", 200, null);
    }

    private void ocr(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        for (String kv : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] s = kv.split("=", 2);
            f.put(URLDecoder.decode(s[0], UTF_8), s.length < 2 ? "" : URLDecoder.decode(s[1], UTF_8));
        }
        String p = ex.getRequestURI().getPath(), t = UUID.randomUUID().toString();
        JsonObject r = new JsonObject();
        if (p.equals("/oauth/token")) {
            // Any non-empty client_id and client_secret get a token in this stub, whereas a real
            // OAuth token endpoint checks the pair against registered clients and refuses unknown
            // ones.
            if (f.getOrDefault("client_id", "").isEmpty() || f.getOrDefault("client_secret", "").isEmpty()) r = res(false, "缺少client_id或client_secret", 0, null);
            else { ocrTokens.add(t); r.addProperty("access_token", t); r.addProperty("expires_in", 2592000); }
        } else if (!p.equals("/ocr/text")) r = res(false, "接口不存在", 0, null);
        else if (!ocrTokens.contains(f.getOrDefault("access_token", ""))) r = res(false, "access_token无效", 0, null);
        else {
            Path tmp = Files.createTempFile("ocr", ".img");
            Files.write(tmp, Base64.getMimeDecoder().decode(f.getOrDefault("image", "")));
            Process pr = new ProcessBuilder("tesseract", tmp.toString(), "stdout", "--psm", "6").redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out = new String(pr.getInputStream().readAllBytes(), UTF_8);
            pr.onExit().join();
            Files.delete(tmp);
            JsonArray a = new JsonArray();
            for (String l : out.split("\\R")) if (!l.isBlank()) { JsonObject w = new JsonObject(); w.addProperty("words", l.trim()); a.add(w); }
            r.addProperty("words_result_num", a.size());
            r.add("words_result", a);
        }
        send(ex, !r.has("success") ? 200 : p.matches("/oauth/token|/ocr/text") ? 400 : 404, r);
    }

    private JsonObject find(String key, String v) {
        for (JsonElement e : seed.getAsJsonArray("bags")) if (e.getAsJsonObject().get(key).getAsString().equals(v)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject parse(String s) { return new JsonParser().parse(s).getAsJsonObject(); }

    private static JsonObject res(boolean ok, String msg, int code, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        o.addProperty("msg", msg);
        if (code != 0) o.addProperty("code", code);
        if (data != null) o.add("data", data);
        return o;
    }

    private static void send(HttpExchange ex, int code, Object o) throws IOException {
        byte[] b = o instanceof byte[] ? (byte[]) o : o.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", o == b ? "image/jpeg" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }
}
