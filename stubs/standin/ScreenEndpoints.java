/*
 * Stand-in for the server-driven screen host (platform.example/app-api/api/{ver}/ui/...). Screens
 * come from the seed files stubs/seed/screen-<name>.json; a screen's text may name a submitted
 * value as ${form.key}, which is filled from what the user's forms posted (a footer also from the
 * params it is loaded with, as ${params.key}). Forms, footers, input validation, file uploads and
 * error reports are kept per user (header userId) and answered from what is held: a submit answers
 * the action the seed names for that form, its text filled from the posted values. The network-quality check downloads the 1 KB speed-test file from here.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScreenEndpoints {

    private static final String BASE = "/platform.example/app-api/api/{ver}/ui/";
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([\\w-]+)\\.([\\w-]+)}");
    private static final Gson GSON = new Gson();

    /** userId -> form -> the values last posted for it. */
    public static final Map<String, Map<String, JsonObject>> FORMS = new ConcurrentHashMap<>();
    /** Files uploaded, as "userId/form/partName/fileName (bytes)". */
    public static final List<String> UPLOADS = new ArrayList<>();
    /** Error reports, as received. */
    static final List<JsonObject> ERRORS = new ArrayList<>();

    public static void register(StandInServer s) {
        s.route("POST", BASE + "screen/load", req -> loadScreen(req, null));
        s.route("POST", BASE + "screen/load/{screen}", req -> loadScreen(req, req.params.get("screen")));
        s.route("POST", BASE + "form/submit", req -> submit(req, req.query.get("form")));
        s.route("POST", BASE + "form/submit/{form}", req -> submit(req, req.params.get("form")));
        s.route("POST", BASE + "footer/load", ScreenEndpoints::loadFooter);
        s.route("POST", BASE + "input/validation", ScreenEndpoints::validate);
        s.route("POST", BASE + "file/upload", ScreenEndpoints::upload);
        s.route("POST", BASE + "files/upload", ScreenEndpoints::upload);
        s.route("POST", BASE + "error/upload", ScreenEndpoints::reportError);
        s.route("GET", "/assets.example/speedtest/1kb.txt",
                req -> new StandInServer.Response(200, "text/plain", new byte[1024]));
    }

    private static String user(StandInServer.Request req) {
        String id = req.header("userId");
        return id == null ? "" : id;
    }

    private static JsonObject screenSeed(String screen) throws IOException {
        if (screen == null || !screen.matches("[\\w-]+")) return null;
        try {
            return JsonParser.parseString(StandInServer.seed("screen-" + screen + ".json")).getAsJsonObject();
        } catch (java.nio.file.NoSuchFileException e) {
            return null;
        }
    }

    /**
     * Replaces each ${form.key} in a seed's JSON text with the user's posted value (empty when none
     * was posted); a list or object value stands as its JSON text.
     */
    private static String fill(String text, String user) {
        return fill(text, FORMS.getOrDefault(user, new LinkedHashMap<>()));
    }

    private static String fill(String text, Map<String, JsonObject> forms) {
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            JsonObject form = forms.get(m.group(1));
            JsonElement v = form == null ? null : form.get(m.group(2));
            String value = v == null || v.isJsonNull() ? "" : (v.isJsonPrimitive() ? v.getAsString() : v.toString());
            // The value stands inside a JSON string of the seed, so it is escaped as one.
            String escaped = GSON.toJson(value);
            m.appendReplacement(out, Matcher.quoteReplacement(escaped.substring(1, escaped.length() - 1)));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static StandInServer.Response loadScreen(StandInServer.Request req, String pathScreen) throws IOException {
        JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
        String screen = pathScreen != null ? pathScreen : (body.has("screen") ? body.get("screen").getAsString() : null);
        JsonObject seed = screenSeed(screen);
        if (seed == null) return StandInServer.Response.status(404, "no screen " + screen);
        JsonObject page = JsonParser.parseString(fill(seed.get("screen").toString(), user(req))).getAsJsonObject();
        // Pages of the content rows: pageNum counts from 1.
        JsonObject content = page.has("content") ? page.getAsJsonObject("content") : null;
        if (content != null && content.has("rows") && body.has("pageSize") && !body.get("pageSize").isJsonNull()) {
            int size = Math.max(1, body.get("pageSize").getAsInt());
            int num = body.has("pageNum") && !body.get("pageNum").isJsonNull() ? Math.max(1, body.get("pageNum").getAsInt()) : 1;
            JsonArray rows = content.getAsJsonArray("rows");
            JsonArray pageRows = new JsonArray();
            for (int i = (num - 1) * size; i < Math.min(rows.size(), num * size); i++) pageRows.add(rows.get(i));
            content.add("rows", pageRows);
        }
        return StandInServer.Response.json(page.toString());
    }

    private static StandInServer.Response submit(StandInServer.Request req, String form) throws IOException {
        if (form == null) return StandInServer.Response.status(400, "form missing");
        JsonObject values = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
        String inputId = req.query.get("inputId");
        if (inputId != null && !inputId.isEmpty() && req.query.containsKey("inputValue")) {
            values.addProperty(inputId, req.query.get("inputValue"));
        }
        String user = user(req);
        FORMS.computeIfAbsent(user, k -> new ConcurrentHashMap<>()).put(form, values);
        String screen = req.query.get("currentScreenName");
        JsonObject seed = screenSeed(screen);
        JsonObject action = null;
        if (seed != null && seed.has("forms") && seed.getAsJsonObject("forms").has(form)) {
            action = JsonParser.parseString(fill(seed.getAsJsonObject("forms").get(form).toString(), user)).getAsJsonObject();
        }
        if (action == null) {
            action = new JsonObject();
            action.addProperty("id", "submitted-" + form);
            action.addProperty("type", "action:toast");
            action.addProperty("version", 1);
            action.addProperty("text", "Saved " + values.size() + " value(s) for " + form);
        }
        return StandInServer.Response.json(action.toString());
    }

    private static StandInServer.Response loadFooter(StandInServer.Request req) throws IOException {
        JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
        JsonObject seed = screenSeed(body.has("screen") ? body.get("screen").getAsString() : null);
        if (seed == null || !seed.has("footer")) return StandInServer.Response.status(404, "no footer");
        // The footer may also name the params it is loaded with, as ${params.key}.
        Map<String, JsonObject> forms = new LinkedHashMap<>(FORMS.getOrDefault(user(req), new LinkedHashMap<>()));
        if (body.has("params") && body.get("params").isJsonObject()) forms.put("params", body.getAsJsonObject("params"));
        return StandInServer.Response.json(fill(seed.get("footer").toString(), forms));
    }

    /**
     * Checks one input against the rule the screen's seed gives for it ("validation": {inputId:
     * {"pattern": regex, "message": text}}); an input without a rule is valid.
     */
    private static StandInServer.Response validate(StandInServer.Request req) throws IOException {
        JsonObject body = req.json().getAsJsonObject();
        String screen = body.get("screen").getAsString();
        String inputId = body.get("inputId").getAsString();
        String value = body.has("value") ? body.get("value").getAsString() : "";
        JsonObject seed = screenSeed(screen);
        JsonObject rule = seed != null && seed.has("validation") && seed.getAsJsonObject("validation").has(inputId)
                ? seed.getAsJsonObject("validation").getAsJsonObject(inputId) : null;
        boolean valid = rule == null || value.matches(rule.get("pattern").getAsString());
        JsonObject out = new JsonObject();
        out.addProperty("screenName", screen);
        out.addProperty("inputId", inputId);
        out.addProperty("inputMode", valid ? "valid" : "invalid");
        out.addProperty("messageText", valid ? "" : rule.get("message").getAsString());
        out.add("timestamp", body.get("timestamp"));
        return StandInServer.Response.json(out.toString());
    }

    /** Keeps the multipart parts: text parts become form values, file parts are listed. */
    private static StandInServer.Response upload(StandInServer.Request req) {
        String form = req.query.getOrDefault("form", "");
        String type = req.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) return StandInServer.Response.status(400, "multipart expected");
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        String raw = new String(req.body, StandardCharsets.ISO_8859_1);
        JsonObject values = new JsonObject();
        int files = 0;
        for (String part : raw.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String data = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                synchronized (UPLOADS) {
                    UPLOADS.add(user(req) + "/" + form + "/" + name.group(1) + "/" + file.group(1) + " (" + data.length() + " bytes)");
                }
                files++;
            } else {
                values.addProperty(name.group(1), new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        FORMS.computeIfAbsent(user(req), k -> new ConcurrentHashMap<>()).put(form, values);
        JsonObject action = new JsonObject();
        action.addProperty("id", "uploaded-" + form);
        action.addProperty("type", "action:toast");
        action.addProperty("version", 1);
        action.addProperty("text", "Uploaded " + files + " file(s) for " + form);
        return StandInServer.Response.json(action.toString());
    }

    private static StandInServer.Response reportError(StandInServer.Request req) {
        JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
        synchronized (ERRORS) {
            ERRORS.add(body);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", true);
        out.put("message", "Reported " + (body.has("type") ? body.get("type").getAsString() : "error"));
        return StandInServer.Response.json(GSON.toJson(out));
    }
}
