/*
 * Stand-in server side of messaging and chat (part C): the bot platform (bot lists, follow,
 * private bots by secret code, channels and tuning, notification blocks), the platform's message
 * and story endpoints, quick replies and free Wi-Fi, the chat platform's threads, the live-feed
 * host (shortcuts, favourites, function groups, super-app functions, live cards) and the inbox. It starts from the seed files stubs/seed/messaging-*.json, keeps what
 * users post (follows, tuning, blocks, views, favourites, function groups) per user id, and answers
 * from that state. The chat's spaces and the socket.io peers are ChatEndpoints'.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves canned bot-platform, message, chat-thread, live-feed and inbox responses: construction
 * parses three seed JSON documents, and register creates one instance and binds each handler to
 * its route on the given StandInServer. Requests are keyed to a user by the userId header, with
 * the empty string standing in when it is absent. Each user's follows, channel tuning,
 * notification blocks and message views sit in maps that overlay the seed data. botFor, channels
 * and postMessage deep-copy or rebuild seed entries and apply those maps, so a follow, tune, block
 * or view call changes what later list, grouped-timeline, unread-count and live-card calls return.
 * Shortcut favourites, seeded from the shortcuts list at construction, are shared by all users,
 * while the chosen function group is kept per user.
 */
public final class MessagingEndpoints {

    private static final String BOT = "/bot-platform.example/app-api/api/{ver}/";
    private static final String PLATFORM = "/platform.example/app-api/api/{ver}/";
    private static final String CHAT = "/chat-platform.example/app-api/api/{ver}/";
    private static final String LIVEFEED = "/api.livefeed.example/app-api/api/{ver}/";
    private static final String SDU = "/sdu.example/";

    private final JsonObject bots;
    private final JsonObject messages;
    private final JsonObject livefeed;
    /** userId -> botId -> follow state the user chose. */
    private final Map<String, Map<String, String>> follows = new ConcurrentHashMap<>();
    /** userId -> channelId -> tuned in. */
    private final Map<String, Map<String, Boolean>> tuning = new ConcurrentHashMap<>();
    /** userId -> "type:blockId" -> blocked. */
    private final Map<String, Map<String, Boolean>> blocks = new ConcurrentHashMap<>();
    /** userId -> messageId -> viewed. */
    private final Map<String, Map<String, Boolean>> views = new ConcurrentHashMap<>();
    /** shortcutId -> favourite. */
    private final Map<String, Boolean> favourites = new ConcurrentHashMap<>();
    /** userId -> function group. */
    public final Map<String, String> functionGroups = new ConcurrentHashMap<>();

    private MessagingEndpoints() throws IOException {
        bots = JsonParser.parseString(StandInServer.seed("messaging-bots.json")).getAsJsonObject();
        messages = JsonParser.parseString(StandInServer.seed("messaging-messages.json")).getAsJsonObject();
        livefeed = JsonParser.parseString(StandInServer.seed("messaging-livefeed.json")).getAsJsonObject();
        for (JsonElement s : livefeed.getAsJsonArray("shortcuts")) {
            JsonObject o = s.getAsJsonObject();
            favourites.put(o.get("id").getAsString(), o.get("favorite").getAsBoolean());
        }
    }

    public static void register(StandInServer s) throws IOException {
        new MessagingEndpoints().routes(s);
    }

    private static String user(StandInServer.Request r) {
        String id = r.header("userId");
        return id == null ? "" : id;
    }

    private static <V> Map<String, V> of(Map<String, Map<String, V>> all, String user) {
        return all.computeIfAbsent(user, k -> new ConcurrentHashMap<>());
    }

    private static JsonObject status(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }

    private JsonObject bot(String id) {
        for (JsonElement b : bots.getAsJsonArray("bots")) {
            if (b.getAsJsonObject().get("id").getAsString().equals(id)) return b.getAsJsonObject();
        }
        return null;
    }

