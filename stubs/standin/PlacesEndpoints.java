/*
 * Stand-in for Google's Places service (host "places.googleapis.com", API v1), which the app's
 * Places client asks for autocomplete predictions and place details. It answers from the seeded
 * places in stubs/seed/places.json: autocomplete lists each place whose name or address holds the
 * typed input (case aside), as a prediction with its name as main text and its address as
 * secondary text; details give a place's name, address, location and types by its id (404 for an
 * id it does not hold).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;

public class PlacesEndpoints {

    private static final String PLACES = "/places.googleapis.com/v1/places";

    public static void register(StandInServer s) throws Exception {
        JsonArray places = JsonParser.parseString(StandInServer.seed("places.json")).getAsJsonArray();
        s.route("POST", PLACES + ":autocomplete", r -> {
            JsonElement input = r.json().isJsonObject() ? r.json().getAsJsonObject().get("input") : null;
            String q = input == null ? "" : input.getAsString().trim().toLowerCase(Locale.ROOT);
            JsonArray suggestions = new JsonArray();
            for (JsonElement e : places) {
                JsonObject p = e.getAsJsonObject();
                String name = p.get("name").getAsString(), address = p.get("address").getAsString();
                if (q.isEmpty() || !(name + ", " + address).toLowerCase(Locale.ROOT).contains(q)) continue;
                JsonObject prediction = new JsonObject();
                prediction.addProperty("placeId", p.get("id").getAsString());
                prediction.add("text", text(name + ", " + address));
                JsonObject format = new JsonObject();
                format.add("mainText", text(name));
                format.add("secondaryText", text(address));
                prediction.add("structuredFormat", format);
                prediction.add("types", p.get("types"));
                JsonObject suggestion = new JsonObject();
                suggestion.add("placePrediction", prediction);
                suggestions.add(suggestion);
            }
            JsonObject out = new JsonObject();
            out.add("suggestions", suggestions);
            return StandInServer.Response.json(out.toString());
        });
        s.route("GET", PLACES + "/{id}", r -> {
            for (JsonElement e : places) {
                JsonObject p = e.getAsJsonObject();
                if (!p.get("id").getAsString().equals(r.params.get("id"))) continue;
                JsonObject out = new JsonObject();
                out.addProperty("id", p.get("id").getAsString());
                out.add("displayName", text(p.get("name").getAsString()));
                out.addProperty("formattedAddress", p.get("address").getAsString());
                JsonObject location = new JsonObject();
                location.addProperty("latitude", p.get("lat").getAsDouble());
                location.addProperty("longitude", p.get("lng").getAsDouble());
                out.add("location", location);
                out.add("types", p.get("types"));
                return StandInServer.Response.json(out.toString());
            }
            return StandInServer.Response.status(404, "no place " + r.params.get("id"));
        });
    }

    private static JsonObject text(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        return o;
    }
}
