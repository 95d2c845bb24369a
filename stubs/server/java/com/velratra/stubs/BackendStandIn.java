/*
 * Each request runs under one lock: handle, synchronized like the test setters, checks the
 * maintenance switch, then route picks a branch from the method and path joined by a space. Routes
 * that need no token go to auth; every other route first resolves the bearer token through tokens.
 * login mints an access and refresh token pair, both mapped to the same Account object, and
 * records a session under the access token, so billing set by the test setters shows on the next
 * request. Replies are wrapped as {"data": ...} by data or as error_code/error_message by error,
 * and send writes both. Games always reach the client as per-request deep copies carrying the
 * account's installed flag, so the shared catalog changes only through setUpdate.
 */
package com.velratra.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the REST backend and the update-file host (not the real service): a small HTTP
 * server on loopback that answers every endpoint the app calls from in-memory state. Accounts come
 * from sign-up, tokens from login (replaced by refresh, dropped by logout), the catalog from
 * stubs/server/catalog.json, the games' pictures from stubs/server/img. Billing is not rebuilt:
 * every account is unpaid (no subscription, free time "00:00:00") until a test's own call sets it.
 */
public final class BackendStandIn {
    /**
     * Games per library page; with 250 matches, lastPage is (250 + 99) / 100 = 3.
     */
    private static final int PAGE_SIZE = 100;

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final JsonObject catalog;
    /**
     * Accounts keyed by e-mail; the Google check and the test setters also look accounts up by
     * e-mail.
     */
    private final Map<String, Account> accounts = new HashMap<>();
    /**
     * Access token to account; an entry lasts until logout, a refresh that passes this token, or
     * the removal of the account's other sessions.
     */
    private final Map<String, Account> tokens = new HashMap<>();
    /**
     * Refresh token to account; refresh removes the entry it uses, so each refresh token works
     * once.
     */
    private final Map<String, Account> refreshTokens = new HashMap<>();
    /**
     * Shown code to the account confirmQr bound it to; sync removes the entry, so one confirmation
     * gives one login.
     */
    private final Map<String, Account> qrCodes = new HashMap<>();
    /**
     * volatile because setMaintenance writes it without the lock that handle holds while reading
     * it.
     */
    private volatile boolean maintenance;
    /**
     * Next account id, used in verification links; guarded by the handle lock.
     */
    private int nextId = 1;

    /**
     * One user's state. timeLeft starts at zero, which paid() reads as no free time; sessions maps
     * each access token to the session object login built, in login order; streams counts session
     * starts and is only ever raised.
     */
    private static final class Account {
        int id;
        String email, password, verifyHash, resetToken, timeLeft = "00:00:00";
        boolean verified;
        final JsonArray subscriptions = new JsonArray();
        final Set<Integer> installed = new LinkedHashSet<>();
        final Map<String, JsonObject> sessions = new LinkedHashMap<>();
        int streams;
    }

    /**
     * The catalog path resolves against the working directory, and it is read before binding, so a
     * missing file fails construction; the single context at "/" sends every path to handle.
     */
    private BackendStandIn(int port) throws IOException {
        catalog = JsonParser.parseString(Files.readString(Path.of("stubs/server/catalog.json"))).getAsJsonObject();
        server = bind(port);
        server.createContext("/", this::handle);
    }

