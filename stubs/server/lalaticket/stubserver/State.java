// Stand-in backend for the LaLa Ticket app (not the real service): its in-memory state, model and seed loader.
package lalaticket.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the server knows. Seeded from data/seed.json; guarded by synchronizing on the instance.
 */
class State {

	static class User {
		String id, phone = "", password = "", name = "", weixin = "", mail = "", cardType = "", cardNo = "";
		String professional = "", image = "", openid = "", type = "";
		BigDecimal balance = BigDecimal.ZERO, income = BigDecimal.ZERO, todayIncome = BigDecimal.ZERO;
		List<Order> orders = new ArrayList<>();
		List<Rebate> rebates = new ArrayList<>();		// not yet claimed
		List<Lingqu> claimed = new ArrayList<>();		// claimed since the last withdrawal
		List<Withdrawal> withdrawals = new ArrayList<>();	// newest first
		List<Collect> collections = new ArrayList<>();
	}

	/** status: 0 waiting for payment, 1 unused, 2 completed, 3 cancelled. */
	static class Order {
		String orders_no, merchantId, ticketnum, name, account, usetime, orders_time, paytype = "";
		int status;
	}

	/** A rebate to claim: goods_rebate_price is the amount, allamount the order's total. */
	static class Rebate {
		String applyno, merchantId, allamount, goods_rebate_price, applytime;
	}

	/** A claimed rebate, as listed under a withdrawal (MyCollectllingqu). */
	static class Lingqu {
		String id, title, price, applytime;
	}

	/** A withdrawal record (GetbackmoneyInfo). */
	static class Withdrawal {
		String id, title, price, applytime, account, name;
		List<Lingqu> lingqu = new ArrayList<>();
	}

	/** A collection entry (MyCollectl); stype "1" image, "2" document. */
	static class Collect {
		String id, stype, title, fileurl, applytime;
	}

	static class Code {
		String code, token;
		boolean used;
	}

	static final String[] STATUS = { "待支付", "未使用", "已完成", "已取消" };

	List<JsonObject> areas = new ArrayList<>();		// AreaTypeInfo, plus "towns" (AreaTypeInfo list)
	List<JsonObject> hot = new ArrayList<>();		// MerchantHotInfo
	List<JsonObject> merchants = new ArrayList<>();	// MerchantInfo, plus "zhouid" (area) and "areatypeid" (town)
	List<User> users = new ArrayList<>();
	transient Map<String, User> tokens = new HashMap<>();
	transient Map<String, Code> codes = new HashMap<>();
	transient int seq = 100;
	transient final SecureRandom random = new SecureRandom();

	static State load(Path dir) throws IOException {
		try (Reader in = Files.newBufferedReader(dir.resolve("seed.json"), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(in, State.class);	// the no-arg constructor sets the transient fields
		}
	}

	// ---- look-ups ----

	User userByPhone(String phone) {
		for (User u : users) {
			if (!phone.isEmpty() && phone.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	JsonObject merchant(String id) {
		for (JsonObject m : merchants) {
			if (str(m, "id").equals(id)) {
				return m;
			}
		}
		return null;
	}

	JsonObject area(String id) {
		for (JsonObject a : areas) {
			if (str(a, "id").equals(id)) {
				return a;
			}
			if (a.has("towns")) {
				for (JsonElement t : a.getAsJsonArray("towns")) {
					if (str(t.getAsJsonObject(), "id").equals(id)) {
						return t.getAsJsonObject();
					}
				}
			}
		}
		return null;
	}

	String newUserId() {
		int max = 0;
		for (User u : users) {
			max = Math.max(max, Integer.parseInt(u.id));
		}
		return String.valueOf(max + 1);
	}

	String login(User u) {
		String token = hex(16);
		tokens.put(token, u);
		return token;
	}

	Code issueCode(String phone) {
		Code c = new Code();
		c.code = String.format("%06d", random.nextInt(1000000));
		c.token = hex(8);
		codes.put(phone, c);
		return c;
	}

	/** True when code and token match the unused code last issued for phone. */
	boolean codeOk(String phone, String code, String token) {
		Code c = codes.get(phone);
		return c != null && !c.used && c.code.equals(code) && c.token.equals(token);
	}

	String hex(int bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes; i++) {
			sb.append(String.format("%02x", random.nextInt(256)));
		}
		return sb.toString();
	}

	// ---- views in the app's shapes ----

	/** OrderModel: the order plus its merchant's fields; orderstatus as text. */
	JsonObject orderJson(Order o) {
		JsonObject m = merchant(o.merchantId);
		JsonObject j = new JsonObject();
		j.addProperty("orders_no", o.orders_no);
		j.addProperty("orders_time", o.orders_time);
		j.addProperty("orders_price", money(num(m, "discount_price").multiply(new BigDecimal(o.ticketnum))));
		j.addProperty("ticketnum", o.ticketnum);
		j.addProperty("usetime", o.usetime);
		j.addProperty("paytype", o.paytype);
		j.addProperty("orderstatus", STATUS[o.status]);
		j.addProperty("name", o.name);
		j.addProperty("account", o.account);
		for (String k : new String[] { "title", "image", "address", "work_start_time", "work_end_time", "price",
				"discount_price", "discount" }) {
			j.addProperty(k, str(m, k));
		}
		return j;
	}

	/** BackMoneyModel: the rebate plus its merchant's fields. */
	JsonObject rebateJson(Rebate r) {
		JsonObject m = merchant(r.merchantId);
		JsonObject j = new JsonObject();
		j.addProperty("apply_id", r.applyno);
		j.addProperty("applyno", r.applyno);
		j.addProperty("allamount", r.allamount);
		j.addProperty("goods_rebate_price", r.goods_rebate_price);
		j.addProperty("fandian", r.goods_rebate_price);
		j.addProperty("applytime", r.applytime);
		for (String k : new String[] { "title", "image", "address", "rebate", "discount_price", "typeName" }) {
			j.addProperty(k, str(m, k));
		}
		JsonObject area = area(str(m, "zhouid")), town = area(str(m, "areatypeid"));
		j.addProperty("regionalName", area == null ? "" : str(area, "name"));
		j.addProperty("cityName", town == null ? "" : str(town, "name"));
		return j;
	}

	/** Claims one rebate: its amount goes to balance, income and today's income. */
	void claim(User u, Rebate r) {
		BigDecimal amount = new BigDecimal(r.goods_rebate_price);
		u.rebates.remove(r);
		u.balance = u.balance.add(amount);
		u.income = u.income.add(amount);
		u.todayIncome = u.todayIncome.add(amount);
		Lingqu l = new Lingqu();
		l.id = r.applyno;
		l.title = str(merchant(r.merchantId), "title");
		l.price = money(amount);
		l.applytime = now("yyyy-MM-dd HH:mm:ss");
		u.claimed.add(l);
	}

	BigDecimal rebateTotal(User u) {
		BigDecimal total = BigDecimal.ZERO;
		for (Rebate r : u.rebates) {
			total = total.add(new BigDecimal(r.goods_rebate_price));
		}
		return total;
	}

	// ---- helpers ----

	static String str(JsonObject o, String key) {
		return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
	}

	static BigDecimal num(JsonObject o, String key) {
		String s = str(o, key);
		return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
	}

	static String money(BigDecimal b) {
		return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static String now(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}
}
