/*
 * Stand-in for the cross-border taxi back ends, on the shared stand-in server:
 * - job-request.example: the job-request API (token, with the push token it registers, trip lists and details, price check, payment
 *   issue and its status, booking without payment, cancellation, driver ETA, currency rate,
 *   WhatsApp notices) over the jobs it holds, seeded from crossborder-jobs.json;
 * - job-request.example/pay/{id}: the payment page. Nothing is paid until the user presses Pay on
 *   it; only then is the job created from the booking the payment issue carries;
 * - phone-auth.example: phone verification. A verify request "sends" a 6-digit code (kept in the
 *   SMS outbox, readable at /phone-auth.example/sms?phone=...), a code check compares with it;
 * - public-transport-uat.example/public-transport-sdu: place search, details, reverse geocoding
 *   and the remote flags, over crossborder-places.json and crossborder-config.json;
 * - www.onemap.gov.sg: token and address search over the same places (Singapore ones), each with
 *   OneMap's fields (block, road, building, postal code) read from its seeded name and address.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrossBorderEndpoints {
    private static final String JR = "/job-request.example/api/JobRequest/";
    private static final String PT = "/public-transport-uat.example/public-transport-sdu/";
    private static final Gson GSON = new Gson();

    /** Jobs by JobRequestID, in creation order. */
    public static final Map<String, JsonObject> JOBS = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Payment issues by id: the booking they pay for, and the job once paid. */
    public static final Map<String, JsonObject> PAYMENTS = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Access tokens to the phone number they were issued for (the server answers requests on several threads). */
    public static final Map<String, String> TOKENS = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The push (FCM) token each phone registered with its last token request. */
    public static final Map<String, String> PUSH_TOKENS = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The number this server knows each paying phone by. */
    public static final Map<String, Integer> USER_IDS = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Codes sent by SMS, by phone number (country code + number). */
    public static final Map<String, String> SMS = Collections.synchronizedMap(new LinkedHashMap<>());
    /** WhatsApp notices sent, as "target: message". */
    public static final List<String> WHATSAPP = Collections.synchronizedList(new ArrayList<>());
    private static final AtomicInteger IDS = new AtomicInteger(5000);
    /** A street line as block number (when it has one) and road name: "10 Bayfront Avenue". */
    private static final Pattern STREET = Pattern.compile("(?:(\\d+[A-Za-z]?) )?(.+)");
    /** Singapore's six-digit postal code at an address's end. */
    private static final Pattern POSTAL = Pattern.compile("Singapore (\\d{6})");

    public static void register(StandInServer s) throws Exception {
        synchronized (JOBS) {
            if (JOBS.isEmpty()) {
                for (JsonElement e : JsonParser.parseString(StandInServer.seed("crossborder-jobs.json")).getAsJsonArray()) {
                    JsonObject job = e.getAsJsonObject();
                    JOBS.put(job.get("JobRequestID").getAsString(), job);
                }
            }
        }
        JsonArray places = JsonParser.parseString(StandInServer.seed("crossborder-places.json")).getAsJsonArray();
        JsonObject config = JsonParser.parseString(StandInServer.seed("crossborder-config.json")).getAsJsonObject();

        s.route("POST", JR + "Token", req -> {
            JsonObject body = req.json().getAsJsonObject();
            String phone = str(body, "PhoneNumber");
            JsonObject out = new JsonObject();
            if (phone.isEmpty()) return Response(out, 400, "PhoneNumber is required");
            String token = "tok-" + IDS.incrementAndGet();
            TOKENS.put(token, phone);
            if (!str(body, "FCMToken").isEmpty()) PUSH_TOKENS.put(phone, str(body, "FCMToken"));
            out.addProperty("AccessToken", token);
            out.addProperty("TokenType", "Bearer");
            out.addProperty("ExpiresIn", 3600);
            return Response(out, 200, "Success");
        });

        s.route("GET", JR + "SelectJobDetailsList", req -> {
            JsonObject out = new JsonObject();
            String phone = caller(req);
            if (phone == null) return Response(out, 401, "Unauthorized");
            String status = req.query.getOrDefault("Status", "NEW");
            String service = req.query.get("BreakdownService");
            int page = Integer.parseInt(req.query.getOrDefault("pageNumber", "1"));
            int size = Integer.parseInt(req.query.getOrDefault("pageSize", "20"));
            List<JsonObject> matched = new ArrayList<>();
            synchronized (JOBS) {
                for (JsonObject job : JOBS.values()) {
                    boolean done = closed(str(job, "Status"));
                    if (!phone.endsWith(str(job, "PhoneNumber"))) continue;
                    if (service != null && !service.isEmpty() && !service.equals(str(job, "BreakdownService"))) continue;
                    if ("COMPLETED".equals(status) ? !done : done) continue;
                    matched.add(job);
                }
            }
            JsonArray list = new JsonArray();
            matched.stream().skip((long) (page - 1) * size).limit(size).forEach(j -> list.add(listItem(j)));
            out.add("List", list);
            return Response(out, list.size() == 0 ? 404 : 200, list.size() == 0 ? "No record found" : "Success");
        });

        s.route("GET", JR + "SelectJobDetails", req -> {
            // The job-details reply carries its outcome as Status/Message, not ReturnCode/ReturnDesc.
            JsonObject job = JOBS.get(req.query.getOrDefault("OrderID", ""));
            if (caller(req) == null) return detailsReply(new JsonObject(), 401, "Unauthorized");
            if (job == null) return detailsReply(new JsonObject(), 404, "Job not found");
            return detailsReply(details(job), 200, "Success");
        });

        s.route("POST", JR + "CheckPrice", req -> Response(price(req.json().getAsJsonObject()), 200, "Success"));

        s.route("POST", JR + "CreateJobRequestPaymentIssue", req -> {
            JsonObject booking = req.json().getAsJsonObject();
            String id = String.valueOf(IDS.incrementAndGet());
            JsonObject issue = new JsonObject();
            issue.add("Booking", booking);
            PAYMENTS.put(id, issue);
            JsonObject out = new JsonObject();
            out.addProperty("PaymentIssueId", Integer.parseInt(id));
            out.addProperty("PaymentUrl", "http://127.0.0.1:" + s.port() + "/job-request.example/pay/" + id);
            out.addProperty("PaymentReferenceNo", "REF-" + id);
            return Response(out, 200, "Success");
        });

        s.route("GET", "/job-request.example/pay/{id}", req -> {
            JsonObject issue = PAYMENTS.get(req.params.get("id"));
            if (issue == null) return StandInServer.Response.status(404, "no such payment");
            JsonObject price = price(issue.getAsJsonObject("Booking"));
            String html = "<html><body><h1>Payment</h1><p>Amount: " + price.get("Currency").getAsString() + " "
                    + price.get("Total").getAsString() + "</p><form method='post' action='/job-request.example/pay/"
                    + req.params.get("id") + "'><button type='submit'>Pay</button></form></body></html>";
            return new StandInServer.Response(200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
        });

        s.route("POST", "/job-request.example/pay/{id}", req -> {
            JsonObject issue = PAYMENTS.get(req.params.get("id"));
            if (issue == null) return StandInServer.Response.status(404, "no such payment");
            if (!issue.has("JobRequestID")) {
                JsonObject job = createJob(issue.getAsJsonObject("Booking"), "Online");
                issue.addProperty("JobRequestID", job.get("JobRequestID").getAsInt());
            }
            String html = "<html><body><p>Payment complete. Job " + str(issue, "JobRequestID") + "</p></body></html>";
            return new StandInServer.Response(200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
        });

        s.route("POST", JR + "GetPaymentIssueStatus", req -> {
            JsonObject issue = PAYMENTS.get(str(req.json().getAsJsonObject(), "PaymentIssueId"));
            JsonObject out = new JsonObject();
            if (issue == null || !issue.has("JobRequestID")) return Response(out, 404, "Payment not completed");
            out.addProperty("JobRequestID", issue.get("JobRequestID").getAsInt());
            // The payer is the booking's consumer, known to this server by a number of its own.
            JsonObject booking = issue.getAsJsonObject("Booking");
            String payer = booking.has("ConsumerInfo") ? str(booking.getAsJsonObject("ConsumerInfo"), "PhoneNumber") : "";
            synchronized (USER_IDS) { out.addProperty("UserId", USER_IDS.computeIfAbsent(payer, k -> USER_IDS.size() + 1)); }
            out.addProperty("Querystring", "PaymentIssueId=" + str(req.json().getAsJsonObject(), "PaymentIssueId")
                    + "&JobRequestID=" + issue.get("JobRequestID").getAsInt());
            return Response(out, 200, "Success");
        });

        s.route("POST", JR + "InsertJobRequestFromLugo", req -> {
            JsonObject job = createJob(req.json().getAsJsonObject(), "Cash");
            JsonObject out = new JsonObject();
            out.addProperty("JobRequestID", job.get("JobRequestID").getAsInt());
            return Response(out, 200, "Success");
        });

        s.route("POST", JR + "CancelJobRequestCustomer", req -> {
            JsonObject body = req.json().getAsJsonObject();
            JsonObject job = JOBS.get(str(body, "JobRequestID"));
            if (job == null) return Response(new JsonObject(), 404, "Job not found");
            if (closed(str(job, "Status")))
                return Response(new JsonObject(), 400, "Job can no longer be cancelled");
            job.addProperty("Status", "REJECT_CUSTOMER");
            job.addProperty("StatusDesc", "Cancelled");
            job.addProperty("CancelReason", str(body, "Reason"));
            job.addProperty("CancelledTimestamp", stamp(Instant.now()));
            return Response(new JsonObject(), 200, "Success");
        });

        s.route("GET", JR + "SelectDriverETA", req -> {
            JsonObject job = JOBS.get(req.query.getOrDefault("job_request_id", ""));
            if (job == null || !job.has("Driver")) return Response(new JsonObject(), 404, "No driver assigned");
            JsonObject driver = job.getAsJsonObject("Driver");
            double km = distanceKm(driver.get("Latitude").getAsDouble(), driver.get("Longitude").getAsDouble(),
                    job.get("PickUpLocationLat").getAsDouble(), job.get("PickUpLocationLng").getAsDouble());
            JsonObject out = new JsonObject();
            out.addProperty("ETATimestamp", stamp(Instant.now().plusSeconds((long) (km / 40.0 * 3600))));
            out.addProperty("LocationLat", driver.get("Latitude").getAsDouble());
            out.addProperty("LocationLng", driver.get("Longitude").getAsDouble());
            out.addProperty("Status", str(job, "Status"));
            out.add("Driver", driver);
            return Response(out, 200, "Success");
        });

        s.route("POST", JR + "GetCurrencyRate", req -> {
            JsonObject body = req.json().getAsJsonObject();
            JsonObject rates = config.getAsJsonObject("rates");
            String from = str(body, "BaseCurrency"), to = str(body, "TargetCurrency");
            JsonObject out = new JsonObject();
            if (!rates.has(from) || !rates.has(to)) return Response(out, 404, "Unknown currency");
            JsonObject model = new JsonObject();
            model.addProperty("Rate", rates.get(to).getAsDouble() / rates.get(from).getAsDouble());
            model.addProperty("BaseCurrency", from);
            model.addProperty("TargetCurrency", to);
            model.addProperty("EffectiveDate", str(body, "EffectiveDate").length() == 10 ? str(body, "EffectiveDate") + "T00:00:00" : str(body, "EffectiveDate"));
            model.add("BookingFee", new JsonArray());
            out.add("Model", model);
            return Response(out, 200, "Success");
        });

        for (String kind : new String[]{"SendWhatsappMessage", "SendWhatsappMyTaxiGroup", "SendWhatsappSGTaxiGroup"}) {
            s.route("POST", JR + kind, req -> {
                JsonObject body = req.json().getAsJsonObject();
                WHATSAPP.add(kind + " " + str(body, "To") + ": " + str(body, "Message"));
                return Response(new JsonObject(), 200, "Success");
            });
        }

        s.route("POST", "/phone-auth.example/api/verify/phone", req -> {
            JsonObject body = req.json().getAsJsonObject();
            String phone = str(body, "CountryCode") + str(body, "PhoneNumber");
            JsonObject out = new JsonObject();
            if (str(body, "PhoneNumber").length() < 6) {
                out.addProperty("errorCode", "400");
                return StandInServer.Response.json(out);
            }
            String code = String.format(Locale.ROOT, "%06d", (phone.hashCode() & 0x7fffffff) % 1000000);
            SMS.put(phone, code);
            out.addProperty("expiresIn", 300);
            return StandInServer.Response.json(out);
        });

        s.route("POST", "/phone-auth.example/api/verify/otp", req -> {
            JsonObject body = req.json().getAsJsonObject();
            String phone = str(body, "PhoneNumber");
            String sent = null;
            for (Map.Entry<String, String> e : SMS.entrySet()) if (e.getKey().endsWith(phone)) sent = e.getValue();
            JsonObject out = new JsonObject();
            // The app reads a reply with no error code as a match.
            if (sent == null || !sent.equals(str(body, "Code"))) out.addProperty("errorCode", "401");
            return StandInServer.Response.json(out);
        });

        s.route("GET", "/phone-auth.example/sms", req -> {
            String phone = req.query.getOrDefault("phone", "");
            for (Map.Entry<String, String> e : SMS.entrySet())
                if (e.getKey().endsWith(phone)) return StandInServer.Response.status(200, "Your verification code is " + e.getValue());
            return StandInServer.Response.status(404, "no SMS");
        });

        s.route("GET", PT + "places/autocomplete", req -> {
            String input = req.query.getOrDefault("input", "").toLowerCase(Locale.ROOT);
            String country = req.query.getOrDefault("country", "");
            JsonArray predictions = new JsonArray();
            for (JsonElement e : places) {
                JsonObject p = e.getAsJsonObject();
                if (!country.isEmpty() && !country.equalsIgnoreCase(str(p, "country_code"))) continue;
                if (!str(p, "name").toLowerCase(Locale.ROOT).contains(input) && !str(p, "address").toLowerCase(Locale.ROOT).contains(input)) continue;
                JsonObject pred = new JsonObject();
                pred.addProperty("placeId", str(p, "place_id"));
                pred.addProperty("description", str(p, "name") + ", " + str(p, "address"));
                JsonObject fmt = new JsonObject();
                fmt.addProperty("mainText", str(p, "name"));
                fmt.addProperty("secondaryText", str(p, "address"));
                pred.add("structuredFormatting", fmt);
                predictions.add(pred);
            }
            JsonObject out = new JsonObject();
            out.add("predictions", predictions);
            out.addProperty("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
            return StandInServer.Response.json(out);
        });

        s.route("GET", PT + "places/details", req -> {
            String id = req.query.getOrDefault("place_id", "");
            for (JsonElement e : places)
                if (id.equals(str(e.getAsJsonObject(), "place_id"))) {
                    JsonObject out = new JsonObject();
                    out.add("result", placeResult(e.getAsJsonObject()));
                    out.addProperty("status", "OK");
                    return StandInServer.Response.json(out);
                }
            JsonObject out = new JsonObject();
            out.addProperty("status", "NOT_FOUND");
            return StandInServer.Response.json(out);
        });

        s.route("GET", PT + "places/reverse-geocode", req -> {
            double lat = Double.parseDouble(req.query.getOrDefault("lat", "0"));
            double lng = Double.parseDouble(req.query.getOrDefault("lng", "0"));
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonElement e : places) {
                JsonObject p = e.getAsJsonObject();
                double d = distanceKm(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
                if (d < best) { best = d; nearest = p; }
            }
            JsonArray results = new JsonArray();
            if (nearest != null) results.add(placeResult(nearest));
            JsonObject out = new JsonObject();
            out.add("results", results);
            out.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
            return StandInServer.Response.json(out);
        });

        s.route("GET", PT + "config/remote", req -> {
            JsonObject out = new JsonObject();
            JsonObject status = new JsonObject();
            status.addProperty("success", true);
            out.add("status", status);
            out.add("data", config.getAsJsonObject("remoteConfig"));
            return StandInServer.Response.json(out);
        });

        s.route("GET", PT + "config/sg-payment", req -> {
            JsonObject out = new JsonObject();
            out.add("enabled", config.get("sgPaymentEnabled"));
            return StandInServer.Response.json(out);
        });

        // The token is handed out without reading the request body, so any caller gets one.
        // OneMap's own getToken checks the account's email and password first.
        s.route("POST", "/www.onemap.gov.sg/api/auth/post/getToken", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("access_token", "onemap-" + IDS.incrementAndGet());
            out.addProperty("expiry_timestamp", String.valueOf(Instant.now().plusSeconds(3 * 24 * 3600).getEpochSecond()));
            return StandInServer.Response.json(out);
        });

        // Only a place's name is matched against searchVal, and every match comes back on one
        // page. The pageNum, returnGeom and getAddrDetails query values are ignored, so address
        // and coordinate fields are always filled. OneMap itself also matches addresses and postal
        // codes, pages its results ten to a page, and leaves out geometry or address details when
        // they are not asked for.
        s.route("GET", "/www.onemap.gov.sg/api/common/elastic/search", req -> {
            String q = req.query.getOrDefault("searchVal", "").toLowerCase(Locale.ROOT);
            JsonArray results = new JsonArray();
            if (req.header("Authorization") != null) {
                for (JsonElement e : places) {
                    JsonObject p = e.getAsJsonObject();
                    if (!"sg".equalsIgnoreCase(str(p, "country_code")) || !str(p, "name").toLowerCase(Locale.ROOT).contains(q)) continue;
                    JsonObject r = new JsonObject();
                    r.addProperty("SEARCHVAL", str(p, "name").toUpperCase(Locale.ROOT));
                    // ADDRESS, ROAD_NAME and BUILDING keep the seeded spelling and case, and the
                    // address keeps its commas. OneMap gives these fields in capitals, with the
                    // address's parts joined by spaces.
                    r.addProperty("ADDRESS", str(p, "address"));
                    // The street part of the seeded address ("10 Bayfront Avenue, Singapore 018956")
                    // gives the block and road, its tail the postal code; the place's name is its
                    // building, "NIL" (as OneMap writes a missing value) where it names the road itself.
                    Matcher street = STREET.matcher(str(p, "address").split(",")[0].trim());
                    street.matches();
                    Matcher postal = POSTAL.matcher(str(p, "address"));
                    r.addProperty("BLK_NO", street.group(1) == null ? "" : street.group(1));
                    r.addProperty("ROAD_NAME", street.group(2));
                    r.addProperty("BUILDING", str(p, "name").equalsIgnoreCase(street.group(2)) ? "NIL" : str(p, "name"));
                    r.addProperty("POSTAL", postal.find() ? postal.group(1) : "NIL");
                    r.addProperty("LATITUDE", p.get("lat").getAsString());
                    r.addProperty("LONGITUDE", p.get("lng").getAsString());
                    double[] xy = svy21(num(p, "lat"), num(p, "lng"));
                    r.addProperty("X", String.valueOf(round2(xy[0])));
                    r.addProperty("Y", String.valueOf(round2(xy[1])));
                    results.add(r);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("found", results.size());
            out.addProperty("totalNumPages", 1);
            out.addProperty("pageNum", 1);
            out.add("results", results);
            return StandInServer.Response.json(out);
        });
    }

    private static StandInServer.Response Response(JsonObject out, int code, String desc) {
        out.addProperty("ReturnCode", code);
        out.addProperty("ReturnDesc", desc);
        return StandInServer.Response.json(out);
    }

    private static StandInServer.Response detailsReply(JsonObject out, int status, String message) {
        out.addProperty("Status", status);
        out.addProperty("Message", message);
        return StandInServer.Response.json(out);
    }

    /** The phone number the request's bearer token was issued for, or null. */
    private static String caller(StandInServer.Request req) {
        String auth = req.header("Authorization");
        if (auth == null) return null;
        return TOKENS.get(auth.replaceFirst("^Bearer\\s+", "").trim());
    }

    /** Whether a job status is final: completed, or cancelled (a REJECT_ status, as the customer's own cancel writes, or ARCHIVE). */
    private static boolean closed(String status) {
        return "COMPLETED".equals(status) || status.startsWith("REJECT_") || "ARCHIVE".equals(status);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject createJob(JsonObject booking, String paymentType) {
        JsonObject consumer = booking.has("ConsumerInfo") ? booking.getAsJsonObject("ConsumerInfo") : new JsonObject();
        JsonObject price = price(booking);
        JsonObject job = new JsonObject();
        int id = IDS.incrementAndGet();
        job.addProperty("JobRequestID", id);
        job.addProperty("PhoneNumber", str(consumer, "PhoneNumber"));
        job.addProperty("CustomerName", str(consumer, "UserName"));
        job.addProperty("BreakdownService", str(booking, "BreakdownService"));
        job.addProperty("BreakdownType", str(booking, "BreakdownType"));
        job.addProperty("VehicleType", str(booking, "VehicleType"));
        job.addProperty("PickUpLocation", str(booking, "PickUpLocation"));
        job.addProperty("PickUpLocationLat", booking.has("PickUpLocationLat") ? booking.get("PickUpLocationLat").getAsDouble() : 0);
        job.addProperty("PickUpLocationLng", booking.has("PickUpLocationLng") ? booking.get("PickUpLocationLng").getAsDouble() : 0);
        job.addProperty("DropOffLocation", str(booking, "DropOffLocation"));
        job.addProperty("DropOffLocationLat", booking.has("DropOffLocationLat") ? booking.get("DropOffLocationLat").getAsDouble() : 0);
        job.addProperty("DropOffLocationLng", booking.has("DropOffLocationLng") ? booking.get("DropOffLocationLng").getAsDouble() : 0);
        job.addProperty("ScheduledTimestamp", str(booking, "ScheduledTimestamp"));
        job.addProperty("CreatedTimestamp", stamp(Instant.now()));
        job.addProperty("Status", "NEW");
        job.addProperty("StatusDesc", "Finding driver");
        job.addProperty("PaymentType", paymentType);
        job.addProperty("Currency", price.get("Currency").getAsString());
        job.addProperty("JobPrice", price.get("Fare").getAsDouble());
        job.addProperty("Surcharge", price.get("Surcharge").getAsDouble());
        job.addProperty("Charge", price.get("Total").getAsDouble());
        job.add("ServiceTax", price.get("ServiceTax"));
        job.add("ServiceTaxPercent", price.get("ServiceTaxPercent"));
        job.add("Distance", price.get("Distance"));
        job.add("Duration", price.get("Duration"));
        if (num(booking, "Discount") > 0) job.addProperty("Discount", num(booking, "Discount"));
        for (String k : new String[]{"CompanyName", "ReturnTrip", "ReturnTimestamp"})
            if (booking.has(k) && !booking.get(k).isJsonNull()) job.add(k, booking.get(k));
        // A job made from a paid payment issue is paid; one booked without online payment is paid to the driver.
        job.addProperty("PaymentStatus", "Online".equals(paymentType) ? "Completed" : "Pending");
        synchronized (JOBS) { JOBS.put(String.valueOf(id), job); }
        return job;
    }

    /**
     * The fare for a booking: SGD 3.20 flag-down, 0.90 a km on the straight-line distance, a surcharge for crossing the
     * border, tax included (the taxi app shows and charges fare plus surcharge). A charter booking carries the price the
     * charter server quoted (JobPrice, Surcharge, ServiceTax, Discount): it is charged that.
     */
    private static JsonObject price(JsonObject booking) {
        double km = distanceKm(num(booking, "PickUpLocationLat"), num(booking, "PickUpLocationLng"),
                num(booking, "DropOffLocationLat"), num(booking, "DropOffLocationLng"));
        boolean charter = "KumCharter".equalsIgnoreCase(str(booking, "BreakdownService")) && !str(booking, "JobPrice").isEmpty();
        double fare = charter ? num(booking, "JobPrice") : round2(3.2 + 0.9 * km);
        double surcharge = charter ? num(booking, "Surcharge") : "MY_TAXI".equalsIgnoreCase(str(booking, "BreakdownType")) ? 20 : 30;
        double tax = charter ? num(booking, "ServiceTax") : 0;
        double discount = charter ? num(booking, "Discount") : 0;
        JsonObject out = new JsonObject();
        JsonObject distance = new JsonObject();
        distance.addProperty("Text", String.format(Locale.ROOT, "%.1f km", km));
        distance.addProperty("Value", Math.round(km * 1000));
        JsonObject duration = new JsonObject();
        long minutes = Math.round(km / 40.0 * 60) + 30;
        duration.addProperty("Text", minutes + " mins");
        duration.addProperty("Value", minutes * 60);
        out.add("Distance", distance);
        out.add("Duration", duration);
        out.addProperty("Fare", fare);
        out.addProperty("Surcharge", surcharge);
        out.addProperty("ServiceTaxPercent", charter ? num(booking, "ServiceTaxPercent") : 0);
        out.addProperty("ServiceTax", tax);
        out.addProperty("Total", round2(fare + surcharge + tax - discount));
        out.addProperty("Currency", booking.has("Currency") && !str(booking, "Currency").isEmpty() ? str(booking, "Currency") : "SGD");
        out.addProperty("SendOrderNotification", false);
        return out;
    }

    private static JsonObject listItem(JsonObject job) {
        JsonObject item = job.deepCopy();
        item.remove("PhoneNumber");
        // A job booked without a separate drop-off time is due at its scheduled time plus its trip's duration (as the
        // trip details reckon it), written as the job's scheduled time is.
        if (!item.has("DropOffTimestamp")) item.addProperty("DropOffTimestamp", dropOff(job));
        if (job.has("Driver")) {
            JsonObject d = job.getAsJsonObject("Driver");
            item.addProperty("Driver", str(d, "Name"));
            item.addProperty("DriverPhone", str(d, "CountryCode") + str(d, "PhoneNumber"));
            item.addProperty("VehicleID", str(d.getAsJsonObject("Vehicle"), "VehicleID"));
        }
        return item;
    }

    private static JsonObject details(JsonObject job) {
        JsonObject out = new JsonObject();
        out.addProperty("OrderID", job.get("JobRequestID").getAsInt());
        JsonArray points = new JsonArray();
        points.add(point(str(job, "PickUpLocation"), job, "PickUpLocation", "PICK_UP"));
        points.add(point(str(job, "DropOffLocation"), job, "DropOffLocation", "DROP_OFF"));
        out.add("Points", points);
        for (String k : new String[]{"BreakdownType", "BreakdownService", "VehicleType", "PaymentType", "PaymentStatus", "Currency", "CancelReason",
                "ServiceTax", "ServiceTaxPercent", "Discount", "CompanyName", "ReturnTrip", "ReturnTimestamp", "Distance", "Duration"})
            if (job.has(k)) out.add(k, job.get(k));
        out.addProperty("OrderStatus", str(job, "Status"));
        out.addProperty("PickUpTimestamp", str(job, "ScheduledTimestamp"));
        out.addProperty("JobPrice", job.has("JobPrice") ? job.get("JobPrice").getAsDouble() : 0);
        out.addProperty("Surcharge", job.has("Surcharge") ? job.get("Surcharge").getAsDouble() : 0);
        out.addProperty("TotalAmount", job.has("Charge") ? job.get("Charge").getAsDouble() : 0);
        JsonObject timeline = new JsonObject();
        timeline.addProperty("Create", str(job, "CreatedTimestamp"));
        if (job.has("AssignedTimestamp")) timeline.addProperty("Assign", str(job, "AssignedTimestamp"));
        if (job.has("PickedUpTimestamp")) timeline.addProperty("PickUp", str(job, "PickedUpTimestamp"));
        if (job.has("CompletedTimestamp")) timeline.addProperty("Complete", str(job, "CompletedTimestamp"));
        if (job.has("CancelledTimestamp")) timeline.addProperty("Cancel", str(job, "CancelledTimestamp"));
        out.add("Timeline", timeline);
        if (job.has("Driver")) out.add("Driver", job.get("Driver"));
        return out;
    }

    private static JsonObject point(String address, JsonObject job, String prefix, String type) {
        JsonObject p = new JsonObject();
        p.addProperty("Address", address);
        p.addProperty("Latitude", num(job, prefix + "Lat"));
        p.addProperty("Longitude", num(job, prefix + "Lng"));
        p.addProperty("Type", type);
        // The traveller is the contact at both ends; the booking carries no special instruction.
        JsonObject contact = new JsonObject();
        contact.addProperty("Name", str(job, "CustomerName"));
        contact.addProperty("CountryCode", "");
        contact.addProperty("PhoneNumber", str(job, "PhoneNumber"));
        p.add("ContactPerson", contact);
        p.addProperty("Instruction", str(job, "Remark"));
        return p;
    }

    private static JsonObject placeResult(JsonObject p) {
        JsonObject r = new JsonObject();
        r.addProperty("placeId", str(p, "place_id"));
        r.addProperty("name", str(p, "name"));
        r.addProperty("formattedAddress", str(p, "name") + ", " + str(p, "address"));
        JsonObject loc = new JsonObject();
        loc.addProperty("lat", p.get("lat").getAsDouble());
        loc.addProperty("lng", p.get("lng").getAsDouble());
        JsonObject geometry = new JsonObject();
        geometry.add("location", loc);
        r.add("geometry", geometry);
        JsonArray components = new JsonArray();
        JsonObject country = new JsonObject();
        country.addProperty("longName", str(p, "country"));
        country.addProperty("shortName", str(p, "country_code").toUpperCase(Locale.ROOT));
        JsonArray types = new JsonArray();
        types.add("country");
        country.add("types", types);
        components.add(country);
        r.add("addressComponents", components);
        return r;
    }

    private static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return 0;
        try { return e.getAsDouble(); } catch (RuntimeException ex) { return 0; }
    }

    /** The scheduled time plus the job's duration (seconds), with the scheduled time's offset, or without one as it has none. */
    private static String dropOff(JsonObject job) {
        String scheduled = str(job, "ScheduledTimestamp");
        long seconds = job.has("Duration") && job.get("Duration").isJsonObject() ? (long) num(job.getAsJsonObject("Duration"), "Value") : 0;
        if (seconds <= 0 || scheduled.isEmpty()) return scheduled;
        try {
            return OffsetDateTime.parse(scheduled).plusSeconds(seconds).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        } catch (DateTimeParseException noOffset) {
            try {
                return LocalDateTime.parse(scheduled).plusSeconds(seconds).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
            } catch (DateTimeParseException unreadable) {
                return scheduled;
            }
        }
    }

    /** A time as the job-request server writes it: to the second, with the +08:00 offset it keeps. */
    private static String stamp(Instant t) {
        return t.truncatedTo(ChronoUnit.SECONDS).atOffset(ZoneOffset.ofHours(8)).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    /** Singapore's SVY21 grid (transverse Mercator on WGS84) easting X and northing Y of a latitude and longitude, as OneMap gives them. */
    private static double[] svy21(double lat, double lng) {
        double a = 6378137, f = 1 / 298.257223563, e2 = 2 * f - f * f, ep2 = e2 / (1 - e2);
        double p = Math.toRadians(lat), l = Math.toRadians(lng - 103.8333333333333), p0 = Math.toRadians(1.3666666666666667);
        double n = a / Math.sqrt(1 - e2 * Math.sin(p) * Math.sin(p)), t = Math.tan(p) * Math.tan(p);
        double c = ep2 * Math.cos(p) * Math.cos(p), aa = l * Math.cos(p);
        double x = n * (aa + (1 - t + c) * Math.pow(aa, 3) / 6);
        double y = meridian(a, e2, p) - meridian(a, e2, p0) + n * Math.tan(p) * (aa * aa / 2 + (5 - t + 9 * c) * Math.pow(aa, 4) / 24);
        return new double[] {28001.642 + x, 38744.572 + y};
    }

    private static double meridian(double a, double e2, double p) {
        double e4 = e2 * e2, e6 = e4 * e2;
        return a * ((1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * p - (3 * e2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * p)
                + (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * p) - (35 * e6 / 3072) * Math.sin(6 * p));
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }
}
