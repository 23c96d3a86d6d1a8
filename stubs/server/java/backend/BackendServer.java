// Stand-in for the app's own backend (the real one can't be had): a small working replacement written from the
// app's calls (see SERVER.md). In-memory users, verify codes (an SMS stand-in that prints them), address books,
// prices and orders; the courier side (take, deliver) is offered as plain Java calls. JDK HttpServer + Gson only.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * The backend on 127.0.0.1: every API call is a form POST (multipart for /order/create with a voice file),
 * every reply is {"c":0,"d":...}, or {"c":code} with the code's text in the error_code table of the configuration.
 */
public final class BackendServer {

	// 错误码 (handed out by /conn/get_version_data)
	private static final int MISSING = 1, REGISTERED = 2, UNREGISTERED = 3, BAD_CODE = 4, BAD_PWD = 5, NO_USER = 6,
			NOT_FOUND = 7, BAD_STATUS = 8, BAD_PARAM = 9;
	private static final String[] ERRORS = { null, "缺少参数", "该手机号已注册", "该手机号未注册", "验证码错误", "密码错误",
			"用户未登录或不存在", "记录不存在", "订单当前状态不允许此操作", "参数错误" };
	private static final String[][] GOOD_TYPE = { { "1", "文件" }, { "2", "食品" }, { "3", "数码产品" }, { "4", "衣物" },
			{ "5", "其他" } };
	private static final String[][] GOOD_SIZE = { { "1", "小件" }, { "2", "中件" }, { "3", "大件" } };
	/** The weight class fee is 5 yuan per class above the first. */
	private static final String[][] GOOD_WEIGHT = { { "1", "5公斤以下" }, { "2", "5-10公斤" }, { "3", "10公斤以上" } };
	private static final String[][] TIME_LIST = { { "1", "立即取件" }, { "2", "30分钟内" }, { "3", "1小时内" },
			{ "4", "2小时内" } };
	private static final String[][] ORDER_STATUS = { { "1", "等待接单" }, { "2", "已接单" }, { "3", "已完成" },
			{ "4", "已送达" } };
	private static final String CUSTOMER_PHONE = "4008009000";
	private static final String AGREEMENT = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>注册协议</title>"
			+ "</head><body><h3>用户注册协议</h3><p>1. 用户应使用本人手机号注册，并妥善保管密码。</p>"
			+ "<p>2. 寄件人应如实填写物品信息，不得寄送违禁物品。</p>"
			+ "<p>3. 运费按距离和重量计算，以下单时显示的金额为准。</p></body></html>";

	private final Gson gson = new Gson();
	private final SecureRandom random = new SecureRandom();
	private final HttpServer server;
	private final ExecutorService executor;

	private volatile int versionCode = 1;
	private int nextId = 1, nextOrder = 1;
	private final Map<String, User> usersByMobile = new HashMap<String, User>();
	private final Map<String, User> usersByUid = new HashMap<String, User>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, Map<String, String>> pushBindings = new HashMap<String, Map<String, String>>();
	private final List<Addr> addresses = new ArrayList<Addr>();
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private final Map<String, Person> couriers = new LinkedHashMap<String, Person>();
	/** Files served by GET: path → bytes (voice remarks, avatars, goods photos). */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	public BackendServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		addCourier("王师傅", "4", "13800000001", "121.4737", "31.2304", 0x3F7FBF);
		addCourier("李师傅", "5", "13800000002", "121.4800", "31.2220", 0x4FA860);
		addCourier("张师傅", "3", "13800000003", "121.4650", "31.2400", 0xC06040);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** Raises the configuration version that /conn/get_version reports. */
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	/** The code the SMS stand-in sent last to that mobile (null when none is pending). */
	public synchronized String lastVerifyCode(String mobile) {
		return codes.get(mobile);
	}

	/** What /user/bindPushDevice stored for the uid (null when nothing). */
	public synchronized Map<String, String> pushBinding(String uid) {
		return pushBindings.get(uid);
	}