    /** Waits up to a minute for the port: another checkout's run on this machine may hold it. */
    private static HttpServer bind(int port) throws IOException {
        // Retries every 500 ms; after the 121st failed attempt, about a minute, or on an
        // interrupt, the BindException reaches the caller.
        for (int tries = 0; ; tries++) {
            try {
                // A backlog of 0 lets the server use the system default.
                return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (java.net.BindException e) {
                if (tries == 120) throw e;
                try { Thread.sleep(500); } catch (InterruptedException stop) { throw e; }
            }
        }
    }

    /**
     * Construction binds the port but nothing is answered until server.start() runs here.
     */
    public static BackendStandIn start(int port) throws IOException {
        BackendStandIn standIn = new BackendStandIn(port);
        standIn.server.start();
        return standIn;
    }

    /**
     * A delay of 0 stops at once, without waiting for exchanges still in progress.
     */
    public void stop() {
        server.stop(0);
    }

    /** Test switch: every request answers 302 to the maintenance page while on. */
    public void setMaintenance(boolean on) {
        maintenance = on;
    }

    /** Test-only billing: free play time left, "hh:mm:ss". */
    public synchronized void setTimeLeft(String email, String timeLeft) {
        // The e-mail must have signed up first; otherwise get gives null and this line throws.
        accounts.get(email).timeLeft = timeLeft;
    }

    /** Test-only billing: gives the account one active subscription. */
    public synchronized void addSubscription(String email) {
        Account account = accounts.get(email);
        JsonObject sub = new JsonObject();
        // Ids count from 1 in the order added, so the third call gives subscriptionId 3.
        sub.addProperty("subscriptionId", account.subscriptions.size() + 1);
        sub.addProperty("isLive", true);
        sub.addProperty("status", "ACTIVE");
        sub.addProperty("amount", "0");
        sub.addProperty("amountCurrency", "EUR");
        account.subscriptions.add(sub);
    }

    /** Test switch: the update file announces this version. */
    public synchronized void setUpdate(int versionCode, String versionName, boolean forceUpdate) {
        // Edits the first element of the updates array in place, so every later GET of
        // Updates.json carries the new values; the catalog needs at least one element there.
        JsonObject element = catalog.getAsJsonObject("updates").getAsJsonArray("elements").get(0).getAsJsonObject();
        element.addProperty("versionCode", versionCode);
        element.addProperty("versionName", versionName);
        element.addProperty("forceUpdate", forceUpdate);
    }

    /** What the second device does for QR login: binds the shown code to an account. */
    public synchronized void confirmQr(String code, String email) {
        // An unknown e-mail stores null, which sync then treats like an unconfirmed code.
        qrCodes.put(code, accounts.get(email));
    }

    /**
     * synchronized, so requests and the test setters run one at a time and the maps need no other
     * guarding.
     */
    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            // Checked before routing, so while it is on even login and Updates.json get the
            // redirect.
            if (maintenance) {
                // The Location uses the port the server is actually bound to.
                ex.getResponseHeaders().add("Location", "http://127.0.0.1:" + server.getAddress().getPort() + "/maintenance");
                send(ex, 302, null);
                return;
            }
            // The body is read in full as UTF-8 first; the route key is the method, a space and
            // the path without the query, as in "GET /api/v1/user".
            route(ex, ex.getRequestMethod() + " " + ex.getRequestURI().getPath(), query(ex),
                    new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            // Runtime failures, such as a body that is not a JSON object or a start request
            // without appId, become a 500 with the exception text; an IOException is not caught
            // here.
            error(ex, 500, "Server error: " + e);
        } finally {
            // Closing in finally ends the exchange on every path, including the picture branch,
            // which leaves the response body open.
            ex.close();
        }
    }

