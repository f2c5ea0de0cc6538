/*
 * Stand-in for the SDK's back end (init config, sign-in, role data, billing, float config and
 * downloads, the game's channel report), which can't be had here. It answers on loopback through
 * okhttp's MockWebServer and computes every answer from the request and the data files beside it:
 * init_<appid>.json for each known app, usercenter.zip, follow.png and box.html. "{base}" in the
 * data stands for this server's own address. Billing always answers unpaid.
 */
package com.ralveto.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;
import okio.Okio;

public class BackendServer extends Dispatcher {

    // The salt the SDK adds before hashing a downloaded package's MD5.
    private static final String CHECKSUM_SALT = "CHECKSUM_SALT_PLACEHOLDER";

    private static final JsonParser PARSER = new JsonParser();

    private final Map<String, String> guestUids = new HashMap<>();
    public final List<String> roles = new ArrayList<>();
    public final List<String> reports = new ArrayList<>();

    /** Starts a server with this dispatcher on the host and port of address, e.g. the app's settings. */
    public static MockWebServer start(BackendServer backend, String address) throws IOException {
        HttpUrl url = HttpUrl.get(address);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(backend);
        server.start(InetAddress.getByName(url.host()), url.port());
        return server;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        String base = url.newBuilder().encodedPath("/").query(null).build().toString();
        if (path.startsWith("/files/")) {
            return file(path.substring("/files/".length()));
        }
        if (path.equals("/sdk/report")) {
            reports.add(url.query());
            return answer(0, "ok", null);
        }
        String appId = url.queryParameter("appid");
        String initData = read("init_" + appId + ".json");
        if (initData == null) {
            return answer(1, "未知的应用: " + appId, null);
        }
        String body = request.getBody().readUtf8();
        switch (path) {
            case "/sdk/init":
                return answer(0, "ok", PARSER.parse(initData.replace("{base}", base)));
            case "/sdk/login":
                return login(url.queryParameter("device_id"), PARSER.parse(body).getAsJsonObject());
            case "/sdk/role":
                roles.add(body);
                return answer(0, "ok", null);
            case "/sdk/pay":
                return pay(PARSER.parse(body).getAsJsonObject());
            case "/sdk/float":
                return floatConfig(base);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    /** One guest account a device: the same device always gets the same uid. */
    private MockResponse login(String deviceId, JsonObject loginInfo) {
        String uid = guestUids.computeIfAbsent(String.valueOf(deviceId), d -> String.valueOf(100001 + guestUids.size()));
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String appKey = loginInfo.has("appkey") ? loginInfo.get("appkey").getAsString() : "";
        JsonObject data = new JsonObject();
        data.addProperty("result", "1");
        data.addProperty("message", "登录成功");
        data.addProperty("userName", "guest" + uid);
        data.addProperty("uid", uid);
        data.addProperty("timestamp", timestamp);
        data.addProperty("sign", md5(uid + timestamp + appKey));
        data.addProperty("token", md5(uid + deviceId + timestamp + appKey));
        return answer(0, "ok", data);
    }

    /** Checks the order (a bill number and a positive amount) and answers whether it was paid. */
    private MockResponse pay(JsonObject order) {
        String billNo = order.has("billNo") ? order.get("billNo").getAsString() : "";
        double amount;
        try {
            amount = Double.parseDouble(order.has("amount") ? order.get("amount").getAsString() : "");
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (billNo.isEmpty() || amount <= 0) {
            return answer(2, "订单无效", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("billNo", billNo);
        data.addProperty("paid", paid(order));
        return answer(0, "ok", data);
    }

    /** The billing stand-in: no order is ever paid. */
    protected boolean paid(JsonObject order) {
        return false;
    }

    private MockResponse floatConfig(String base) {
        JsonObject data = new JsonObject();
        data.addProperty("htmlUrl", base + "files/usercenter.zip");
        data.addProperty("zkey", md5(bytes("usercenter.zip").md5().hex() + CHECKSUM_SALT));
        data.addProperty("floatStyle", "sj_float_ball");
        data.addProperty("floatData", "index.html");
        data.addProperty("floatEnabled", true);
        return answer(0, "ok", data);
    }

    private MockResponse file(String name) {
        ByteString data = bytes(name);
        return data == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new Buffer().write(data));
    }

    private static MockResponse answer(int code, String msg, JsonElement data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        json.add("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(new Gson().toJson(json));
    }

    private static ByteString bytes(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            return in == null ? null : Okio.buffer(Okio.source(in)).readByteString();
        } catch (IOException e) {
            return null;
        }
    }

    private static String read(String name) {
        ByteString data = bytes(name);
        return data == null ? null : data.string(StandardCharsets.UTF_8);
    }

    private static String md5(String text) {
        return ByteString.encodeUtf8(text).md5().hex();
    }
}