    /** The bot as this user sees it: the seed's follow state overridden by what the user chose. */
    private JsonObject botFor(String user, JsonObject seed) {
        JsonObject b = seed.deepCopy();
        String chosen = of(follows, user).get(b.get("id").getAsString());
        if (chosen != null) b.addProperty("follow", chosen);
        Boolean blocked = of(blocks, user).get("bot:" + b.get("id").getAsString());
        if (blocked != null) b.addProperty("allowNotification", !blocked);
        return b;
    }

    private JsonObject botList(String user, boolean following) {
        JsonArray list = new JsonArray();
        for (JsonElement e : bots.getAsJsonArray("bots")) {
            JsonObject b = botFor(user, e.getAsJsonObject());
            boolean followed = !"UNFOLLOWED".equals(b.get("follow").getAsString());
            boolean hidden = b.get("private").getAsBoolean() && !followed;
            if (hidden || (following && !followed)) continue;
            list.add(b);
        }
        JsonObject o = new JsonObject();
        o.add("bots", list);
        return o;
    }

    private JsonArray channels(String user, String botId) {
        JsonArray out = new JsonArray();
        JsonElement list = bots.getAsJsonObject("channels").get(botId);
        if (list == null) return out;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            Boolean tuned = of(tuning, user).get(c.get("id").getAsString());
            if (tuned != null) c.addProperty("tunedIn", tuned);
            out.add(c);
        }
        return out;
    }

    private JsonObject channel(String user, String channelId) {
        for (String botId : bots.getAsJsonObject("channels").keySet()) {
            for (JsonElement c : channels(user, botId)) {
                if (c.getAsJsonObject().get("id").getAsString().equals(channelId)) return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** A seed message in the shape the app parses (user, tag, channel, quick replies, links, thread). */
    private JsonObject postMessage(String user, JsonObject seed) {
        JsonObject m = new JsonObject();
        m.addProperty("id", seed.get("id").getAsString());
        m.addProperty("type", seed.get("type").getAsString());
        m.addProperty("message", seed.get("message").getAsString());
        m.addProperty("content", seed.get("content").getAsString());
        m.addProperty("createDate", seed.get("createDate").getAsLong());
        String botId = seed.get("botId").getAsString();
        JsonObject b = bot(botId);
        JsonObject u = new JsonObject();
        u.addProperty("botId", botId);
        u.addProperty("userName", b.get("name").getAsString());
        u.addProperty("type", "bot");
        u.addProperty("logo", b.get("logo").getAsString());
        m.add("user", u);
        JsonObject ch = channel(user, seed.get("channelId").getAsString());
        JsonObject c = new JsonObject();
        c.addProperty("channelId", seed.get("channelId").getAsString());
        c.addProperty("name", ch == null ? "" : ch.get("name").getAsString());
        m.add("channel", c);
        m.addProperty("newMsgCount", of(views, user).containsKey(seed.get("id").getAsString()) ? 0 : 1);
        if (seed.has("quickReplies")) m.add("quickReplies", seed.get("quickReplies"));
        if (seed.has("links")) m.add("links", seed.get("links"));
        if (seed.has("threadId")) m.addProperty("threadId", seed.get("threadId").getAsString());
        return m;
    }

    private JsonArray channelMessages(String user, String channelId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : messages.getAsJsonArray("messages")) {
            JsonObject seed = e.getAsJsonObject();
            if (channelId == null || channelId.isEmpty() || seed.get("channelId").getAsString().equals(channelId)) {
                out.add(postMessage(user, seed));
            }
        }
        return out;
    }

    private int unread(String user) {
        int n = 0;
        for (JsonElement e : messages.getAsJsonArray("messages")) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject ch = channel(user, seed.get("channelId").getAsString());
            boolean tuned = ch != null && ch.get("tunedIn").getAsBoolean();
            if (tuned && !of(views, user).containsKey(seed.get("id").getAsString())) n++;
        }
        return n;
    }

    private JsonObject shortcut(JsonObject seed) {
        JsonObject o = seed.deepCopy();
        o.addProperty("favorite", favourites.getOrDefault(seed.get("id").getAsString(), false));
        return o;
    }

    private void routes(StandInServer s) {
        // Bot platform
        s.route("POST", BOT + "bot/following/list", r -> StandInServer.Response.json(botList(user(r), true)));
        s.route("POST", BOT + "bot/onboarding/list", r -> StandInServer.Response.json(botList(user(r), false)));
        s.route("POST", BOT + "user/bot/follow", r -> {
            JsonObject body = r.json().getAsJsonObject();
            String botId = body.get("botId").getAsString();
            JsonObject b = bot(botId);
            if (b == null || b.get("private").getAsBoolean()) return StandInServer.Response.json(status(false, "No such bot"));
            if ("ALWAYS_FOLLOW".equals(b.get("follow").getAsString()) && !body.get("following").getAsBoolean()) {
                return StandInServer.Response.json(status(false, b.get("name").getAsString() + " can't be unfollowed"));
            }
            of(follows, user(r)).put(botId, body.get("following").getAsBoolean() ? "FOLLOWING" : "UNFOLLOWED");
            return StandInServer.Response.json(status(true, body.get("following").getAsBoolean()
                    ? "You follow " + b.get("name").getAsString() : "You stopped following " + b.get("name").getAsString()));
        });
        s.route("GET", BOT + "user/privateBot/add", r -> {
            String code = r.header("secretCode");
            for (JsonElement e : bots.getAsJsonArray("bots")) {
                JsonObject b = e.getAsJsonObject();
                if (b.has("secretCode") && b.get("secretCode").getAsString().equalsIgnoreCase(code == null ? "" : code.trim())) {
                    of(follows, user(r)).put(b.get("id").getAsString(), "FOLLOWING");
                    return StandInServer.Response.json(status(true, "You follow " + b.get("name").getAsString()));
                }
            }
            return StandInServer.Response.json(status(false, "Invalid code"));
        });
        s.route("GET", BOT + "bot/{botId}/channels", r -> {
            JsonObject b = bot(r.params.get("botId"));
            if (b == null) return StandInServer.Response.status(404, "no such bot");
            JsonObject o = new JsonObject();
            o.add("bot", botFor(user(r), b));
            o.add("channels", channels(user(r), r.params.get("botId")));
            return StandInServer.Response.json(o);
        });
        s.route("POST", BOT + "user/channel/tune", r -> {
            String channelId = r.header("channelId");
            JsonObject c = channel(user(r), channelId == null ? "" : channelId);
            if (c == null) return StandInServer.Response.json(status(false, "No such channel"));
            boolean tuneIn = r.json().getAsJsonObject().get("tuneIn").getAsBoolean();
            of(tuning, user(r)).put(channelId, tuneIn);
            return StandInServer.Response.json(status(true, (tuneIn ? "Tuned in to " : "Tuned out of ") + c.get("name").getAsString()));
        });
        s.route("GET", BOT + "user/channel/{channelId}", r -> {
            JsonObject c = channel(user(r), r.params.get("channelId"));
            return c == null ? StandInServer.Response.status(404, "no such channel") : StandInServer.Response.json(c);
        });
        StandInServer.Handler findBlock = r -> {
            JsonObject body = r.json().getAsJsonObject();
            Boolean blocked = of(blocks, user(r)).get(body.get("type").getAsString() + ":" + body.get("blockId").getAsString());
            JsonObject o = status(true, "");
            o.addProperty("data", blocked != null && blocked);
            return StandInServer.Response.json(o);
        };
        StandInServer.Handler saveBlock = r -> {
            JsonObject body = r.json().getAsJsonObject();
            boolean block = body.get("block").getAsBoolean();
            of(blocks, user(r)).put(body.get("type").getAsString() + ":" + body.get("blockId").getAsString(), block);
            JsonObject o = status(true, block ? "Notifications off" : "Notifications on");
            o.addProperty("data", block);
            return StandInServer.Response.json(o);
        };
        s.route("POST", BOT + "user/notification/find", findBlock);
        s.route("POST", BOT + "user/notification/block/save", saveBlock);
        s.route("POST", PLATFORM + "user/notification/find", findBlock);
        s.route("POST", PLATFORM + "user/notification/block/save", saveBlock);
        s.route("POST", CHAT + "user/notification/block/save", saveBlock);

        // Platform: timelines, messages, stories, quick replies, Wi-Fi
        s.route("POST", PLATFORM + "message/userMessageByChannel", r -> {
            JsonObject body = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
            String channelId = body.has("channelId") && !body.get("channelId").isJsonNull() ? body.get("channelId").getAsString() : null;
            JsonArray all = channelMessages(user(r), channelId);
            int limit = body.has("limit") ? body.get("limit").getAsInt() : all.size();
            int from = 0;
            if (body.has("before") && !body.get("before").isJsonNull()) {
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).getAsJsonObject().get("id").getAsString().equals(body.get("before").getAsString())) from = i + 1;
                }
            }
            JsonArray page = new JsonArray();
            for (int i = from; i < all.size() && page.size() < limit; i++) page.add(all.get(i));
            JsonObject o = new JsonObject();
            o.add("messages", page);
            if (from + page.size() < all.size()) o.addProperty("next", page.get(page.size() - 1).getAsJsonObject().get("id").getAsString());
            return StandInServer.Response.json(o);
        });
        s.route("POST", PLATFORM + "message/userGroupMessage", r -> {
            JsonArray grouped = new JsonArray();
            for (String botId : bots.getAsJsonObject("channels").keySet()) {
                JsonObject b = botFor(user(r), bot(botId));
                if ("UNFOLLOWED".equals(b.get("follow").getAsString())) continue;
                for (JsonElement ce : channels(user(r), botId)) {
                    JsonObject c = ce.getAsJsonObject();
                    JsonArray msgs = channelMessages(user(r), c.get("id").getAsString());
                    JsonObject g = new JsonObject();
                    JsonObject channel = new JsonObject();
                    channel.addProperty("channelId", c.get("id").getAsString());
                    channel.addProperty("name", c.get("name").getAsString());
                    g.add("channel", channel);
                    JsonObject gb = new JsonObject();
                    gb.addProperty("id", botId);
                    gb.addProperty("name", b.get("name").getAsString());
                    gb.addProperty("desc", b.get("desc").getAsString());
                    gb.addProperty("logo", b.get("logo").getAsString());
                    gb.addProperty("canManageChannel", b.get("canManageChannel").getAsBoolean());
                    g.add("bot", gb);
                    int unread = 0;
                    long latest = 0;
                    String desc = c.get("description").getAsString();
                    for (JsonElement me : msgs) {
                        JsonObject m = me.getAsJsonObject();
                        unread += m.get("newMsgCount").getAsInt();
                        if (m.get("createDate").getAsLong() > latest) {
                            latest = m.get("createDate").getAsLong();
                            desc = m.get("message").getAsString();
                        }
                    }
                    g.addProperty("desc", desc);
                    g.addProperty("unreadCount", unread);
                    g.addProperty("latestTimestamp", latest);
                    grouped.add(g);
                }
            }
            JsonObject o = new JsonObject();
            o.add("channelMessages", grouped);
            return StandInServer.Response.json(o);
        });
        s.route("GET", PLATFORM + "message/load/{id}", r -> {
            for (JsonElement e : messages.getAsJsonArray("messages")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(r.params.get("id"))) {
                    return StandInServer.Response.json(postMessage(user(r), e.getAsJsonObject()));
                }
            }
            return StandInServer.Response.status(404, "no such message");
        });
        s.route("GET", PLATFORM + "story/load/{messageId}", r -> {
            JsonElement links = messages.getAsJsonObject("stories").get(r.params.get("messageId"));
            JsonObject o = new JsonObject();
            o.add("links", links == null ? new JsonArray() : links);
            return StandInServer.Response.json(o);
        });
        s.route("POST", PLATFORM + "message/view", r -> {
            JsonObject body = r.json().getAsJsonObject();
            of(views, user(r)).put(body.get("messageId").getAsString(), true);
            return StandInServer.Response.json(status(true, "viewed"));
        });
        s.route("GET", PLATFORM + "messageUnreadCount/load", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("count", unread(user(r)));
            return StandInServer.Response.json(o);
        });
        s.route("POST", PLATFORM + "message/quickReply/load", r -> {
            String botId = r.header("botId");
            JsonArray replies = new JsonArray();
            for (JsonElement e : messages.getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("botId").getAsString().equals(botId) && m.has("quickReplies")) replies.addAll(m.getAsJsonArray("quickReplies"));
            }
            JsonObject o = new JsonObject();
            o.add("quickReplies", replies);
            return StandInServer.Response.json(o);
        });
        s.route("GET", PLATFORM + "wifi/free", r -> {
            JsonObject wifi = messages.getAsJsonObject("wifi");
            JsonObject o = new JsonObject();
            o.add("status", status(true, ""));
            o.addProperty("ssid", wifi.get("ssid").getAsString());
            o.addProperty("password", wifi.get("password").getAsString());
            o.addProperty("expiry", System.currentTimeMillis() + wifi.get("minutes").getAsLong() * 60000L);
            return StandInServer.Response.json(o);
        });

        // Chat platform (its history, replies and intents: ChatEndpoints)
        s.route("POST", CHAT + "message/thread/{threadId}", r -> {
            for (JsonElement e : messages.getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("id").getAsString().equals(r.params.get("threadId"))) {
                    JsonObject b = bot(m.get("botId").getAsString());
                    JsonObject t = new JsonObject();
                    t.addProperty("title", m.get("message").getAsString());
                    t.addProperty("content", m.get("content").getAsString());
                    t.addProperty("viewType", "thread");
                    JsonObject tb = new JsonObject();
                    tb.addProperty("id", b.get("id").getAsString());
                    tb.addProperty("name", b.get("name").getAsString());
                    tb.addProperty("desc", b.get("desc").getAsString());
                    tb.addProperty("logo", b.get("logo").getAsString());
                    t.add("bot", tb);
                    t.add("tags", new JsonArray());
                    t.addProperty("latestTimestamp", m.get("createDate").getAsLong());
                    Boolean blocked = of(blocks, user(r)).get("THREAD:" + r.params.get("threadId"));
                    t.addProperty("allowNotification", blocked == null || !blocked);
                    return StandInServer.Response.json(t);
                }
            }
            return StandInServer.Response.status(404, "no such thread");
        });

        // Live feed
        s.route("GET", LIVEFEED + "user/shortcut/get/user-subscribed", r -> {
            JsonObject o = new JsonObject();
            o.add("status", status(true, ""));
            JsonArray list = new JsonArray();
            for (JsonElement e : livefeed.getAsJsonArray("shortcuts")) {
                JsonObject sc = new JsonObject();
                sc.addProperty("id", e.getAsJsonObject().get("id").getAsString());
                sc.addProperty("botShortcutId", e.getAsJsonObject().get("sduName").getAsString());
                list.add(sc);
            }
            o.add("shortcuts", list);
            o.add("liveCards", new JsonArray());
            return StandInServer.Response.json(o);
        });
        s.route("GET", LIVEFEED + "shortcut/get-recent", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : livefeed.getAsJsonArray("shortcuts")) out.add(shortcut(e.getAsJsonObject()));
            return StandInServer.Response.json(out);
        });
        s.route("GET", LIVEFEED + "shortcut/get-favourite", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : livefeed.getAsJsonArray("shortcuts")) {
                JsonObject sc = shortcut(e.getAsJsonObject());
                if (sc.get("favorite").getAsBoolean()) out.add(sc);
            }
            return StandInServer.Response.json(out);
        });
        s.route("GET", LIVEFEED + "shortcut/add-favourite", r -> {
            String id = r.header("shortcutId");
            if (id == null || !favourites.containsKey(id)) return StandInServer.Response.json(status(false, "No such shortcut"));
            favourites.put(id, Boolean.parseBoolean(r.header("isFavourite")));
            return StandInServer.Response.json(status(true, "saved"));
        });
        s.route("GET", LIVEFEED + "user/super-app/function-groups", r -> {
            JsonArray out = new JsonArray();
            int order = 1;
            for (JsonElement e : livefeed.getAsJsonArray("functionGroups")) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                g.addProperty("order", order++);
                out.add(g);
            }
            return StandInServer.Response.json(out);
        });
        s.route("POST", LIVEFEED + "user/super-app/assign-user", r -> {
            String group = r.json().getAsJsonObject().get("functionGroupId").getAsString();
            if (!livefeed.getAsJsonObject("functions").has(group)) return StandInServer.Response.json(status(false, "No such group"));
            functionGroups.put(user(r), group);
            return StandInServer.Response.json(status(true, "assigned"));
        });
        s.route("GET", LIVEFEED + "user/super-app/functions", r -> {
            String group = functionGroups.getOrDefault(user(r), livefeed.getAsJsonArray("functionGroups").get(0).getAsJsonObject().get("id").getAsString());
            JsonArray out = new JsonArray();
            for (JsonElement e : livefeed.getAsJsonObject("functions").getAsJsonArray(group)) {
                JsonObject f = e.getAsJsonObject().deepCopy();
                f.addProperty("userId", user(r));
                out.add(f);
            }
            return StandInServer.Response.json(out);
        });
        s.route("POST", LIVEFEED + "user/shortcut/{sessionId}/get", r -> {
            JsonObject o = new JsonObject();
            o.add("status", status(true, ""));
            JsonArray shortcuts = new JsonArray();
            for (JsonElement e : livefeed.getAsJsonArray("shortcuts")) {
                JsonObject sc = e.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.addProperty("id", sc.get("id").getAsString());
                out.addProperty("name", sc.get("title").getAsString());
                out.addProperty("description", sc.get("description").getAsString());
                out.addProperty("deeplinkUrl", sc.get("deepLink").getAsString());
                out.addProperty("iconUrl", sc.get("iconUrl").getAsString());
                shortcuts.add(out);
            }
            o.add("shortcuts", shortcuts);
            JsonArray cards = new JsonArray();
            for (JsonElement e : livefeed.getAsJsonArray("liveCards")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject b = botFor(user(r), bot(c.get("botId").getAsString()));
                if ("UNFOLLOWED".equals(b.get("follow").getAsString())) continue;
                JsonObject out = new JsonObject();
                out.addProperty("id", c.get("id").getAsString());
                int minutes = c.get("minutes").getAsInt();
                out.addProperty("name", c.get("name").getAsString());
                out.addProperty("description", minutes > 0 ? c.get("description").getAsString() + " in " + minutes + " min" : c.get("description").getAsString());
                out.addProperty("botId", c.get("botId").getAsString());
                out.addProperty("botName", b.get("name").getAsString());
                out.addProperty("iconUrl", c.get("iconUrl").getAsString());
                // the card's content, with the actions its controls send
                if (c.has("content")) out.add("content", c.get("content"));
                out.addProperty("lastUpdate", String.valueOf(System.currentTimeMillis()));
                cards.add(out);
            }
            o.add("livecards", cards);
            return StandInServer.Response.json(o);
        });

        // Inbox
        s.route("GET", SDU + "inbox/messages", r -> {
            if (r.header("SDU-API-Key") == null) return StandInServer.Response.status(401, "missing SDU-API-Key");
            JsonObject o = new JsonObject();
            o.addProperty("statusCode", 200);
            o.addProperty("message", "");
            o.add("data", messages.get("inbox"));
            return StandInServer.Response.json(o);
        });
    }
}
