/*
 * Stand-in for the app's web API (the server behind DataSettings.SERVER_ENDPOINT) and for the
 * video service behind DataSettings.VIDEO_ENDPOINT, which cannot be had here. A small HTTP server
 * (the JDK's) that answers every request the app's workers send, from in-memory state loaded from
 * seed.json beside this class: accounts, sessions (a cookie), profiles, licences, sports, news,
 * events, places, messages, photos, quizzes, results, ambassadors and videos. What the app sends
 * is stored and shows in later answers. Status codes are those helpers/ErrorCodeHelper maps:
 * 0 done, -2 failed, -3 bad e-mail or already added, -4 already added, -5 already registered,
 * 401 no session (logins answer 200 or 401). A call that reads the signed-in user's own data
 * (profile, check-ins, messages, licence, sports, results) answers HTTP 401 without a session.
 *
 * Start: java stubserver.StubServer [port] (port 8080 by default), then point the app at
 * http://127.0.0.1:PORT/api/ (andunss.server) and http://127.0.0.1:PORT/videos/ (andunss.videos).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class StubServer {
    private static final String COOKIE = "STUBSESSION";
    private static final Gson GSON = new Gson();
    /** The answer of a call that needs a session and has none: HTTP 401. */
    private static final Object NO_SESSION = new Object();

    private final HttpServer server;
    private final String base;
    private final Path uploads;
    private final byte[] placeholder;
    private final JsonObject seed;
    // sessions: token -> user id, or -1 for a parent (guest) with its establishment
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, JsonObject> guestEstablishments = new HashMap<>();
    private final JsonArray users;
    private final JsonArray places;
    private final JsonArray events;
    private final JsonArray messages = new JsonArray();
    private final JsonArray results;
    private final Map<Integer, JsonArray> galleries = new HashMap<>();
    private final java.util.Set<String> alertTokens = new java.util.HashSet<>();
    private final JsonObject versions = new JsonObject();
    private final List<String> shared = new ArrayList<>();
    private final List<String> alertRequests = new ArrayList<>();
    private final Map<String, String> twitterCallbacks = new HashMap<>();
    private final Map<String, String> shortUrls = new HashMap<>();
    private int nextId = 1000;

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        uploads = Files.createTempDirectory("stubserver");
        placeholder = read(StubServer.class.getResourceAsStream("photo.png"));
        String text = new String(read(StubServer.class.getResourceAsStream("seed.json")), StandardCharsets.UTF_8);
        seed = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        users = seed.getAsJsonArray("users");
        places = seed.getAsJsonArray("places");
        events = seed.getAsJsonArray("events");
        results = seed.getAsJsonArray("results");
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : events) {
            JsonObject event = e.getAsJsonObject();
            long start = now + event.get("start_in_days").getAsLong() * 86400;
            event.addProperty("date_start", start);
            event.addProperty("date_end", start + event.get("hours").getAsLong() * 3600);
            event.add("comments", new JsonArray());
            event.add("notes", new JsonObject());
            event.add("people_notes", new JsonObject());
            event.add("photos", new JsonArray());
        }
        for (JsonElement e : results) {
            e.getAsJsonObject().addProperty("date", now - e.getAsJsonObject().get("days_ago").getAsLong() * 86400);
        }
        int i = 0;
        for (JsonElement e : seed.getAsJsonArray("news")) {
            e.getAsJsonObject().addProperty("id", ++i);
            e.getAsJsonObject().addProperty("timestamp", now - i * 86400L);
        }
        for (JsonElement e : places) {
            JsonObject place = e.getAsJsonObject();
            place.add("photos", new JsonArray());
            place.add("notes", new JsonObject());
            place.add("comments", new JsonArray());
        }
        versions.addProperty("current_version", 1);
        versions.addProperty("min_version", 1);
        versions.addProperty("url_update", "");
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        stub.start();
        System.out.println("Stand-in server at " + stub.getBase() + "/api/ (videos at " + stub.getBase() + "/videos/)");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT */
    public String getBase() {
        return base;
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    // ---------------------------------------------------------------------------------------
    // HTTP

    /** One request: its path segments (decoded, ".ijson" cut), its fields and its session. */
    private static final class Call {
        final HttpExchange exchange;
        final List<String> path = new ArrayList<>();
        final Map<String, String> fields = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String token;
        String setCookie;

        Call(HttpExchange exchange) {
            this.exchange = exchange;
        }

        String field(String name) {
            String value = fields.get(name);
            return value == null ? "" : value.trim();
        }

        int intField(String name) {
            try {
                return Integer.parseInt(field(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        double doubleField(String name) {
            try {
                return Double.parseDouble(field(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int intPath(int index) {
            try {
                return Integer.parseInt(path.get(index));
            } catch (RuntimeException e) {
                return 0;
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange);
            String rawPath = exchange.getRequestURI().getRawPath();
            for (String segment : rawPath.split("/")) {
                if (!segment.isEmpty()) {
                    call.path.add(URLDecoder.decode(segment.replace("+", "%2B"), "UTF-8"));
                }
            }
            if (!call.path.isEmpty()) {
                int last = call.path.size() - 1;
                call.path.set(last, call.path.get(last).replaceAll("\\.ijson$", ""));
            }
            readFields(call);
            String cookies = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                for (String cookie : cookies.split(";\\s*")) {
                    if (cookie.startsWith(COOKIE + "=")) {
                        call.token = cookie.substring(COOKIE.length() + 1);
                    }
                }
            }
            Object answer;
            synchronized (this) {
                answer = route(call);
            }
            if (answer instanceof java.net.URI) {
                exchange.getResponseHeaders().add("Location", answer.toString());
                send(exchange, 301, "text/plain", new byte[0]);
            } else if (answer instanceof byte[]) {
                send(exchange, 200, "image/png", (byte[]) answer);
            } else if (answer instanceof Xml) {
                send(exchange, ((Xml) answer).status, "text/xml; charset=utf-8", ((Xml) answer).text.getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof String) {
                send(exchange, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else if (answer == NO_SESSION) {
                send(exchange, 401, "text/plain", "Non connecté".getBytes(StandardCharsets.UTF_8));
            } else if (answer == null) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                if (call.setCookie != null) {
                    exchange.getResponseHeaders().add("Set-Cookie", call.setCookie);
                }
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void readFields(Call call) throws IOException {
        String query = call.exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, call.fields);
        }
        byte[] body = read(call.exchange.getRequestBody());
        String type = call.exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return;
        }
        if (type.startsWith("text/plain")) {
            call.fields.put("body", new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), call);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), call.fields);
        }
    }

    private static void parseForm(String form, Map<String, String> fields) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Call call) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = headers.replaceAll("(?s).*?[;\\s]name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                call.files.put(name, content);
            } else {
                call.fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------------------------------
    // Routes

    private Object route(Call call) throws IOException {
        if (call.path.size() >= 2 && call.path.get(0).equals("img")) {
            return placeholder;
        }
        if (call.path.size() == 2 && call.path.get(0).equals("files")) {
            Path file = uploads.resolve(call.path.get(1)).normalize();
            return file.startsWith(uploads) && Files.exists(file) ? Files.readAllBytes(file) : null;
        }
        if (call.path.size() == 2 && call.path.get(0).equals("guides")) {
            return guide(call.path.get(1));
        }
        if (call.path.size() >= 2 && call.path.get(0).equals("videos")) {
            return videos(call);
        }
        if (call.path.size() >= 3 && call.path.get(0).equals("facebook")) {
            return facebook(call);
        }
        if (call.path.equals(List.of("login.php")) && !call.field("redirect_uri").isEmpty()) {
            return signInPage(call.field("redirect_uri") + "?code=" + (nextId++));
        }
        if (call.path.size() == 3 && call.path.get(0).equals("bitly") && call.path.get(2).equals("shorten")) {
            return shorten(call);
        }
        if (call.path.size() == 2 && call.path.get(0).equals("s") && shortUrls.containsKey(call.path.get(1))) {
            return java.net.URI.create(shortUrls.get(call.path.get(1)));
        }
        if (call.path.size() >= 3 && call.path.get(0).equals("twitter")) {
            return twitter(call);
        }
        if (call.path.size() >= 3 && call.path.get(0).equals("linkedin")) {
            return linkedin(call);
        }
        if (call.path.size() >= 3 && call.path.get(0).equals("foursquare")) {
            return foursquare(call);
        }
        if (call.path.size() >= 2 && call.path.get(0).equals("alerts")) {
            return alerts(call);
        }
        if (call.path.size() < 2 || !call.path.get(0).equals("api")) {
            return null;
        }
        String name = call.path.get(1);
        switch (name) {
            case "users_login": return login(call);
            case "users_logout": return logout(call);
            case "users_register": return register(call);
            case "users_create": return create(call);
            case "users_guestlogin": return guestLogin(call);
            case "users_getprofile": return profile(call);
            case "users_search": return search(call);
            case "users_searchby": return searchBy(call);
            case "users_getmonthlycheckins": return checkins(call);
            case "users_uploadavatar": return uploadAvatar(call);
            case "users_uploadlolphoto": return uploadLicencePhoto(call, currentUser(call));
            case "users_uploadstudentlolphoto": return uploadLicencePhoto(call, userById(call.intPath(2)));
            case "galleries_add": return uploadGallery(call);
            case "galleries_get": return gallery(call);
            case "users_getlicense": return licence(call);
            case "sports_get": return mySports(call);
            case "sports_getall": return object("categories", seed.get("categories"));
            case "sports_add": return addSport(call);
            case "news_get":
            case "as_getnews": return news(call);
            case "events_getbymonth": return eventsByMonth(call);
            case "events_getdetails": return eventDetails(call);
            case "events_getpersons": return eventMembers(call);
            case "events_getnotes": return eventNotes(call);
            case "events_getphotos": return eventPhotos(call);
            case "events_add": return addEvent(call);
            case "events_addcomment": return addEventComment(call);
            case "events_addnote": return addEventNote(call);
            case "events_addpeoplenote": return addPeopleNote(call);
            case "events_invite": return invite(call);
            case "events_addphoto": return uploadEventPhoto(call);
            case "places_getbycoords": return placesByCoords(call);
            case "places_getbyaddress": return placesByAddress(call);
            case "places_getbyid": return placeById(call);
            case "places_add": return addPlace(call);
            case "places_addnote": return addPlaceNote(call);
            case "places_addcomment": return addPlaceComment(call);
            case "places_addphoto": return uploadPlacePhoto(call);
            case "messages_get": return messages(call);
            case "messages_send": return sendMessage(call);
            case "messages_markasread": return markAsRead(call);
            case "ambassadors_getall": return object("results", seed.get("ambassadors"));
            case "ambassadors_search": return searchAmbassadors(call);
            case "tests_getquiz": return questions("quiz");
            case "tests_getphysical": return questions("physical");
            case "tests_answer": return answer(call);
            case "results_getbyrank": return resultsByRank(call);
            case "alerts_register": return registerAlerts(call);
            default: return null;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Helpers

    private static JsonObject status(int code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("data", code);
        status.addProperty("message", message);
        return status;
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private JsonObject currentUser(Call call) {
        Integer id = call.token == null ? null : sessions.get(call.token);
        return id == null ? null : userById(id);
    }

    private JsonObject userById(int id) {
        for (JsonElement e : users) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject userByEmail(String email) {
        for (JsonElement e : users) {
            if (str(e.getAsJsonObject(), "email").equalsIgnoreCase(email)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject byId(JsonArray array, int id) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject sport(int id) {
        for (JsonElement category : seed.getAsJsonArray("categories")) {
            JsonObject found = byId(category.getAsJsonObject().getAsJsonArray("sports"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private JsonArray sports(JsonArray ids) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject sport = sport(id.getAsInt());
            if (sport != null) {
                list.add(sport);
            }
        }
        return list;
    }

    private JsonObject establishment(JsonObject user) {
        JsonElement establishment = user.get("establishment");
        if (establishment != null && establishment.isJsonPrimitive()) {
            return seed.getAsJsonArray("establishments").get(establishment.getAsInt()).getAsJsonObject();
        }
        return establishment == null ? null : establishment.getAsJsonObject();
    }

    private static boolean validEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private String startSession(Call call, int userId) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, userId);
        call.setCookie = COOKIE + "=" + token + "; Path=/";
        return token;
    }

    private static float average(JsonObject notes) {
        if (notes.size() == 0) {
            return 0;
        }
        float sum = 0;
        for (Map.Entry<String, JsonElement> note : notes.entrySet()) {
            sum += note.getValue().getAsFloat();
        }
        return sum / notes.size();
    }

    private JsonObject profileOf(JsonObject user) {
        JsonObject profile = new JsonObject();
        for (String key : new String[] {"id", "firstname", "lastname", "email", "gender", "birthdate", "photo"}) {
            if (user.has(key)) {
                profile.add(key, user.get(key));
            }
        }
        profile.add("user_id", user.get("id"));
        profile.add("establishment", establishment(user));
        profile.add("sports", sports(user.getAsJsonArray("sports")));
        return profile;
    }

    private String store(byte[] photo) throws IOException {
        String name = (nextId++) + ".jpg";
        Files.write(uploads.resolve(name), photo);
        return base + "/files/" + name;
    }

    private JsonObject photo(String url) {
        JsonObject photo = new JsonObject();
        photo.addProperty("id", nextId++);
        photo.addProperty("small_url", url);
        photo.addProperty("medium_url", url);
        photo.addProperty("original_url", url);
        return photo;
    }

    // ---------------------------------------------------------------------------------------
    // Users

    private Object login(Call call) {
        JsonObject user = userByEmail(call.field("email"));
        if (user == null || !str(user, "password").equals(call.field("password"))) {
            return status(401, "Identifiants incorrects");
        }
        startSession(call, user.get("id").getAsInt());
        return status(200, "OK");
    }

    private Object logout(Call call) {
        if (call.token != null) {
            sessions.remove(call.token);
            guestEstablishments.remove(call.token);
        }
        return status(0, "OK");
    }

    private JsonObject newUser(Call call, String type) {
        JsonObject user = new JsonObject();
        user.addProperty("id", nextId++);
        user.addProperty("type", type);
        user.addProperty("firstname", call.field("firstname"));
        user.addProperty("lastname", call.field("lastname"));
        user.addProperty("email", call.field("email"));
        user.addProperty("password", call.field("password"));
        user.add("sports", new JsonArray());
        user.add("checkins", new JsonObject());
        return user;
    }

    private Object register(Call call) {
        if (call.field("firstname").isEmpty() || call.field("lastname").isEmpty() || call.field("password").isEmpty()) {
            return status(-2, "Champs manquants");
        }
        if (!validEmail(call.field("email"))) {
            return status(-3, "E-mail invalide");
        }
        if (userByEmail(call.field("email")) != null) {
            return status(-5, "Déjà inscrit");
        }
        JsonObject user = newUser(call, "student");
        user.addProperty("establishment", 0);
        users.add(user);
        startSession(call, user.get("id").getAsInt());
        return status(0, "OK");
    }

    private Object create(Call call) {
        if (call.field("firstname").isEmpty() || call.field("lastname").isEmpty() || call.field("password").isEmpty()) {
            return status(-2, "Champs manquants");
        }
        if (!validEmail(call.field("email"))) {
            return status(-3, "E-mail invalide");
        }
        if (userByEmail(call.field("email")) != null) {
            return status(-4, "Déjà inscrit");
        }
        JsonObject user = newUser(call, "student");
        user.addProperty("gender", call.intField("gender"));
        user.addProperty("birthdate", call.field("birthdate"));
        JsonObject establishment = new JsonObject();
        establishment.addProperty("name", call.field("estab_name"));
        establishment.addProperty("city", call.field("estab_city"));
        establishment.addProperty("zip_code", call.field("estab_zip"));
        user.add("establishment", establishment);
        for (String id : call.field("sports").split(",")) {
            if (!id.trim().isEmpty()) {
                user.getAsJsonArray("sports").add(Integer.parseInt(id.trim()));
            }
        }
        users.add(user);
        startSession(call, user.get("id").getAsInt());
        return status(0, "OK");
    }

    private Object guestLogin(Call call) {
        for (JsonElement e : seed.getAsJsonArray("establishments")) {
            JsonObject establishment = e.getAsJsonObject();
            if (str(establishment, "zip_code").equals(call.field("zipcode"))
                    && str(establishment, "name").equalsIgnoreCase(call.field("estabname"))) {
                guestEstablishments.put(startSession(call, -1), establishment);
                return status(200, "OK");
            }
        }
        return status(-2, "Établissement inconnu");
    }

    private Object profile(Call call) {
        JsonObject user = currentUser(call);
        if (user != null) {
            return object("profile", profileOf(user));
        }
        JsonObject establishment = call.token == null ? null : guestEstablishments.get(call.token);
        if (establishment == null) {
            return NO_SESSION;
        }
        // A parent: the school only, with no sports.
        JsonObject profile = new JsonObject();
        profile.add("establishment", establishment);
        profile.add("sports", new JsonArray());
        return object("profile", profile);
    }

    private static boolean contains(String text, String search) {
        return text.toLowerCase(Locale.FRENCH).contains(search.toLowerCase(Locale.FRENCH));
    }

    private Object search(Call call) {
        String search = call.path.size() > 2 ? call.path.get(2) : "";
        JsonArray found = new JsonArray();
        for (JsonElement e : users) {
            JsonObject user = e.getAsJsonObject();
            if (contains(str(user, "firstname") + " " + str(user, "lastname"), search)) {
                found.add(profileOf(user));
            }
        }
        return object("results", found);
    }

    private Object searchBy(Call call) {
        int type = call.intPath(2);
        String search = call.path.size() > 3 ? call.path.get(3) : "";
        JsonArray found = new JsonArray();
        for (JsonElement e : users) {
            JsonObject user = e.getAsJsonObject();
            JsonObject establishment = establishment(user);
            boolean match;
            if (type == 0) {
                match = false;
                for (JsonElement sport : sports(user.getAsJsonArray("sports"))) {
                    match |= contains(str(sport.getAsJsonObject(), "name"), search);
                }
            } else if (type == 1) {
                match = establishment != null && contains(str(establishment, "name"), search);
            } else {
                match = establishment != null && str(establishment, "zip_code").startsWith(search);
            }
            if (match) {
                found.add(profileOf(user));
            }
        }
        return object("results", found);
    }

    private Object checkins(Call call) {
        JsonObject user = currentUser(call);
        return user == null ? NO_SESSION : object("checkins", user.get("checkins"));
    }

    private Object uploadAvatar(Call call) throws IOException {
        JsonObject user = currentUser(call);
        if (user == null) {
            return status(401, "Non connecté");
        }
        if (!call.files.containsKey("photo")) {
            return status(-2, "Pas de photo");
        }
        user.addProperty("photo", store(call.files.get("photo")));
        return status(0, "OK");
    }

    private JsonObject licenceOf(JsonObject user) {
        for (JsonElement e : seed.getAsJsonArray("licences")) {
            if (str(e.getAsJsonObject(), "email").equalsIgnoreCase(str(user, "email"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Object uploadLicencePhoto(Call call, JsonObject user) throws IOException {
        if (currentUser(call) == null) {
            return status(401, "Non connecté");
        }
        JsonObject licence = user == null ? null : licenceOf(user);
        if (licence == null || !call.files.containsKey("photo")) {
            return status(-2, "Pas de licence");
        }
        licence.addProperty("photo", store(call.files.get("photo")));
        return status(0, "OK");
    }

    private Object licence(Call call) {
        JsonObject user = call.path.size() > 2 ? userById(call.intPath(2)) : currentUser(call);
        if (user == null && call.path.size() <= 2) {
            return NO_SESSION;
        }
        JsonObject licence = user == null ? null : licenceOf(user);
        if (licence == null) {
            return object("license", null);
        }
        JsonObject card = licence.deepCopy();
        card.remove("email");
        card.addProperty("firstname", str(user, "firstname"));
        card.addProperty("lastname", str(user, "lastname"));
        card.addProperty("birthdate", str(user, "birthdate"));
        JsonObject establishment = establishment(user);
        card.addProperty("establishment", establishment == null ? "" : str(establishment, "name"));
        return object("license", card);
    }

    private Object mySports(Call call) {
        JsonObject user = call.path.size() > 2 ? userById(call.intPath(2)) : currentUser(call);
        if (user == null && call.path.size() <= 2) {
            return NO_SESSION;
        }
        return object("sports", user == null ? new JsonArray() : sports(user.getAsJsonArray("sports")));
    }

    private Object addSport(Call call) {
        JsonObject user = currentUser(call);
        if (user == null) {
            return status(401, "Non connecté");
        }
        int id = call.intField("sportid");
        if (sport(id) == null) {
            return status(-2, "Sport inconnu");
        }
        if (user.getAsJsonArray("sports").contains(GSON.toJsonTree(id))) {
            return status(-4, "Déjà ajouté");
        }
        user.getAsJsonArray("sports").add(id);
        return status(0, "OK");
    }

    private Object uploadGallery(Call call) throws IOException {
        JsonObject user = currentUser(call);
        if (user == null) {
            return status(401, "Non connecté");
        }
        if (!call.files.containsKey("photo")) {
            return status(-2, "Pas de photo");
        }
        galleries.computeIfAbsent(user.get("id").getAsInt(), id -> new JsonArray()).add(photo(store(call.files.get("photo"))));
        return status(0, "OK");
    }

    private Object gallery(Call call) {
        JsonArray photos = galleries.get(call.intPath(2));
        return object("photos", photos == null ? new JsonArray() : photos);
    }

    /** The user guides (userguide_url_* and proffesor_forgot_password): one plain page each. */
    private Object guide(String page) {
        JsonElement text = seed.getAsJsonObject("guides").get(page.replace(".html", ""));
        return text == null ? null : "<html><body>" + text.getAsString() + "</body></html>";
    }

    // ---------------------------------------------------------------------------------------
    // News, videos

    private Object news(Call call) {
        int page = Math.max(call.intPath(2), 1);
        int limit = Math.max(call.intPath(3), 1);
        JsonArray all = seed.getAsJsonArray("news");
        JsonArray articles = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            articles.add(all.get(i));
        }
        return object("articles", articles);
    }

    private Object videos(Call call) {
        int page = Math.max(call.intField("page"), 1);
        int limit = Math.max(call.intField("limit"), 1);
        JsonArray all = seed.getAsJsonArray("videos");
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            list.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("page", page);
        answer.addProperty("limit", limit);
        answer.addProperty("has_more", page * limit < all.size());
        answer.add("list", list);
        return answer;
    }

    // ---------------------------------------------------------------------------------------
    // Events

    private JsonObject placeOut(JsonObject place) {
        JsonObject out = new JsonObject();
        for (String key : new String[] {"id", "name", "address", "city", "zip_code", "latitude", "longitude", "photos"}) {
            out.add(key, place.get(key));
        }
        out.addProperty("note", average(place.getAsJsonObject("notes")));
        for (JsonElement category : seed.getAsJsonArray("categories")) {
            if (category.getAsJsonObject().get("id").getAsInt() == place.get("category").getAsInt()) {
                out.add("category", category);
            }
        }
        out.add("activities", sports(place.getAsJsonArray("activities")));
        return out;
    }

    private JsonObject eventOut(JsonObject event, JsonObject viewer) {
        JsonObject out = new JsonObject();
        for (String key : new String[] {"id", "name", "date_start", "date_end"}) {
            out.add(key, event.get(key));
        }
        JsonObject creator = userById(event.get("creator").getAsInt());
        int creatorType = viewer != null && creator == viewer ? 1 : creator != null && str(creator, "type").equals("professor") ? 2 : 3;
        out.addProperty("creator", creatorType);
        out.addProperty("participants", event.getAsJsonArray("participants").size());
        out.add("place", placeOut(byId(places, event.get("place").getAsInt())));
        out.add("sport", sport(event.get("sport").getAsInt()));
        return out;
    }

    private Object eventsByMonth(Call call) {
        int month = call.intPath(2);
        int year = call.intPath(3);
        JsonArray found = new JsonArray();
        Calendar calendar = Calendar.getInstance();
        for (JsonElement e : events) {
            calendar.setTimeInMillis(e.getAsJsonObject().get("date_start").getAsLong() * 1000);
            if (calendar.get(Calendar.MONTH) + 1 == month && calendar.get(Calendar.YEAR) == year) {
                found.add(eventOut(e.getAsJsonObject(), currentUser(call)));
            }
        }
        return object("events", found);
    }

    private Object eventDetails(Call call) {
        JsonObject event = byId(events, call.intPath(2));
        JsonObject answer = new JsonObject();
        if (event == null) {
            return answer;
        }
        JsonObject full = eventOut(event, currentUser(call));
        full.addProperty("rating", average(event.getAsJsonObject("notes")));
        answer.add("event", full);
        answer.add("place", full.get("place"));
        answer.add("comments", event.get("comments"));
        return answer;
    }

    private JsonArray profiles(JsonArray ids) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject user = userById(id.getAsInt());
            if (user != null) {
                list.add(profileOf(user));
            }
        }
        return list;
    }

    private Object eventMembers(Call call) {
        JsonObject event = byId(events, call.intPath(2));
        JsonObject answer = new JsonObject();
        answer.add("participants", event == null ? new JsonArray() : profiles(event.getAsJsonArray("participants")));
        answer.add("guests", event == null ? new JsonArray() : profiles(event.getAsJsonArray("guests")));
        return answer;
    }

    private Object eventNotes(Call call) {
        JsonObject event = byId(events, call.intPath(2));
        JsonArray notes = new JsonArray();
        if (event != null) {
            for (JsonElement profile : profiles(event.getAsJsonArray("participants"))) {
                JsonObject note = profile.getAsJsonObject();
                JsonElement given = event.getAsJsonObject("people_notes").get(note.get("id").getAsString());
                note.addProperty("rating", given == null ? 0 : average(given.getAsJsonObject()));
                notes.add(note);
            }
        }
        return object("notes", notes);
    }

    private Object eventPhotos(Call call) {
        JsonObject event = byId(events, call.intPath(2));
        return object("photos", event == null ? new JsonArray() : event.get("photos"));
    }

    private Object addEvent(Call call) {
        JsonObject user = currentUser(call);
        if (user == null) {
            return status(401, "Non connecté");
        }
        JsonObject place = byId(places, call.intField("place"));
        long start = (long) call.doubleField("date_start");
        if (call.field("name").isEmpty() || place == null || sport(call.intField("activity")) == null || start == 0) {
            return status(-2, "Champs manquants");
        }
        for (JsonElement e : events) {
            JsonObject other = e.getAsJsonObject();
            if (str(other, "name").equalsIgnoreCase(call.field("name")) && other.get("place").getAsInt() == place.get("id").getAsInt()
                    && other.get("date_start").getAsLong() == start) {
                return status(-3, "Déjà ajouté");
            }
        }
        JsonObject event = new JsonObject();
        int id = nextId++;
        event.addProperty("id", id);
        event.addProperty("name", call.field("name"));
        event.addProperty("place", place.get("id").getAsInt());
        event.addProperty("sport", call.intField("activity"));
        event.addProperty("date_start", start);
        event.addProperty("date_end", (long) call.doubleField("date_end"));
        event.add("creator", user.get("id"));
        JsonArray participants = new JsonArray();
        participants.add(user.get("id"));
        event.add("participants", participants);
        event.add("guests", new JsonArray());
        event.add("comments", new JsonArray());
        event.add("notes", new JsonObject());
        event.add("people_notes", new JsonObject());
        event.add("photos", new JsonArray());
        events.add(event);
        JsonObject answer = status(0, "OK");
        answer.addProperty("event_id", id);
        return answer;
    }

    private JsonObject comment(JsonObject user, String content) {
        JsonObject comment = new JsonObject();
        comment.addProperty("firstname", str(user, "firstname"));
        comment.addProperty("lastname", str(user, "lastname"));
        comment.addProperty("content", content);
        return comment;
    }

    private Object addEventComment(Call call) {
        JsonObject user = currentUser(call);
        JsonObject event = byId(events, call.intField("event"));
        if (user == null) {
            return status(401, "Non connecté");
        }
        if (event == null || call.field("content").isEmpty()) {
            return status(-2, "Commentaire refusé");
        }
        event.getAsJsonArray("comments").add(comment(user, call.field("content")));
        return status(0, "OK");
    }

    private Object addEventNote(Call call) {
        JsonObject user = currentUser(call);
        JsonObject event = byId(events, call.intField("event"));
        if (user == null) {
            return status(401, "Non connecté");
        }
        if (event == null) {
            return status(-2, "Événement inconnu");
        }
        JsonObject notes = event.getAsJsonObject("notes");
        if (notes.has(user.get("id").getAsString())) {
            return status(-4, "Déjà noté");
        }
        notes.addProperty(user.get("id").getAsString(), (float) call.doubleField("note"));
        return status(0, "OK");
    }

    private Object addPeopleNote(Call call) {
        JsonObject user = currentUser(call);
        JsonObject event = byId(events, call.intField("event"));
        if (user == null) {
            return status(401, "Non connecté");
        }
        if (event == null || userById(call.intField("user")) == null) {
            return status(-2, "Note refusée");
        }
        JsonObject peopleNotes = event.getAsJsonObject("people_notes");
        String rated = String.valueOf(call.intField("user"));
        if (!peopleNotes.has(rated)) {
            peopleNotes.add(rated, new JsonObject());
        }
        peopleNotes.getAsJsonObject(rated).addProperty(user.get("id").getAsString(), (float) call.doubleField("note"));
        return status(0, "OK");
    }

    private Object invite(Call call) {
        JsonObject user = currentUser(call);
        JsonObject event = byId(events, call.intField("event"));
        if (user == null) {
            return status(401, "Non connecté");
        }
        JsonObject guest = userById(call.intField("user"));
        if (event == null || guest == null) {
            return status(-2, "Invitation refusée");
        }
        if (event.getAsJsonArray("guests").contains(guest.get("id"))) {
            return status(-4, "Déjà invité");
        }
        event.getAsJsonArray("guests").add(guest.get("id"));
        return status(0, "OK");
    }

    private Object uploadEventPhoto(Call call) throws IOException {
        JsonObject event = byId(events, call.intField("event"));
        if (currentUser(call) == null) {
            return status(401, "Non connecté");
        }
        if (event == null || !call.files.containsKey("photo")) {
            return status(-2, "Photo refusée");
        }
        event.getAsJsonArray("photos").add(photo(store(call.files.get("photo"))));
        return status(0, "OK");
    }

    // ---------------------------------------------------------------------------------------
    // Places

    private Object placesByCoords(Call call) {
        double latitude = Double.parseDouble(call.path.get(2));
        double longitude = Double.parseDouble(call.path.get(3));
        // scope 1 is 10 km (PlacesFragment.RADIUS_10KM)
        double radius = Math.max(call.intPath(4), 1) * 10;
        JsonArray found = new JsonArray();
        for (JsonElement e : places) {
            JsonObject place = e.getAsJsonObject();
            if (distanceKm(latitude, longitude, place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble()) <= radius) {
                found.add(placeOut(place));
            }
        }
        JsonObject answer = object("places", found);
        answer.addProperty("message", found.size() == 0 ? "Aucun lieu à proximité" : "");
        return answer;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Object placesByAddress(Call call) {
        String search = call.path.size() > 2 ? call.path.get(2) : "";
        JsonArray found = new JsonArray();
        for (JsonElement e : places) {
            JsonObject place = e.getAsJsonObject();
            String text = str(place, "name") + " " + str(place, "address") + " " + str(place, "city") + " " + str(place, "zip_code");
            if (!search.trim().isEmpty() && contains(text, search.trim())) {
                found.add(placeOut(place));
            }
        }
        JsonObject answer = object("places", found);
        answer.addProperty("message", found.size() == 0 ? "Aucun lieu pour cette adresse" : "");
        return answer;
    }

    private Object placeById(Call call) {
        JsonObject place = byId(places, call.intPath(2));
        JsonObject answer = new JsonObject();
        if (place == null) {
            return answer;
        }
        answer.add("place", placeOut(place));
        answer.add("comments", place.get("comments"));
        JsonArray checkins = new JsonArray();
        JsonArray held = new JsonArray();
        for (JsonElement e : events) {
            JsonObject event = e.getAsJsonObject();
            if (event.get("place").getAsInt() == place.get("id").getAsInt()) {
                held.add(eventOut(event, currentUser(call)));
                for (JsonElement participant : event.getAsJsonArray("participants")) {
                    JsonObject user = userById(participant.getAsInt());
                    JsonObject checkin = new JsonObject();
                    checkin.addProperty("avatar", user.has("photo") ? str(user, "photo") : base + "/img/avatar" + participant + ".png");
                    checkin.addProperty("count", 1);
                    checkins.add(checkin);
                }
            }
        }
        answer.add("checkins", checkins);
        answer.add("events", held);
        return answer;
    }

    private Object addPlace(Call call) {
        if (currentUser(call) == null) {
            return status(401, "Non connecté");
        }
        if (call.field("name").isEmpty() || call.field("address").isEmpty() || call.field("city").isEmpty()
                || sport(call.intField("activity")) == null || byId(seed.getAsJsonArray("categories"), call.intField("category")) == null) {
            return status(-2, "Champs manquants");
        }
        for (JsonElement e : places) {
            JsonObject other = e.getAsJsonObject();
            if (str(other, "name").equalsIgnoreCase(call.field("name")) && str(other, "city").equalsIgnoreCase(call.field("city"))) {
                return status(-3, "Déjà ajouté");
            }
        }
        JsonObject place = new JsonObject();
        place.addProperty("id", nextId++);
        for (String key : new String[] {"name", "address", "city", "zip_code"}) {
            place.addProperty(key, call.field(key));
        }
        place.addProperty("latitude", call.doubleField("latitude"));
        place.addProperty("longitude", call.doubleField("longitude"));
        place.addProperty("category", call.intField("category"));
        JsonArray activities = new JsonArray();
        activities.add(call.intField("activity"));
        place.add("activities", activities);
        place.add("photos", new JsonArray());
        place.add("notes", new JsonObject());
        place.add("comments", new JsonArray());
        places.add(place);
        JsonObject answer = status(0, "OK");
        answer.add("place_id", place.get("id"));
        return answer;
    }

    private Object addPlaceNote(Call call) {
        JsonObject user = currentUser(call);
        JsonObject place = byId(places, call.intField("place"));
        if (user == null) {
            return status(401, "Non connecté");
        }
        if (place == null) {
            return status(-2, "Lieu inconnu");
        }
        place.getAsJsonObject("notes").addProperty(user.get("id").getAsString(), (float) call.doubleField("note"));
        return status(0, "Note enregistrée");
    }

    private Object addPlaceComment(Call call) {
        JsonObject user = currentUser(call);
        JsonObject place = byId(places, call.intField("place"));
        if (user == null) {
            return status(401, "Non connecté");
        }
        if (place == null || call.field("content").isEmpty()) {
            return status(-2, "Commentaire refusé");
        }
        place.getAsJsonArray("comments").add(comment(user, call.field("content")));
        return status(0, "Commentaire enregistré");
    }

    private Object uploadPlacePhoto(Call call) throws IOException {
        JsonObject place = byId(places, call.intField("place"));
        if (currentUser(call) == null) {
            return status(401, "Non connecté");
        }
        if (place == null || !call.files.containsKey("photo")) {
            return status(-2, "Photo refusée");
        }
        place.getAsJsonArray("photos").add(photo(store(call.files.get("photo"))));
        return status(0, "Photo enregistrée");
    }

    // ---------------------------------------------------------------------------------------
    // Messages

    private JsonObject messageOut(JsonObject message, JsonObject other) {
        JsonObject out = new JsonObject();
        out.add("id", message.get("id"));
        out.addProperty("type", str(other, "type").equals("professor") ? 1 : 0);
        out.addProperty("firstname", str(other, "firstname"));
        out.addProperty("lastname", str(other, "lastname"));
        out.addProperty("photo", other.has("photo") ? str(other, "photo") : base + "/img/avatar" + other.get("id") + ".png");
        out.add("content", message.get("content"));
        out.add("date", message.get("date"));
        out.add("status", message.get("status"));
        return out;
    }

    private Object messages(Call call) {
        JsonObject user = currentUser(call);
        if (user == null) {
            return NO_SESSION;
        }
        JsonArray received = new JsonArray();
        JsonArray sent = new JsonArray();
        int id = user.get("id").getAsInt();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject message = messages.get(i).getAsJsonObject();
            if (message.get("to").getAsInt() == id) {
                received.add(messageOut(message, userById(message.get("from").getAsInt())));
            }
            if (message.get("from").getAsInt() == id) {
                sent.add(messageOut(message, userById(message.get("to").getAsInt())));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("received", received);
        answer.add("sent", sent);
        return answer;
    }

    private Object sendMessage(Call call) {
        JsonObject user = currentUser(call);
        if (user == null) {
            return status(401, "Non connecté");
        }
        List<JsonObject> receivers = new ArrayList<>();
        for (String id : call.field("user").split(",")) {
            JsonObject receiver = id.trim().matches("\\d+") ? userById(Integer.parseInt(id.trim())) : null;
            if (receiver != null) {
                receivers.add(receiver);
            }
        }
        if (receivers.isEmpty() || call.field("content").isEmpty()) {
            return status(-2, "Message refusé");
        }
        for (JsonObject receiver : receivers) {
            JsonObject message = new JsonObject();
            message.addProperty("id", nextId++);
            message.add("from", user.get("id"));
            message.add("to", receiver.get("id"));
            message.addProperty("content", call.field("content"));
            message.addProperty("date", System.currentTimeMillis() / 1000);
            message.addProperty("status", 0);
            messages.add(message);
        }
        return status(0, "OK");
    }

    private Object markAsRead(Call call) {
        JsonObject user = currentUser(call);
        if (user == null) {
            return status(401, "Non connecté");
        }
        JsonObject message = byId(messages, call.intPath(2));
        if (message == null || message.get("to").getAsInt() != user.get("id").getAsInt()) {
            return status(-2, "Message inconnu");
        }
        message.addProperty("status", 1);
        return status(0, "OK");
    }

    private Object searchAmbassadors(Call call) {
        String search = call.path.size() > 2 ? call.path.get(2).toLowerCase(Locale.FRENCH) : "";
        JsonArray found = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("ambassadors")) {
            String name = str(e.getAsJsonObject(), "name").toLowerCase(Locale.FRENCH);
            if (name.startsWith(search) || name.contains(" " + search)) {
                found.add(e);
            }
        }
        return object("ambassadors", found);
    }

    /**
     * Plain stand-in for Facebook (sign-in accepted, no real account): the access token for any
     * code, and the messages and photos posted to a wall.
     */
    private Object facebook(Call call) throws IOException {
        String what = String.join("/", call.path.subList(1, call.path.size()));
        if (what.equals("dialog/oauth") && !call.field("redirect_uri").isEmpty()) {
            // The dialog sends to the sign-in form, at /login.php on its own host.
            return java.net.URI.create(base + "/login.php?redirect_uri=" + java.net.URLEncoder.encode(call.field("redirect_uri"), "UTF-8"));
        }
        // Any code gets a token, and client_id, client_secret and redirect_uri are never read;
        // Facebook checks all of them before giving a token.
        if (what.equals("oauth/access_token") && !call.field("code").isEmpty()) {
            return "access_token=fb-" + call.field("code") + "&expires=5183999";
        }
        // Any non-empty access_token is taken, and the id that comes back is a bare number;
        // Facebook checks the token, and its post id joins the user's id and the post's.
        if (what.endsWith("/feed") && !call.field("access_token").isEmpty() && !call.field("message").isEmpty()) {
            return posted("facebook " + call.field("message"), "id");
        }
        if (what.endsWith("/photos") && !call.field("access_token").isEmpty() && call.files.containsKey("source")) {
            return posted("facebook " + store(call.files.get("source")), "id");
        }
        return null;
    }

    /**
     * Plain stand-in for Twitter (OAuth 1.0a accepted without checking signatures): request and
     * access tokens, and the tweets posted, with or without a picture.
     */
    private Object twitter(Call call) throws IOException {
        String what = String.join("/", call.path.subList(1, call.path.size()));
        if (what.equals("oauth/authorize") && twitterCallbacks.containsKey(call.field("oauth_token"))) {
            String token = call.field("oauth_token");
            return signInPage(twitterCallbacks.get(token) + "?oauth_token=" + token + "&oauth_verifier=" + (nextId++));
        }
        String authorization = call.exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("OAuth ")) {
            return null;
        }
        if (what.equals("oauth/request_token")) {
            String token = "request-" + (nextId++);
            String callback = authorization.replaceAll("(?s).*oauth_callback=\"([^\"]*)\".*", "$1");
            twitterCallbacks.put(token, URLDecoder.decode(callback, "UTF-8"));
            return "oauth_token=" + token + "&oauth_token_secret=request-secret&oauth_callback_confirmed=true";
        }
        // The verifier is not read and the request token is not checked, so any call gets an
        // access token, always with user_id 1 and screen_name unss; Twitter refuses an unknown
        // request token and answers with the signed-in account's own id and name.
        if (what.equals("oauth/access_token")) {
            return "oauth_token=access-" + (nextId++) + "&oauth_token_secret=access-secret&user_id=1&screen_name=unss";
        }
        // The answer holds only id_str, where Twitter returns the whole tweet object with its id,
        // text and user.
        if (what.equals("1.1/statuses/update.json") && !call.field("status").isEmpty()) {
            return posted("twitter " + call.field("status"), "id_str");
        }
        if (what.equals("1.1/statuses/update_with_media.json") && call.files.containsKey("media")) {
            return posted("twitter " + store(call.files.get("media")), "id_str");
        }
        return null;
    }

    /** The sign-in page of a social stand-in: one link that signs in. */
    private static String signInPage(String link) {
        return "<html><body><a href=\"" + link + "\">Se connecter</a></body></html>";
    }

    /** Keeps what was posted to a social stand-in and answers with its new id under key. */
    private JsonObject posted(String what, String key) {
        shared.add(what);
        JsonObject answer = new JsonObject();
        answer.addProperty(key, String.valueOf(nextId++));
        return answer;
    }

    /** An XML answer and its HTTP status. */
    private static final class Xml {
        final int status;
        final String text;

        Xml(int status, String text) {
            this.status = status;
            this.text = text;
        }
    }

    /**
     * Plain stand-in for LinkedIn (sign-in accepted, no real account): OAuth 2 codes and tokens,
     * the signed-in member's profile, and the shares posted.
     */
    private Object linkedin(Call call) {
        String what = String.join("/", call.path.subList(1, call.path.size()));
        if (what.equals("www/uas/oauth2/authorization") && !call.field("redirect_uri").isEmpty()) {
            // The request's state is handed back.
            return signInPage(call.field("redirect_uri") + "?code=" + (nextId++) + "&amp;state=" + call.field("state"));
        }
        // grant_type, client_id, client_secret and redirect_uri are never read; LinkedIn requires
        // them all to swap a code for a token.
        if (what.equals("api/uas/oauth2/accessToken") && !call.field("code").isEmpty()) {
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", "li-" + call.field("code"));
            answer.addProperty("expires_in", 5183999);
            return answer;
        }
        // Any non-empty token passes here; LinkedIn answers 401 for a token it did not issue or
        // that has expired.
        String token = call.field("oauth2_access_token");
        if (token.isEmpty()) {
            return new Xml(401, "<error><status>401</status><message>Unauthorized</message></error>");
        }
        // The first name is fixed, and the token itself serves as id and last name; LinkedIn gives
        // the signed-in member's own id and names.
        if (what.equals("api/v1/people/~")) {
            return new Xml(200, "<person><id>" + token + "</id><first-name>Membre</first-name><last-name>" + token
                    + "</last-name></person>");
        }
        if (what.equals("api/v1/people/~/shares")) {
            String comment = call.field("body").replaceAll("(?s).*<comment>(.*)</comment>.*", "$1");
            shared.add("linkedin " + comment);
            int id = nextId++;
            return new Xml(201, "<update><update-key>UPDATE-" + id + "</update-key><update-url>" + base
                    + "/linkedin/updates/" + id + "</update-url></update>");
        }
        return null;
    }

    /**
     * Plain stand-in for Foursquare (sign-in accepted, no real account): the seed's places as
     * venues, searched by name, and the check-ins and tips left on them.
     */
    private Object foursquare(Call call) {
        String what = String.join("/", call.path.subList(1, call.path.size()));
        if (what.equals("oauth2/authenticate") && !call.field("redirect_uri").isEmpty()) {
            // The token comes in the address's fragment.
            return signInPage(call.field("redirect_uri") + "#access_token=fsq-" + (nextId++));
        }
        if (!what.startsWith("v2/")) {
            return null;
        }
        JsonObject meta = new JsonObject();
        JsonObject response = new JsonObject();
        JsonObject venue = venue(byId(places, what.startsWith("v2/venues/") ? call.intPath(3) : call.intField("venueId")));
        // A client_id on its own passes for a call without a user; Foursquare also needs the
        // client_secret with it.
        if (call.field("oauth_token").isEmpty() && call.field("client_id").isEmpty()) {
            meta.addProperty("code", 401);
            meta.addProperty("errorType", "invalid_auth");
        } else if (what.equals("v2/venues/search")) {
            // The query is matched against place names only, and no ll or near is read;
            // Foursquare's venues/search needs one of them and searches around that point.
            JsonArray items = new JsonArray();
            for (JsonElement e : places) {
                if (contains(str(e.getAsJsonObject(), "name"), call.field("query"))) {
                    items.add(venue(e.getAsJsonObject()));
                }
            }
            JsonObject group = new JsonObject();
            group.addProperty("type", "nearby");
            group.add("items", items);
            JsonArray groups = new JsonArray();
            groups.add(group);
            response.add("groups", groups);
        } else if (what.startsWith("v2/users/") && !call.field("oauth_token").isEmpty()) {
            // The user gets only an id, and for self that id is the token itself; Foursquare
            // returns the member's full profile.
            JsonObject user = new JsonObject();
            user.addProperty("id", call.path.get(3).equals("self") ? call.field("oauth_token") : call.path.get(3));
            response.add("user", user);
        } else if (venue == null) {
            meta.addProperty("code", 400);
            meta.addProperty("errorType", "param_error");
            meta.addProperty("errorDetail", "Value is invalid for venue id");
        } else if (what.startsWith("v2/venues/")) {
            response.add("venue", venue);
        } else if (call.field("oauth_token").isEmpty()) {
            meta.addProperty("code", 401);
            meta.addProperty("errorType", "not_authorized");
        } else if (what.equals("v2/checkins/add")) {
            shared.add("foursquare checkin " + str(venue, "id"));
        } else if (what.equals("v2/tips/add")) {
            shared.add("foursquare tip " + str(venue, "id") + " " + call.field("text"));
        } else {
            return null;
        }
        if (!meta.has("code")) {
            meta.addProperty("code", 200);
        }
        JsonObject answer = new JsonObject();
        answer.add("meta", meta);
        answer.add("response", response);
        return answer;
    }

    /** A seed place as a Foursquare venue; null for none. */
    private static JsonObject venue(JsonObject place) {
        if (place == null) {
            return null;
        }
        // A venue carries only its id, its name and a location with address, lat and lng;
        // Foursquare's venues also carry categories, contact details and stats, among other
        // fields.
        JsonObject location = new JsonObject();
        location.addProperty("address", str(place, "address"));
        location.add("lat", place.get("latitude"));
        location.add("lng", place.get("longitude"));
        JsonObject venue = new JsonObject();
        venue.addProperty("id", str(place, "id"));
        venue.addProperty("name", str(place, "name"));
        venue.add("location", location);
        return venue;
    }

    /** Plain stand-in for bit.ly: a short address of this server that sends to the long one. */
    private Object shorten(Call call) {
        JsonObject answer = new JsonObject();
        // Any non-empty login and apiKey pass, and every missing argument gives the same
        // MISSING_ARG; bit.ly checks the login and key against an account and names the argument
        // that is missing.
        if (call.field("login").isEmpty() || call.field("apiKey").isEmpty() || call.field("longUrl").isEmpty()) {
            answer.addProperty("status_code", 500);
            answer.addProperty("status_txt", "MISSING_ARG");
            return answer;
        }
        String key = Integer.toString(nextId++, 36);
        shortUrls.put(key, call.field("longUrl"));
        // data holds only url; bit.ly's answer also gives the hash and the long_url.
        JsonObject data = new JsonObject();
        data.addProperty("url", base + "/s/" + key);
        answer.addProperty("status_code", 200);
        answer.addProperty("status_txt", "OK");
        answer.add("data", data);
        return answer;
    }

    /** What was posted to the social stand-ins, oldest first (a test's own call). */
    public synchronized List<String> getShared() {
        return new ArrayList<>(shared);
    }

    /** Sets the app versions the alerts server announces (a test's own call). */
    public synchronized void setVersions(int current, int min) {
        versions.addProperty("current_version", current);
        versions.addProperty("min_version", min);
    }

    /**
     * The alerts server: Applications/Config/PKG/LANG (the app versions, for CheckVersionWorker)
     * and alerteandroid/unregister/PKG/UUID (UnRegisterManualAlertsGSM).
     */
    private Object alerts(Call call) {
        if (call.path.size() == 5 && call.path.get(1).equals("Applications") && call.path.get(2).equals("Config")) {
            return object("feeds", versions);
        }
        if (call.path.size() > 3 && call.path.get(1).equals("gsmsocceralertes")) {
            // addmatch, addallmatch, addteam, addallteam, delmatch, delallmatch, delteam: kept as asked
            alertRequests.add(String.join("/", call.path.subList(2, call.path.size())));
            JsonObject answer = new JsonObject();
            answer.addProperty("ok", 1);
            return answer;
        }
        if (call.path.size() == 4 && call.path.get(1).equals("services") && call.path.get(2).equals("getnewsfromnotif")) {
            // The news a notification is about, by its id.
            JsonObject news = byId(seed.getAsJsonArray("news"), call.intPath(3));
            JsonObject flux = new JsonObject();
            flux.addProperty("message", news == null ? "" : str(news, "title"));
            return object("flux", flux);
        }
        if (call.path.size() == 5 && call.path.get(1).equals("alerteandroid") && call.path.get(2).equals("unregister")) {
            alertTokens.clear();
            JsonObject flux = new JsonObject();
            flux.addProperty("valid", 1);
            JsonObject answer = object("flux", flux);
            answer.addProperty("ok", 1);
            return answer;
        }
        return null;
    }

    /** The alerts server's registration (andpush RegisterManualAlertsGSM): keeps the token. */
    private Object registerAlerts(Call call) {
        String token = call.field("data[alert_token]");
        JsonObject flux = new JsonObject();
        flux.addProperty("valid", token.isEmpty() ? 0 : 1);
        JsonObject answer = object("flux", flux);
        if (!token.isEmpty()) {
            alertTokens.add(token);
            answer.addProperty("ok", 1);
        }
        return answer;
    }

    // ---------------------------------------------------------------------------------------
    // Tests and results

    private Object questions(String kind) {
        JsonArray questions = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(kind)) {
            JsonObject question = e.getAsJsonObject().deepCopy();
            question.remove("correct");
            questions.add(question);
        }
        return object("questions", questions);
    }

    private Object answer(Call call) {
        JsonObject user = currentUser(call);
        if (user == null) {
            return status(401, "Non connecté");
        }
        Map<Integer, Integer> answers = new HashMap<>();
        for (String pair : call.field("answers").split(",")) {
            String[] parts = pair.split(":");
            if (parts.length == 2 && parts[0].trim().matches("\\d+") && parts[1].trim().matches("\\d+")) {
                answers.put(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
            }
        }
        if (answers.isEmpty()) {
            return status(-2, "Aucune réponse");
        }
        boolean quiz = byId(seed.getAsJsonArray("quiz"), answers.keySet().iterator().next()) != null;
        int good = 0;
        for (Map.Entry<Integer, Integer> answer : answers.entrySet()) {
            JsonObject question = byId(seed.getAsJsonArray("quiz"), answer.getKey());
            if (question != null && question.get("correct").getAsInt() == answer.getValue()) {
                good++;
            }
        }
        JsonObject result = new JsonObject();
        result.add("user", user.get("id"));
        result.addProperty("type", quiz ? "quiz" : "physic");
        result.addProperty("date", System.currentTimeMillis() / 1000);
        result.addProperty("description", quiz ? "Quiz : " + good + "/" + answers.size() : "Tests physiques");
        result.addProperty("rank", !quiz ? "Participant" : good == answers.size() ? "Or" : good * 2 >= answers.size() ? "Argent" : "Bronze");
        results.add(result);
        return status(0, "OK");
    }

    private Object resultsByRank(Call call) {
        JsonObject user = call.path.size() > 2 ? userById(call.intPath(2)) : currentUser(call);
        if (user == null && call.path.size() <= 2) {
            return NO_SESSION;
        }
        JsonArray found = new JsonArray();
        if (user != null) {
            for (int i = results.size() - 1; i >= 0; i--) {
                JsonObject result = results.get(i).getAsJsonObject();
                if (result.get("user").getAsInt() == user.get("id").getAsInt()) {
                    found.add(result);
                }
            }
        }
        return object("results", found);
    }
}
