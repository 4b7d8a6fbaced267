// Stand-in backend for the LaLa Ticket app (not the real service): answers the app's api/<name> calls and serves its files.
package lalaticket.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import lalaticket.stubserver.State.Code;
import lalaticket.stubserver.State.Order;
import lalaticket.stubserver.State.Rebate;
import lalaticket.stubserver.State.User;
import lalaticket.stubserver.State.Withdrawal;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every call is a POST of form fields to api/<name>; every answer is {"code":"true"|"false","msg":...,"data":...}.
 * GET <path> serves files/ (from the data folder) and uploads/ (avatars sent to api/user_info_update).
 */
public class StubServer {

	private static final Set<String> USER_CALLS = new HashSet<>(Arrays.asList("PasswordChange", "certification",
			"personal", "PersonMesage", "PersonMesagechange", "Alter", "zhuxiao", "BlanceMesage", "Getmoney",
			"Getrebates", "Alonereceive", "Allreceive", "getMoney", "withdraw", "placeOrder", "weixinbuytoback",
			"requestOrderList", "requestOrderDetail", "requestCancelOrder", "collectOrderList", "user_info_update"));
	private static final int SEARCH_PAGE = 6, COLLECT_PAGE = 10;

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final State state;
	private final Path dataDir, uploadDir;
	private final HttpServer server;
	private final ExecutorService executor;

