/*
 * Stand-in for the app's backend, which is not available here. It is the JDK's HttpServer on
 * 127.0.0.1, keeps its state in memory, seeded at start from stubs/server/seed.json (or the file
 * named by the system property standin.seed), and answers the calls the app makes in the shapes
 * the app reads: baseURL + ApiClient_url.baseLink + login, + post (the action in the form field
 * "code") and + get + "/name-arg-arg".
 * Login checks the stored user and password and sets a session cookie; later calls find the user
 * by that cookie. An SMS code that it "sends" is written to its log and kept for smsCode().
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
import java.util.HashMap;
import java.util.Map;

public class StandInServer {
	/** ApiClient_url.baseLink */
	private static final String BASE = "/api/";
	private static final String SESSION = "JSESSIONID";

	private final HttpServer http;
	private final SecureRandom random = new SecureRandom();
	private final String version;
	private final JSONArray users;
	private final JSONObject resx;
	/** session id to usercode */
	private final Map<String, String> sessions = new HashMap<String, String>();
	/** phone number to the last SMS code sent to it */
	private final Map<String, String> smsCodes = new HashMap<String, String>();

	private StandInServer(HttpServer http, JSONObject seed) {
		this.http = http;
		this.version = seed.getString("version");
		this.users = seed.getJSONArray("users");
		this.resx = seed.getJSONObject("resx");
	}

	public static StandInServer start(int port) throws IOException {
		String seedFile = System.getProperty("standin.seed", "stubs/server/seed.json");
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final StandInServer server = new StandInServer(http, seed);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				server.handle(exchange);
			}
		});
		http.start();
		return server;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The last SMS code sent to this phone number, or null. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** A copy of the stored user record, or null. */
	public synchronized JSONObject user(String usercode) {
		JSONObject user = findUser("usercode", usercode);
		return user == null ? null : (JSONObject) user.clone();
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		log("listening on http://127.0.0.1:" + server.getPort());
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		if ("POST".equals(exchange.getRequestMethod())) {
			params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
		}
		log(exchange.getRequestMethod() + " " + path + " " + params);
		JSONObject reply;
		synchronized (this) {
			String usercode = sessions.get(cookie(exchange, SESSION));
			if (path.equals(BASE + "login")) {
				reply = login(exchange, params);
			} else if (path.equals(BASE + "post")) {
				reply = post(params, usercode);
			} else if (path.startsWith(BASE + "get/")) {
				reply = get(path.substring(BASE.length() + 4).split("[-`]"));
			} else {
				reply = null;
			}
		}
		byte[] body = (reply == null ? status("false", "not found") : reply).toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private JSONObject login(HttpExchange exchange, Map<String, String> params) {
		JSONObject user = findUser("usercode", params.get("usercode"));
		if (user == null || !user.getString("password").equals(params.get("password"))) {
			return status("0", "账号或密码错误");
		}
		String session = Long.toHexString(random.nextLong());
		sessions.put(session, user.getString("usercode"));
		exchange.getResponseHeaders().add("Set-Cookie", SESSION + "=" + session + "; Path=/");
		JSONObject reply = status("1", "登录成功");
		for (String key : new String[] { "usercode", "role", "username", "province", "city" }) {
			reply.put(key, user.getString(key));
		}
		return reply;
	}

	/** The POST actions, told apart by the form field "code". */
	private JSONObject post(Map<String, String> params, String usercode) {
		String code = String.valueOf(params.get("code"));
		if (code.equals("versionandroid")) {
			JSONObject reply = status("true", "当前版本" + version);
			reply.put("v", version);
			return reply;
		} else if (code.equals("baidulocation")) {
			JSONObject user = findUser("usercode", usercode != null ? usercode : params.get("usercode"));
			if (user == null) {
				return status("false", "未登录");
			}
			JSONObject location = new JSONObject();
			for (String key : new String[] { "lontitude", "latitude", "addr", "radius", "comefrom" }) {
				location.put(key, params.get(key));
			}
			user.put("location", location);
			return status("true", "位置已上传");
		} else if (code.equals("sendvalidatecode")) {
			String phone = params.get("phonenumber");
			if (findUser("phone", phone) == null) {
				return status("false", "该手机号未注册");
			}
			String sms = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(phone, sms);
			log("SMS to " + phone + ": " + sms);
			return status("true", "验证码已发送");
		} else if (code.equals("resetpassword")) {
			String phone = params.get("phonenumber");
			String sms = smsCodes.get(phone);
			if (sms == null || !sms.equals(params.get("validatecode"))) {
				return status("false", "验证码错误");
			}
			smsCodes.remove(phone);
			findUser("phone", phone).put("password", params.get("password"));
			return status("true", "密码重置成功");
		}
		return status("false", "未知操作：" + code);
	}

	/** The GET calls: get + "/name-arg-arg", split on "-" and "`". */
	private JSONObject get(String[] call) {
		if (call[0].equals("resx")) {
			return (JSONObject) resx.clone();
		}
		return null;
	}

	private JSONObject findUser(String key, String value) {
		for (int i = 0; i < users.size(); i++) {
			JSONObject user = users.getJSONObject(i);
			if (value != null && value.equals(user.getString(key))) {
				return user;
			}
		}
		return null;
	}

	private static JSONObject status(String status, String message) {
		JSONObject reply = new JSONObject(true);
		reply.put("status", status);
		reply.put("message", message);
		return reply;
	}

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
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void log(String line) {
		System.out.println("[standin] " + line);
	}
}
