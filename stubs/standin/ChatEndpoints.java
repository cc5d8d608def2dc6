/*
 * Stand-in server side of the chat platform (part C) and the socket.io peers of the chat and
 * messaging hosts, served by netty-socketio on their own loopback ports (the stand-in's port + 1
 * and + 2, the app's chat_socket_url and messaging_socket_url settings). The chat peer opens a
 * space per user and bot (START_CHAT), takes the user's message (SEND_MESSAGE), works out the bot's
 * reply from the seeded intents of that bot (stubs/seed/messaging-bots.json "chat") and announces
 * it (REPLY_READY), which the app then fetches over REST (chat/reply/load); chat/message/load pages
 * a space's history (a message thread's space holds its platform message) and chat/intent/find suggests the bot's seeded intents for typed text. The
 * messaging peer takes the user's registration and count subscriptions and pushes the user's
 * unread count (MESSAGE_COUNT_CHANGED) as the platform's messageUnreadCount/load answers it.
 */
package standin;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ChatEndpoints {

    private static final String CHAT = "/chat-platform.example/app-api/api/{ver}/";
    private static final Gson GSON = new Gson();
    private static final Pattern ENTITY = Pattern.compile("@(\\w+)");

    private final JsonObject bots;
    private final JsonObject messages;
    /** spaceId -> the space's messages, oldest first. */
    private final Map<String, JsonArray> spaces = new ConcurrentHashMap<>();
    /** spaceId -> the bot the space talks to. */
    private final Map<String, String> spaceBots = new ConcurrentHashMap<>();

    private ChatEndpoints() throws IOException {
        bots = JsonParser.parseString(StandInServer.seed("messaging-bots.json")).getAsJsonObject();
        messages = JsonParser.parseString(StandInServer.seed("messaging-messages.json")).getAsJsonObject();
    }

    public static void register(StandInServer s) throws IOException {
        ChatEndpoints chat = new ChatEndpoints();
        chat.routes(s);
        SocketIOServer chatPeer = peer(s.port() + 1, "/chat/socket.io");
        chat.chatEvents(chatPeer);
        SocketIOServer messagingPeer = peer(s.port() + 2, "/socket.io");
        messagingEvents(messagingPeer, s.port());
        chatPeer.start();
        messagingPeer.start();
        s.onStop(chatPeer::stop);
        s.onStop(messagingPeer::stop);
    }

    private static SocketIOServer peer(int port, String context) {
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(port);
        c.setContext(context);
        c.getSocketConfig().setReuseAddress(true);
        return new SocketIOServer(c);
    }

    private JsonObject bot(String id) {
        for (JsonElement b : bots.getAsJsonArray("bots")) {
            if (b.getAsJsonObject().get("id").getAsString().equals(id)) return b.getAsJsonObject();
        }
        return null;
    }

    private static String str(Map<?, ?> data, String key) {
        Object v = data == null ? null : data.get(key);
        return v == null ? "" : v.toString();
    }

    private static Map<String, Object> ack(boolean ack, String key, String value) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("timestamp", System.currentTimeMillis());
        o.put("ack", ack);
        o.put(key, value);
        return o;
    }

    /** A one-text message in the shape of the chat platform's messages; direction "I" is the user's. */
    private JsonObject message(String id, String senderId, String direction, String text, long time) {
        JsonObject b = bot(senderId);
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        JsonObject sender = new JsonObject();
        sender.addProperty("id", senderId);
        sender.addProperty("name", b == null ? senderId : b.get("name").getAsString());
        sender.addProperty("avatar", b == null ? "" : b.get("logo").getAsString());
        m.add("sender", sender);
        m.addProperty("direction", direction);
        m.addProperty("timestamp", time);
        JsonObject content = new JsonObject();
        content.addProperty("order", 0);
        content.addProperty("type", "text");
        content.addProperty("description", text);
        content.addProperty("htmlEnabled", false);
        JsonArray contents = new JsonArray();
        contents.add(content);
        m.add("contents", contents);
        return m;
    }

    private JsonArray intents(String botId) {
        JsonObject chat = bots.getAsJsonObject("chat").getAsJsonObject(botId);
        return chat == null ? new JsonArray() : chat.getAsJsonArray("intents");
    }

    private static List<String> words(String text) {
        List<String> out = new ArrayList<>();
        for (String w : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!w.isEmpty()) out.add(w);
        }
        return out;
    }

    /**
     * The bot's answer to the user's text: the seeded intent whose words the text covers best (at
     * least half of them), its {entity} slots filled with the entity values named in the text; the
     * bot's "unknown" answer when no intent fits.
     */
    String answer(String botId, String text) {
        List<String> said = words(text);
        String best = null;
        double bestScore = 0.5;
        for (JsonElement e : intents(botId)) {
            JsonObject intent = e.getAsJsonObject();
            String pattern = intent.get("intent").getAsString();
            List<String> wanted = words(ENTITY.matcher(pattern).replaceAll(" "));
            String reply = intent.get("reply").getAsString();
            int hits = 0;
            int parts = wanted.size();
            for (String w : wanted) if (said.contains(w)) hits++;
            Matcher m = ENTITY.matcher(pattern);
            while (m.find()) {
                parts++;
                JsonObject entity = bots.getAsJsonObject("entities").getAsJsonObject(m.group(1));
                String value = entity.get("hintText").getAsString();
                for (JsonElement v : entity.getAsJsonArray("values")) {
                    if (text.toLowerCase(Locale.ROOT).contains(v.getAsString().toLowerCase(Locale.ROOT))) {
                        value = v.getAsString();
                        hits++;
                        break;
                    }
                }
                reply = reply.replace("{" + m.group(1) + "}", value);
            }
            double score = parts == 0 ? 0 : (double) hits / parts;
            if (score >= bestScore) {
                bestScore = score;
                best = reply;
            }
        }
        if (best != null) return best;
        JsonObject chat = bots.getAsJsonObject("chat").getAsJsonObject(botId);
        return chat == null ? "" : chat.get("unknown").getAsString();
    }

    private void routes(StandInServer s) {
        s.route("POST", CHAT + "chat/message/load", r -> {
            JsonObject body = r.json().getAsJsonObject();
            String spaceId = body.get("spaceId").getAsString();
            // A space no chat opened is a message thread: the platform message it is named after.
            JsonArray history = spaces.computeIfAbsent(spaceId, k -> {
                JsonArray a = new JsonArray();
                for (JsonElement e : messages.getAsJsonArray("messages")) {
                    JsonObject m = e.getAsJsonObject();
                    if (m.get("id").getAsString().equals(k)) {
                        a.add(message(k, m.get("botId").getAsString(), "O", m.get("message").getAsString() + "\n"
                                + m.get("content").getAsString(), m.get("createDate").getAsLong()));
                    }
                }
                return a;
            });
            long before = body.has("beforeDate") ? body.get("beforeDate").getAsLong() : Long.MAX_VALUE;
            int max = body.has("maxLoad") ? body.get("maxLoad").getAsInt() : Integer.MAX_VALUE;
            List<JsonElement> earlier = new ArrayList<>();
            synchronized (history) {
                for (JsonElement m : history) {
                    if (before <= 0 || m.getAsJsonObject().get("timestamp").getAsLong() < before) earlier.add(m);
                }
            }
            // The latest max messages before the date, oldest first.
            JsonArray page = new JsonArray();
            for (JsonElement m : earlier.subList(Math.max(0, earlier.size() - max), earlier.size())) page.add(m);
            JsonObject o = new JsonObject();
            o.addProperty("spaceId", spaceId);
            o.add("messages", page);
            o.addProperty("haveMore", earlier.size() > page.size());
            return StandInServer.Response.json(o);
        });
        s.route("POST", CHAT + "chat/reply/load", r -> {
            String messageId = r.json().getAsJsonObject().get("messageId").getAsString();
            for (JsonArray history : spaces.values()) {
                synchronized (history) {
                    for (JsonElement m : history) {
                        if (m.getAsJsonObject().get("id").getAsString().equals(messageId)) return StandInServer.Response.json(m);
                    }
                }
            }
            return StandInServer.Response.status(404, "no such message");
        });
        s.route("POST", CHAT + "chat/intent/find", r -> {
            JsonObject body = r.json().getAsJsonObject();
            List<String> typed = words(body.get("text").getAsString());
            int limit = body.has("limit") ? body.get("limit").getAsInt() : 10;
            JsonArray found = new JsonArray();
            JsonObject entities = new JsonObject();
            for (JsonElement e : intents(body.get("botId").getAsString())) {
                String pattern = e.getAsJsonObject().get("intent").getAsString();
                // Each typed word must begin a word of the intent or of its entities' values.
                List<String> words = words(ENTITY.matcher(pattern).replaceAll(" "));
                JsonObject used = new JsonObject();
                Matcher m = ENTITY.matcher(pattern);
                while (m.find()) {
                    JsonObject entity = bots.getAsJsonObject("entities").getAsJsonObject(m.group(1));
                    used.add(m.group(1), entity);
                    for (JsonElement v : entity.getAsJsonArray("values")) words.addAll(words(v.getAsString()));
                }
                boolean fits = !typed.isEmpty();
                for (String t : typed) fits &= words.stream().anyMatch(w -> w.startsWith(t));
                if (!fits || found.size() >= limit) continue;
                found.add(pattern);
                for (String name : used.keySet()) entities.add(name, used.get(name));
            }
            JsonObject o = new JsonObject();
            o.add("intents", found);
            o.add("entities", entities);
            return StandInServer.Response.json(o);
        });
    }

    @SuppressWarnings("rawtypes")
    private void chatEvents(SocketIOServer peer) {
        peer.addEventListener("START_CHAT", Map.class, (SocketIOClient client, Map data, AckRequest ack) -> {
            String botId = str(data, "botId");
            if (bot(botId) == null) {
                // A message thread's chat names no bot and opens no space; an unknown bot is refused.
                ack.sendAckData(ack(botId.isEmpty(), "spaceId", null));
                return;
            }
            String spaceId = str(data, "spaceId");
            if (!spaceBots.containsKey(spaceId)) {
                spaceId = "space-" + str(data, "userId") + "-" + botId;
                spaceBots.put(spaceId, botId);
                spaces.computeIfAbsent(spaceId, k -> {
                    JsonArray a = new JsonArray();
                    a.add(message(k + "-hello", botId, "O", "Hi, I'm " + bot(botId).get("name").getAsString()
                            + ". Ask me anything.", System.currentTimeMillis()));
                    return a;
                });
            }
            ack.sendAckData(ack(true, "spaceId", spaceId));
        });
        peer.addEventListener("SEND_MESSAGE", Map.class, (SocketIOClient client, Map data, AckRequest ack) -> {
            String spaceId = str(data, "spaceId");
            String transactionId = str(data, "transactionId");
            String botId = spaceBots.get(spaceId);
            if (botId == null || !botId.equals(str(data, "botId"))) {
                ack.sendAckData(ack(false, "transactionId", transactionId));
                return;
            }
            String text = str(data, "text");
            if (text.trim().isEmpty()) {
                // An empty start text is taken, but there is nothing to keep or answer.
                ack.sendAckData(ack(true, "transactionId", transactionId));
                return;
            }
            long now = System.currentTimeMillis();
            JsonObject said = message(transactionId.isEmpty() ? spaceId + "-" + now : transactionId, str(data, "userId"), "I", text, now);
            JsonObject reply = message(said.get("id").getAsString() + "-reply", botId, "O", answer(botId, text), now + 1);
            JsonArray history = spaces.get(spaceId);
            synchronized (history) {
                history.add(said);
                history.add(reply);
            }
            ack.sendAckData(ack(true, "transactionId", transactionId));
            client.sendEvent("REPLY_READY", reply.get("id").getAsString());
        });
        peer.addEventListener("CHAT_ACTION_CLICKED", Map.class, (SocketIOClient client, Map data, AckRequest ack) -> {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("ack", spaceBots.containsValue(str(data, "botId")));
            o.put("timestamp", System.currentTimeMillis());
            ack.sendAckData(o);
        });
    }

    /** The user's unread total, asked of the stand-in's own platform endpoint. */
    private static int unread(int httpPort, String userId) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + httpPort
                    + "/platform.example/app-api/api/v1/messageUnreadCount/load").openConnection();
            c.setRequestProperty("userId", userId);
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject().get("count").getAsInt();
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    private static void pushCount(SocketIOClient client, int httpPort) {
        String user = client.get("user");
        if (user == null) return;
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("count", unread(httpPort, user));
        o.put("channelCounts", new ArrayList<>());
        client.sendEvent("MESSAGE_COUNT_CHANGED", o);
    }

    @SuppressWarnings("rawtypes")
    private static void messagingEvents(SocketIOServer peer, int httpPort) {
        peer.addEventListener("REGISTER", Map.class, (SocketIOClient client, Map data, AckRequest ack) -> {
            String user = str(data, "id");
            if (!user.isEmpty()) client.set("user", user);
            ack.sendAckData(!user.isEmpty());
            pushCount(client, httpPort);
        });
        for (String event : Arrays.asList("SUBSCRIBE_MESSAGE_COUNT", "RESET_MESSAGE_COUNT")) {
            peer.addEventListener(event, Object.class, (SocketIOClient client, Object data, AckRequest ack) -> {
                ack.sendAckData(client.get("user") != null);
                pushCount(client, httpPort);
            });
        }
        for (String event : Arrays.asList("UNSUBSCRIBE_MESSAGE_COUNT", "CALL_BOT", "MESSAGE_ACTION_CLICKED", "QUICK_REPLY_CLICKED")) {
            peer.addEventListener(event, Object.class, (SocketIOClient client, Object data, AckRequest ack) ->
                    ack.sendAckData(client.get("user") != null));
        }
    }
}
