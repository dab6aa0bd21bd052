// Stand-in for the SDK's back end (its api, ingestion and placeholder hosts, which cannot be had): a loopback HTTP server
// answering every path of the SDK's Retrofit interfaces from the request and its own state; coupons, package versions and
// posts come from stubs/playlink-backend-data.json. Payments answer unpaid.
package playlink.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer {
    public static final String SESSION_COOKIE = "PlayLinkSession";
    private static final String[] IDENTITY_FIELDS = {"facebookId", "appleId", "googleId", "jalriRiaGuestId", "email",
            "phoneNumber", "playerId", "psUserIdentityTypeIOSAdvertiserId", "psUserIdentityTypeJalriria"};

    private final HttpServer mServer;
    private final JsonObject mData;
    private final Map<String, List<JsonObject>> mPosted = new ConcurrentHashMap<>();
    private final Set<String> mSessions = ConcurrentHashMap.newKeySet();
    private final Map<String, String> mEmailCodes = new ConcurrentHashMap<>();
    private final Set<String> mIdentityTokens = ConcurrentHashMap.newKeySet();
    private final Set<String> mRedeemedCoupons = ConcurrentHashMap.newKeySet();
    private final Map<String, JsonObject> mAdTransactions = new ConcurrentHashMap<>();
    private final List<JsonObject> mCrossPromoRewards = new CopyOnWriteArrayList<>();
    private final List<String> mPurchaseTokens = new CopyOnWriteArrayList<>();
    private final SecureRandom mRandom = new SecureRandom();

    /** Binds a free loopback port; the data file is read relative to the working directory. */
    public BackendServer() throws IOException {
        this(Path.of("stubs", "playlink-backend-data.json"));
    }

    public BackendServer(Path dataFile) throws IOException {
        mData = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
    }

    /** Starts serving and returns the base URL, ending in "/". */
    public String start() {
        mServer.start();
        return baseUrl();
    }

    public void stop() {
        mServer.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /** The JSON bodies posted to a path (for example "api/bi/events"), in arrival order. */
    public List<JsonObject> posted(String path) {
        return List.copyOf(mPosted.getOrDefault(path, List.of()));
    }

    /** The code last sent to an email address, as the mail would carry it. */
    public String emailCode(String email) {
        return mEmailCodes.get(email);
    }

    private static final class Reply {
        final int status;
        final Object body;
        String cookie;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Reply reply;
            try {
                reply = route(exchange, raw);
            } catch (RuntimeException e) {
                reply = new Reply(400, "bad request: " + e.getMessage());
            }
            if (reply.cookie != null) {
                exchange.getResponseHeaders().add("Set-Cookie", reply.cookie);
            }
            if (reply.body == null) {
                exchange.sendResponseHeaders(reply.status, -1);
                return;
            }
            boolean text = reply.body instanceof String;
            byte[] out = (text ? (String) reply.body : new Gson().toJson(reply.body)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", text ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(reply.status, out.length);
            exchange.getResponseBody().write(out);
        }
    }

    private Reply route(HttpExchange exchange, String raw) {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath().substring(1);
        String[] seg = path.split("/");
        for (int i = 0; i < seg.length; i++) {
            seg[i] = URLDecoder.decode(seg[i].replace("+", "%2B"), StandardCharsets.UTF_8);
        }
        String last = seg[seg.length - 1];
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = type != null && type.startsWith("application/x-www-form-urlencoded") ? params(raw) : Map.of();
        String bearer = bearer(exchange.getRequestHeaders().getFirst("Authorization"));
        String route = method + " " + path;

        switch (route) {
            case "GET api/authentication/v2":
                return authenticate(bearer);
            case "POST api/authentication/logout": {
                String session = cookie(exchange.getRequestHeaders().getFirst("Cookie"));
                if (bearer == null || session == null || !mSessions.remove(session)) {
                    return new Reply(401, "no session");
                }
                Reply reply = new Reply(200, null);
                reply.cookie = SESSION_COOKIE + "=; Path=/; Max-Age=0";
                return reply;
            }
            case "POST api/identity/email":
                mEmailCodes.put(required(form, "email"), String.format("%06d", mRandom.nextInt(1_000_000)));
                return new Reply(200, null);
            case "POST api/identity/email/validate":
                return validateEmail(required(form, "email"), required(form, "code"), form.get("sourceApp"));
            case "GET api/identity/validate":
                return new Reply(bearer != null && mIdentityTokens.contains(bearer) ? 200 : 401, null);
            case "GET api/coupon/validate":
                return coupon(required(query, "coupon"), false);
            case "POST api/coupon/redeem":
                return coupon(required(form, "coupon"), true);
            case "GET api/packages/version":
                return versionCheck(required(query, "bundleId"), required(query, "versionCode"));
            default:
                break;
        }
        if (path.equals("api/bi/events") || path.startsWith("api/user/")) {
            if (method.equals("GET")) {
                return new Reply(200, posted(path));
            }
            JsonObject event = JsonParser.parseString(raw).getAsJsonObject();
            if (path.equals("api/bi/events")) {
                required(event, "urid");
            }
            mPosted.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>()).add(event);
            return new Reply(200, null);
        }
        if (path.startsWith("api/rewarded-ads/")) {
            return rewardedAds(seg[2], last, form);
        }
        if (path.startsWith("api/payments/")) {
            return payments(seg[2], last, raw);
        }
        if (path.startsWith("api/crosspromo/")) {
            return crossPromo(method, seg, query, raw);
        }
        if (method.equals("GET") && seg.length == 2 && seg[0].equals("posts")) {
            for (JsonElement post : mData.getAsJsonArray("posts")) {
                if (post.getAsJsonObject().get("id").getAsString().equals(last)) {
                    return new Reply(200, post);
                }
            }
            return new Reply(404, "no post " + last);
        }
        return new Reply(404, "no route " + route);
    }

    /** Answers the identities that the (unsigned) JWT's claims name, and opens a session. */
    private Reply authenticate(String jwt) {
        JsonObject claims = jwtClaims(jwt);
        if (claims == null) {
            return new Reply(401, "malformed token");
        }
        if (claims.has("exp") && claims.get("exp").getAsLong() * 1000 < System.currentTimeMillis()) {
            return new Reply(401, "token expired");
        }
        JsonObject identities = new JsonObject();
        for (String field : IDENTITY_FIELDS) {
            if (claims.has(field)) {
                identities.add(field, claims.get(field));
            }
        }
        if (!identities.has("playerId") && claims.has("sub")) {
            identities.add("playerId", claims.get("sub"));
        }
        String session = UUID.randomUUID().toString();
        mSessions.add(session);
        Reply reply = new Reply(200, identities);
        reply.cookie = SESSION_COOKIE + "=" + session + "; Path=/; Max-Age=3600; HttpOnly";
        return reply;
    }

    private Reply validateEmail(String email, String code, String sourceApp) {
        if (!code.equals(mEmailCodes.get(email))) {
            return new Reply(401, "wrong code for " + email);
        }
        mEmailCodes.remove(email);
        JsonObject claims = new JsonObject();
        claims.addProperty("email", email);
        claims.addProperty("aud", sourceApp);
        claims.addProperty("iat", System.currentTimeMillis() / 1000);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String token = b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
        mIdentityTokens.add(token);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        return new Reply(200, answer);
    }

    /** A known coupon validates until it is redeemed, and redeems once. */
    private Reply coupon(String couponId, boolean redeem) {
        for (JsonElement element : mData.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject().deepCopy();
            if (!coupon.get("couponId").getAsString().equals(couponId)) {
                continue;
            }
            if (redeem ? !mRedeemedCoupons.add(couponId) : mRedeemedCoupons.contains(couponId)) {
                return new Reply(409, "coupon " + couponId + " already redeemed");
            }
            coupon.addProperty("redemptionSuccessful", redeem);
            return new Reply(200, coupon);
        }
        return new Reply(404, "unknown coupon " + couponId);
    }

    private Reply versionCheck(String bundleId, String versionCode) {
        JsonElement latest = mData.getAsJsonObject("packages").get(bundleId);
        if (latest == null) {
            return new Reply(404, "unknown package " + bundleId);
        }
        JsonObject check = new JsonObject();
        check.addProperty("bundleId", bundleId);
        check.addProperty("latestVersion", latest.getAsString());
        check.addProperty("updateAvailable", compareVersions(versionCode, latest.getAsString()) < 0);
        return new Reply(200, check);
    }

    /** redeem/{adId} opens a transaction (once per ad and token); verify/{transactionId} confirms it. */
    private Reply rewardedAds(String action, String id, Map<String, String> form) {
        if (action.equals("verify")) {
            JsonObject transaction = mAdTransactions.get(id);
            if (transaction == null) {
                return new Reply(404, "unknown transaction " + id);
            }
            JsonObject verified = transaction.deepCopy();
            verified.addProperty("verified", true);
            return new Reply(200, verified);
        }
        String token = required(form, "token");
        for (JsonObject t : mAdTransactions.values()) {
            if (t.get("adId").getAsString().equals(id) && t.get("token").getAsString().equals(token)) {
                return new Reply(409, "ad " + id + " already redeemed");
            }
        }
        JsonObject transaction = new JsonObject();
        transaction.addProperty("transactionId", UUID.randomUUID().toString());
        transaction.addProperty("adId", id);
        transaction.addProperty("token", token);
        mAdTransactions.put(transaction.get("transactionId").getAsString(), transaction);
        JsonObject redeemed = transaction.deepCopy();
        redeemed.addProperty("redeemed", true);
        return new Reply(200, redeemed);
    }

    /** Tokens are issued, but nothing is ever paid: receipts and restores say "unpaid", completing needs payment. */
    private Reply payments(String action, String id, String raw) {
        switch (action) {
            case "token": {
                JsonParser.parseString(raw).getAsJsonObject();
                String token = UUID.randomUUID().toString();
                mPurchaseTokens.add(token);
                return new Reply(200, unpaid(token));
            }
            case "receipt":
                return mPurchaseTokens.contains(id) ? new Reply(200, unpaid(id)) : new Reply(404, "unknown receipt " + id);
            case "complete":
                return new Reply(402, "purchase " + JsonParser.parseString(raw).getAsJsonObject().get("token") + " is not paid");
            case "restore": {
                List<JsonObject> receipts = new ArrayList<>();
                for (String token : mPurchaseTokens) {
                    receipts.add(unpaid(token));
                }
                return new Reply(200, receipts);
            }
            default:
                return new Reply(404, "no payment route " + action);
        }
    }

    private static JsonObject unpaid(String token) {
        JsonObject receipt = new JsonObject();
        receipt.addProperty("token", token);
        receipt.addProperty("status", "unpaid");
        return receipt;
    }

    /** Rewards are kept per player: listed, saved, and deleted by the player id. Links are made from their ids. */
    private Reply crossPromo(String method, String[] seg, Map<String, String> query, String raw) {
        if (seg[2].equals("link")) {
            JsonObject link = new JsonObject();
            String linkId = seg.length > 3 ? seg[3]
                    : required(query, "consistentId") + "-" + required(query, "contextualId");
            String url = baseUrl() + "crosspromo/" + linkId;
            if (seg.length == 3) {
                url += "?country=" + query.get("countryCode") + "&language=" + query.get("languageCode");
            }
            link.addProperty("linkId", linkId);
            link.addProperty("url", url);
            return new Reply(200, link);
        }
        switch (method) {
            case "GET": {
                JsonObject rewards = new JsonObject();
                rewards.add("rewards", new Gson().toJsonTree(mCrossPromoRewards));
                return new Reply(200, rewards);
            }
            case "POST": {
                JsonObject reward = JsonParser.parseString(raw).getAsJsonObject();
                required(reward, "couponId");
                required(reward, "playerId");
                mCrossPromoRewards.add(reward);
                return new Reply(201, null);
            }
            case "DELETE": {
                String playerId = seg[seg.length - 1];
                boolean removed = mCrossPromoRewards.removeIf(r -> r.get("playerId").getAsString().equals(playerId));
                return removed ? new Reply(200, null) : new Reply(404, "no reward for " + playerId);
            }
            default:
                return new Reply(405, method + " not allowed");
        }
    }

    /** Negative when version a is older than b, by dotted numeric parts. */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int da = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int db = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (da != db) {
                return Integer.compare(da, db);
            }
        }
        return 0;
    }

    /** The claims of a JWT (header.payload.signature, base64url), or null when it is malformed. */
    private static JsonObject jwtClaims(String jwt) {
        String[] parts = jwt == null ? new String[0] : jwt.split("\\.", -1);
        if (parts.length != 3) {
            return null;
        }
        try {
            return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String bearer(String authorization) {
        return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
    }

    private static String cookie(String header) {
        if (header != null) {
            for (String pair : header.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(SESSION_COOKIE) && !kv[1].isEmpty()) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    /** Events are keyed by their unique request id (BI's "urid"); a reward names its coupon and its player. */
    private static void required(JsonObject object, String name) {
        if (!object.has(name) || object.get(name).isJsonNull()) {
            throw new IllegalArgumentException("missing " + name);
        }
    }

    private static String required(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }
}
