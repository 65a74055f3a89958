/*
 * Stand-in for the app's backend, which is not available here. It is the JDK's HttpServer on
 * 127.0.0.1, keeps its state in memory, seeded at start from stubs/server/seed.json (or the file
 * named by the system property standin.seed), and answers the calls the app makes in the shapes
 * the app reads: baseURL + ApiClient_url.baseLink + login, + post (the action in the form field
 * "code") and + get + "/name-arg-arg".
 * Login checks the stored user and password and sets a session cookie; later calls find the user
 * by that cookie. An SMS code that it "sends" is written to its log and kept for smsCode().
 * Lists page the stored records (totalCount/totalcount is the number of pages) and posts change
 * them, so a later read shows the change. Files under /files/ (attachments, photos) are served
 * from stubs/server/files, in parts when a Range is asked for.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Every record lives in memory as the fastjson objects parsed from the seed and is changed in
 * place, so a read after a post sees the change and nothing is written back to the seed file. Each
 * touch of records, carts, sessions, uploads and SMS codes happens inside synchronized(this) or a
 * synchronized method, so request threads and callers of the public accessors see them consistent.
 * Every JSON reply is built from status(), so "status" and "message" always come first.
 */
public class StandInServer {
	/** ApiClient_url.baseLink */
	private static final String BASE = "/api/";
	/**
	 * Name of the cookie that login sets; on each later call, cookie() reads it back and sessions
	 * maps it to a usercode.
	 */
	private static final String SESSION = "JSESSIONID";
	/**
	 * handle() sends any path with this prefix to serveFile() before parsing parameters or looking
	 * up a session. uploadsign also builds its reply url with it, so an uploaded signature is
	 * fetched back through the same route.
	 */
	private static final String FILES = "/files/";
	/** the role that audits acceptance records */
	private static final String AUDITS_RECEIVING = "D";

	/**
	 * Kept so that getPort() and stop() can reach the running server.
	 */
	private final HttpServer http;
	/**
	 * Source of the session ids and of the six-digit SMS codes.
	 */
	private final SecureRandom random = new SecureRandom();
	/**
	 * Read once from the seed; versionandroid sends it back.
	 */
	private final String version;
	/**
	 * The seed's user records. Login, role checks, balances, locations and withdrawals read and
	 * write these same objects.
	 */
	private final JSONArray users;
	/**
	 * Returned whole by get/resx. Its specialcitys array maps city operator codes to names for the
	 * audits and the monthly rows.
	 */
	private final JSONObject resx;
	/**
	 * Install orders, looked up by SendInstallNo. placeOrder appends to it, and most posts edit
	 * its objects in place.
	 */
	private final JSONArray orders;
	/**
	 * Price-difference records, looked up by No and linked to their order by SendInstallNo.
	 */
	private final JSONArray pricediffs;
	/**
	 * Video groups, looked up by key, each with a files array whose items have an id and an image.
	 */
	private final JSONArray videogroups;
	/**
	 * Keyed by bank code; each entry gives the rate and min that getbankfree uses.
	 */
	private final JSONObject banks;
	/**
	 * The catalogue and checkout settings: the install and weixiu scene arrays (scenes hold types,
	 * types hold products), vehicles, the urgent fee table keyed by days ahead, slprice and
	 * freefloor.
	 */
	private final JSONObject entrust;
	/**
	 * Registrations awaiting audit. masters and stores are looked up by usercode.
	 */
	private final JSONArray masters;
	/**
	 * Same shape as masters, audited by auditstore.
	 */
	private final JSONArray stores;
	/**
	 * Factory registrations, looked up by id rather than usercode.
	 */
	private final JSONArray factories;
	/**
	 * Rows that costsyslist filters by their usercode field.
	 */
	private final JSONArray platformprices;
	/** install team and store names by their codes */
	private final JSONObject teams;
	/**
	 * Store names by code. dealerName() falls back to this when no user has the code.
	 */
	private final JSONObject dealers;
	/** usercode to the cart's items */
	private final Map<String, JSONArray> carts = new HashMap<String, JSONArray>();
	/**
	 * One counter for all carts, never reset, so ids C1, C2 and so on stay unique across users
	 * even after items are deleted. deletecart relies on this.
	 */
	private int cartIds;
	/** uploaded files (signatures), by their name under /files/ */
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/** session id to usercode */
	private final Map<String, String> sessions = new HashMap<String, String>();
	/** phone number to the last SMS code sent to it */
	private final Map<String, String> smsCodes = new HashMap<String, String>();

	/**
	 * Takes each section of the seed as it is, so the seed must carry every key read here. A
	 * missing section leaves its field null.
	 */
	private StandInServer(HttpServer http, JSONObject seed) {
		this.http = http;
		this.version = seed.getString("version");
		this.users = seed.getJSONArray("users");
		this.resx = seed.getJSONObject("resx");
		this.orders = seed.getJSONArray("orders");
		this.pricediffs = seed.getJSONArray("pricediffs");
		this.videogroups = seed.getJSONArray("videogroups");
		this.banks = seed.getJSONObject("banks");
		this.entrust = seed.getJSONObject("entrust");
		this.masters = seed.getJSONArray("masters");
		this.stores = seed.getJSONArray("stores");
		this.factories = seed.getJSONArray("factories");
		this.platformprices = seed.getJSONArray("platformprices");
		this.teams = seed.getJSONObject("teams");
		this.dealers = seed.getJSONObject("dealers");
	}

