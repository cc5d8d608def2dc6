/*
 * Stand-in endpoints for the app shell (part B): device registration, the message API version,
 * the config service that hands out base URLs, location and permission reports and the analytics
 * upload (the unread-message count is the messaging part's). What is posted is kept in memory per
 * user; answers come from that and from the seed files stubs/seed/shell-*.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ShellEndpoints {

    private static final String PLATFORM = "/platform.example/app-api/api/{ver}/";

    /** Registered devices: user id to the last device info posted, with its deviceId. */
    public static final Map<String, JsonObject> DEVICES = new ConcurrentHashMap<>();
    /** Last location each user reported. */
    public static final Map<String, JsonElement> LOCATIONS = new ConcurrentHashMap<>();
    /** Permission levels each user reported, by permission type. */
    public static final Map<String, Map<String, Integer>> PERMISSIONS = new ConcurrentHashMap<>();
    /** Analytics events uploaded by each user, in arrival order. */
    public static final Map<String, List<JsonObject>> EVENTS = new ConcurrentHashMap<>();
    /** Analytics session ids uploaded by each user. */
    public static final Map<String, List<String>> SESSIONS = new ConcurrentHashMap<>();

    private ShellEndpoints() {
    }

    public static void register(StandInServer s) {
        s.route("POST", PLATFORM + "user/register/id", ShellEndpoints::registerDevice);
        s.route("POST", "/messaging.example/app-api/api/version", ShellEndpoints::apiVersion);
        s.route("GET", "/api.example/app-api/api/{ver}/config/find/{key}", ShellEndpoints::findConfig);
        s.route("POST", PLATFORM + "context/user/location/save", ShellEndpoints::saveLocation);
        s.route("POST", PLATFORM + "user/permission/save", ShellEndpoints::savePermission);
        s.route("POST", "/manja-context-engine/api/user/eventTrack/save", ShellEndpoints::saveEventTrack);
    }

    private static StandInServer.Response registerDevice(StandInServer.Request req) {
        JsonElement body = req.json();
        if (!body.isJsonObject() || !body.getAsJsonObject().has("appToken")) {
            return StandInServer.Response.status(400, "device info expected");
        }
        String userId = req.header("userId");
        if (userId == null || userId.isEmpty()) {
            userId = UUID.randomUUID().toString();
        }
        String deviceId = req.header("deviceId");
        JsonObject device = body.getAsJsonObject().deepCopy();
        device.addProperty("deviceId", deviceId);
        boolean existingUser = DEVICES.containsKey(userId);
        JsonObject before = DEVICES.put(userId, device);
        boolean existingDevice = false;
        for (JsonObject d : DEVICES.values()) {
            if (d != device && deviceId != null && d.has("deviceId") && deviceId.equals(d.get("deviceId").getAsString())) {
                existingDevice = true;
            }
        }
        existingDevice |= before != null && deviceId != null && before.has("deviceId")
                && deviceId.equals(before.get("deviceId").getAsString());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", true);
        out.put("message", existingUser ? "device updated" : "device registered");
        out.put("data", userId);
        out.put("hasProfile", false);
        out.put("existingDevice", existingDevice);
        out.put("existingUser", existingUser);
        return StandInServer.Response.json(out);
    }

    private static StandInServer.Response apiVersion(StandInServer.Request req) throws Exception {
        JsonElement body = req.json();
        if (!body.isJsonObject()) {
            return StandInServer.Response.status(400, "osType and appVersion expected");
        }
        JsonObject in = body.getAsJsonObject();
        String osType = in.has("osType") ? in.get("osType").getAsString() : "";
        String appVersion = in.has("appVersion") ? in.get("appVersion").getAsString() : "";
        JsonObject versions = JsonParser.parseString(StandInServer.seed("shell-api-versions.json")).getAsJsonObject();
        String apiVersion = versions.get("default").getAsString();
        if (versions.has(osType) && versions.getAsJsonObject(osType).has(appVersion)) {
            apiVersion = versions.getAsJsonObject(osType).get(appVersion).getAsString();
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("osType", osType);
        out.put("appVersion", appVersion);
        out.put("apiVersion", apiVersion);
        return StandInServer.Response.json(out);
    }

    /** A config value; "{server}" in a seed value stands for this server's own root URL. */
    private static StandInServer.Response findConfig(StandInServer.Request req) throws Exception {
        String key = req.params.get("key");
        JsonObject config = JsonParser.parseString(StandInServer.seed("shell-config.json")).getAsJsonObject();
        if (!config.has(key)) {
            return StandInServer.Response.status(404, "no config value for " + key);
        }
        String host = req.header("Host");
        String value = config.get(key).getAsString().replace("{server}", "http://" + host + "/");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("key", key);
        out.put("value", value);
        return StandInServer.Response.json(out);
    }

    private static StandInServer.Response saveLocation(StandInServer.Request req) {
        String userId = req.header("userId");
        JsonElement body = req.json();
        if (userId == null || userId.isEmpty() || !body.isJsonObject()) {
            return StandInServer.Response.json(result(false, "userId and location expected"));
        }
        LOCATIONS.put(userId, body);
        return StandInServer.Response.json(result(true, "location saved"));
    }

    private static StandInServer.Response savePermission(StandInServer.Request req) {
        String userId = req.header("userId");
        JsonElement body = req.json();
        if (userId == null || userId.isEmpty() || !body.isJsonObject()
                || !body.getAsJsonObject().has("type") || !body.getAsJsonObject().has("permissionLevel")) {
            return StandInServer.Response.json(result(false, "userId, type and permissionLevel expected"));
        }
        JsonObject p = body.getAsJsonObject();
        PERMISSIONS.computeIfAbsent(userId, k -> new ConcurrentHashMap<>())
                .put(p.get("type").getAsString(), p.get("permissionLevel").getAsInt());
        return StandInServer.Response.json(result(true, "permission saved"));
    }

    private static StandInServer.Response saveEventTrack(StandInServer.Request req) {
        String userId = req.header("userId");
        JsonElement body = req.json();
        if (userId == null || !body.isJsonObject() || !body.getAsJsonObject().has("tracks")) {
            return StandInServer.Response.json(result(false, "userId and tracks expected"));
        }
        int stored = 0;
        for (JsonElement t : body.getAsJsonObject().getAsJsonArray("tracks")) {
            JsonObject track = t.getAsJsonObject();
            if (track.has("session")) {
                SESSIONS.computeIfAbsent(userId, k -> new ArrayList<>())
                        .add(track.getAsJsonObject("session").get("sessionId").getAsString());
            }
            if (track.has("events")) {
                for (JsonElement e : track.getAsJsonArray("events")) {
                    EVENTS.computeIfAbsent(userId, k -> new ArrayList<>()).add(e.getAsJsonObject());
                    stored++;
                }
            }
        }
        return StandInServer.Response.json(result(true, stored + " events saved"));
    }

    private static Map<String, Object> result(boolean success, String message) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", success);
        out.put("message", message);
        out.put("data", success);
        return out;
    }
}
