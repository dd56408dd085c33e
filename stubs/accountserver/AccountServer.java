// Stand-in for the game's account server: in memory, on loopback (127.0.0.1), answering the SDK's API paths.
package accountserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AccountServer {

    private static class Account {
        int id;
        String username, password, email;
        boolean linkNextId;
    }

    private static class Code {
        String value, email, type;
        Account account;
    }

    private static class Order {
        Account account;
        boolean paid;
    }

    private static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final HttpServer server;
    private final Random random = new Random();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final List<Code> codes = new ArrayList<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private int nextOrderId = 1;
    private int nextUserId = 1;

    public AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String lastCode(String email) {
        return lastCodes.get(email);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth == null ? "" : auth.replaceFirst("^Bearer ", "");
        JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        int status = 200;
        Map<String, Object> reply;
        try {
            reply = answer(exchange.getRequestURI().getPath().substring(1), token, body);
        } catch (Refused e) {
            status = e.status;
            reply = Map.of("message", e.getMessage());
        }
        byte[] bytes = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Map<String, Object> answer(String path, String token, JsonObject body) {
        String username = str(body, "username");
        String password = str(body, "password");
        String email = str(body, "email");
        switch (path) {
            case "sign-in": {
                Account account = find(username);
                if (account == null || !account.password.equals(password)) throw fail("Wrong username or password");
                return login("Sign in successful", account);
            }
            case "sign-up": {
                String type = str(body, "login_type");
                if (username.isEmpty() || password.isEmpty()) throw fail("Username and password are required");
                if (!password.equals(str(body, "confirm_password"))) throw fail("Passwords do not match");
                Account account = find(username);
                if (account != null) {
                    if (type.equals("next_id")) throw fail("Username already exists");
                    if (!account.password.equals(password)) throw fail("Wrong username or password");
                    return login("Sign in successful", account);
                }
                account = new Account();
                account.id = nextUserId++;
                account.username = username;
                account.password = password;
                account.email = email;
                account.linkNextId = type.equals("next_id");
                accounts.add(account);
                return login("Sign up successful", account);
            }
            case "verify-code": {
                String type = str(body, "type");
                Account account = type.equals("forgot_password") ? byEmail(email) : user(token);
                codes.removeIf(c -> c.email.equals(email) && c.account == account && c.type.equals(type));
                Code code = new Code();
                code.value = String.format("%06d", random.nextInt(1000000));
                code.email = email;
                code.type = type;
                code.account = account;
                codes.add(code);
                lastCodes.put(email, code.value);
                return Map.of("message", "Verification code sent");
            }
            case "reset-password": {
                Code code = code(str(body, "verify_code"), "forgot_password", null, null);
                if (!password.equals(str(body, "confirm_password"))) throw fail("Passwords do not match");
                codes.remove(code);
                code.account.password = password;
                return Map.of("message", "Password reset");
            }
        }
        Account account = user(token);
        switch (path) {
            case "user-info":
                return Map.of("message", "User info", "data", Map.of("userId", account.id, "username", account.username,
                        "email", account.email, "linkNextId", account.linkNextId));
            case "delete-account":
                accounts.remove(account);
                tokens.values().removeIf(a -> a == account);
                return Map.of("message", "Account deleted");
            case "update-email":
                codes.remove(code(str(body, "verify_code"), "link_email", account, email));
                account.email = email;
                return Map.of("message", "Email updated");
            case "change-password":
                if (!account.password.equals(str(body, "old_password"))) throw fail("Wrong password");
                if (!password.equals(str(body, "confirm_password"))) throw fail("Passwords do not match");
                account.password = password;
                return Map.of("message", "Password changed");
            case "link-account":
                if (username.isEmpty() || password.isEmpty()) throw fail("Username and password are required");
                if (find(username) != null) throw fail("Username already exists");
                if (!password.equals(str(body, "confirm_password"))) throw fail("Passwords do not match");
                account.username = username;
                account.password = password;
                account.linkNextId = true;
                return Map.of("message", "Account linked");
            case "payment-create": {
                Order order = new Order();
                order.account = account;
                int id = nextOrderId++;
                orders.put(String.valueOf(id), order);
                return Map.of("message", "Order created", "data", Map.of("order_id", id));
            }
            case "payment-success": {
                Order order = orders.get(str(body, "order_id"));
                if (order == null || order.account != account || order.paid) throw fail("Order not found");
                order.paid = true;
                return Map.of("message", "Payment completed");
            }
        }
        throw new Refused(404, "Not found");
    }

    private Map<String, Object> login(String message, Account account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        return Map.of("message", message, "data", Map.of("userId", account.id, "username", account.username,
                "accessToken", token, "refreshToken", UUID.randomUUID().toString()));
    }

    private Account user(String token) {
        Account account = tokens.get(token);
        if (account == null) throw new Refused(401, "Invalid token");
        return account;
    }

    private Account find(String username) {
        for (Account account : accounts) if (account.username.equals(username)) return account;
        return null;
    }

    private Account byEmail(String email) {
        for (Account account : accounts) if (!email.isEmpty() && account.email.equals(email)) return account;
        throw fail("Email not found");
    }

    private Code code(String value, String type, Account account, String email) {
        for (Code code : codes) {
            if (code.value.equals(value) && code.type.equals(type)
                    && (account == null || (code.account == account && code.email.equals(email)))) return code;
        }
        throw fail("Invalid verification code");
    }

    private static String str(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Refused fail(String message) {
        return new Refused(400, message);
    }
}