	private StubServer(int port, Path dataDir) throws IOException {
		this.dataDir = dataDir.toAbsolutePath().normalize();
		this.state = State.load(this.dataDir);
		this.uploadDir = Files.createTempDirectory("stubserver-uploads");
		this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		this.executor = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts on 127.0.0.1:port (0 = a free port), seeded from the folder in -Dstubserver.data (default stubs/server/data). */
	public static StubServer start(int port) {
		try {
			return new StubServer(port, Paths.get(System.getProperty("stubserver.data", "stubs/server/data")));
		} catch (IOException e) {
			throw new RuntimeException("stub server: " + e, e);
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** The last verification code issued for phone (the SMS stand-in), or null. */
	public String lastCode(String phone) {
		synchronized (state) {
			Code c = state.codes.get(phone);
			return c == null ? null : c.code;
		}
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("LaLa Ticket stub server: " + s.baseUrl());
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("/api/") && method.equals("POST")) {
				Map<String, String> p = new HashMap<>();
				Object[] file = new Object[2];	// file name, bytes
				String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
				if (type.startsWith("multipart/form-data")) {
					parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p, file);
				} else {
					parseForm(new String(body, StandardCharsets.UTF_8), p);
				}
				JsonObject answer;
				synchronized (state) {
					answer = call(path.substring(5), p, (String) file[0], (byte[]) file[1]);
				}
				if (answer != null) {
					send(ex, 200, "application/json; charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
					return;
				}
			} else if (method.equals("GET") && (path.startsWith("/files/") || path.startsWith("/uploads/"))) {
				Path root = path.startsWith("/files/") ? dataDir.resolve("files") : uploadDir;
				Path f = root.resolve(path.substring(path.indexOf('/', 1) + 1)).normalize();
				if (f.startsWith(root) && Files.isRegularFile(f)) {
					send(ex, 200, contentType(f.toString()), Files.readAllBytes(f));
					return;
				}
			}
			send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String contentType(String name) {
		String n = name.toLowerCase();
		return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
				: n.endsWith(".doc") ? "application/msword" : "application/octet-stream";
	}

	private static void parseForm(String body, Map<String, String> p) {
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** Text parts go to p; the (one) file part's name and bytes to file[0], file[1]. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Object[] file) {
		String all = new String(body, StandardCharsets.ISO_8859_1);	// one char per byte
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String content = part.substring(split + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			String name = headerParam(head, "name");
			String fileName = headerParam(head, "filename");
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (fileName != null) {
				file[0] = fileName;
				file[1] = bytes;
			} else if (name != null) {
				p.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String headerParam(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	// ---- answers ----

	private static JsonObject answer(boolean ok, String msg, JsonElement data) {
		JsonObject r = new JsonObject();
		r.addProperty("code", ok ? "true" : "false");
		r.addProperty("msg", msg);
		if (data != null) {
			r.add("data", data);
		}
		return r;
	}

	private static JsonObject ok(String msg, JsonElement data) {
		return answer(true, msg, data);
	}

	private static JsonObject fail(String msg) {
		return answer(false, msg, null);
	}

	private static JsonObject obj(Object... keyValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			Object v = keyValues[i + 1];
			if (v instanceof JsonElement) {
				o.add((String) keyValues[i], (JsonElement) v);
			} else {
				o.addProperty((String) keyValues[i], v == null ? "" : String.valueOf(v));
			}
		}
		return o;
	}

	private static int page(String s) {
		try {
			return Math.max(1, Integer.parseInt(s.trim()));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	private static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.min(all.size(), (page - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	private JsonObject loggedIn(User u, String msg) {
		JsonObject r = ok(msg, null);
		r.addProperty("token", state.login(u));
		r.addProperty("userId", u.id);
		return r;
	}

	/** Answers api/name, or null (404) for a name it doesn't know. Runs under the state lock. */
	private JsonObject call(String name, Map<String, String> in, String fileName, byte[] fileBytes) {
		Map<String, String> p = new HashMap<String, String>(in) {	// a missing field reads as ""
			@Override
			public String get(Object key) {
				String v = super.get(key);
				return v == null ? "" : v.trim();
			}
		};
		User u;
		switch (name) {
		case "requestLogin":
			u = state.userByPhone(p.get("phone"));
			if (u == null || !u.password.equals(p.get("password"))) {
				return fail("用户名或密码错误");
			}
			return loggedIn(u, "登录成功");
		case "requestLoginOhter":
			if (p.get("openid").isEmpty()) {
				return fail("登录失败");
			}
			u = null;
			for (User x : state.users) {
				if (p.get("openid").equals(x.openid)) {
					u = x;
				}
			}
			if (u == null) {
				u = new User();
				u.id = state.newUserId();
				u.openid = p.get("openid");
				u.type = p.get("type");
				u.name = p.get("nickname");
				u.image = p.get("image");
				state.users.add(u);
			}
			return loggedIn(u, "登录成功");
		case "requestVerificationCode": {
			String phone = p.get("phone");
			if (!phone.matches("1\\d{10}")) {
				return fail("手机号格式不正确");
			}
			Code c = state.issueCode(phone);
			System.out.println("[SMS] " + phone + ": " + c.code);
			JsonObject r = ok("验证码已发送", null);
			r.addProperty("code_toke", c.token);
			return r;
		}
		case "requestRegist": {
			String phone = p.get("phone");
			if (!state.codeOk(phone, p.get("verifyCode"), p.get("code_toke"))) {
				return fail("验证码错误");
			}
			if (state.userByPhone(phone) != null) {
				return fail("该手机号已注册");
			}
			if (p.get("password").isEmpty()) {
				return fail("密码不能为空");
			}
			state.codes.get(phone).used = true;
			u = new User();
			u.id = state.newUserId();
			u.phone = phone;
			u.password = p.get("password");
			setProfile(u, p);
			state.users.add(u);
			JsonObject r = ok("注册成功", null);
			r.addProperty("userId", u.id);
			return r;
		}
		case "findPWone": {
			String phone = p.get("phone");
			if (!state.codeOk(phone, p.get("verifyCode"), p.get("code_toke"))) {
				return fail("验证码错误");
			}
			if ((u = state.userByPhone(phone)) == null) {
				return fail("该手机号未注册");
			}
			if (p.get("password").isEmpty()) {
				return fail("密码不能为空");
			}
			state.codes.get(phone).used = true;
			u.password = p.get("password");
			return ok("密码已重置", null);
		}
		case "findPWTwo":
			if ((u = state.userByPhone(p.get("userName"))) == null) {
				return fail("该手机号未注册");
			}
			if (p.get("password").isEmpty()) {
				return fail("密码不能为空");
			}
			if (!p.get("password").equals(p.get("rePassword"))) {
				return fail("两次密码不一致");
			}
			u.password = p.get("password");
			return ok("密码已设置", null);
		case "requestSearch": {
			List<JsonObject> hits = new ArrayList<>();
			for (JsonObject m : state.merchants) {
				if (matches(m, "discounttypeid", p.get("discountType")) && matches(m, "areatypeid", p.get("areatypeid"))
						&& matches(m, "zhouid", p.get("zhouid"))) {
					hits.add(m);
				}
			}
			JsonArray areas = new JsonArray();
			for (JsonObject a : state.areas) {
				JsonObject copy = a.deepCopy();
				copy.remove("towns");
				areas.add(copy);
			}
			return ok("", obj("areatype_infos", areas, "merchant_hot_infos", gson.toJsonTree(state.hot),
					"merchant_infos", merchantsJson(page(hits, page(p.get("pageId")), SEARCH_PAGE))));
		}
		case "townSearch": {
			JsonObject a = null;
			for (JsonObject x : state.areas) {
				if (State.str(x, "id").equals(p.get("zhouid"))) {
					a = x;
				}
			}
			if (a == null) {
				return fail("地区不存在");
			}
			return ok("", obj("countrytype_infos", a.has("towns") ? a.get("towns").deepCopy() : new JsonArray()));
		}
		case "requestMerchantDetail": {
			List<JsonObject> found = new ArrayList<>();
			for (String id : p.get("ids").split(",")) {
				JsonObject m = state.merchant(id.trim());
				if (m != null) {
					found.add(m);
				}
			}
			if (found.isEmpty()) {
				return fail("商家不存在");
			}
			return ok("", obj("merchants", merchantsJson(found)));
		}
		}
		if (!USER_CALLS.contains(name)) {
			return null;
		}
		if ((u = state.tokens.get(p.get("token"))) == null) {
			return fail("用户信息不存在");
		}
		switch (name) {
		case "PasswordChange":
			if (!u.password.equals(p.get("passwordold"))) {
				return fail("原密码错误");
			}
			if (p.get("password").isEmpty()) {
				return fail("新密码不能为空");
			}
			u.password = p.get("password");
			return ok("密码已修改", null);
		case "certification": {
			User other = state.userByPhone(p.get("phone"));
			if (other != null && other != u) {
				return fail("该手机号已注册");
			}
			u.phone = p.get("phone");
			setProfile(u, p);
			JsonObject r = ok("认证成功", null);
			r.addProperty("userId", u.id);
			return r;
		}
		case "personal": {
			String shown = !u.name.isEmpty() ? u.name : !u.weixin.isEmpty() ? u.weixin : u.phone;
			return ok("", obj("userBalance", State.money(u.balance), "userIncome", State.money(u.income),
					"userName", shown, "image", u.image));
		}
		case "PersonMesage":
			return ok("", obj("cardNo", u.cardNo, "mail", u.mail, "phone", u.phone, "weixin", u.weixin, "name", u.name,
					"cardType", u.cardType, "professional", u.professional, "image", u.image));
		case "PersonMesagechange":
			return setField(u, p.get("key"), p.get("value"));
		case "Alter": {
			String flags = p.get("flags");
			if (!Arrays.asList("phone", "address", "mail", "userName").contains(flags)) {
				return fail("无此项信息");
			}
			return setField(u, flags, p.get(flags));
		}
		case "zhuxiao":
			state.tokens.remove(p.get("token"));
			return ok("已注销", null);
		case "BlanceMesage":
			return ok("", obj("todayUserIncome", State.money(u.todayIncome), "userIncome", State.money(u.income),
					"userBalance", State.money(u.balance)));
		case "Getmoney":
			return ok("", obj("yue", State.money(u.balance)));
		case "Getrebates": {
			JsonArray applys = new JsonArray();
			for (Rebate r : u.rebates) {
				applys.add(state.rebateJson(r));
			}
			return ok("", obj("total", State.money(state.rebateTotal(u)), "applys", applys));
		}
		case "Alonereceive":
			for (Rebate r : u.rebates) {
				if (r.applyno.equals(p.get("applyno"))) {
					state.claim(u, r);
					return ok("领取成功", obj("total", State.money(state.rebateTotal(u)), "yue", State.money(u.balance)));
				}
			}
			return fail("返点不存在或已领取");
		case "Allreceive":
			if (u.rebates.isEmpty()) {
				return fail("没有可领取的返点");
			}
			while (!u.rebates.isEmpty()) {
				state.claim(u, u.rebates.get(0));
			}
			return ok("领取成功", obj("total", "0.00", "yue", State.money(u.balance)));
		case "getMoney":
			return ok("", gson.toJsonTree(u.withdrawals));
		case "withdraw": {
			if (p.get("account").isEmpty() || p.get("name").isEmpty()) {
				return fail("请填写账户和姓名");
			}
			if (!state.codeOk(p.get("phone"), p.get("verifyCode"), p.get("code_toke"))) {
				return fail("验证码错误");
			}
			if (u.balance.signum() <= 0) {
				return fail("余额不足");
			}
			state.codes.get(p.get("phone")).used = true;
			Withdrawal w = new Withdrawal();
			w.id = String.valueOf(++state.seq);
			w.title = "提现至 " + p.get("account");
			w.account = p.get("account");
			w.name = p.get("name");
			w.price = State.money(u.balance);
			w.applytime = State.now("yyyy-MM-dd HH:mm:ss");
			w.lingqu.addAll(u.claimed);
			u.claimed.clear();
			u.balance = BigDecimal.ZERO;
			u.withdrawals.add(0, w);
			return ok("提现成功", gson.toJsonTree(w));
		}
		case "placeOrder": {
			if (state.merchant(p.get("merchantId")) == null) {
				return fail("商家不存在");
			}
			if (!p.get("num").matches("[1-9]\\d{0,3}")) {
				return fail("购买数量不正确");
			}
			Order o = new Order();
			o.orders_no = "LL" + State.now("yyyyMMddHHmmss") + (++state.seq);
			o.merchantId = p.get("merchantId");
			o.ticketnum = p.get("num");
			o.name = p.get("contact");
			o.account = p.get("phone");
			o.usetime = p.get("useTime");
			o.orders_time = State.now("yyyy-MM-dd HH:mm:ss");
			o.status = 0;
			u.orders.add(0, o);
			return ok("下单成功", state.orderJson(o));
		}
		case "weixinbuytoback":
			for (Order o : u.orders) {	// newest first
				if (o.status == 0) {
					o.status = 1;
					o.paytype = "微信支付";
					return ok("支付成功", state.orderJson(o));
				}
			}
			return fail("没有待支付的订单");
		case "requestOrderList": {
			if (!p.get("status").matches("[0-3]")) {
				return fail("订单状态不正确");
			}
			JsonArray orders = new JsonArray();
			for (Order o : u.orders) {
				if (o.status == Integer.parseInt(p.get("status"))) {
					orders.add(state.orderJson(o));
				}
			}
			return ok("", obj("orders", orders));
		}
		case "requestOrderDetail":
		case "requestCancelOrder":
			for (Order o : u.orders) {
				if (o.orders_no.equals(p.get("orders_no"))) {
					if (name.equals("requestOrderDetail")) {
						return ok("", state.orderJson(o));
					}
					if (o.status != 1) {
						return fail("该订单不能取消");
					}
					o.status = 3;
					return ok("订单已取消", state.orderJson(o));
				}
			}
			return fail("订单不存在");
		case "collectOrderList": {
			List<State.Collect> all = new ArrayList<>();
			for (State.Collect c : u.collections) {
				if (c.stype.equals(p.get("stype"))) {
					all.add(c);
				}
			}
			return ok("", gson.toJsonTree(page(all, page(p.get("pageId")), COLLECT_PAGE)));
		}
		case "user_info_update": {
			if (fileBytes == null || fileBytes.length == 0) {
				return fail("没有上传文件");
			}
			if (!p.get("flag").equals("image")) {
				return fail("不支持的类型");
			}
			String ext = fileName.matches(".*\\.[A-Za-z0-9]{1,5}") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
			String stored = "avatar" + u.id + "_" + (++state.seq) + ext.toLowerCase();
			try {
				Files.write(uploadDir.resolve(stored), fileBytes);
			} catch (IOException e) {
				return fail("上传失败");
			}
			u.image = "uploads/" + stored;
			return ok("上传成功", gson.toJsonTree(u.image));
		}
		}
		return null;
	}

	private static boolean matches(JsonObject m, String key, String wanted) {
		return wanted.isEmpty() || State.str(m, key).equals(wanted);
	}

	/** Merchants as the app reads them, with share_url pointing at this server's SchemeActivity-style link. */
	private JsonArray merchantsJson(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (JsonObject m : list) {
			JsonObject c = m.deepCopy();
			c.addProperty("share_url", baseUrl() + "share?mode=detail&type=" + State.str(m, "discounttypeid") + "&id="
					+ State.str(m, "id"));
			a.add(c);
		}
		return a;
	}

	/** The profile fields of register and certification. */
	private static void setProfile(User u, Map<String, String> p) {
		u.name = p.get("name");
		u.cardType = p.get("cardType");
		u.cardNo = p.get("cardNo");
		u.mail = p.get("mail");
		u.weixin = p.get("userName");
		u.professional = p.get("address");
	}

	/** Sets one profile field; "userName" is weixin and "address" is professional. */
	private JsonObject setField(User u, String key, String value) {
		switch (key) {
		case "phone":
			User other = state.userByPhone(value);
			if (other != null && other != u) {
				return fail("该手机号已注册");
			}
			u.phone = value;
			break;
		case "name": u.name = value; break;
		case "mail": u.mail = value; break;
		case "cardType": u.cardType = value; break;
		case "cardNo": u.cardNo = value; break;
		case "weixin": case "userName": u.weixin = value; break;
		case "professional": case "address": u.professional = value; break;
		default:
			return fail("无此项信息");
		}
		return ok("修改成功", null);
	}
}