	public static StandInServer start(int port) throws IOException {
		String seedFile = System.getProperty("standin.seed", "stubs/server/seed.json");
		// Decoded as UTF-8 whatever the platform default, since the seed carries Chinese text.
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
		// A backlog of 0 asks for the system's default queue length.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final StandInServer server = new StandInServer(http, seed);
		// The "/" context matches every request path, so all routing happens in handle().
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				server.handle(exchange);
			}
		});
		// The listener is up when start() returns, so the caller can send requests at once.
		http.start();
		return server;
	}

	/**
	 * The bound port, which differs from the requested one when start(0) was used.
	 */
	public int getPort() {
		return http.getAddress().getPort();
	}

	/**
	 * A delay of 0 closes the server at once, without waiting for exchanges still in progress.
	 */
	public void stop() {
		http.stop(0);
	}

	/** The last SMS code sent to this phone number, or null. */
	public synchronized String smsCode(String phone) {
		// The code is dropped from smsCodes once resetpassword or newinstallover accepts it, so
		// after that this gives null.
		return smsCodes.get(phone);
	}

	/** A copy of the stored install order, or null. */
	public synchronized JSONObject order(String no) {
		// The caller gets a clone, so keys it puts on the result do not reach the stored order.
		JSONObject order = find(orders, "SendInstallNo", no);
		return order == null ? null : (JSONObject) order.clone();
	}

	/** A copy of the stored price-difference record, or null. */
	public synchronized JSONObject pricediff(String no) {
		JSONObject diff = find(pricediffs, "No", no);
		return diff == null ? null : (JSONObject) diff.clone();
	}

	/** A copy of the stored video group, or null. */
	public synchronized JSONObject videogroup(String key) {
		JSONObject group = find(videogroups, "key", key);
		return group == null ? null : (JSONObject) group.clone();
	}

	/** A copy of the stored master, store (usercode) or factory (id) awaiting audit, or null. */
	public synchronized JSONObject registration(String kind, String key) {
		// The exact kind "masters" or "stores" picks that list, and any other kind searches
		// factories. Only the exact kind "factories" switches the key to id, so an unknown kind
		// looks up factories by usercode.
		JSONObject record = find(kind.equals("masters") ? masters : kind.equals("stores") ? stores : factories,
				kind.equals("factories") ? "id" : "usercode", key);
		return record == null ? null : (JSONObject) record.clone();
	}

	/** A copy of the user's cart. */
	public synchronized JSONArray cart(String usercode) {
		// An unknown user gets a fresh empty array rather than null.
		return carts.containsKey(usercode) ? (JSONArray) carts.get(usercode).clone() : new JSONArray();
	}

	/** A copy of the stored user record, or null. */
	public synchronized JSONObject user(String usercode) {
		JSONObject user = findUser("usercode", usercode);
		return user == null ? null : (JSONObject) user.clone();
	}

	public static void main(String[] args) throws IOException {
		// The first argument, if given, is the port; otherwise 8080.
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		log("listening on http://127.0.0.1:" + server.getPort());
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		// File requests skip parameter parsing and the session lookup, so they need no login.
		if (path.startsWith(FILES)) {
			serveFile(exchange, path.substring(FILES.length()));
			return;
		}
		// Query parameters are read first and the form body is merged over them, so a body field
		// wins over a query field of the same name.
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		if ("POST".equals(exchange.getRequestMethod())) {
			// The body is read as UTF-8 and parsed as an urlencoded form, the same way as the
			// query.
			params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
		}
		log(exchange.getRequestMethod() + " " + path + " " + params);
		JSON reply;
		// The session lookup and the whole dispatch run under the lock, so concurrent calls do not
		// interleave their changes to the records.
		synchronized (this) {
			// With no cookie, or an id that login never issued, this gives null. Calls that need a
			// session then refuse, or fall back to a usercode parameter.
			String usercode = sessions.get(cookie(exchange, SESSION));
			if (path.equals(BASE + "login")) {
				reply = login(exchange, params);
			} else if (path.equals(BASE + "post")) {
				reply = post(params, usercode);
			} else if (path.equals(BASE + "GetSearchData")) {
				// The id is split only at its first "-", so the search text may itself contain
				// "-". For example "u1-A-01" becomes ["u1", "A-01"]. A missing id becomes the text
				// "null".
				reply = search(String.valueOf(params.get("id")).split("-", 2));
			} else if (path.startsWith(BASE + "get/")) {
				// The offset skips "/api/" and "get/". A limit of -1 keeps trailing empty
				// segments, so each argument keeps its position. For example
				// "get/sendinstalllist-u1-1-10--" gives ["sendinstalllist", "u1", "1", "10", "",
				// ""].
				reply = get(path.substring(BASE.length() + 4).split("[-`]", -1), usercode);
			} else {
				// An unknown path gets a 404 below.
				reply = null;
			}
		}
		// Only a null reply becomes 404. Every other reply is 200 even when its status says false,
		// so the app reads failure from the body.
		byte[] body = (reply == null ? status("false", "not found") : reply).toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private JSONObject login(HttpExchange exchange, Map<String, String> params) {
		JSONObject user = findUser("usercode", params.get("usercode"));
		// An unknown user and a wrong password get the same reply. The password must equal the
		// stored text exactly.
		if (user == null || !user.getString("password").equals(params.get("password"))) {
			return status("0", "账号或密码错误");
		}
		// A random long in hex. Every login adds a new session, and nothing here removes the older
		// ones.
		String session = Long.toHexString(random.nextLong());
		sessions.put(session, user.getString("usercode"));
		// With Path=/ the cookie is sent with every later call, including those under /files/.
		exchange.getResponseHeaders().add("Set-Cookie", SESSION + "=" + session + "; Path=/");
		JSONObject reply = status("1", "登录成功");
		// A field that the user record lacks is put as null.
		for (String key : new String[] { "usercode", "role", "username", "province", "city", "provincename", "cityname" }) {
			reply.put(key, user.getString(key));
		}
		return reply;
	}

	/** The user's install-order numbers that contain the text: id is usercode-text. */
	private JSONArray search(String[] id) {
		JSONArray hits = new JSONArray();
		for (int i = 0; i < orders.size(); i++) {
			JSONObject order = orders.getJSONObject(i);
			String no = order.getString("SendInstallNo");
			// The order must belong to id[0] as master or dealer, and its number must contain the
			// text. An id without "-" splits into one part and so matches nothing.
			if ((id[0].equals(order.getString("master")) || id[0].equals(order.getString("dealer")))
					&& id.length == 2 && no.contains(id[1])) {
				// The true argument makes the object keep insertion order, so keys are written in
				// the order they are put.
				JSONObject hit = new JSONObject(true);
				hit.put("code", no);
				hit.put("type", "sendinstall");
				hits.add(hit);
			}
		}
		return hits;
	}

	/** The POST actions, told apart by the form field "code". */
	private JSONObject post(Map<String, String> params, String usercode) {
		// A missing code becomes "null" and ends at the unknown-action reply.
		String code = String.valueOf(params.get("code"));
		if (code.equals("versionandroid")) {
			JSONObject reply = status("true", "当前版本" + version);
			reply.put("v", version);
			return reply;
		} else if (code.equals("baidulocation")) {
			// The session user is used first, so this also works before login if the form carries
			// usercode.
			JSONObject user = findUser("usercode", usercode != null ? usercode : params.get("usercode"));
			if (user == null) {
				return status("false", "未登录");
			}
			JSONObject location = new JSONObject();
			// The keys are copied as the app sends them, including the "lontitude" spelling. Each
			// upload replaces the previous location.
			for (String key : new String[] { "lontitude", "latitude", "addr", "radius", "comefrom" }) {
				location.put(key, params.get(key));
			}
			user.put("location", location);
			return status("true", "位置已上传");
		} else if (code.equals("sendvalidatecode")) {
			String phone = params.get("phonenumber");
			// Only a registered phone can get a code.
			if (findUser("phone", phone) == null) {
				return status("false", "该手机号未注册");
			}
			// Zero-padded to six digits, so a random 4217 becomes "004217".
			String sms = String.format("%06d", random.nextInt(1000000));
			// A new code replaces the last one for that phone, so only the latest is accepted.
			smsCodes.put(phone, sms);
			log("SMS to " + phone + ": " + sms);
			return status("true", "验证码已发送");
		} else if (code.equals("resetpassword")) {
			String phone = params.get("phonenumber");
			String sms = smsCodes.get(phone);
			// The code must equal the latest one sent to that phone.
			if (sms == null || !sms.equals(params.get("validatecode"))) {
				return status("false", "验证码错误");
			}
			// Removed before the password changes, so one code resets the password at most once.
			smsCodes.remove(phone);
			findUser("phone", phone).put("password", params.get("password"));
			return status("true", "密码重置成功");
		} else if (code.equals("newinstallover")) {
			// The customer's evaluation. The code must be the one that get/newinstallvafity sent
			// to the order's LinkTel, and it is checked against the form field "vafity".
			JSONObject order = find(orders, "SendInstallNo", params.get("id"));
			if (order == null) {
				return status("0", "订单不存在");
			}
			String sms = smsCodes.get(order.getString("LinkTel"));
			if (sms == null || !sms.equals(params.get("vafity"))) {
				return status("0", "验证码错误");
			}
			smsCodes.remove(order.getString("LinkTel"));
			JSONObject apprise = new JSONObject(true);
			for (String key : new String[] { "scorestandard", "scoreintime", "scoreclean", "scorequality", "scoremanner" }) {
				// Each of the five scores must be an integer string.
				apprise.put(key, Integer.parseInt(params.get(key)));
			}
			apprise.put("content", params.get("content"));
			order.put("apprise", apprise);
			// Status "3" is what statusName() shows as evaluated and what the order list's "已评"
			// filter looks for.
			order.put("SendInstallStatus", "3");
			// A seed order may have no process. It is created so that evaldate can be stored,
			// which weistatus reads back as "eval".
			if (!order.containsKey("process")) {
				order.put("process", new JSONObject());
			}
			order.getJSONObject("process").put("evaldate", now());
			return status("1", "评价成功");
		} else if (code.equals("uploadsign")) {
			if (find(orders, "SendInstallNo", params.get("sendinstallno")) == null || params.get("img") == null) {
				return status("false", "订单不存在");
			}
			// The name counts all uploads stored so far, not per order. With three uploads already
			// stored, a signature for SI01 becomes "sign/SI01-4.png".
			String name = "sign/" + params.get("sendinstallno") + "-" + (uploads.size() + 1) + ".png";
			// The form value has already been URL-decoded, so a "+" in the Base64 must arrive
			// encoded as %2B; otherwise it becomes a space, which the Base64 decoder does not
			// accept.
			uploads.put(name, Base64.getDecoder().decode(params.get("img")));
			JSONObject reply = status("true", "签名已上传");
			// The url is only a path. serveFile() looks in uploads before the disk, so this name
			// is served without a file behind it.
			reply.put("url", FILES + name);
			return reply;
		} else if (code.equals("postreceivingt8t")) {
			JSONObject order = find(orders, "SendInstallNo", params.get("sendinstallno"));
			if (order == null) {
				return status("false", "订单不存在");
			}
			JSONObject form = new JSONObject(true);
			for (String key : new String[] { "chaixiang", "posunchaixiang", "bujiansunhuai", "biangen", "yanshiok", "guhuasj", "jianyanbz", "lingjianyj", "buhegexiang" }) {
				// Checkbox fields become the strings "true" or "false". Only "1" counts as
				// checked, and a missing field is "false".
				form.put(key, String.valueOf("1".equals(params.get(key))));
			}
			for (String key : new String[] { "apprise", "apprisermk", "biangenremark", "buhegermk", "sunhuaiqty", "signimg" }) {
				// Free-text fields and the signature url are copied as sent. A missing one is put
				// as null.
				form.put(key, params.get(key));
			}
			// detail() sends this back as apprise2.
			order.put("apprise2", form);
			order.put("qcchanged", "0");
			return status("true", "验收单已提交");
		} else if (code.equals("setreceivingstatus")) {
			JSONObject order = find(orders, "SendInstallNo", params.get("SendInstallNo"));
			JSONObject user = findUser("usercode", usercode);
			// Permission is checked before the order, so a user without the role gets the
			// permission message even for an unknown order.
			if (user == null || !AUDITS_RECEIVING.equals(user.getString("role"))) {
				return status("false", "没有审核权限");
			}
			if (order == null || order.getJSONObject("receiving") == null) {
				return status("false", "没有验收单");
			}
			JSONObject receiving = order.getJSONObject("receiving");
			// ifok is stored as sent. yanshoulist filters on this value with state().
			receiving.put("auditstatus", params.get("ifok"));
			receiving.put("auditperson", user.getString("username"));
			receiving.put("auditdate", now());
			return status("true", "审核成功");
		} else if (code.equals("videofaceimage")) {
			JSONObject group = find(videogroups, "key", params.get("vid"));
			// vid names the group and key names the file within it.
			JSONObject file = group == null ? null : find(group.getJSONArray("files"), "id", params.get("key"));
			if (file == null) {
				return status("false", "文件不存在");
			}
			// The group's cover becomes that file's image, which myvideolist lists.
			group.put("cover", file.getString("image"));
			return status("true", "封面已设置");
		} else if (code.equals("deletevideogroupfile")) {
			// All groups are searched, and the first file with that id is removed.
			for (int i = 0; i < videogroups.size(); i++) {
				JSONArray files = videogroups.getJSONObject(i).getJSONArray("files");
				JSONObject file = find(files, "id", params.get("key"));
				if (file != null) {
					files.remove(file);
					JSONObject reply = status("true", "删除成功");
					// The string status is replaced by a boolean. The key keeps its place first in
					// the ordered object.
					reply.put("status", true);
					return reply;
				}
			}
			JSONObject reply = status("false", "文件不存在");
			reply.put("status", false);
			return reply;
		} else if (code.equals("paydiffprice")) {
			JSONObject diff = find(pricediffs, "No", params.get("no"));
			if (diff == null) {
				return status("false", "差价单不存在");
			}
			// The key is spelled "paystaus", as the list and detail calls read it.
			diff.put("paystaus", "1");
			diff.put("paytime", now());
			return status("true", "支付成功");
		} else if (code.equals("postcash")) {
			JSONObject user = findUser("usercode", usercode);
			if (user == null) {
				return status("false", "用户登录信息已过期，请重新登录");
			}
			// Cash plus fee must not exceed the balance. With cash 100, fee 2 and balance 150.00,
			// the total of 102 passes and the balance becomes 48.00.
			BigDecimal total = new BigDecimal(params.get("cash")).add(new BigDecimal(params.get("free")));
			BigDecimal balance = user.getBigDecimal("balance");
			if (total.compareTo(balance) > 0) {
				return status("false", "可提现余额不足");
			}
			// Stored back as a two-decimal plain string, the form getbankfree and later postcash
			// calls read.
			user.put("balance", balance.subtract(total).setScale(2).toPlainString());
			JSONObject withdrawal = new JSONObject(true);
			withdrawal.put("cash", params.get("cash"));
			withdrawal.put("free", params.get("free"));
			withdrawal.put("date", now());
			// The list is created on the first withdrawal.
			if (!user.containsKey("withdrawals")) {
				user.put("withdrawals", new JSONArray());
			}
			user.getJSONArray("withdrawals").add(withdrawal);
			return status("true", "提现申请已提交，预计24小时到账");
		} else if (code.equals("addcart")) {
			// The product code is searched through every scene and type in both catalogues.
			JSONObject product = product(params.get("product"));
			String user = usercode != null ? usercode : params.get("usercode");
			// An unknown user gets the same reply as an unknown product.
			if (product == null || findUser("usercode", user) == null) {
				return status("false", "商品不存在");
			}
			// bprice is copied too, because cartlist totals bprice times qty. price is used for
			// the order total.
			JSONObject item = row(product, "code", "text", "price", "unit", "image", "bprice");
			item.put("id", "C" + (++cartIds));
			// qty is kept as sent. cartlist and placeOrder later multiply by it, so it must be
			// numeric.
			item.put("qty", params.get("qty"));
			item.put("pro", params.get("pro"));
			item.put("city", params.get("city"));
			item.put("type", params.get("type"));
			if (!carts.containsKey(user)) {
				carts.put(user, new JSONArray());
			}
			carts.get(user).add(item);
			return status("true", "已加入购物车");
		} else if (code.equals("deletecart")) {
			// Searches every user's cart. This is safe because cartIds keeps item ids unique.
			for (JSONArray cart : carts.values()) {
				JSONObject item = find(cart, "id", params.get("id"));
				if (item != null) {
					cart.remove(item);
					return status("true", "已删除");
				}
			}
			return status("false", "购物车中没有该商品");
		} else if (code.equals("appsendinstallno")) {
			// The session user is used first, else the form's usercode.
			return placeOrder(params, usercode != null ? usercode : params.get("usercode"));
		} else if (code.equals("cancelentrustorder") || code.equals("payentrustorder")) {
			JSONObject order = find(orders, "SendInstallNo", params.get("no"));
			JSONObject info = order == null ? null : order.getJSONObject("entrust");
			if (info == null) {
				return status("false", "委托单不存在");
			}
			if (code.equals("payentrustorder")) {
				info.put("paystatus", "1");
				// workervalue carries the text form of the pay state shown by the detail screen,
				// while entrust carries "1".
				order.getJSONObject("workervalue").put("paystatus", "已支付");
				return status("true", "支付成功");
			}
			// A paid order cannot be cancelled.
			if (info.getString("paystatus").equals("1")) {
				return status("false", "当前订单已支付，不可取消");
			}
			// Cancelling twice is refused, with the same message that success uses.
			if (order.getString("SendInstallStatus").equals("0")) {
				return status("false", "订单已取消");
			}
			// Status "0" shows as cancelled and is left out of the monthly figures.
			order.put("SendInstallStatus", "0");
			return status("true", "订单已取消");
		} else if (code.equals("auditmaster") || code.equals("auditstore")) {
			// special must be the code of a city operator in resx's specialcitys, and the record
			// keeps both its code and its name.
			JSONObject record = find(code.equals("auditmaster") ? masters : stores, "usercode", params.get("usercode"));
			JSONObject special = find(resx.getJSONArray("specialcitys"), "code", params.get("special"));
			if (record == null || special == null) {
				// When both lookups fail, the missing-registration message is the one sent.
				return status("false", record == null ? "没有该注册信息" : "请选择城市运营商");
			}
			record.put("isaudit", "true");
			record.put("special", special.getString("code"));
			record.put("specialname", special.getString("name"));
			return status("true", "审核成功");
		} else if (code.equals("auditregfactory")) {
			JSONObject factory = find(factories, "id", params.get("id"));
			if (factory == null) {
				return status("false", "没有该工厂");
			}
			factory.put("isaudit", "true");
			// Without a session the auditor is an empty string.
			factory.put("auditer", usercode == null ? "" : findUser("usercode", usercode).getString("username"));
			factory.put("auditDate", now());
			return status("true", "审核成功");
		} else if (code.equals("postauditdiff")) {
			JSONObject diff = find(pricediffs, "No", params.get("pricediffno"));
			if (diff == null) {
				return status("false", "差异单不存在");
			}
			// Only "passed" approves; any other value, or none, rejects.
			diff.put("AuditState", "passed".equals(params.get("yesno")) ? "已通过" : "已拒绝");
			diff.put("AuditComment", params.get("comment"));
			// Without a session this is null.
			diff.put("AuditBy", usercode);
			return status("true", "审核已提交");
		}
		return status("false", "未知操作：" + code);
	}

	/** The GET calls: get + "/name-arg-arg", split on "-" and "`". */
	private JSONObject get(String[] call, String usercode) {
		String name = call[0];
		if (name.equals("resx")) {
			// A clone, so changes to the reply cannot reach the stored reference data.
			return (JSONObject) resx.clone();
		} else if (name.equals("newinstallvafity")) {
			// The order number is segment 3. The code goes to the order's LinkTel in the same map
			// that sendvalidatecode uses, so a newer code from either call replaces the older one
			// for that phone.
			JSONObject order = find(orders, "SendInstallNo", arg(call, 3));
			if (order == null) {
				return status("0", "订单不存在");
			}
			String phone = order.getString("LinkTel");
			String sms = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(phone, sms);
			log("SMS to " + phone + ": " + sms);
			return status("1", "验证码已发送至" + phone);
		} else if (name.equals("installimage")) {
			// The order number is segment 1.
			JSONObject order = find(orders, "SendInstallNo", arg(call, 1));
			if (order == null || order.getJSONArray("images") == null) {
				return status("0", "暂无安装图片");
			}
			JSONObject reply = status("1", "");
			reply.put("img", order.getJSONArray("images"));
			return reply;
		} else if (name.equals("sendinstalllist")) {
			return sendinstalllist(call);
		} else if (name.equals("install") || name.equals("weixiu")) {
			JSONArray scenes = new JSONArray();
			// name picks the install or weixiu catalogue, and segment 2 is the city.
			for (Object scene : entrust.getJSONArray(name)) {
				// A scene is offered only where its cities array contains that city.
				if (((JSONObject) scene).getJSONArray("cities").contains(arg(call, 2))) {
					scenes.add(row((JSONObject) scene, "code", "remark", "imagebig", "imagesmall", "text"));
				}
			}
			if (scenes.isEmpty()) {
				return status("false", "该城市暂未开通此服务");
			}
			JSONObject reply = status("true", "");
			reply.put("changjin", scenes);
			return reply;
		} else if (name.equals("codeinstall")) {
			// The scene code is segment 4, looked up in install first, then weixiu.
			JSONObject scene = scene(arg(call, 4));
			if (scene == null) {
				return status("false", "场景不存在");
			}
			JSONArray types = new JSONArray();
			for (Object type : scene.getJSONArray("types")) {
				types.add(row((JSONObject) type, "code", "remark", "imagebig", "imagesmall", "text"));
			}
			JSONObject reply = status("true", "");
			reply.put("typelist", types);
			return reply;
		} else if (name.equals("price")) {
			JSONObject scene = scene(arg(call, 4));
			// The type code is segment 5, within the scene from segment 4.
			JSONObject type = scene == null ? null : find(scene.getJSONArray("types"), "code", arg(call, 5));
			if (type == null) {
				JSONObject reply = status("false", "该类别暂无产品");
				// The failure reply also carries the session user's role, or "" without a session.
				reply.put("role", usercode == null ? "" : findUser("usercode", usercode).getString("role"));
				return reply;
			}
			JSONArray prices = new JSONArray();
			for (Object product : type.getJSONArray("products")) {
				prices.add(row((JSONObject) product, "code", "text", "price", "unit", "image"));
			}
			JSONObject reply = status("true", "");
			reply.put("pricelist", prices);
			return reply;
		} else if (name.equals("cartlist")) {
			// The user comes from segment 1, not from the session.
			JSONArray cart = carts.containsKey(arg(call, 1)) ? carts.get(arg(call, 1)) : new JSONArray();
			BigDecimal bprice = BigDecimal.ZERO;
			for (int i = 0; i < cart.size(); i++) {
				// The total of bprice times qty over the items. For example 30 × 2 plus 15 × 1
				// gives "75".
				bprice = bprice.add(cart.getJSONObject(i).getBigDecimal("bprice").multiply(cart.getJSONObject(i).getBigDecimal("qty")));
			}
			JSONObject reply = status("true", "");
			reply.put("list", cart);
			// The per-floor stair price, which the app uses with freefloor to show the stair
			// charge.
			reply.put("slprice", entrust.getString("slprice"));
			reply.put("bprice", bprice.toPlainString());
			return reply;
		} else if (name.equals("appheadinfo")) {
			// The user comes from segment 1.
			JSONObject user = findUser("usercode", arg(call, 1));
			if (user == null) {
				return status("false", "用户登录信息已过期，请重新登录");
			}
			JSONObject reply = status("true", "");
			reply.put("pickaddr", user.containsKey("pickaddr") ? user.getString("pickaddr") : "暂无提货地址");
			reply.put("freefloor", entrust.getString("freefloor"));
			reply.put("addrlist", user.containsKey("addresses") ? user.getJSONArray("addresses") : new JSONArray());
			reply.put("vehlist", entrust.getJSONArray("vehicles"));
			return reply;
		} else if (name.equals("azezwurgentfree")) {
			// the date (y-M-d) is split on its "-" with the rest of the call
			String urgent = urgentFee(arg(call, 3) + "-" + arg(call, 4) + "-" + arg(call, 5));
			// Null when the date cannot be parsed or the urgent table has no entry for that many
			// days ahead.
			if (urgent == null) {
				return status("false", "该日期无需加急");
			}
			JSONObject reply = status("true", "");
			reply.put("urgent", urgent);
			return reply;
		} else if (name.equals("entrustinfo")) {
			JSONObject order = find(orders, "SendInstallNo", arg(call, 1));
			JSONObject info = order == null ? null : order.getJSONObject("entrust");
			if (info == null) {
				return status("false", "委托单不存在");
			}
			JSONObject reply = status("true", "");
			// The reply is the entrust info itself plus a status name derived from the order.
			reply.putAll(info);
			reply.put("statusname", statusName(order));
			return reply;
		} else if (name.equals("masterlist") || name.equals("storelist") || name.equals("factorylist")) {
			JSONArray records = name.equals("masterlist") ? masters : name.equals("storelist") ? stores : factories;
			// The segments are rearranged so that page and size, which come in segments 1 and 2
			// here, sit at positions 2 and 3 as paged() reads them. For example
			// "get/masterlist-2-10" gives page 2 of 10 rows. These lists are not filtered by user.
			return paged(records, new String[] { name, "", arg(call, 1), arg(call, 2) }, "totalcount", "list");
		} else if (name.equals("totalbyinstallteam") || name.equals("totalbycitymaster")) {
			String[] page = new String[] { name, "", arg(call, 1), arg(call, 2) };
			// installteamname groups by install team under each city operator. Otherwise it is by
			// store (dealer) under each city operator.
			return paged(monthly(name.equals("totalbyinstallteam") ? "installteamname" : "dealer"), page, "totalcount", "list");
		} else if (name.equals("costsyslist")) {
			JSONArray rows = new JSONArray();
			for (int i = 0; i < platformprices.size(); i++) {
				// The user is segment 1. The call goes to paged() as it is, so page and size are
				// segments 2 and 3.
				if (arg(call, 1).equals(platformprices.getJSONObject(i).getString("usercode"))) {
					rows.add(platformprices.get(i));
				}
			}
			return paged(rows, call, "totalcount", "list");
		} else if (name.equals("entrustlist")) {
			return entrustlist(call);
		} else if (name.equals("weistatus")) {
			// Either an entrust number or an install order number is accepted. The entrust number
			// is tried first.
			JSONObject order = find(orders, "entrustno", arg(call, 1));
			order = order != null ? order : find(orders, "SendInstallNo", arg(call, 1));
			if (order == null) {
				return status("false", "委托单不存在");
			}
			JSONObject reply = status("true", "");
			reply.put("sendinstallno", order.getString("SendInstallNo"));
			reply.put("dealer", findUser("usercode", order.getString("dealer")).getString("username"));
			reply.put("sendinstallComputedate", order.getString("date"));
			reply.put("addr", order.getString("LinkAddress"));
			// An order without process gives null for each date.
			JSONObject process = order.containsKey("process") ? order.getJSONObject("process") : new JSONObject();
			for (String key : new String[] { "createdate", "assignteamdate", "calldate", "startdate", "enddate" }) {
				reply.put(key, process.getString(key));
			}
			reply.put("eval", process.getString("evaldate"));
			if (order.containsKey("receiving")) {
				// Set only when the order has an acceptance record.
				reply.put("upreceiving", order.getJSONObject("receiving").getString("auditdate"));
			}
			return reply;
		} else if (name.equals("getpricediff")) {
			return pricedifflist(call);
		} else if (name.equals("getpricediffdetails")) {
			JSONObject diff = find(pricediffs, "No", arg(call, 1));
			if (diff == null) {
				return status("false", "差价单不存在");
			}
			// The head mixes the diff's fields with those of its order and that order's dealer.
			JSONObject order = find(orders, "SendInstallNo", diff.getString("SendInstallNo"));
			JSONObject head = new JSONObject(true);
			head.put("sendinstallno", order.getString("SendInstallNo"));
			head.put("no", diff.getString("No"));
			head.put("dealer", findUser("usercode", order.getString("dealer")).getString("username"));
			head.put("linkmen", order.getString("LinkMan"));
			head.put("linkmentel", order.getString("LinkTel"));
			head.put("addr", order.getString("LinkAddress"));
			head.put("paymoney", diff.getString("DiffPrice"));
			for (String key : new String[] { "servicename", "status", "paystaus", "paytime", "date", "remark" }) {
				head.put(key, diff.getString(key));
			}
			JSONObject reply = status("true", "");
			reply.put("head", head);
			reply.put("rows", diff.getJSONArray("fees"));
			return reply;
		} else if (name.equals("payrightinfo")) {
			JSONObject user = findUser("usercode", usercode);
			// Only role "D" may pay.
			return user != null && user.getString("role").equals("D") ? status("true", "") : status("false", "没有支付权限");
		} else if (name.equals("totalbydealer")) {
			return paged(monthly("dealercode"), new String[] { name, "", arg(call, 1), arg(call, 2) }, "totalcount", "list");
		} else if (name.equals("getbankfree")) {
			JSONObject user = findUser("usercode", usercode);
			// Segment 1 is the amount and segment 2 the bank code, which must be the one bound to
			// the session user.
			JSONObject bank = banks.getJSONObject(arg(call, 2));
			if (user == null || bank == null || !arg(call, 2).equals(user.getString("bankcode"))) {
				return status("false", "未绑定银行卡");
			}
			BigDecimal amount = new BigDecimal(arg(call, 1));
			if (amount.compareTo(user.getBigDecimal("balance")) > 0) {
				return status("false", "可提现余额不足");
			}
			// The fee is the amount times the rate, but at least min, rounded half-up to cents.
			// With rate 0.006 and min 2, an amount of 100 gives 0.6, raised to 2.00 (cashafter
			// 98.00), and 1000 gives 6.00 (cashafter 994.00).
			BigDecimal free = amount.multiply(bank.getBigDecimal("rate")).max(bank.getBigDecimal("min")).setScale(2, RoundingMode.HALF_UP);
			JSONObject reply = status("true", "");
			reply.put("free", free.toPlainString());
			reply.put("cashafter", amount.subtract(free).setScale(2).toPlainString());
			return reply;
		} else if (name.equals("getrecervinginfo")) {
			JSONObject order = find(orders, "SendInstallNo", arg(call, 1));
			if (order == null || order.getJSONObject("receiving") == null) {
				return status("false", "没有验收单");
			}
			JSONObject reply = status("true", "");
			reply.putAll(order.getJSONObject("receiving"));
			reply.put("sendinstallno", order.getString("SendInstallNo"));
			reply.put("teamno", order.getString("installteamno"));
			reply.put("qctype", order.getString("qctype"));
			// Whether the caller may audit is decided by the role passed in segment 2, not by the
			// session.
			reply.put("auditrole", String.valueOf(AUDITS_RECEIVING.equals(arg(call, 2))));
			return reply;
		} else if (name.equals("yanshoulist") || name.equals("myvideolist")) {
			// These need a session, but they filter on the user in segment 1.
			if (usercode == null) {
				return status("false", "用户登录信息已过期，请重新登录");
			}
			return name.equals("yanshoulist") ? yanshoulist(call) : myvideolist(call);
		} else if (name.equals("videogroupfilelistandroid")) {
			JSONObject group = find(videogroups, "key", arg(call, 1));
			if (group == null) {
				return status("false", "视频组不存在");
			}
			JSONObject reply = status("true", "");
			reply.put("info", group.getJSONArray("files"));
			return reply;
		} else if (name.equals("sendinstallinfo")) {
			JSONObject order = find(orders, "SendInstallNo", arg(call, 1));
			// detail() builds a new object, so the stored order is not exposed.
			return order == null ? status("0", "订单不存在") : detail(order);
		} else if (name.equals("getpricediffmasterdetails")) {
			JSONObject diff = find(pricediffs, "No", arg(call, 1));
			if (diff == null) {
				return status("0", "差异单不存在");
			}
			JSONObject reply = detail(find(orders, "SendInstallNo", diff.getString("SendInstallNo")));
			// sendInstall is the new object that detail() made, so the diff fields put on it do
			// not reach the order.
			JSONObject sendInstall = reply.getJSONObject("sendInstall");
			sendInstall.put("No", diff.getString("No"));
			for (String key : new String[] { "DiffPrice", "DiffReason", "AuditState", "AuditComment" }) {
				sendInstall.put(key, diff.getString(key));
			}
			return reply;
		} else if (name.equals("getsendinstallattach") || name.equals("diffpricegetsendinstallattach")) {
			// An order's own attachments, or those of the first price-difference record on that
			// order.
			JSONObject owner = name.equals("getsendinstallattach") ? find(orders, "SendInstallNo", arg(call, 1))
					: find(pricediffs, "SendInstallNo", arg(call, 1));
			if (owner == null || owner.getJSONArray("attach") == null) {
				return status("false", "没有附件");
			}
			JSONObject reply = status("true", "");
			reply.put("details", owner.getJSONArray("attach"));
			return reply;
		}
		// Unknown names give a 404.
		return null;
	}

	/**
	 * The user's orders, page by page: user-page-size, then optionally the search segments
	 * status(已评/未评/全部)-person-cityOperator-business-entrustNo-startDate-endDate.
	 */
	private JSONObject sendinstalllist(String[] call) {
		String user = arg(call, 1);
		if (findUser("usercode", user) == null) {
			return status("false", "未登录");
		}
		// Segment 4 is the evaluation filter.
		String evaluated = arg(call, 4);
		JSONArray rows = new JSONArray();
		for (int i = 0; i < orders.size(); i++) {
			JSONObject order = orders.getJSONObject(i);
			if (matches(order, call)
					&& (evaluated.equals("") || evaluated.equals("全部") || evaluated.equals("已评") == order.getString("SendInstallStatus").equals("3"))) {
				JSONObject row = row(order, "SendInstallNo", "SendInstallStatus", "installteamno", "partner", "qctype", "typename", "date");
				// The list shows the status name, not the code.
				row.put("process", statusName(order));
				rows.add(row);
			}
		}
		// This list names its page count "totalCount" with a capital C, unlike the registration
		// lists.
		return paged(rows, call, "totalCount", "sendInstall");
	}

	/**
	 * The user's entrust orders: user-page-size-status(已审/未审/全部)-business-entrustNo-startDate-endDate.
	 */
	private JSONObject entrustlist(String[] call) {
		JSONArray rows = new JSONArray();
		for (int i = 0; i < orders.size(); i++) {
			JSONObject order = orders.getJSONObject(i);
			// The audit state is read from typename, which placeOrder creates with "未审".
			String audited = order.getString("typename").contains("已审") ? "已审" : "未审";
			// This call's segments are moved to the positions matches() reads. Business goes from
			// 5 to 7, entrust number from 6 to 8, and the dates from 7 and 8 to 9 and 10. Person
			// and city operator stay empty, so they match any.
			if (matches(order, new String[] { "", arg(call, 1), "", "", "", "", "", arg(call, 5), arg(call, 6), arg(call, 7), arg(call, 8) })
					&& state(audited, arg(call, 4))) {
				JSONObject row = new JSONObject(true);
				row.put("no", order.getString("entrustno"));
				row.put("sendinstallno", order.getString("SendInstallNo"));
				row.put("business", order.getString("business"));
				row.put("status", audited);
				row.put("date", order.getString("date"));
				rows.add(row);
			}
		}
		// The original call goes to paged(), so page and size stay segments 2 and 3.
		return paged(rows, call, "totalCount", "list");
	}

	/**
	 * The user's price-difference orders:
	 * user-page-size-status(已确认/未确认/全部)-person-business-differenceNo-startDate-endDate.
	 */
	private JSONObject pricedifflist(String[] call) {
		JSONArray rows = new JSONArray();
		for (int i = 0; i < pricediffs.size(); i++) {
			JSONObject diff = pricediffs.getJSONObject(i);
			JSONObject order = find(orders, "SendInstallNo", diff.getString("SendInstallNo"));
			// Dashes are removed, so an eight-digit yyyyMMdd string compares in date order with
			// the filter bounds.
			String date = diff.getString("date").replace("-", "");
			// The array built here has only nine entries. arg() gives "" for 9 and 10, so
			// matches() applies no date bounds, and the bounds in segments 8 and 9 are tested
			// against the diff's own date just below. Any status other than "false" counts as
			// "已确认".
			if (matches(order, new String[] { "", arg(call, 1), "", "", "", arg(call, 5), "", arg(call, 6), "" })
					&& state(diff.getString("status").equals("false") ? "未确认" : "已确认", arg(call, 4))
					&& diff.getString("No").contains(arg(call, 7))
					&& (arg(call, 8).equals("") || date.compareTo(arg(call, 8)) >= 0)
					&& (arg(call, 9).equals("") || date.compareTo(arg(call, 9)) <= 0)) {
				JSONObject row = new JSONObject(true);
				row.put("no", diff.getString("No"));
				row.put("sendinstallno", diff.getString("SendInstallNo"));
				row.put("paymoney", diff.getString("DiffPrice"));
				row.put("status", diff.getString("status"));
				row.put("paystaus", diff.getString("paystaus"));
				row.put("date", diff.getString("date"));
				rows.add(row);
			}
		}
		return paged(rows, call, "totalCount", "list");
	}

	/**
	 * Creates the entrust order from the cart items in cartidlist and the checkout form. Its amount
	 * is the goods, plus the urgent fee for its date, the vehicle, and the stairs above the free
	 * floors when there is no lift. The items leave the cart.
	 */
	private JSONObject placeOrder(Map<String, String> params, String usercode) {
		// A user with no cart finds no items and gets the refusal below.
		JSONArray cart = carts.get(usercode);
		JSONArray items = new JSONArray();
		// Ids are comma-separated, and those not in this user's cart are skipped.
		for (String id : String.valueOf(params.get("cartidlist")).split(",")) {
			JSONObject item = cart == null ? null : find(cart, "id", id);
			if (item != null) {
				items.add(item);
			}
		}
		// The message is chosen before the check: missing items take precedence over a missing
		// address.
		JSONObject refusal = status("false", items.isEmpty() ? "购物车中没有这些商品" : "请填写送装地址及联系方式");
		refusal.put("sendinstallno", "");
		// Contact name, phone, address and date are all required; blank counts as missing.
		if (items.isEmpty() || empty(params.get("linkmen")) || empty(params.get("linkmentel")) || empty(params.get("installstr"))
				|| empty(params.get("installdate"))) {
			return refusal;
		}
		BigDecimal goods = BigDecimal.ZERO;
		JSONArray lines = new JSONArray();
		JSONArray details = new JSONArray();
		for (int i = 0; i < items.size(); i++) {
			JSONObject item = items.getJSONObject(i);
			// The goods are priced at price, not bprice.
			goods = goods.add(item.getBigDecimal("price").multiply(item.getBigDecimal("qty")));
			lines.add(row(item, "text", "qty", "price"));
			JSONObject detail = new JSONObject(true);
			detail.put("TypeName", item.getString("text"));
			detail.put("Pn", item.getString("code"));
			detail.put("Num", item.getString("qty"));
			detail.put("ParamName", item.getString("unit"));
			details.add(detail);
		}
		// installdate may carry a time after a space, but only the date part is used.
		String date = params.get("installdate").split(" ")[0];
		// The urgent fee applies only when isurgent is "1" and the table has an entry for the
		// date.
		String urgentFee = "1".equals(params.get("isurgent")) ? urgentFee(date) : null;
		BigDecimal urgent = new BigDecimal(urgentFee == null ? "0" : urgentFee);
		// The vehicle charge applies only when isvehicle is "1" and isvehicleid matches a
		// vehicle's value.
		JSONObject vehicle = "1".equals(params.get("isvehicle")) ? find(entrust.getJSONArray("vehicles"), "value", params.get("isvehicleid")) : null;
		BigDecimal transport = vehicle == null ? BigDecimal.ZERO : vehicle.getBigDecimal("price");
		BigDecimal stairs = BigDecimal.ZERO;
		// Stairs are charged only without a lift (isup "0") and with a floor given: floors above
		// freefloor times slprice, never below zero. Floor 6 with freefloor 2 and slprice 5 gives
		// 4 × 5 = 20, while floor 1 gives 0.
		if ("0".equals(params.get("isup")) && !empty(params.get("floor"))) {
			int above = Integer.parseInt(params.get("floor")) - entrust.getIntValue("freefloor");
			stairs = entrust.getBigDecimal("slprice").multiply(new BigDecimal(Math.max(0, above)));
		}
		// For example, goods 200, urgent 30, transport 50 and stairs 20 give "300.00".
		BigDecimal amount = goods.add(urgent).add(transport).add(stairs).setScale(2);
		String[] ymd = date.split("-");
		// Month and day are zero-padded, so a month of "5" becomes "05".
		String day = String.format("%04d-%02d-%02d", Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
		// The suffix is the order count plus one, at least two digits. With 12 orders stored it is
		// "13", and past 99 it grows to three digits.
		String no = "SI" + day.replace("-", "") + String.format("%02d", orders.size() + 1);
		JSONObject order = new JSONObject(true);
		order.put("SendInstallNo", no);
		order.put("SendInstallStatus", "1");
		order.put("installteamno", "");
		order.put("partner", "0");
		order.put("qctype", "qc1");
		// The type of the first item decides the order's kind. entrustlist later reads the audit
		// state from this text.
		order.put("typename", "WeiXiu".equals(items.getJSONObject(0).getString("type")) ? "维修(未审)" : "安装(未审)");
		order.put("date", day);
		order.put("master", "");
		order.put("dealer", usercode);
		order.put("LinkMan", params.get("linkmen"));
		order.put("cityoperator", "");
		order.put("business", items.getJSONObject(0).getString("text"));
		// The entrust number shares the order number's digits, so weistatus finds the order by
		// either.
		order.put("entrustno", "WT" + no.substring(2));
		order.put("OrderId", params.get("orderid"));
		order.put("LinkTel", params.get("linkmentel"));
		order.put("LinkAddress", params.get("installstr"));
		order.put("IsBatches", false);
		order.put("WorkList", items.getJSONObject(0).getString("text"));
		order.put("details", details);
		JSONObject pay = new JSONObject(true);
		pay.put("installprice", goods.setScale(2).toPlainString());
		pay.put("transportprice", transport.setScale(2).toPlainString());
		pay.put("urgentprice", urgent.setScale(2).toPlainString());
		pay.put("diffprice", "0.00");
		pay.put("totalprice", amount.toPlainString());
		pay.put("paystatus", "未支付");
		order.put("workervalue", pay);
		JSONObject process = new JSONObject(true);
		process.put("createdate", now());
		order.put("process", process);
		JSONObject info = new JSONObject(true);
		info.put("no", no);
		info.put("goods", lines);
		info.put("amount", amount.toPlainString());
		// Stays "0" until payentrustorder sets "1", which also blocks cancelling.
		info.put("paystatus", "0");
		info.put("installdate", params.get("installdate"));
		info.put("address", params.get("installstr"));
		info.put("pickaddress", params.get("pickstr"));
		info.put("floor", params.get("floor"));
		info.put("daishou", params.get("daishou"));
		info.put("remark", params.get("remark"));
		order.put("entrust", info);
		// Appended to the shared list, so the lists, details and monthly figures include it from
		// now on.
		orders.add(order);
		// The items are the same objects found in the cart, so exactly those leave it.
		cart.removeAll(items);
		JSONObject reply = status("true", "下单成功");
		reply.put("sendinstallno", no);
		return reply;
	}

	/**
	 * The monthly figures per install team (installteamname) or per store (dealer) under each city
	 * operator, or per store alone (dealercode), newest month first, from the stored orders that
	 * are not cancelled: the orders, their goods and amount, those finished, and the year's totals
	 * up to that month.
	 */
	private JSONArray monthly(String by) {
		// A TreeMap keeps the keys (group|unit|month) sorted, which fixes the row order before the
		// sort below.
		Map<String, BigDecimal[]> figures = new java.util.TreeMap<String, BigDecimal[]>();
		for (int i = 0; i < orders.size(); i++) {
			JSONObject order = orders.getJSONObject(i);
			// The unit is the team's name by installteamno, or for the other groupings the store's
			// name.
			String unit = by.equals("installteamname") ? teams.getString(order.getString("installteamno")) : dealerName(order.getString("dealer"));
			String group = by.equals("dealercode") ? order.getString("dealer") : order.getString("cityoperator");
			// Orders with no group, an unknown unit or status "0" are left out.
			if (empty(group) || unit == null || order.getString("SendInstallStatus").equals("0")) {
				continue;
			}
			// Characters 0 to 7 of the date are "yyyy-MM", so orders of one month share a key.
			String key = group + "|" + unit + "|" + order.getString("date").substring(0, 7);
			if (!figures.containsKey(key)) {
				figures.put(key, new BigDecimal[] { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO });
			}
			// The goods count is the sum of Num over the order's details.
			BigDecimal num = BigDecimal.ZERO;
			JSONArray details = order.containsKey("details") ? order.getJSONArray("details") : new JSONArray();
			for (int j = 0; j < details.size(); j++) {
				num = num.add(details.getJSONObject(j).getBigDecimal("Num"));
			}
			JSONObject pay = order.getJSONObject("workervalue");
			BigDecimal price = pay == null || pay.getString("totalprice") == null ? BigDecimal.ZERO : pay.getBigDecimal("totalprice");
			BigDecimal[] f = figures.get(key);
			// Status "0" was skipped above, so finished here means status "2" or "3".
			boolean ok = !order.getString("SendInstallStatus").equals("1");
			// In the order of the six columns: count, goods, amount, then the same for finished
			// orders only.
			BigDecimal[] add = { BigDecimal.ONE, num, price, ok ? BigDecimal.ONE : BigDecimal.ZERO, ok ? num : BigDecimal.ZERO, ok ? price : BigDecimal.ZERO };
			for (int j = 0; j < f.length; j++) {
				f[j] = f[j].add(add[j]);
			}
		}
		JSONArray rows = new JSONArray();
		for (String key : figures.keySet()) {
			String[] parts = key.split("\\|");
			BigDecimal[] acc = { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO };
			for (Map.Entry<String, BigDecimal[]> other : figures.entrySet()) {
				String[] o = other.getKey().split("\\|");
				// Year to date: the same group and unit, the same year, and months up to this one.
				// Months with 3, 2 and 4 orders give the third month an acctotalqty of 9.
				// Zero-padded months compare correctly as text.
				if (o[0].equals(parts[0]) && o[1].equals(parts[1]) && o[2].substring(0, 4).equals(parts[2].substring(0, 4)) && o[2].compareTo(parts[2]) <= 0) {
					for (int j = 0; j < 3; j++) {
						acc[j] = acc[j].add(other.getValue()[j]);
					}
				}
			}
			BigDecimal[] f = figures.get(key);
			JSONObject row = new JSONObject(true);
			if (by.equals("dealercode")) {
				row.put("dealercode", parts[0]);
			} else {
				// The group holds the city operator as stored on the order and is looked up as a
				// name to find its code.
				JSONObject special = find(resx.getJSONArray("specialcitys"), "name", parts[0]);
				row.put("citymastercode", special == null ? "" : special.getString("code"));
				row.put("citymastername", parts[0]);
			}
			row.put("yearmonth", parts[2]);
			// The dealercode grouping names the unit column "dealer"; the others use the grouping
			// name itself.
			row.put(by.equals("dealercode") ? "dealer" : by, parts[1]);
			String[] keys = { "totalqty", "totalnum", "totalprice", "okqty", "oknum", "okprice" };
			for (int j = 0; j < keys.length; j++) {
				// Columns 2 and 5 are amounts, with two decimals. Counts drop trailing zeros, so
				// 3.0 becomes "3".
				row.put(keys[j], j % 3 == 2 ? f[j].setScale(2).toPlainString() : f[j].stripTrailingZeros().toPlainString());
			}
			row.put("acctotalqty", acc[0].toPlainString());
			row.put("acctotalnum", acc[1].stripTrailingZeros().toPlainString());
			row.put("acctotalprice", acc[2].setScale(2).toPlainString());
			rows.add(row);
		}
		// newest month first
		java.util.Collections.sort(rows, new java.util.Comparator<Object>() {
			@Override
			public int compare(Object a, Object b) {
				return ((JSONObject) b).getString("yearmonth").compareTo(((JSONObject) a).getString("yearmonth"));
			}
		});
		return rows;
	}

	private String dealerName(String dealer) {
		JSONObject user = findUser("usercode", dealer);
		// The user's name first, else the dealers table. Null there makes monthly() skip the
		// order.
		return user != null ? user.getString("username") : dealers.getString(dealer);
	}

	/** The urgent fee for an install on the date (y-M-d), by how many days ahead it is; null if none. */
	private String urgentFee(String date) {
		try {
			// Today is formatted and parsed again to get its midnight, so both dates are local
			// midnights and the division counts whole days. Tomorrow gives 1, which picks the
			// urgent table's entry "1".
			long days = (new java.text.SimpleDateFormat("yyyy-M-d").parse(date).getTime()
					- new java.text.SimpleDateFormat("yyyy-M-d").parse(new java.text.SimpleDateFormat("yyyy-M-d").format(new java.util.Date())).getTime())
					/ (24L * 3600 * 1000);
			// A day count with no entry, such as a past date, gives null.
			return entrust.getJSONObject("urgent").getString(String.valueOf(days));
		} catch (java.text.ParseException e) {
			return null;
		}
	}

	private JSONObject scene(String code) {
		for (String kind : new String[] { "install", "weixiu" }) {
			// The install scenes are searched before weixiu, and the first code that matches wins.
			JSONObject scene = find(entrust.getJSONArray(kind), "code", code);
			if (scene != null) {
				return scene;
			}
		}
		return null;
	}

	private JSONObject product(String code) {
		for (String kind : new String[] { "install", "weixiu" }) {
			for (Object scene : entrust.getJSONArray(kind)) {
				for (Object type : ((JSONObject) scene).getJSONArray("types")) {
					// The first product with that code in either catalogue wins.
					JSONObject product = find(((JSONObject) type).getJSONArray("products"), "code", code);
					if (product != null) {
						return product;
					}
				}
			}
		}
		return null;
	}

	/** A new record with just these keys of the given one. */
	private static JSONObject row(JSONObject record, String... keys) {
		JSONObject row = new JSONObject(true);
		for (String key : keys) {
			// A key the record lacks is put as null.
			row.put(key, record.get(key));
		}
		return row;
	}

	private static boolean empty(String value) {
		// A value that is only whitespace counts as empty.
		return value == null || value.trim().isEmpty();
	}

	/** The user's acceptance records, filtered as the order list is, by audit state. */
	private JSONObject yanshoulist(String[] call) {
		JSONArray rows = new JSONArray();
		for (int i = 0; i < orders.size(); i++) {
			JSONObject order = orders.getJSONObject(i);
			JSONObject receiving = order.getJSONObject("receiving");
			// Only orders that have an acceptance record are listed, with the same segment layout
			// as sendinstalllist.
			if (receiving != null && matches(order, call) && state(receiving.getString("auditstatus"), arg(call, 4))) {
				JSONObject row = new JSONObject(true);
				row.put("sendinstallno", order.getString("SendInstallNo"));
				row.put("auditstatus", receiving.getString("auditstatus"));
				row.put("receivingfile", receiving.getString("receivingfile"));
				row.put("auditdate", receiving.getString("auditdate"));
				rows.add(row);
			}
		}
		return paged(rows, call, "totalCount", "sendInstall");
	}

	/** The user's video groups, filtered by their orders and audit state, with the counts. */
	private JSONObject myvideolist(String[] call) {
		JSONArray rows = new JSONArray();
		int all = 0;
		int audited = 0;
		int bonus = 0;
		for (int i = 0; i < videogroups.size(); i++) {
			JSONObject group = videogroups.getJSONObject(i);
			// The user is segment 1.
			if (!arg(call, 1).equals(group.getString("owner"))) {
				continue;
			}
			// The counts cover all of the user's groups before the search filters, so mymsg does
			// not change with the filter.
			all++;
			audited += group.getString("auditstatus").equals("合格") ? 1 : 0;
			bonus += group.getBooleanValue("bonus") ? 1 : 0;
			// Each group is filtered by the order it belongs to.
			if (matches(find(orders, "SendInstallNo", group.getString("sendinstallno")), call)
					&& state(group.getString("auditstatus"), arg(call, 4))) {
				rows.add(row(group, "key", "descript", "cover", "auditstatus", "createdate"));
			}
		}
		JSONObject reply = paged(rows, call, "totalCount", "info");
		JSONObject mymsg = new JSONObject(true);
		mymsg.put("allqty", String.valueOf(all));
		mymsg.put("auditqty", String.valueOf(audited));
		mymsg.put("bonusqty", String.valueOf(bonus));
		reply.put("mymsg", mymsg);
		return reply;
	}

	/** The audit state asked for: 未审, 合格, 不合格, or 全部 (or nothing) for any. */
	private static boolean state(String state, String asked) {
		// asked is the filter from the call.
		return asked.equals("") || asked.equals("全部") || asked.equals(state);
	}

	/**
	 * Whether the order is the user's (call[1]) and matches the search segments call[5..10]:
	 * person, city operator, business, entrust number, start and end date (yyyyMMdd).
	 */
	private static boolean matches(JSONObject order, String[] call) {
		String user = arg(call, 1);
		// Dashes are removed, so yyyyMMdd bounds from the call compare in date order as strings.
		String date = order.getString("date").replace("-", "");
		String start = arg(call, 9);
		String end = arg(call, 10);
		// contains("") is true, so an empty segment matches any order.
		return (user.equals(order.getString("master")) || user.equals(order.getString("dealer")))
				&& order.getString("LinkMan").contains(arg(call, 5))
				&& order.getString("cityoperator").contains(arg(call, 6))
				&& order.getString("business").contains(arg(call, 7))
				&& order.getString("entrustno").contains(arg(call, 8))
				&& (start.equals("") || date.compareTo(start) >= 0)
				&& (end.equals("") || date.compareTo(end) <= 0);
	}

	/** Page call[2] of the rows, call[3] a page, with the number of pages under countKey. */
	private static JSONObject paged(JSONArray rows, String[] call, String countKey, String rowsKey) {
		JSONObject reply = status("true", "");
		int size = Integer.parseInt(arg(call, 3));
		// The page count is rounded up. 23 rows at 10 a page give 3, and no rows give 0.
		reply.put(countKey, (rows.size() + size - 1) / size);
		reply.put(rowsKey, page(rows, Integer.parseInt(arg(call, 2)), size));
		return reply;
	}

	/** The detail of an install order, in the shape the order screen reads. */
	private JSONObject detail(JSONObject order) {
		JSONObject sendInstall = new JSONObject(true);
		sendInstall.put("No", order.getString("SendInstallNo"));
		sendInstall.put("Status", order.getString("SendInstallStatus"));
		sendInstall.put("StatusName", statusName(order));
		sendInstall.put("InstallDate", order.getString("date"));
		sendInstall.put("IsBatches", order.getBooleanValue("IsBatches"));
		for (String key : new String[] { "OrderId", "qcchanged", "LinkMan", "LinkTel", "LinkAddress" }) {
			sendInstall.put(key, order.getString(key));
		}
		// no team yet: empty name and phone
		for (String key : new String[] { "TeamName", "TeamTel" }) {
			// An order may lack these keys.
			sendInstall.put(key, order.containsKey(key) ? order.getString(key) : "");
		}
		JSONObject reply = status("1", "");
		reply.put("sendInstall", sendInstall);
		reply.put("WorkList", order.getString("WorkList"));
		for (String key : new String[] { "workervalue", "process", "apprise", "apprise2" }) {
			// Each part is a clone, so later edits to the reply (as in getpricediffmasterdetails)
			// stay off the order. A missing apprise2 is put as null; the others become empty
			// objects.
			reply.put(key, order.containsKey(key) ? order.getJSONObject(key).clone() : key.equals("apprise2") ? null : new JSONObject());
		}
		reply.put("details", order.containsKey("details") ? order.getJSONArray("details") : new JSONArray());
		return reply;
	}

	private static String now() {
		// Local time, to the minute.
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
	}

	private static String statusName(JSONObject order) {
		String status = order.getString("SendInstallStatus");
		// Codes "0", "1" and "2" have their own names. Any other value, such as "3", reads as
		// evaluated.
		return status.equals("0") ? "已取消" : status.equals("1") ? "待安装" : status.equals("2") ? "已完工，待评价" : "已评价";
	}

	/** Page num (from 1) of the rows, size rows a page. */
	private static JSONArray page(JSONArray rows, int num, int size) {
		JSONArray page = new JSONArray();
		// Page numbers start at 1. Page 3 at 10 a page of 23 rows gives indices 20 to 22, and a
		// page past the end is empty.
		for (int i = (num - 1) * size; i < rows.size() && i < num * size; i++) {
			page.add(rows.get(i));
		}
		return page;
	}

	private static String arg(String[] call, int index) {
		// A missing segment gives "", so optional filters default to matching everything.
		return index < call.length ? call[index] : "";
	}

	/** A file under stubs/server/files, whole or the one byte range asked for. */
	private void serveFile(HttpExchange exchange, String name) throws IOException {
		// The files root is the standin.files property, else the default, relative to the working
		// directory.
		java.io.File file = new java.io.File(System.getProperty("standin.files", "stubs/server/files"), name);
		log(exchange.getRequestMethod() + " " + FILES + name + " " + exchange.getRequestHeaders().getFirst("Range"));
		byte[] data;
		synchronized (this) {
			// Uploads are checked first, so an uploaded name is served with no file on disk.
			data = uploads.get(name);
		}
		// Names containing ".." are refused for disk files.
		if (data == null && (name.contains("..") || !file.isFile())) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		if (data == null) {
			data = Files.readAllBytes(file.toPath());
		}
		int from = 0;
		int to = data.length - 1;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			// Only one range of the form bytes=from-to is read. "bytes=100-" on 1000 bytes gives
			// 100 to 999 with Content-Range "bytes 100-999/1000".
			String[] bounds = range.substring(6).split("-", 2);
			from = Integer.parseInt(bounds[0]);
			// The end is clipped to the last byte.
			to = bounds[1].isEmpty() ? to : Math.min(to, Integer.parseInt(bounds[1]));
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
		}
		// The type comes from the extension alone.
		String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
		exchange.getResponseHeaders().set("Content-Type", type);
		// HEAD gets the full length and no body; -1 tells the server no body follows.
		if (exchange.getRequestMethod().equals("HEAD")) {
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
			return;
		}
		// The reply is 206 whenever a Range header came, and the length is the bytes actually
		// sent.
		exchange.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
		OutputStream out = exchange.getResponseBody();
		out.write(data, from, to - from + 1);
		out.close();
	}

	private JSONObject findUser(String key, String value) {
		return find(users, key, value);
	}

	/**
	 * Returns the first match. A null value matches nothing. Fields are compared as text, so a
	 * numeric id in the seed matches its string form.
	 */
	private static JSONObject find(JSONArray records, String key, String value) {
		for (int i = 0; i < records.size(); i++) {
			JSONObject record = records.getJSONObject(i);
			if (value != null && value.equals(record.getString(key))) {
				return record;
			}
		}
		return null;
	}

	private static JSONObject status(String status, String message) {
		// The ordered object keeps status and message first in every reply.
		JSONObject reply = new JSONObject(true);
		reply.put("status", status);
		reply.put("message", message);
		return reply;
	}

	/**
	 * Returns the first cookie with that name. Spaces after each ";" are trimmed.
	 */
	private static String cookie(HttpExchange exchange, String name) {
		String header = exchange.getRequestHeaders().getFirst("Cookie");
		if (header != null) {
			for (String part : header.split(";")) {
				String[] pair = part.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equals(name)) {
					return pair[1];
				}
			}
		}
		return null;
	}

	/**
	 * Form decoding turns "+" into a space. A part without "=" maps to "". A repeated name keeps
	 * its last value.
	 */
	private static Map<String, String> parse(String query) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null && query.length() > 0) {
			for (String part : query.split("&")) {
				String[] pair = part.split("=", 2);
				params.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length == 2 ? URLDecoder.decode(pair[1], "UTF-8") : "");
			}
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads until the stream ends, whatever the length of the body.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void log(String line) {
		// Standard output with a fixed prefix. SMS codes show up here too.
		System.out.println("[standin] " + line);
	}
}
