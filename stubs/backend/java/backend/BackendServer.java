/*
 * Stand-in for the app's backend: the API under /index.php/App/ on every host the app names, the
 * pictures and the update apk that its data names, and the SMS gateway path /sms. Each answer is
 * computed from the JSON files in the data directory (system property backend.data, else
 * stubs/backend/data) and from what earlier calls stored. Tests start it with ensureStarted() and
 * read the stored rows with records(table) and lastSms(phone).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Type ROWS = new TypeToken<List<LinkedHashMap<String, String>>>() { }.getType();
	private static final String API = "/index.php/app", STOP = "/__backend/stop";
	private static final int PAGE = 10;
	private static final Pattern PICTURE = Pattern.compile("[\\w/.-]+\\.(?:jpg|png)"), FIELD = Pattern.compile("\\{(\\w+)\\}");

	private static volatile HttpServer server;
	private static Path dir;
	private static JsonObject options, content, reports, version;
	private static JsonArray brands, provinces;
	private static List<Map<String, String>> cars;
	private static Map<String, List<Map<String, String>>> tables;
	private static Set<String> pictures;

	private BackendServer() {
	}

	/** Starts the server once on 127.0.0.1:80; a copy of this class from another class loader of this JVM hands the port over. */
	public static synchronized void ensureStarted() {
		if (server != null) {
			return;
		}
		if (cars == null) {
			reset();
		}
		for (int attempt = 0; server == null; attempt++) {
			try {
				HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 50);
				s.createContext("/", BackendServer::exchange);
				s.setExecutor(Executors.newCachedThreadPool());
				s.start();
				server = s;
			} catch (IOException busy) {
				if (attempt == 20) {
					throw new IllegalStateException("port 80 is taken", busy);
				}
				try {
					URLConnection stop = new URL("http://127.0.0.1" + STOP + "?pid=" + ProcessHandle.current().pid()).openConnection();
					stop.setReadTimeout(2000);
					stop.getInputStream().close();
					Thread.sleep(100);
				} catch (IOException | InterruptedException retry) {
					// not a server of this JVM, or it is already going: try again
				}
			}
		}
	}

	/** A copy of a table: users, collections, records, sale_orders, ex_orders, buy_orders, customs, feedback, sms. */
	public static synchronized List<Map<String, String>> records(String table) {
		List<Map<String, String>> copy = new ArrayList<>();
		tables.getOrDefault(table, List.of()).forEach(row -> copy.add(new LinkedHashMap<>(row)));
		return copy;
	}

	/** The text of the last SMS sent to the phone, or null. */
	public static synchronized String lastSms(String phone) {
		String text = null;
		for (Map<String, String> row : tables.get("sms")) {
			text = row.get("m").equals(phone) ? row.get("c") : text;
		}
		return text;
	}

	/** Back to the data files' state, version included. */
	public static synchronized void reset() {
		dir = Paths.get(System.getProperty("backend.data", "stubs/backend/data"));
		options = read("options.json").getAsJsonObject();
		content = read("content.json").getAsJsonObject();
		reports = read("reports.json").getAsJsonObject();
		version = read("version.json").getAsJsonObject();
		brands = read("brands.json").getAsJsonArray();
		provinces = read("provinces.json").getAsJsonArray();
		tables = new LinkedHashMap<>();
		read("tables.json").getAsJsonObject().entrySet().stream().filter(e -> e.getValue().isJsonArray())
				.forEach(e -> tables.put(e.getKey(), GSON.fromJson(e.getValue(), ROWS)));
		loadCars();
		pictures = new HashSet<>();
		for (String name : Objects.requireNonNull(dir.toFile().list())) {
			if (name.endsWith(".json")) {
				collectPictures(read(name).toString());
			}
		}
		collectPictures(GSON.toJson(cars));
	}

	/** Changes the version that AndroidUpdate/index answers (until reset()). */
	public static synchronized void setVersion(String verCode, String verName) {
		version.addProperty("verCode", verCode);
		version.addProperty("verName", verName);
	}

	// ---------------------------------------------------------------- data

	private static JsonElement read(String name) {
		try {
			return GSON.fromJson(Files.readString(dir.resolve(name)), JsonElement.class);
		} catch (IOException e) {
			throw new IllegalStateException("backend data " + dir.resolve(name), e);
		}
	}

	/** A car row gets its flags, brand, series and city names from its ids, then the defaults for every missing key. */
	private static void loadCars() {
		JsonObject file = read("cars.json").getAsJsonObject();
		Map<String, String> defaults = GSON.fromJson(file.get("defaults"), new TypeToken<Map<String, String>>() { }.getType());
		JsonArray columns = file.getAsJsonArray("columns");
		cars = new ArrayList<>();
		for (JsonElement row : file.getAsJsonArray("cars")) {
			Map<String, String> car = new LinkedHashMap<>();
			for (int i = 0; i < columns.size(); i++) {
				car.put(columns.get(i).getAsString(), row.getAsJsonArray().get(i).getAsString());
			}
			for (String flag : car.remove("flags").split(",")) {
				if (!flag.isEmpty()) {
					car.put(flag, "1");
				}
			}
			for (JsonElement b : brands) {
				for (JsonElement s : b.getAsJsonObject().getAsJsonArray("series")) {
					if (str(s, "b_id").equals(car.get("belongtwoid"))) {
						car.put("belongid", str(b, "b_id"));
						car.put("belong", str(b, "b_name"));
						car.put("p_brand", str(b, "b_name"));
						car.put("p_subbrand", str(s, "b_name"));
					}
				}
			}
			for (JsonElement p : provinces) {
				for (JsonElement c : p.getAsJsonObject().getAsJsonArray("son")) {
					if (str(c, "a_id").equals(car.get("cityid"))) {
						car.put("provinceid", str(p, "a_id"));
						car.put("address", str(c, "a_name"));
					}
				}
			}
			defaults.forEach((k, v) -> car.putIfAbsent(k, fill(v, car)));
			cars.add(car);
		}
	}

	private static void collectPictures(String text) {
		for (Matcher m = PICTURE.matcher(text); m.find(); ) {
			pictures.add(m.group());
		}
	}

	private static String str(JsonElement o, String key) {
		JsonElement v = o.getAsJsonObject().get(key);
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}

	/** Replaces each {key} with the car's value. */
	private static String fill(String template, Map<String, String> car) {
		return FIELD.matcher(template).replaceAll(m -> Matcher.quoteReplacement(car.getOrDefault(m.group(1), "")));
	}

	private static Map<String, String> car(String id) {
		return cars.stream().filter(c -> c.get("p_id").equals(id)).findFirst().orElse(null);
	}

	private static Map<String, String> user(String key, String value) {
		return tables.get("users").stream().filter(u -> u.get(key).equals(value)).findFirst().orElse(null);
	}

	// ---------------------------------------------------------------- HTTP

	private record Reply(int status, String type, byte[] body) {
		Reply(int status, String type, String text) {
			this(status, type, text.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void exchange(HttpExchange ex) throws IOException {
		try (ex) {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Reply r;
			try {
				if (ex.getRequestURI().getPath().equals(STOP) && ("pid=" + ProcessHandle.current().pid()).equals(ex.getRequestURI().getQuery())
						&& server != null) {
					// another class loader's copy of this class wants the port
					HttpServer s = server;
					server = null;
					new Thread(() -> s.stop(1)).start();
					r = new Reply(200, "text/plain", "stopping");
				} else {
					synchronized (BackendServer.class) {
						r = answer(ex.getRequestURI(), body);
					}
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				r = new Reply(500, "text/plain", String.valueOf(e));
			}
			if (r.status == 404) {
				System.err.println("backend: nothing at " + ex.getRequestMethod() + " " + ex.getRequestURI());
			}
			ex.getResponseHeaders().set("Content-Type", r.type);
			ex.sendResponseHeaders(r.status, r.body.length);
			ex.getResponseBody().write(r.body);
		}
	}

	private static Reply answer(URI uri, String body) throws IOException {
		String path = uri.getPath(), lower = path.toLowerCase().replaceAll("/+$", "");
		Map<String, String> params = new LinkedHashMap<>();
		form(uri.getRawQuery(), params);
		if (lower.equals(API) || lower.startsWith(API + "/")) {
			String api = lower.substring(Math.min(lower.length(), API.length() + 1));
			String first = body.split("&", 2)[0];
			if (api.isEmpty() && first.contains("/") && !first.contains("=")) {
				// utils.Request posts "Path&k=v&..." to the bare API URL
				api = first.toLowerCase().replaceAll("/+$", "");
				body = body.substring(first.length()).replaceFirst("^&", "");
			}
			form(body, params);
			String json = api(api, params);
			return json == null ? new Reply(404, "text/plain", "no route") : new Reply(200, "application/json; charset=utf-8", json);
		}
		if (lower.equals("/sms")) {
			form(body, params);
			return new Reply(200, "text/plain; charset=utf-8", sms(params));
		}
		if (path.equals(URI.create(str(version, "apkname")).getPath())) {
			return new Reply(200, "application/vnd.android.package-archive", Files.readAllBytes(dir.resolve(path.substring(path.lastIndexOf('/') + 1))));
		}
		if (pictures.stream().anyMatch(p -> path.endsWith("/" + p))) {
			return new Reply(200, "image/png", Files.readAllBytes(dir.resolve("pic.png")));
		}
		return new Reply(404, "text/plain", "not found");
	}

	/** Adds the pairs of a query string or form body; a pair without '=' gets an empty value. */
	private static void form(String text, Map<String, String> into) {
		for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
			int eq = pair.indexOf('=');
			into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException raw) {
			return s;
		}
	}

	// ---------------------------------------------------------------- routes

	private static String api(String api, Map<String, String> p) {
		if (api.startsWith("car/view/")) {
			p.put("id", api.substring("car/view/".length()));
			api = "car/view";
		}
		JsonArray reviews = content.getAsJsonArray("reviews");
		return switch (api) {
		case "androidupdate/index" -> GSON.toJson(version);
		case "search/search" -> search(p);
		case "search/pricelist" -> obj("code", "1", "list", options.get("price"));
		case "search/extralist" -> obj("code", "1", "list", options.get("extra"));
		case "search/brandlist" -> brandList();
		case "search/brandtwo" -> brands.asList().stream().filter(b -> str(b, "b_id").equals(p.get("brand"))).findFirst()
				.map(b -> obj("code", "1", "list", b.getAsJsonObject().get("series"))).orElse(obj("code", "0", "list", List.of()));
		case "search/citylist" -> obj("code", "1", "list", each(provinces, null, null, "name", "a_name", "son", "son"));
		case "search/city_list" -> GSON.toJson(each(provinces, null, null, "a_id", "a_id", "a_name", "a_name"));
		case "search/modellist" -> modelList(p);
		case "index/laylist" -> obj("code", "1", "list", each(content.getAsJsonArray("banners"), "recommend", p.get("recommend"), "id", "id", "pic", "pic"));
		case "index/layview" -> byId("banners", "id", p.get("id"), "id", "content");
		case "index/subjectlist" -> obj("code", "1", "list", each(content.getAsJsonArray("subjects"), null, null, "id", "id", "pic", "pic", "title", "title"));
		case "index/subjectview" -> byId("subjects", "id", p.get("id"), "id", "title", "content");
		case "index/reviewlist" -> obj("code", "1", "list", reviews.asList().subList(0, Math.min(3, reviews.size()))); // the home page's three
		case "car/review_list" -> obj("code", "1", "list", reviews);
		case "index/review" -> byId("reviews", "review_id", p.get("id"), "user_login_tel", "addtime", "title", "content", "user_head_img", "pics");
		case "car/anslist" -> obj("code", "1", "list", content.get("anslist"));
		case "customs/carqanda" -> obj("code", "1", "list", content.get("carQandA"));
		case "customs/index" -> store("customs", p, has(p, "phone") && has(p, "carModel"));
		case "car/view" -> carView(car(has(p, "p_id") ? p.get("p_id") : p.get("id")), p.get("user_id"));
		case "car/check_info" -> checkInfo(car(p.get("car_id")));
		case "car/more_info" -> moreInfo(car(p.get("id")));
		case "order/sale_order" -> tables.get("sale_orders").stream().anyMatch(o -> o.get("order_tel").equals(p.get("order_tel"))
				&& o.get("order_model").equals(p.get("order_model"))) ? obj("code", "2")
				: store("sale_orders", p, has(p, "order_tel") && has(p, "order_model"));
		case "order/ex_order" -> store("ex_orders", p, has(p, "order_tel"));
		case "order/buy_order" -> store("buy_orders", p, has(p, "order_tel"));
		case "user/register" -> register(p);
		case "user/login" -> login(user("user_login_tel", p.get("user_login_tel")), p.get("user_login_pwd"));
		case "user/forget_pwd" -> { // the new password comes as md5, as login sends it
			Map<String, String> u = user("user_login_tel", p.get("user_login_tel"));
			yield !has(p, "user_login_pwd") ? obj("code", "0") : u == null ? obj("code", "2") : setPassword(u, p);
		}
		case "user/change_pwd" -> { // both passwords as md5
			Map<String, String> u = user("user_id", p.get("user_id"));
			yield u == null ? obj("code", "2") : !u.get("user_login_pwd").equals(p.get("user_old_pwd")) || !has(p, "user_login_pwd")
					? obj("code", "0") : setPassword(u, p);
		}
		case "user/feedback" -> { // the app posts the text under an empty parameter name
			Map<String, String> row = new LinkedHashMap<>(Map.of("user_id", p.getOrDefault("user_id", ""), "content", p.getOrDefault("", "")));
			yield store("feedback", row, has(row, "user_id") && has(row, "content"));
		}
		case "user/addrecord" -> addUserCar("records", p, true);
		case "user/addcollect" -> addUserCar("collections", p, false);
		case "user/del_collection" -> delUserCars("collections", p);
		case "user/del_seen" -> delUserCars("records", p);
		case "user/shoucang_list" -> userCars("collections", p, true);
		case "user/seen_list" -> userCars("records", p, false);
		default -> null;
		};
	}

	private static String login(Map<String, String> user, String md5) {
		if (user == null || !user.get("user_login_pwd").equals(md5)) {
			return obj("code", "0");
		}
		Map<String, String> info = new LinkedHashMap<>(user);
		info.remove("user_login_pwd");
		return obj("code", "1", "user_info", info);
	}

	private static String search(Map<String, String> p) {
		List<Map<String, String>> found = new ArrayList<>();
		cars.stream().filter(car -> matches(car, p)).forEach(found::add);
		String sort = p.getOrDefault("sort", "");
		if (sort.matches("[1-4]-[12]")) {
			// field-direction: 1 price, 2 year, 3 mileage, 4 publish time; 1 ascending, 2 descending
			String field = new String[] {"p_price", "p_year", "p_kilometre", "p_addtime"}[sort.charAt(0) - '1'];
			Comparator<Map<String, String>> order = Comparator.comparingDouble(c -> num(c.get(field)));
			found.sort(sort.endsWith("2") ? order.reversed() : order);
		}
		return page(found, p.get("p"), true, true);
	}

	private static boolean matches(Map<String, String> car, Map<String, String> p) {
		String city = p.get("city"), flag = Map.of("1", "issuper", "2", "ishurry", "3", "isnew").get(p.getOrDefault("argue", ""));
		if (has(p, "city") && !city.equals(car.get("cityid")) && !city.equals(car.get("provinceid"))
				|| has(p, "brand") && !p.get("brand").equals(car.get("belongid"))
				|| has(p, "brandtwo") && !p.get("brandtwo").equals(car.get("belongtwoid"))
				|| has(p, "price") && !inRange(p.get("price"), num(car.get("p_price")))
				|| has(p, "keyword") && !car.get("p_name").toLowerCase().contains(p.get("keyword").toLowerCase())
				|| has(p, "argue") && (flag == null || !"1".equals(car.get(flag)))) {
			return false;
		}
		// model, year, kilo, gearbox, output, color, standard: comma lists of keys of an extralist group
		for (String group : options.getAsJsonObject("fields").keySet()) {
			String param = group.equals("age") ? "year" : group;
			if (has(p, param) && !anyOption(group, Arrays.asList(p.get(param).split(",")), car)) {
				return false;
			}
		}
		return true;
	}

	/** Whether one of the chosen keys of an extralist group fits the car: by the option's range, else by its value. */
	private static boolean anyOption(String group, List<String> keys, Map<String, String> car) {
		boolean model = group.equals("model");
		String value = car.get(str(options.get("fields"), group));
		for (JsonElement o : options.getAsJsonObject("extra").getAsJsonArray(group)) {
			if (keys.contains(str(o, model ? "s_id" : group + "key"))) {
				String range = str(o, "range");
				if (range.isEmpty() ? str(o, model ? "s_name" : group + "val").equals(value) : inRange(range, num(value))) {
					return true;
				}
			}
		}
		return false;
	}

	/** lo <= x <= hi for "lo-hi" */
	private static boolean inRange(String loHi, double x) {
		String[] r = loHi.split("-");
		return r.length == 2 && num(r[0]) <= x && x <= num(r[1]);
	}

	/** The leading number of a value such as "1.6L"; -1 when there is none. */
	private static double num(String s) {
		Matcher m = Pattern.compile("^\\d+(\\.\\d+)?").matcher(s == null ? "" : s.trim());
		return m.find() ? Double.parseDouble(m.group()) : -1;
	}

	/** Ten rows a page (p 0 and 1 are the first); without p a search answers page 1, a user list all rows. Empty: code "0". */
	private static String page(List<Map<String, String>> rows, String p, boolean pageWithoutP, boolean emptyList) {
		List<Map<String, String>> part = rows;
		if (p != null || pageWithoutP) {
			int n = Math.max(1, (int) num(p));
			part = rows.subList(Math.min(rows.size(), (n - 1) * PAGE), Math.min(rows.size(), n * PAGE));
		}
		String total = String.valueOf(rows.size());
		if (part.isEmpty()) {
			return emptyList ? obj("code", "0", "list", part, "totalcount", total) : obj("code", "0", "totalcount", total);
		}
		return obj("code", "1", "list", part, "totalcount", total);
	}

	/** Hot brands under "brand", every brand under its letter in "more". */
	private static String brandList() {
		JsonObject more = new JsonObject();
		for (JsonElement b : brands) {
			if (!more.has(str(b, "mark"))) {
				more.add(str(b, "mark"), new JsonArray());
			}
			more.getAsJsonArray(str(b, "mark")).add(pick(b, "b_id", "b_id", "mark", "mark", "b_name", "b_name"));
		}
		JsonObject list = new JsonObject();
		list.add("brand", each(brands, "hot", "1", "b_id", "b_id", "b_name", "b_name"));
		list.add("more", more);
		return obj("code", "1", "list", list);
	}

	/** Models of a series (brandtwo) and/or of a brand (brand); all without either. */
	private static String modelList(Map<String, String> p) {
		Set<String> ofBrand = new HashSet<>();
		brands.forEach(b -> b.getAsJsonObject().getAsJsonArray("series").forEach(s -> {
			if (str(b, "b_id").equals(p.get("brand"))) {
				ofBrand.add(str(s, "b_id"));
			}
		}));
		JsonArray list = new JsonArray();
		for (JsonElement m : options.getAsJsonArray("models")) {
			String s = str(m, "series");
			if ((!has(p, "brandtwo") || p.get("brandtwo").equals(s)) && (!has(p, "brand") || ofBrand.contains(s))) {
				list.add(m);
			}
		}
		return obj("code", list.size() == 0 ? "0" : "1", "list", list);
	}

	/** The car with is_collection for the user, and one photo entry per picture of p_pics. */
	private static String carView(Map<String, String> car, String user) {
		if (car == null) {
			return obj("code", "0");
		}
		Map<String, String> list = new LinkedHashMap<>(car);
		list.put("is_collection", hasRow("collections", user, car.get("p_id")) ? "1" : "0");
		JsonArray photos = reports.getAsJsonArray("photos"), chedata = new JsonArray();
		String[] pics = car.get("p_pics").split(",");
		for (int i = 0; i < pics.length; i++) {
			JsonObject one = photos.get(i % photos.size()).getAsJsonObject().deepCopy();
			one.addProperty("pic", pics[i]);
			chedata.add(one);
		}
		return obj("code", "1", "list", list, "chedata", chedata);
	}

	/**
	 * Written by hand: DetectionCarActivity rewrites this exact compact text by bracket replacement,
	 * so the keys stay in the order code, data{info, check_report}, with one element in each array.
	 */
	private static String checkInfo(Map<String, String> car) {
		if (car == null) {
			return "{\"code\":0}";
		}
		JsonObject all = reports.getAsJsonObject("check"), def = all.getAsJsonObject("default");
		JsonObject own = all.has(car.get("p_id")) ? all.getAsJsonObject(car.get("p_id")) : new JsonObject();
		JsonArray info = (own.has("info") ? own : def).getAsJsonArray("info");
		String wg = str(own.has("wg") ? own : def, "wg"), aq = str(own.has("aq") ? own : def, "aq");
		StringBuilder s = new StringBuilder("{\"code\":1,\"data\":{\"info\":[{");
		for (int i = 0; i < 8; i++) {
			s.append(i == 0 ? "" : ",").append("\"xx_").append(i + 1).append("\":").append(GSON.toJson(fill(info.get(i).getAsString(), car)));
		}
		s.append("}],\"check_report\":[{");
		for (int i = 0; i < 14; i++) {
			s.append(i == 0 ? "" : ",").append("\"wg_").append(i + 1).append("\":").append(wg.charAt(i));
		}
		for (int i = 0; i < 20; i++) {
			s.append(",\"aq_").append(i + 1).append("\":").append(aq.charAt(i));
		}
		return s.append("}]}}").toString();
	}

	private static String moreInfo(Map<String, String> car) {
		if (car == null) {
			return obj("code", "0");
		}
		JsonArray data = new JsonArray();
		for (JsonElement group : reports.getAsJsonArray("more_info")) {
			JsonArray values = new JsonArray();
			for (JsonElement v : group.getAsJsonArray()) {
				JsonObject one = new JsonObject();
				one.addProperty("value", fill(v.getAsString(), car));
				values.add(one);
			}
			data.add(values);
		}
		return obj("code", "1", "data", data);
	}

	private static String register(Map<String, String> p) {
		if (!has(p, "user_login_tel") || !has(p, "user_login_pwd")) {
			return obj("code", "4");
		}
		if (user("user_login_tel", p.get("user_login_tel")) != null) {
			return obj("code", "3");
		}
		int id = tables.get("users").stream().mapToInt(u -> Integer.parseInt(u.get("user_id"))).max().orElse(0) + 1;
		// register sends the password as plain text, login sends its md5
		tables.get("users").add(new LinkedHashMap<>(Map.of("user_id", String.valueOf(id), "user_login_tel", p.get("user_login_tel"),
				"user_login_pwd", md5(p.get("user_login_pwd")), "user_head_img", "")));
		return obj("code", "1");
	}

	private static String setPassword(Map<String, String> user, Map<String, String> p) {
		user.put("user_login_pwd", p.get("user_login_pwd"));
		return obj("code", "1");
	}

	/** The gateway's plain-text status: 0 sent, 51 bad phone number. */
	private static String sms(Map<String, String> p) {
		if (!p.getOrDefault("m", "").matches("\\d{11}")) {
			return "51";
		}
		tables.get("sms").add(new LinkedHashMap<>(Map.of("m", p.get("m"), "c", p.getOrDefault("c", ""))));
		return "0";
	}

	private static boolean hasRow(String table, String user, String pId) {
		return tables.get(table).stream().anyMatch(r -> r.get("user_id").equals(user) && r.get("p_id").equals(pId));
	}

	/** The car is p_id (or car_id). History moves a car seen again to the newest place; a second collect answers "2". */
	private static String addUserCar(String table, Map<String, String> p, boolean moveToNewest) {
		String user = p.get("user_id"), pId = has(p, "p_id") ? p.get("p_id") : p.get("car_id");
		if (!has(p, "user_id") || car(pId) == null) {
			return obj("code", "0");
		}
		if (hasRow(table, user, pId) && !moveToNewest) {
			return obj("code", "2");
		}
		tables.get(table).removeIf(r -> r.get("user_id").equals(user) && r.get("p_id").equals(pId));
		tables.get(table).add(new LinkedHashMap<>(Map.of("user_id", user, "p_id", pId)));
		return obj("code", "1");
	}

	/** list holds one p_id or several, comma separated (a trailing comma allowed). */
	private static String delUserCars(String table, Map<String, String> p) {
		List<String> ids = Arrays.asList(p.getOrDefault("list", p.getOrDefault("p_id", "")).split(","));
		boolean removed = tables.get(table).removeIf(r -> r.get("user_id").equals(p.get("user_id")) && ids.contains(r.get("p_id")));
		return obj("code", removed ? "1" : "0");
	}

	/** The user's cars, newest first. An empty favourites page keeps "list":[]; an empty history page has no list. */
	private static String userCars(String table, Map<String, String> p, boolean emptyList) {
		List<Map<String, String>> rows = new ArrayList<>(), all = tables.get(table);
		for (int i = all.size() - 1; i >= 0; i--) {
			Map<String, String> car = car(all.get(i).get("p_id"));
			if (all.get(i).get("user_id").equals(p.get("user_id")) && car != null) {
				rows.add(car);
			}
		}
		return page(rows, p.get("p"), false, emptyList);
	}

	/** Stores the parameters as a row when valid: code "1", else "0". */
	private static String store(String table, Map<String, String> p, boolean valid) {
		if (!valid) {
			return obj("code", "0");
		}
		Map<String, String> row = new LinkedHashMap<>(p);
		row.remove("");
		tables.get(table).add(row);
		return obj("code", "1");
	}

	private static String byId(String array, String idKey, String id, String... keys) {
		for (JsonElement e : content.getAsJsonArray(array)) {
			if (str(e, idKey).equals(id)) {
				return obj("code", "1", "list", pick(e, Arrays.stream(keys).flatMap(k -> Stream.of(k, k)).toArray(String[]::new)));
			}
		}
		return obj("code", "0");
	}

	/** The elements whose key equals value (all when key is null or value absent), each cut down by pick. */
	private static JsonArray each(JsonArray array, String key, String value, String... names) {
		JsonArray out = new JsonArray();
		for (JsonElement e : array) {
			if (key == null || value == null || str(e, key).equals(value)) {
				out.add(pick(e, names));
			}
		}
		return out;
	}

	/** A new object of some members of o, given as pairs (new name, name in o). */
	private static JsonObject pick(JsonElement o, String... names) {
		JsonObject out = new JsonObject();
		for (int i = 0; i < names.length; i += 2) {
			out.add(names[i], o.getAsJsonObject().get(names[i + 1]));
		}
		return out;
	}

	private static boolean has(Map<String, String> p, String key) {
		return p.get(key) != null && !p.get(key).isEmpty();
	}

	private static String obj(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
		}
		return GSON.toJson(o);
	}

	private static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
