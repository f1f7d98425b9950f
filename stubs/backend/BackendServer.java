// Backend stand-in: the app's HTTP backend can't be had here, so this small server on 127.0.0.1 does the
// work of every endpoint that CallRequest names, plus the page at termsUrl. Users, balances, referral codes,
// redeem and tie-up requests are held in memory; the offer apps come from apps.tsv beside this file.
// Run it alone with: java stubs/backend/BackendServer.java [port]
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BackendServer {
    /** Credited to both users when a referral code is applied; the invite text promises 50. */
    static final int REFERRAL_COINS = 50;
    private static final Path DATA = Paths.get("stubs", "backend");

    private final HttpServer server;
    private final Random random = new Random();
    private final List<Map<String, Object>> users = new ArrayList<>();
    private final List<Map<String, Object>> transactions = new ArrayList<>();
    private final List<Map<String, Object>> redeemRequests = new ArrayList<>();
    private final List<Map<String, String>> tieUpRequests = new ArrayList<>();

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("CallRequest.url = " + backend.apiUrl() + "\nCallRequest.termsUrl = " + backend.termsUrl());
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/API/";
    }

    public String termsUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/privacypolicy.php";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // A new server may take the port of a stopped one: no connection is kept for a client to reuse.
        exchange.getResponseHeaders().set("Connection", "close");
        if (path.equals("/privacypolicy.php")) {
            send(exchange, 200, "text/html", "<html><body><h1>Privacy policy</h1><p>Your e-mail address, coins and"
                    + " requests are kept only to run your account.</p></body></html>");
            return;
        }
        if (path.startsWith("/icons/")) {
            Path icon = DATA.resolve("icons").resolve(Paths.get(path).getFileName().toString());
            if (Files.isRegularFile(icon)) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, 0);
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(icon, out);
                }
            } else {
                send(exchange, 404, "text/plain", "Not found");
            }
            return;
        }
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Map<String, Object> answer;
        try {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), form, "http://" + exchange.getRequestHeaders().getFirst("Host"));
        } catch (NumberFormatException e) {
            answer = failure("Invalid number");
        }
        if (answer == null) {
            send(exchange, 404, "application/json", json(failure("Unknown endpoint")));
        } else {
            send(exchange, 200, "application/json", json(answer));
        }
    }

    private Map<String, Object> answer(String endpoint, Map<String, String> form, String base) throws IOException {
        switch (endpoint) {
            case "user_register_in.php": {
                String email = form.getOrDefault("email", "").trim();
                if (email.isEmpty()) {
                    return failure("E-mail is required");
                }
                Map<String, Object> user = find(users, "email", email);
                if (user != null) {
                    return success("Exist User", List.of(user));
                }
                user = new LinkedHashMap<>();
                user.put("id", "" + (users.size() + 1));
                user.put("email", email);
                user.put("otp", String.format("%04d", random.nextInt(10000)));
                user.put("points", 0);
                user.put("referal_code", "WNE" + (1000 + users.size() + 1));
                users.add(user);
                return success("Registered", List.of(user));
            }
            case "apply_refferalcode.php": {
                Map<String, Object> user = find(users, "id", form.get("uid"));
                Map<String, Object> owner = find(users, "referal_code", form.get("referalcode"));
                if (user == null) {
                    return failure("Unknown user");
                } else if (user.containsKey("referred_by")) {
                    return failure("You have already applied a referral code");
                } else if (owner == null) {
                    return failure("Invalid referral code");
                } else if (owner == user) {
                    return failure("You can not apply your own referral code");
                }
                user.put("referred_by", owner.get("referal_code"));
                user.put("points", (int) user.get("points") + REFERRAL_COINS);
                owner.put("points", (int) owner.get("points") + REFERRAL_COINS);
                Map<String, Object> transaction = new LinkedHashMap<>();
                transaction.put("mycode", owner.get("referal_code"));
                transaction.put("email", user.get("email"));
                transaction.put("date", now());
                transaction.put("points", "" + REFERRAL_COINS);
                transactions.add(transaction);
                return points(user);
            }
            case "add_user_point.php":
            case "multiply_user_point.php": {
                Map<String, Object> user = find(users, "id", form.get("uid"));
                if (user == null) {
                    return failure("Unknown user");
                }
                int points = Integer.parseInt(form.get("points"));
                user.put("points", endpoint.startsWith("add") ? (int) user.get("points") + points : points);
                return points(user);
            }
            case "add_reward_request.php": {
                Map<String, Object> user = find(users, "id", form.get("uid"));
                int point = Integer.parseInt(form.get("point"));
                if (user == null || point <= 0 || point > (int) user.get("points")) {
                    return failure("Not enough coins");
                }
                user.put("points", (int) user.get("points") - point);
                Map<String, Object> request = new LinkedHashMap<>();
                request.put("uid", form.get("uid"));
                request.put("type", form.get("type"));
                request.put("email", form.get("email"));
                request.put("point", "" + point);
                request.put("status", "0");
                request.put("date", now());
                redeemRequests.add(request);
                Map<String, Object> answer = success("Your request is sent", List.of());
                answer.put("remain_coins", user.get("points"));
                return answer;
            }
            case "get_redeem_history.php":
                return success("", findAll(redeemRequests, "uid", form.get("uid")));
            case "get_referal_transaction.php":
                return success("", findAll(transactions, "mycode", form.get("mycode")));
            case "get_apps_list.php": {
                List<Map<String, Object>> apps = new ArrayList<>();
                for (String line : Files.readAllLines(DATA.resolve("apps.tsv"), StandardCharsets.UTF_8)) {
                    String[] field = line.split("\t");
                    Map<String, Object> app = new LinkedHashMap<>();
                    app.put("name", field[0]);
                    app.put("description", field[1]);
                    app.put("icon", base + "/icons/" + field[2]);
                    app.put("link", field[3]);
                    apps.add(app);
                }
                return success("", apps);
            }
            case "add_tie_up_request.php":
                if (form.getOrDefault("name", "").isEmpty() || form.getOrDefault("email", "").isEmpty()
                        || form.getOrDefault("mobile", "").isEmpty()) {
                    return failure("Name, e-mail and mobile are required");
                }
                tieUpRequests.add(form);
                return success("Thank you, we will contact you soon", List.of());
            default:
                return null;
        }
    }

    private Map<String, Object> points(Map<String, Object> user) {
        Map<String, Object> points = new LinkedHashMap<>();
        points.put("points", user.get("points"));
        return success("", List.of(points));
    }

    private static Map<String, Object> success(String message, List<?> details) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", "true");
        answer.put("message", message);
        answer.put("details", details);
        return answer;
    }

    private static Map<String, Object> failure(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", "false");
        answer.put("message", message);
        return answer;
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String key, String value) {
        List<Map<String, Object>> found = findAll(rows, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<Map<String, Object>> findAll(List<Map<String, Object>> rows, String key, String value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (String.valueOf(row.get(key)).equalsIgnoreCase(value)) {
                found.add(row);
            }
        }
        return found;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String json(Object value) {
        StringBuilder out = new StringBuilder();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() == 0 ? "{" : ",").append(json(entry.getKey())).append(':').append(json(entry.getValue()));
            }
            return out.length() == 0 ? "{}" : out.append('}').toString();
        }
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                out.append(out.length() == 0 ? "[" : ",").append(json(item));
            }
            return out.length() == 0 ? "[]" : out.append(']').toString();
        }
        if (value instanceof Number) {
            return value.toString();
        }
        out.append('"');
        for (char c : String.valueOf(value).toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < ' ') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