    private void route(HttpExchange ex, String req, Map<String, String> q, String body) throws IOException {
        // An empty body becomes an empty object, so str() gives null for every key instead of the
        // parse failing.
        JsonObject in = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        Matcher m;
        // Served without a token, and the updates object is sent as it is, not wrapped in data.
        if (req.equals("GET /android/tv/Updates.json")) {
            send(ex, 200, catalog.get("updates"));
        } else if (req.startsWith("GET /img/")) {
            // the games' pictures: plain placeholder files in stubs/server/img
            Path file = Path.of("stubs/server", req.substring(4));
            // The path came from req.substring(4), which drops "GET " and keeps the slash, so "GET
            // /img/a.png" reads stubs/server/img/a.png; anything that is not a regular file there
            // gets 404.
            if (!Files.isRegularFile(file)) {
                error(ex, 404, "Not found.");
                return;
            }
            // Every picture is labelled image/png whatever the file holds.
            ex.getResponseHeaders().add("Content-Type", "image/png");
            // The content length is the file size, sent before the bytes are copied.
            ex.sendResponseHeaders(200, Files.size(file));
            Files.copy(file, ex.getResponseBody());
        } else if (req.startsWith("POST /api/v1/auth/") || req.startsWith("GET /api/v1/auth/login/google")
                || req.startsWith("GET /api/v1/auth/verification/")) {
            // Sign-up, login, refresh, password reset, QR sync, the Google check and verification
            // links need no bearer token.
            auth(ex, req, q, in);
        } else {
            // A missing or non-Bearer Authorization header looks up "", which login never issues,
            // so such requests get 401.
            Account account = tokens.get(bearer(ex));
            if (account == null) {
                error(ex, 401, "Unauthenticated.");
            } else if (req.equals("GET /api/v1/auth/logout")) {
                // Logout drops only this access token and its session; the refresh token of that
                // login is left in refreshTokens.
                account.sessions.remove(bearer(ex));
                tokens.remove(bearer(ex));
                send(ex, 204, null);
            } else if (req.equals("GET /api/v1/user")) {
                send(ex, 200, data(user(account)));
            } else if (req.equals("GET /api/v1/payments/subscriptions")) {
                send(ex, 200, data(account.subscriptions));
            } else if (req.equals("GET /api/v1/streaming/user/possibility")) {
                JsonObject p = new JsonObject();
                // 0 when the account has neither a subscription nor free time, 1 when it has
                // started a stream, else 3; a subscribed account after one session start gets 1.
                p.addProperty("possibility", !paid(account) ? 0 : account.streams > 0 ? 1 : 3);
                send(ex, 200, data(p));
            } else if (req.equals("GET /api/v1/streaming/user/active-sessions")) {
                JsonObject p = new JsonObject();
                // The count of session starts, since nothing here lowers it.
                p.addProperty("active_sessions", account.streams);
                send(ex, 200, data(p));
            } else if (req.equals("POST /api/v1/streaming/session/start")) {
                // The same paid() test as the possibility route, so a 0 there means 403 here.
                if (!paid(account)) {
                    error(ex, 403, "No active subscription and no free time left.");
                    return;
                }
                account.streams++;
                JsonObject url = new JsonObject();
                // The URL points back at this server with a fresh random session id and the body's
                // appId, which has to be a number.
                url.addProperty("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/stream?x=session=" + UUID.randomUUID()
                        + "&app=" + in.get("appId").getAsInt());
                // 201 with the URL wrapped in data.
                send(ex, 201, data(url));
            } else if (req.equals("GET /api/v1/streaming/gateways")) {
                send(ex, 200, data(catalog.get("gateways")));
            } else if (req.equals("GET /api/v1/user/sessions")) {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonObject> session : account.sessions.entrySet()) {
                    // Each session is copied so the currentSession flag, true only for this
                    // request's token, never sticks to the stored object.
                    JsonObject copy = session.getValue().deepCopy();
                    copy.addProperty("currentSession", session.getKey().equals(bearer(ex)));
                    list.add(copy);
                }
                send(ex, 200, data(list));
            } else if (req.equals("DELETE /api/v1/user/sessions")) {
                // Iterates a copy of the keys because sessions changes inside the loop; the other
                // access tokens are also removed from tokens, so they stop working at once.
                for (String token : new ArrayList<>(account.sessions.keySet())) {
                    if (!token.equals(bearer(ex))) {
                        account.sessions.remove(token);
                        tokens.remove(token);
                    }
                }
                // 200 with no body, since send with null sends no content.
                send(ex, 200, null);
            } else if (req.equals("GET /api/v1/boostore/applications/collections")) {
                send(ex, 200, data(catalog.get("collections")));
            } else if (req.equals("GET /api/v1/boostore/applications/platforms")) {
                send(ex, 200, data(catalog.get("platforms")));
            } else if (req.equals("GET /api/v1/boostore/applications/genres")) {
                send(ex, 200, data(catalog.get("genres")));
            } else if (req.equals("GET /api/v1/boostore/carousel")) {
                send(ex, 200, data(catalog.get("banners")));
            } else if (req.equals("GET /api/v1/boostore/applications/search")) {
                // Case-insensitive substring match; a missing name is "", which every name
                // contains, so the search lists all games that pass the other filters.
                String name = q.getOrDefault("name", "").toLowerCase(Locale.ROOT);
                send(ex, 200, data(games(account, g -> g.get("name").getAsString().toLowerCase(Locale.ROOT).contains(name), q)));
            } else if (req.equals("GET /api/v1/boostore/applications/installed")) {
                // installed is per account, so two accounts see different lists.
                send(ex, 200, data(games(account, g -> account.installed.contains(g.get("id").getAsInt()), q)));
            } else if (req.equals("GET /api/v1/boostore/applications")) {
                library(ex, account, q);
            } else if ((m = Pattern.compile("(PATCH|DELETE) /api/v1/boostore/applications/installed/(\\d+)").matcher(req)).matches()) {
                int id = Integer.parseInt(m.group(2));
                // Only ids present in the catalog can be installed or removed.
                if (game(account, id) == null) {
                    error(ex, 404, "Application not found.");
                } else if (m.group(1).equals("PATCH")) {
                    // installed is a set, so installing twice keeps one entry and answers the same
                    // 200.
                    account.installed.add(id);
                    send(ex, 200, data(game(account, id)));
                } else if (account.installed.remove(id)) {
                    send(ex, 204, null);
                } else {
                    error(ex, 404, "Application is not in your library.");
                }
            } else if ((m = Pattern.compile("GET /api/v1/boostore/applications/(\\d+)").matcher(req)).matches()) {
                JsonObject game = game(account, Integer.parseInt(m.group(1)));
                if (game == null) {
                    error(ex, 404, "Application not found.");
                } else {
                    // related: the other games of its collections
                    JsonArray shared = game.getAsJsonArray("collections");
                    // Related games are the other catalog games that share at least one collection
                    // id with this one, filtered and ordered by the same query; game is a fresh
                    // copy, so adding relatedApps leaves the catalog untouched.
                    game.add("relatedApps", games(account, g -> g.get("id").getAsInt() != game.get("id").getAsInt()
                            && g.getAsJsonArray("collections").asList().stream().anyMatch(shared::contains), q));
                    send(ex, 200, data(game));
                }
            } else {
                error(ex, 404, "Not found.");
            }
        }
    }

    /**
     * Handles the routes that need no access token; each branch answers once, and anything
     * unmatched falls to the final 404.
     */
    private void auth(HttpExchange ex, String req, Map<String, String> q, JsonObject in) throws IOException {
        Matcher m;
        if (req.equals("POST /api/v1/auth/registration")) {
            String email = str(in, "email");
            // An empty or absent e-mail is refused; the password may be empty but not absent.
            if (email == null || email.isEmpty() || str(in, "password") == null) {
                error(ex, 422, "Email and password are required.");
            } else if (accounts.containsKey(email)) {
                error(ex, 422, "The email has already been taken.");
            } else {
                Account account = new Account();
                // Ids are handed out from 1 in sign-up order and never reused.
                account.id = nextId++;
                account.email = email;
                account.password = str(in, "password");
                // A UUID without dashes holds only hex digits, so the hash matches \w+ in the
                // verification route.
                account.verifyHash = UUID.randomUUID().toString().replace("-", "");
                // The account can log in at once; login does not look at verified.
                accounts.put(email, account);
                send(ex, 201, data(message("Check your email to verify the account.")));
            }
        } else if (req.equals("POST /api/v1/auth/login")) {
            Account account = accounts.get(str(in, "email"));
            // An unknown e-mail, a missing e-mail and a wrong password all give the same 422.
            if (account == null || !account.password.equals(str(in, "password"))) {
                error(ex, 422, "These credentials do not match our records.");
            } else {
                send(ex, 200, data(login(ex, account)));
            }
        } else if (req.equals("POST /api/v1/auth/refresh-token")) {
            // Either token of a login may be refreshed; the old access token stops working.
            String old = str(in, "refreshToken");
            // A refresh token is tried first; passing one removes only that refresh token, and its
            // login's access token keeps working. Only when the value is an access token is that
            // token dropped, along with its session.
            Account account = refreshTokens.remove(old);
            if (account == null && (account = tokens.remove(old)) != null) {
                account.sessions.remove(old);
            }
            if (account == null) {
                error(ex, 401, "Invalid refresh token.");
                return;
            }
            // A refresh is a new login: a fresh token pair and a new session, with the token
            // fields renamed to camelCase.
            JsonObject login = login(ex, account);
            JsonObject out = new JsonObject();
            out.addProperty("accessToken", login.get("access_token").getAsString());
            out.addProperty("refreshToken", login.get("refresh_token").getAsString());
            // A local-time stamp one hour ahead, so a refresh at 10:00:00 gives 11:00:00 that day;
            // no token here expires by time.
            out.addProperty("expiresIn", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                    .format(new Date(System.currentTimeMillis() + 3600_000L)));
            send(ex, 200, data(out));
        } else if (req.equals("POST /api/v1/auth/password/reset") || req.equals("POST /api/v1/auth/resend-verification-link")) {
            Account account = accounts.get(str(in, "email"));
            if (account == null) {
                error(ex, 404, "We can't find a user with that email address.");
            } else {
                // Both routes answer alike; only reset makes a new reset token, replacing any
                // earlier one.
                if (req.endsWith("reset")) {
                    account.resetToken = UUID.randomUUID().toString();
                }
                send(ex, 200, data(message("We have emailed you a link.")));
            }
        } else if (req.equals("POST /api/v1/auth/password/reset/verification")) {
            // Scans every account; the holder of the token gets the new password and the token is
            // cleared, so it works once.
            for (Account account : accounts.values()) {
                if (account.resetToken != null && account.resetToken.equals(str(in, "token"))) {
                    account.password = str(in, "password");
                    account.resetToken = null;
                    send(ex, 200, data(message("Your password has been reset.")));
                    return;
                }
            }
            error(ex, 422, "This password reset token is invalid.");
        } else if ((m = Pattern.compile("GET /api/v1/auth/verification/(\\d+)/(\\w+)").matcher(req)).matches()) {
            for (Account account : accounts.values()) {
                // The id and the hash must belong to the same account; verifying again succeeds
                // again.
                if (account.id == Integer.parseInt(m.group(1)) && account.verifyHash.equals(m.group(2))) {
                    account.verified = true;
                    send(ex, 200, data(message("Email verified.")));
                    return;
                }
            }
            error(ex, 403, "Invalid verification link.");
        } else if (req.equals("POST /api/v1/auth/login/qr-code/sync")) {
            // remove makes a confirmed code good for one sync; polling before confirmQr gets 404.
            Account account = qrCodes.remove(str(in, "token"));
            if (account == null) {
                error(ex, 404, "The code has not been confirmed yet.");
            } else {
                send(ex, 200, data(login(ex, account)));
            }
        } else if (req.equals("GET /api/v1/auth/login/google/verify-token")) {
            // Google sign-in is not rebuilt: the token stands for the e-mail of a known account.
            Account account = accounts.get(q.get("token"));
            // The token parameter was looked up as an account's e-mail; a missing parameter looks
            // up null and lands here with 401.
            if (account == null) {
                error(ex, 401, "Invalid Google token.");
            } else {
                send(ex, 200, data(login(ex, account)));
            }
        } else {
            error(ex, 404, "Not found.");
        }
    }

    /**
     * Mints a random access and refresh pair, maps both to the account, and stores a session under
     * the access token with the caller's User-Agent and address; the reply uses snake_case token
     * names plus the user object.
     */
    private JsonObject login(HttpExchange ex, Account account) {
        String token = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        tokens.put(token, account);
        refreshTokens.put(refresh, account);
        JsonObject session = new JsonObject();
        session.addProperty("device", ex.getRequestHeaders().getFirst("User-Agent"));
        session.addProperty("platform", "Android TV");
        session.addProperty("ip", ex.getRemoteAddress().getAddress().getHostAddress());
        session.addProperty("city", "Local");
        session.addProperty("country", "Local");
        // A new formatter per call, using the default time zone.
        session.addProperty("createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        account.sessions.put(token, session);
        JsonObject out = new JsonObject();
        out.addProperty("access_token", token);
        out.addProperty("refresh_token", refresh);
        out.add("user", user(account));
        return out;
    }

    private void library(HttpExchange ex, Account account, Map<String, String> q) throws IOException {
        // The default 0 means no collection filter; a non-number throws and handle answers 500.
        int collection = Integer.parseInt(q.getOrDefault("collection", "0"));
        // toJsonTree turns the int into a JSON number so contains can compare it with the
        // catalog's numeric ids.
        JsonArray all = games(account, g -> collection == 0 || g.getAsJsonArray("collections").contains(gson.toJsonTree(collection)), q);
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        // At least one page even when nothing matches: 0 games gives lastPage 1 and an empty data
        // array.
        int lastPage = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonArray data = new JsonArray();
        // Page p covers indexes (p - 1) * 100 up to p * 100, cut at the list end; page 2 of 150
        // games gives indexes 100 to 149, and a page past the end gives an empty list.
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            data.add(all.get(i));
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("current_page", page);
        meta.addProperty("last_page", lastPage);
        JsonObject out = data(data);
        out.add("meta", meta);
        send(ex, 200, out);
    }

    /** Catalog games that pass the test and the platform/genre/monetizeType filters, sorted by orderBy. */
    private JsonArray games(Account account, java.util.function.Predicate<JsonObject> test, Map<String, String> q) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : catalog.getAsJsonArray("games")) {
            // Each game comes through game(), so the test and filters see a copy with installed
            // set, and callers may change the results freely.
            JsonObject g = game(account, e.getAsJsonObject().get("id").getAsInt());
            // platform, genre and monetizeType apply only when present; platform and genre must be
            // numbers in the game's arrays, monetizeType must equal its string.
            if (test.test(g)
                    && (!q.containsKey("platform") || g.getAsJsonArray("platform").contains(gson.toJsonTree(Integer.parseInt(q.get("platform")))))
                    && (!q.containsKey("genre") || g.getAsJsonArray("genre").contains(gson.toJsonTree(Integer.parseInt(q.get("genre")))))
                    && (!q.containsKey("monetizeType") || g.get("monetizeType").getAsString().equals(q.get("monetizeType")))) {
                list.add(g);
            }
        }
        // A missing or unknown orderBy keeps catalog order; List.sort is stable, so ties keep
        // catalog order too.
        String order = q.getOrDefault("orderBy", "");
        Comparator<JsonObject> byName = Comparator.comparing(g -> g.get("name").getAsString());
        if (order.equals("popularity")) {
            // popularity and new sort highest first; az and za compare names case-sensitively.
            list.sort(Comparator.comparingInt((JsonObject g) -> g.get("popularity").getAsInt()).reversed());
        } else if (order.equals("new")) {
            list.sort(Comparator.comparingLong((JsonObject g) -> g.get("createdAt").getAsLong()).reversed());
        } else if (order.equals("az")) {
            list.sort(byName);
        } else if (order.equals("za")) {
            list.sort(byName.reversed());
        }
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** A copy of the catalog game with the account's installed flag, or null. */
    private JsonObject game(Account account, int id) {
        // Linear scan; the first game with that id wins.
        for (JsonElement e : catalog.getAsJsonArray("games")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                // Deep copy, so setting installed never changes the shared catalog.
                JsonObject g = e.getAsJsonObject().deepCopy();
                g.addProperty("installed", account.installed.contains(id));
                return g;
            }
        }
        return null;
    }

    private JsonObject user(Account account) {
        JsonObject user = new JsonObject();
        // The part before the first @; an address without @ gives the whole string.
        user.addProperty("name", account.email.split("@")[0]);
        user.addProperty("email", account.email);
        user.addProperty("timeLeft", account.timeLeft);
        return user;
    }

    private static boolean paid(Account account) {
        // Paid means any subscription or a timeLeft that is not all zeros: "00:00:00" and "0:00:0"
        // are unpaid, "00:00:01" is paid.
        return account.subscriptions.size() > 0 || !account.timeLeft.matches("0+:0+:0+");
    }

    private static String bearer(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // The prefix is case-sensitive; "Bearer abc" gives "abc".
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
    }

    private static String str(JsonObject o, String key) {
        // Absent keys and JSON null both give null; a number comes back as its text.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static JsonObject data(JsonElement value) {
        JsonObject o = new JsonObject();
        o.add("data", value);
        return o;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            // Splits on & and then on the first =, URL-decoding both parts; a key without = maps
            // to "", a repeated key keeps its last value, and "page=2&name=a%20b" gives page 2 and
            // name "a b".
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    private void error(HttpExchange ex, int status, String message) throws IOException {
        JsonObject o = new JsonObject();
        // error_code repeats the HTTP status inside the body.
        o.addProperty("error_code", status);
        o.addProperty("error_message", message);
        send(ex, status, o);
    }

    private void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        if (body == null) {
            // A length of -1 tells HttpServer there is no body, as for 204, the 302 and the empty
            // 200.
            ex.sendResponseHeaders(status, -1);
            return;
        }
        // The length is the UTF-8 byte count, not the string length, so non-ASCII text is sized
        // right.
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        // Closing the body stream finishes this response before handle closes the exchange.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
