/*
 * Stand-in for the passport (sign-in) server, for tests and the example: a JDK HttpServer on
 * loopback. send_code issues a six-digit code for a phone and logs it (codeFor hands it to a
 * test); login checks it and issues uid, token and refresh token; refresh_token swaps a valid
 * refresh token for new ones and refuses any other with a non-zero code.
 */
package passport;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PassportServer {
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> uids = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final HttpServer server;

    public PassportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/passport/", this::handle);
        server.start();
    }

    /** The value for the zy_server meta-data. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String codeFor(String phone) {
        return codes.get(phone);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject request = gson.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        String path = exchange.getRequestURI().getPath();
        JsonObject answer;
        if (path.equals("/passport/send_code")) {
            String phone = field(request, "phone");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("[passport] code for " + phone + ": " + code);
            answer = answer(0, "success");
        } else if (path.equals("/passport/login")) {
            String phone = field(request, "phone");
            String code = codes.get(phone);
            if (code != null && code.equals(field(request, "code"))) {
                codes.remove(phone);
                answer = session(phone);
            } else {
                answer = answer(1001, "验证码错误");
            }
        } else if (path.equals("/passport/refresh_token")) {
            String phone = refreshTokens.remove(field(request, "token"));
            answer = phone != null ? session(phone) : answer(1002, "refresh token invalid");
        } else {
            answer = answer(404, "no such call");
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String field(JsonObject request, String name) {
        return request != null && request.has(name) ? request.get(name).getAsString() : "";
    }

    private static JsonObject answer(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private JsonObject session(String phone) {
        String refreshToken = UUID.randomUUID().toString();
        refreshTokens.put(refreshToken, phone);
        JsonObject data = new JsonObject();
        data.addProperty("uid", uids.computeIfAbsent(phone, p -> String.valueOf(10000 + uids.size())));
        data.addProperty("user_name", phone);
        data.addProperty("token", UUID.randomUUID().toString());
        data.addProperty("refresh_token", refreshToken);
        JsonObject answer = answer(0, "success");
        answer.add("data", data);
        return answer;
    }
}
