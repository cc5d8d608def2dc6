/*
 * Stand-in for the wallet's servers: the ManjaLink member and card API (host "manjalink-api"),
 * the top-up order host with its payment page ("api.example/ws"), and the bot platform's ManjaLink
 * link service ("bot-platform"). Members, cards, transactions, card types and reload cards come
 * from the seed files stubs/seed/wallet-*.json. A login opens a session; every card request needs
 * the session of the member it names. A top-up order is kept as pending until the user pays on
 * the payment page: paying credits the order's amount to the card's online balance (the amount
 * waiting to be moved onto the card) and records the transaction, once; cancelling credits
 * nothing. A reload card's activation code credits its amount once.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WalletEndpoints {

    private static final String API = "/manjalink-api/";
    private static final String ORDERS = "/api.example/ws/";

    /** Seeded members by ManjaLink ID, each with its "Cards" and "Transactions". */
    private static final Map<String, JsonObject> members = new ConcurrentHashMap<>();
    /** Open sessions: token to ManjaLink ID. */
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Top-up orders by order id: OrderID, PrintedSerial, Amount, Currency, ManjaLinkID, Status. */
    private static final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    /** App user id to the ManjaLink ID linked with it through the bot platform. */
    private static final Map<String, String> links = new ConcurrentHashMap<>();
    private static final Set<String> usedReloadCodes = new HashSet<>();
    private static JsonArray cardTypes;
    private static JsonArray reloadCards;

    public static void register(StandInServer s) throws Exception {
        for (JsonElement e : JsonParser.parseString(StandInServer.seed("wallet-members.json")).getAsJsonArray()) {
            JsonObject member = e.getAsJsonObject();
            members.put(member.getAsJsonObject("Info").get("ManjaLinkID").getAsString(), member);
        }
        cardTypes = JsonParser.parseString(StandInServer.seed("wallet-card-types.json")).getAsJsonArray();
        reloadCards = JsonParser.parseString(StandInServer.seed("wallet-reload-cards.json")).getAsJsonArray();

        s.route("POST", API + "manjaprofile/MemberLogin", WalletEndpoints::login);
        s.route("GET", API + "manjalink/SelectCardList", WalletEndpoints::cardList);
        s.route("GET", API + "manjalink/SelectCardTypeList", req -> {
            if (member(req.query.get("token"), req.query.get("manjalinkID")) == null) return reply(407, "Session expired");
            JsonObject out = ret(200, "OK");
            out.add("List", cardTypes);
            return StandInServer.Response.json(out);
        });
        s.route("GET", API + "manjalink/SelectCardTransactionHistory", WalletEndpoints::history);
        s.route("POST", API + "manjalink/ReloadCardTopup", WalletEndpoints::reloadCardTopUp);
        s.route("POST", API + "manjalink/OnlineTopup", WalletEndpoints::onlineTopUp);
        s.route("POST", ORDERS + "api/manjalink/InsertTopupOrder", WalletEndpoints::insertOrder);
        s.route("GET", ORDERS + "payment/{order}", req -> page(orders.get(req.params.get("order")), req));
        s.route("POST", ORDERS + "payment/{order}/pay", req -> settle(req, true));
        s.route("POST", ORDERS + "payment/{order}/cancel", req -> settle(req, false));
        s.route("POST", "/bot-platform/bot/manjalink/linkUser", req -> link(req, true));
        s.route("POST", "/bot-platform/bot/manjalink/unlinkUser", req -> link(req, false));
    }

    /** The ManjaLink ID the bot platform holds for an app user, or null. */
    public static String linkedManjalinkId(String userId) {
        return links.get(userId);
    }

    /** A top-up order as the order host holds it, or null. */
    public static JsonObject order(String orderId) {
        return orders.get(orderId);
    }

    /** A card as the ManjaLink API holds it, or null. */
    public static synchronized JsonObject card(String printedSerial) {
        for (JsonObject member : members.values()) {
            for (JsonElement c : member.getAsJsonArray("Cards")) {
                if (c.getAsJsonObject().get("PrintedSerial").getAsString().equals(printedSerial)) return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static StandInServer.Response login(StandInServer.Request req) {
        JsonObject in = req.json().getAsJsonObject();
        String email = string(in, "Email");
        for (JsonObject member : members.values()) {
            if (member.get("Email").getAsString().equalsIgnoreCase(email)
                    && member.get("Password").getAsString().equals(string(in, "Password"))) {
                String token = UUID.randomUUID().toString();
                String id = member.getAsJsonObject("Info").get("ManjaLinkID").getAsString();
                sessions.put(token, id);
                JsonObject out = ret(200, "OK");
                out.add("Info", member.getAsJsonObject("Info"));
                out.addProperty("ReturnValue", token);
                return StandInServer.Response.json(out);
            }
        }
        return reply(401, "Invalid email or password");
    }

    private static synchronized StandInServer.Response cardList(StandInServer.Request req) {
        JsonObject member = member(req.query.get("token"), req.query.get("manjalinkID"));
        if (member == null) return reply(407, "Session expired");
        JsonArray cards = member.getAsJsonArray("Cards");
        if (cards.size() == 0) return reply(404, "No card linked");
        JsonObject out = ret(200, "OK");
        out.add("List", cards.deepCopy());
        return StandInServer.Response.json(out);
    }

    /** Transactions of one card in a date range (yyyy-MM-dd, both days included), newest first, one page. */
    private static synchronized StandInServer.Response history(StandInServer.Request req) throws ParseException {
        JsonObject member = member(req.query.get("token"), req.query.get("manjalinkID"));
        if (member == null) return reply(407, "Session expired");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat stamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        Date from = req.query.containsKey("startdate") ? day.parse(req.query.get("startdate")) : new Date(0);
        Date to = req.query.containsKey("enddate") ? new Date(day.parse(req.query.get("enddate")).getTime() + 86_400_000L) : new Date(Long.MAX_VALUE);
        Set<String> categories = new HashSet<>();
        if (req.query.containsKey("transtype")) {
            for (String c : req.query.get("transtype").split(",")) categories.add(c.trim());
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : member.getAsJsonArray("Transactions")) {
            JsonObject t = e.getAsJsonObject();
            Date when = stamp.parse(t.get("DateTime").getAsString());
            if (t.get("CuID").getAsString().equals(req.query.get("cuId")) && !when.before(from) && when.before(to)
                    && (categories.isEmpty() || categories.contains(t.get("Category").getAsString()))) {
                found.add(t);
            }
        }
        found.sort((a, b) -> b.get("DateTime").getAsString().compareTo(a.get("DateTime").getAsString()));
        int size = Integer.parseInt(req.query.getOrDefault("pageSize", "10"));
        int first = Integer.parseInt(req.query.getOrDefault("pageNumber", "0")) * size;
        if (first >= found.size()) return reply(404, "No transactions");
        JsonArray page = new JsonArray();
        for (JsonObject t : found.subList(first, Math.min(found.size(), first + size))) page.add(t);
        JsonObject out = ret(200, "OK");
        out.add("TransactionList", page);
        return StandInServer.Response.json(out);
    }

    private static synchronized StandInServer.Response reloadCardTopUp(StandInServer.Request req) {
        JsonObject in = req.json().getAsJsonObject();
        JsonObject member = member(req.query.get("token"), string(in, "ManjalinkId"));
        if (member == null) return reply(407, "Session expired");
        JsonObject card = ownCard(member, string(in, "PrintedSerial"));
        if (card == null) return reply(404, "Card not found");
        String code = string(in, "VerificationCode");
        for (JsonElement e : reloadCards) {
            JsonObject reload = e.getAsJsonObject();
            if (reload.get("VerificationCode").getAsString().equals(code)) {
                if (!usedReloadCodes.add(code)) return reply(400, "Activation code already used");
                String amount = reload.get("Amount").getAsString();
                credit(member, card, amount, "Reload card top up");
                card.addProperty("ReloadCardAmount", amount);
                JsonObject out = ret(200, "OK");
                out.add("CardStatus", card.deepCopy());
                return StandInServer.Response.json(out);
            }
        }
        return reply(400, "Invalid activation code");
    }

    /** Confirms an online top-up whose PayKey names an order the user has paid for. */
    private static synchronized StandInServer.Response onlineTopUp(StandInServer.Request req) {
        JsonObject in = req.json().getAsJsonObject();
        JsonObject member = member(req.query.get("token"), string(in, "ManjaLinkID"));
        if (member == null) return reply(407, "Session expired");
        JsonObject order = orders.get(string(in, "PayKey"));
        if (order == null || !"PAID".equals(order.get("Status").getAsString())
                || !order.get("PrintedSerial").getAsString().equals(string(in, "PrintedSerial"))) {
            return reply(400, "No payment received for this top up");
        }
        JsonObject card = ownCard(member, string(in, "PrintedSerial"));
        if (card == null) return reply(404, "Card not found");
        JsonObject out = ret(200, "OK");
        out.add("CardStatus", card.deepCopy());
        return StandInServer.Response.json(out);
    }

    private static synchronized StandInServer.Response insertOrder(StandInServer.Request req) {
        JsonObject in = req.json().getAsJsonObject();
        JsonObject member = member(req.query.get("token"), string(in, "ManjaLinkID"));
        if (member == null) return reply(407, "Session expired");
        JsonObject card = ownCard(member, string(in, "PrintedSerial"));
        if (card == null) return reply(400, "Card not found");
        if (!card.get("IsTopUpable").getAsBoolean()) return reply(503, "This card cannot be topped up online");
        double amount;
        try {
            amount = Double.parseDouble(string(in, "Amount"));
        } catch (RuntimeException e) {
            return reply(400, "Invalid amount");
        }
        String id = string(in, "OrderID");
        if (amount <= 0 || id == null || id.isEmpty() || orders.containsKey(id)) return reply(400, "Invalid order");
        JsonObject order = in.deepCopy();
        order.addProperty("Status", "PENDING");
        orders.put(id, order);
        JsonObject out = ret(200, "OK");
        out.addProperty("URL", "http://" + req.header("Host") + ORDERS + "payment/" + id);
        return StandInServer.Response.json(out);
    }

    /** The payment page's form posts here: a pending order becomes paid (and credited) or cancelled. */
    private static synchronized StandInServer.Response settle(StandInServer.Request req, boolean pay) {
        JsonObject order = orders.get(req.params.get("order"));
        if (order != null && "PENDING".equals(order.get("Status").getAsString())) {
            if (pay) {
                JsonObject member = members.get(order.get("ManjaLinkID").getAsString());
                credit(member, ownCard(member, order.get("PrintedSerial").getAsString()),
                        order.get("Amount").getAsString(), "Online top up");
            }
            order.addProperty("Status", pay ? "PAID" : "CANCELLED");
        }
        return page(order, req);
    }

    private static StandInServer.Response page(JsonObject order, StandInServer.Request req) {
        String body;
        if (order == null) {
            body = "<p>Order not found.</p>";
        } else {
            String id = order.get("OrderID").getAsString();
            String status = order.get("Status").getAsString();
            body = "<h1>Top up " + order.get("Currency").getAsString() + " " + order.get("Amount").getAsString() + "</h1>"
                    + "<p>Card " + order.get("PrintedSerial").getAsString() + "</p><p>Order " + id + ": " + status + "</p>";
            if ("PENDING".equals(status)) {
                body += "<form method=\"post\" action=\"" + ORDERS + "payment/" + id + "/pay\"><button>Pay</button></form>"
                        + "<form method=\"post\" action=\"" + ORDERS + "payment/" + id + "/cancel\"><button>Cancel</button></form>";
            }
        }
        return new StandInServer.Response(order == null ? 404 : 200, "text/html; charset=utf-8",
                ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static StandInServer.Response link(StandInServer.Request req, boolean link) {
        JsonObject out = new JsonObject();
        JsonObject in = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
        String userId = string(in, "userId");
        String manjalinkId = string(in, "manjalinkId");
        String apiKey = req.header("apiKey");
        if (apiKey == null || apiKey.isEmpty() || userId == null || manjalinkId == null) {
            out.addProperty("success", false);
            out.addProperty("message", "apiKey, userId and manjalinkId are required");
        } else if (link) {
            links.put(userId, manjalinkId);
            out.addProperty("success", true);
            out.addProperty("message", "linked");
        } else {
            boolean removed = links.remove(userId, manjalinkId);
            out.addProperty("success", removed);
            out.addProperty("message", removed ? "unlinked" : "not linked");
        }
        return StandInServer.Response.json(out);
    }

    /** Adds the amount to the card's online balance and records the top-up transaction. */
    private static void credit(JsonObject member, JsonObject card, String amount, String type) {
        double value = Double.parseDouble(amount);
        double inRedemption = Double.parseDouble(card.get("AmountInRedemption").getAsString());
        card.addProperty("AmountInRedemption", String.format(Locale.US, "%.2f", inRedemption + value));
        card.addProperty("TopUpAmount", String.format(Locale.US, "%.2f", value));
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
        card.addProperty("LastTopupTimestamp", now);
        JsonObject t = new JsonObject();
        t.addProperty("CuID", card.get("CuID").getAsString());
        t.addProperty("DateTime", now);
        t.addProperty("Type", type);
        t.addProperty("Category", 1);
        t.addProperty("Amount", value);
        t.addProperty("Status", "Completed");
        member.getAsJsonArray("Transactions").add(t);
    }

    private static JsonObject member(String token, String manjalinkId) {
        String id = token == null ? null : sessions.get(token);
        return id != null && id.equals(manjalinkId) ? members.get(id) : null;
    }

    private static JsonObject ownCard(JsonObject member, String printedSerial) {
        for (JsonElement c : member.getAsJsonArray("Cards")) {
            if (c.getAsJsonObject().get("PrintedSerial").getAsString().equals(printedSerial)) return c.getAsJsonObject();
        }
        return null;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonObject ret(int code, String desc) {
        JsonObject r = new JsonObject();
        r.addProperty("ReturnCode", code);
        r.addProperty("ReturnDesc", desc);
        JsonObject out = new JsonObject();
        out.add("RequestReturn", r);
        return out;
    }

    private static StandInServer.Response reply(int code, String desc) {
        return StandInServer.Response.json(ret(code, desc));
    }
}