	/** Courier side: the courier takes a waiting order (status 1 → 2). */
	public synchronized void take(String orderId, String courierMobile) {
		Order o = orders.get(orderId);
		Person courier = couriers.get(courierMobile);
		if (o == null || courier == null || !"1".equals(o.status)) {
			throw new IllegalStateException("cannot take order " + orderId + " by " + courierMobile);
		}
		o.status = "2";
		o.receipt_time = now();
		o.courier_info = courier;
	}

	/** Courier side: the courier delivers a taken order (status 2 → 4) with a photo of the goods. */
	public synchronized void deliver(String orderId) {
		Order o = orders.get(orderId);
		if (o == null || !"2".equals(o.status)) {
			throw new IllegalStateException("cannot deliver order " + orderId);
		}
		String path = "/files/goods_" + orderId + ".png";
		// The goods photo is a one-colour placeholder picture made here, not one a courier took.
		files.put(path, png(0xD0B080));
		o.status = "4";
		o.delivery_time = now();
		o.image_remark = baseUrl() + path;
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] file;
			synchronized (this) {
				file = files.get(path);
			}
			if (file != null) {
				send(ex, 200, path.endsWith(".png") ? "image/png" : "audio/amr", file);
			} else if (path.equals("/user/agreement_regist")) {
				send(ex, 200, "text/html; charset=utf-8", AGREEMENT.getBytes(StandardCharsets.UTF_8));
			} else if (!"POST".equals(ex.getRequestMethod())) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				Map<String, String> p = new HashMap<String, String>();
				Map<String, byte[]> parts = new HashMap<String, byte[]>();
				readBody(ex, p, parts);
				JsonObject reply = new JsonObject();
				JsonElement d;
				try {
					synchronized (this) {
						d = api(path, p, parts);
					}
					if (d == null) {
						send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
						return;
					}
					reply.addProperty("c", 0);
					reply.add("d", d);
				} catch (Fail f) {
					reply.addProperty("c", f.code);
				}
				send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
			ex.sendResponseHeaders(status, -1);
			return;
		}
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Reads a urlencoded or multipart/form-data body into text parameters and file parts. */
	private static void readBody(HttpExchange ex, Map<String, String> p, Map<String, byte[]> parts) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		byte[] body = buf.toByteArray();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		type = type == null ? "" : type;
		Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
		if (type.toLowerCase().startsWith("multipart/form-data") && m.find()) {
			parseMultipart(body, m.group(1), p, parts);
		} else {
			Matcher cs = Pattern.compile("(?i)charset=([\\w-]+)").matcher(type);
			String charset = cs.find() ? cs.group(1) : "UTF-8";
			parseForm(new String(body, Charset.forName(charset)), charset, p);
		}
		parseForm(ex.getRequestURI().getRawQuery(), "UTF-8", p);
	}

	private static void parseForm(String s, String charset, Map<String, String> p) throws UnsupportedEncodingException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset);
			if (!k.isEmpty() && !p.containsKey(k)) {
				p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), charset));
			}
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> parts) {
		byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		// the first delimiter has no CRLF before it
		int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
		while (pos >= 0) {
			int start = pos + delim.length - 2;
			if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
				break; // closing delimiter
			}
			start += 2; // CRLF after the delimiter
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
			String name = attr(head, "name"), filename = attr(head, "filename");
			if (name != null && filename != null) {
				parts.put(name, content);
			} else if (name != null) {
				p.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next + 2;
		}
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] pat, int from) {
		outer: for (int i = from; i <= a.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (a[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- API

	/** Runs one API call; returns d, or null for an unknown path. Errors are thrown as Fail. */
	private JsonElement api(String path, Map<String, String> p, Map<String, byte[]> parts) {
		switch (path) {
		case "/conn/get_version":
			return obj("version_code", String.valueOf(versionCode));
		case "/conn/get_version_data":
			return configData();
		case "/user/getRegistVerifyCode": {
			String mobile = req(p, "mobile");
			if (usersByMobile.containsKey(mobile)) {
				throw new Fail(REGISTERED);
			}
			sendCode(mobile);
			return new JsonObject();
		}
		case "/user/getForgetVerifyCode": {
			String mobile = req(p, "mobile");
			if (!usersByMobile.containsKey(mobile)) {
				throw new Fail(UNREGISTERED);
			}
			sendCode(mobile);
			return new JsonObject();
		}
		case "/user/create": {
			String mobile = req(p, "mobile"), password = req(p, "password"), code = req(p, "verify_code");
			if (usersByMobile.containsKey(mobile)) {
				throw new Fail(REGISTERED);
			}
			useCode(mobile, code);
			User u = new User(String.valueOf(nextId++), mobile, password);
			usersByMobile.put(mobile, u);
			usersByUid.put(u.uid, u);
			return obj("uid", u.uid);
		}
		case "/user/login": {
			User u = byMobile(req(p, "mobile"));
			if (!u.password.equals(req(p, "password"))) {
				throw new Fail(BAD_PWD);
			}
			return obj("uid", u.uid);
		}
		case "/user/updatePwd": {
			User u = byMobile(req(p, "mobile"));
			if (p.containsKey("verify_code")) { // find or change password with an SMS code
				String password = req(p, "password");
				if (p.containsKey("uid") && !u.uid.equals(p.get("uid"))) {
					throw new Fail(NO_USER);
				}
				useCode(u.mobile, req(p, "verify_code"));
				u.password = password;
			} else { // change password with the old one
				String newPwd = req(p, "new_pwd");
				if (!u.password.equals(req(p, "old_pwd"))) {
					throw new Fail(BAD_PWD);
				}
				u.password = newPwd;
			}
			return new JsonObject();
		}
		case "/user/bindPushDevice": {
			Map<String, String> binding = new HashMap<String, String>();
			binding.put("push_user_id", req(p, "push_user_id"));
			binding.put("push_channel_id", req(p, "push_channel_id"));
			pushBindings.put(user(p, "uid").uid, binding);
			return new JsonObject();
		}
		case "/address/list": {
			String uid = user(p, "uid").uid, type = req(p, "type");
			List<Addr> list = new ArrayList<Addr>();
			for (Addr a : addresses) {
				if (a.uid.equals(uid) && a.type.equals(type)) {
					list.add(a);
				}
			}
			return obj("list", list);
		}
		case "/address/info":
			return obj("info", address(user(p, "uid").uid, req(p, "id")));
		case "/address/del":
			addresses.remove(address(user(p, "uid").uid, req(p, "id")));
			return new JsonObject();
		case "/address/add": {
			String uid = user(p, "uid").uid, name = req(p, "name"), phone = req(p, "phone"), details = req(p, "details");
			for (Addr a : addresses) {
				if (a.uid.equals(uid) && a.id.equals(p.get("id"))) { // update the user's entry
					a.name = name;
					a.phone = phone;
					a.details = details;
					a.area = p.get("area");
					a.area_long = p.get("area_long");
					a.area_lat = p.get("area_lat");
					return obj("id", a.id);
				}
			}
			String type = p.containsKey("type") ? p.get("type") : "1";
			return obj("id", addAddress(uid, type, name, phone, p.get("area"), details, p.get("area_long"),
					p.get("area_lat")).id);
		}
		case "/indent/calculate_price": {
			user(p, "uid");
			double[] from = point(req(p, "origin")), to = point(req(p, "destination"));
			long metres = metres(from[0], from[1], to[0], to[1]);
			JsonObject d = obj("distance", String.valueOf(metres));
			d.add("price", gson.toJsonTree(cost(metres, req(p, "good_weight"))));
			return d;
		}
		case "/order/create":
			return obj("order_id", createOrder(p, parts.get("file")));
		case "/indent/user_list":
			return userList(p);
		case "/user/getOrderInfo":
			return gson.toJsonTree(order(p));
		case "/order/cancel": {
			Order o = order(p);
			if (!"1".equals(o.status)) {
				throw new Fail(BAD_STATUS);
			}
			orders.remove(o.order_id);
			return new JsonObject();
		}
		case "/user/vote": {
			Order o = order(p);
			int star;
			try {
				star = Integer.parseInt(req(p, "vote_star"));
			} catch (NumberFormatException e) {
				throw new Fail(BAD_PARAM);
			}
			if (star < 1 || star > 5) {
				throw new Fail(BAD_PARAM);
			}
			if (!"4".equals(o.status)) {
				throw new Fail(BAD_STATUS);
			}
			o.status = "3";
			o.vote_star = String.valueOf(star);
			o.vote_comment = p.containsKey("vote_comment") ? p.get("vote_comment") : "";
			o.is_vote = "1";
			return new JsonObject();
		}
		default:
			return null;
		}
	}

	private JsonObject configData() {
		Map<Integer, String> errors = new LinkedHashMap<Integer, String>();
		for (int i = 1; i < ERRORS.length; i++) {
			errors.put(i, ERRORS[i]);
		}
		JsonObject d = new JsonObject();
		d.add("error_code", gson.toJsonTree(errors));
		d.add("good_type", table(GOOD_TYPE));
		d.add("good_size", table(GOOD_SIZE));
		d.add("good_weight", table(GOOD_WEIGHT));
		d.add("time_list", table(TIME_LIST));
		d.add("order_status", table(ORDER_STATUS));
		d.addProperty("customer_phone", CUSTOMER_PHONE);
		d.addProperty("version_code", String.valueOf(versionCode));
		return d;
	}

	private String createOrder(Map<String, String> p, byte[] voice) {
		User u = user(p, "uid");
		Order o = new Order();
		o.good_type = key(GOOD_TYPE, req(p, "good_type"));
		o.good_size_type = key(GOOD_SIZE, req(p, "good_size"));
		o.good_weight_type = key(GOOD_WEIGHT, req(p, "good_weight"));
		o.indent_type = key(TIME_LIST, req(p, "indent_type"));
		o.pay_type = req(p, "pay_type");
		o.good_value = p.get("good_value");
		o.word_remark = p.get("word_remark");
		String[] s = { req(p, "addresser_name"), req(p, "addresser_phone"), req(p, "addresser_address"),
				p.get("addresser_area"), req(p, "addresser_long"), req(p, "addresser_lat") };
		String[] r = { req(p, "recipients_name"), req(p, "recipients_phone"), req(p, "recipients_address"),
				p.get("recipients_area"), req(p, "recipients_long"), req(p, "recipients_lat") };
		double[] from = point(s[5] + "," + s[4]), to = point(r[5] + "," + r[4]);
		long metres = metres(from[0], from[1], to[0], to[1]);
		o.cost_list = cost(metres, o.good_weight_type);
		o.distance = String.valueOf(metres);
		o.total_price = o.cost_list.total;
		o.sender_address_info = new Person(s[0], s[1], s[2]);
		o.recipient_address_info = new Person(r[0], r[1], r[2]);
		int n = nextOrder++;
		o.order_id = String.valueOf(n);
		o.order_code = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", n);
		o.user_id = u.uid;
		o.create_time = now();
		o.status = "1";
		if (voice != null && voice.length > 0) {
			String path = "/files/voice_" + o.order_id + ".amr";
			files.put(path, voice);
			o.voice_remark = baseUrl() + path;
		}
		orders.put(o.order_id, o);
		fileAddress(u.uid, "1", s);
		fileAddress(u.uid, "2", r);
		return o.order_id;
	}

	/** Files an order's party into the user's book of that type, once per same name, phone and details. */
	private void fileAddress(String uid, String type, String[] v) {
		for (Addr a : addresses) {
			if (a.uid.equals(uid) && a.type.equals(type) && a.name.equals(v[0]) && a.phone.equals(v[1])
					&& a.details.equals(v[2])) {
				return;
			}
		}
		addAddress(uid, type, v[0], v[1], v[3], v[2], v[4], v[5]);
	}

	private JsonObject userList(Map<String, String> p) {
		String uid = user(p, "uid").uid, type = req(p, "type");
		List<String> wanted = "1".equals(type) ? Arrays.asList("1")
				: "2".equals(type) ? Arrays.asList("2", "4") : "3".equals(type) ? Arrays.asList("3") : null;
		int start, limit;
		try {
			start = Integer.parseInt(p.containsKey("start") ? p.get("start") : "0");
			limit = Integer.parseInt(p.containsKey("limit") ? p.get("limit") : "10");
		} catch (NumberFormatException e) {
			throw new Fail(BAD_PARAM);
		}
		if (wanted == null || start < 0 || limit < 0) {
			throw new Fail(BAD_PARAM);
		}
		List<Order> mine = new ArrayList<Order>();
		for (Order o : orders.values()) {
			if (o.user_id.equals(uid) && wanted.contains(o.status)) {
				mine.add(o);
			}
		}
		Collections.reverse(mine); // newest first
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (Order o : mine.subList(Math.min(start, mine.size()), Math.min(start + limit, mine.size()))) {
			JsonObject item = obj("order_id", o.order_id);
			item.addProperty("order_code", o.order_code);
			item.addProperty("total_price", o.total_price);
			item.addProperty("distance", o.distance);
			item.addProperty("status", o.status);
			item.addProperty("user_id", o.user_id);
			item.addProperty("create_time", o.create_time);
			item.add("addresser", gson.toJsonTree(o.sender_address_info));
			item.add("recipients", gson.toJsonTree(o.recipient_address_info));
			item.add("delivery", gson.toJsonTree(o.courier_info));
			list.add(item);
		}
		return obj("list", list);
	}

	// ---------------------------------------------------------------- rules and helpers

	/** Price rule: 10 yuan for the first 3 km, 2 yuan per further started km, 5 yuan per weight class above the first. */
	private static Cost cost(long metres, String weightKey) {
		Cost c = new Cost();
		c.base = 10;
		c.over_distance = metres > 3000 ? (int) ((metres - 3000 + 999) / 1000) * 2 : 0;
		int weight = 5 * Arrays.asList(keys(GOOD_WEIGHT)).indexOf(key(GOOD_WEIGHT, weightKey));
		c.over_weight = String.valueOf(weight);
		c.total = String.valueOf(c.base + c.over_distance + weight);
		return c;
	}

	/** Straight-line (haversine) distance in metres. */
	private static long metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	/** Parses "lat,lng". */
	private static double[] point(String s) {
		String[] v = s.split(",");
		try {
			double lat = Double.parseDouble(v[0].trim()), lng = Double.parseDouble(v[1].trim());
			if (Math.abs(lat) <= 90 && Math.abs(lng) <= 180) {
				return new double[] { lat, lng };
			}
		} catch (RuntimeException e) {
			// falls through to the error
		}
		throw new Fail(BAD_PARAM);
	}

	private void sendCode(String mobile) {
		// The code goes only to standard output and to the codes map, where lastVerifyCode reads
		// it back; unlike the app's own backend, no SMS reaches the phone.
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		System.out.println("SMS to " + mobile + ": " + code);
	}

	/** Checks the code last sent to the mobile; a matching code is used up. */
	private void useCode(String mobile, String code) {
		if (!code.equals(codes.get(mobile))) {
			throw new Fail(BAD_CODE);
		}
		codes.remove(mobile);
	}

	private User byMobile(String mobile) {
		User u = usersByMobile.get(mobile);
		if (u == null) {
			throw new Fail(UNREGISTERED);
		}
		return u;
	}

	private User user(Map<String, String> p, String name) {
		User u = usersByUid.get(req(p, name));
		if (u == null) {
			throw new Fail(NO_USER);
		}
		return u;
	}

	private Addr address(String uid, String id) {
		for (Addr a : addresses) {
			if (a.uid.equals(uid) && a.id.equals(id)) {
				return a;
			}
		}
		throw new Fail(NOT_FOUND);
	}

	private Addr addAddress(String uid, String type, String name, String phone, String area, String details,
			String lng, String lat) {
		Addr a = new Addr();
		a.id = String.valueOf(nextId++);
		a.uid = uid;
		a.type = type;
		a.name = name;
		a.phone = phone;
		a.area = area;
		a.details = details;
		a.area_long = lng;
		a.area_lat = lat;
		addresses.add(a);
		return a;
	}

	/** The order named by order_id, when it belongs to user_id. */
	private Order order(Map<String, String> p) {
		String uid = user(p, "user_id").uid;
		Order o = orders.get(req(p, "order_id"));
		if (o == null || !o.user_id.equals(uid)) {
			throw new Fail(NOT_FOUND);
		}
		return o;
	}

	private static String req(Map<String, String> p, String name) {
		String v = p.get(name);
		if (v == null || v.trim().isEmpty()) {
			throw new Fail(MISSING);
		}
		return v;
	}

	private static String key(String[][] table, String key) {
		for (String k : keys(table)) {
			if (k.equals(key)) {
				return k;
			}
		}
		throw new Fail(BAD_PARAM);
	}

	private static String[] keys(String[][] table) {
		String[] k = new String[table.length];
		for (int i = 0; i < table.length; i++) {
			k[i] = table[i][0];
		}
		return k;
	}

	private static JsonObject table(String[][] rows) {
		JsonObject o = new JsonObject();
		for (String[] row : rows) {
			o.addProperty(row[0], row[1]);
		}
		return o;
	}

	private JsonObject obj(String name, Object value) {
		JsonObject o = new JsonObject();
		o.add(name, gson.toJsonTree(value));
		return o;
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	private void addCourier(String realname, String level, String mobile, String lng, String lat, int rgb) {
		String path = "/files/avatar_" + mobile + ".png";
		files.put(path, png(rgb));
		Person c = new Person(null, null, null);
		c.realname = realname;
		c.level = level;
		c.mobile = mobile;
		c.avatar = baseUrl() + path;
		c.longitude = lng;
		c.latitude = lat;
		couriers.put(mobile, c);
	}

	/** A small placeholder picture in one colour. */
	private static byte[] png(int rgb) {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- data (field names are the app's JSON names)

	private static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Fail(int code) {
			super(ERRORS[code], null, false, false);
			this.code = code;
		}
	}

	private static final class User {
		final String uid, mobile;
		String password;

		User(String uid, String mobile, String password) {
			this.uid = uid;
			this.mobile = mobile;
			this.password = password;
		}
	}

	/** An address book entry; uid and type are not sent. */
	private static final class Addr {
		String id, name, phone, area, details, area_long, area_lat;
		transient String uid, type;
	}

	/** A sender or recipient (name, phone, details) or a courier (realname ... latitude). */
	private static final class Person {
		String name, phone, details, realname, level, mobile, avatar, longitude, latitude;

		Person(String name, String phone, String details) {
			this.name = name;
			this.phone = phone;
			this.details = details;
		}
	}

	private static final class Cost {
		int base, over_distance;
		String over_weight, total;
	}

	/** Serialized as the /user/getOrderInfo reply; unset fields are left out. */
	private static final class Order {
		String order_id, order_code, distance, total_price, status, word_remark, good_type, good_size_type,
				good_weight_type, pay_type, indent_type, create_time, receipt_time, delivery_time, voice_remark,
				image_remark;
		Person sender_address_info, recipient_address_info, courier_info;
		Cost cost_list;
		String vote_star, vote_comment, is_vote;
		transient String user_id, good_value;
	}
}
