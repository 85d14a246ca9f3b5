/*
 * Serves a local HTTP imitation of the merchant platform. handle sends /upload/ paths to the
 * in-memory byte store first. It then merges the query and form-body fields, with the body winning
 * on a clash, and answers .apk and image GETs with generated bytes. Any other POST goes to call,
 * which picks auth.login, the session-free area., apply. and sys.check_version calls, or else
 * looks up the sessionid issued by an earlier login and hands the request to that Merchant. A
 * missing or unknown session answers return_code -112004. Calls, logins and uploads all lock the
 * server instance, so the shared maps are changed by one request at a time.
 */
package com.sellatec.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the merchant platform server. One form-encoded POST endpoint (any path) dispatched on the body field
 * "method" (fallbacks api, action, service), answering the JSON envelope
 * {"return_code","return_message","data"} with in-memory state per merchant (see {@link Merchant}).
 * It also serves GET /download/app.apk (a generated apk for sys.check_version), a tiny generated PNG for any image
 * path, and the signature store of the image-cloud stand-in: POST /upload/&lt;savePath&gt; keeps the raw body,
 * GET /upload/&lt;savePath&gt; and GET &lt;savePath&gt; return it.
 */
public class PlatformServer {

	/** A failed call: answered as HTTP 200 with a non-zero return_code. */
	static class ApiException extends RuntimeException {
		final String code;

		ApiException(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	static final String SESSION_EXPIRED = "-112004";

	private final HttpServer http;
	private final ExecutorService pool;
	private final Map<String, Merchant> merchants = new LinkedHashMap<String, Merchant>();
	private final Map<String, String[]> sessions = new HashMap<String, String[]>(); // id -> {merchant_id, name}
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final List<Map<String, Object>> applications = new ArrayList<Map<String, Object>>();
	private String updateType = System.getProperty("stub.update_type", "0");
	private String updateDesc = System.getProperty("stub.update_desc", "新版本：修复若干问题");
	private final byte[] apk = makeApk();
	private final byte[] png = makePng();

	private PlatformServer(int port) throws IOException {
		Merchant demo = new Merchant("1001", "M1001", "示例餐厅", "总店");
		demo.accounts.put("demo_user", new String[] { "DEMO_PASSWORD", "演示用户" });
		demo.accounts.put("manager", new String[] { "123456", "店长" });
		merchants.put(demo.id, demo);
		Merchant other = new Merchant("1023", "M1023", "体验餐厅", "体验店");
		other.accounts.put("demo_manager", new String[] { "YOUR_PASSWORD", "体验经理" });
		merchants.put(other.id, other);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "platform-stub");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
	}

	/** Starts the server on the loopback interface; port 0 picks a free port. */
	public static PlatformServer start(int port) {
		try {
			PlatformServer s = new PlatformServer(port);
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("cannot start the platform stand-in on port " + port, e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	/** The API address the client stores as url_api. */
	public String apiUrl() {
		return baseUrl() + "/platform/api";
	}

	/** The prefix for the relative image paths in the data (the client's image_url). */
	public String imageUrl() {
		return baseUrl() + "/xd/media/";
	}

	/** Where the image-cloud stand-in posts files: uploadUrl() + savePath. */
	public String uploadUrl() {
		return baseUrl() + "/upload/";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The answer of sys.check_version: type "0" none, "1" optional, "2" forced, "3" message only. */
	public synchronized void setUpdate(String type, String desc) {
		updateType = type == null ? "0" : type;
		if (desc != null)
			updateDesc = desc;
	}

	/** The bytes stored by POST /upload/savePath, or null. */
	public synchronized byte[] uploaded(String savePath) {
		return uploads.get(strip(savePath));
	}

	public static void main(String[] args) {
		PlatformServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("platform stand-in: " + s.apiUrl());
		System.out.println("images: " + s.imageUrl() + "  uploads: " + s.uploadUrl() + "  apk: " + s.baseUrl()
				+ "/download/app.apk");
		System.out.println("accounts: 1001 demo_user/DEMO_PASSWORD, 1001 manager/123456, 1023 demo_manager/YOUR_PASSWORD");
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String verb = ex.getRequestMethod();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("/upload/")) {
				String savePath = path.substring("/upload/".length());
				if ("POST".equals(verb) || "PUT".equals(verb)) {
					synchronized (this) {
						uploads.put(strip(savePath), body);
					}
					send(ex, 200, "application/json; charset=utf-8", bytes(Json.write(Json.obj("path", savePath))));
				} else {
					byte[] b = uploaded(savePath);
					if (b == null)
						send(ex, 404, "text/plain", bytes("not found"));
					else
						send(ex, 200, contentType(savePath), b);
				}
				return;
			}
			Map<String, String> params = form(ex.getRequestURI().getRawQuery());
			if ("POST".equals(verb))
				params.putAll(form(new String(body, StandardCharsets.UTF_8)));
			if ("GET".equals(verb) && path.endsWith(".apk")) {
				send(ex, 200, "application/vnd.android.package-archive", apk);
			} else if ("GET".equals(verb) && path.matches("(?i).*\\.(png|jpe?g|gif|webp)$")) {
				// an uploaded file is also served at its savePath, as the image cloud serves it
				byte[] up = uploaded(path);
				send(ex, 200, up == null ? "image/png" : contentType(path), up == null ? png : up);
			} else if ("POST".equals(verb) || methodOf(params) != null) {
				send(ex, 200, "application/json; charset=utf-8", bytes(Json.write(call(params))));
			} else {
				send(ex, 404, "text/plain", bytes("not found"));
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", bytes(String.valueOf(e)));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	private static String contentType(String p) {
		String l = p.toLowerCase();
		return l.endsWith(".png") ? "image/png" : l.endsWith(".jpg") || l.endsWith(".jpeg") ? "image/jpeg"
				: "application/octet-stream";
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static String strip(String p) {
		while (p.startsWith("/"))
			p = p.substring(1);
		return p;
	}

	/** Keep-blank-values form parser: "k=" and a bare "k" both give "". */
	static Map<String, String> form(String raw) {
		Map<String, String> m = new HashMap<String, String>();
		if (raw == null)
			return m;
		for (String part : raw.split("&")) {
			if (part.isEmpty())
				continue;
			int eq = part.indexOf('=');
			String k = eq < 0 ? part : part.substring(0, eq);
			String v = eq < 0 ? "" : part.substring(eq + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	private static String methodOf(Map<String, String> p) {
		for (String k : new String[] { "method", "api", "action", "service" }) {
			String v = p.get(k);
			if (v != null && !v.trim().isEmpty())
				return v.trim();
		}
		return null;
	}

	/** Runs one API call and builds its envelope. */
	synchronized Map<String, Object> call(Map<String, String> p) {
		String method = methodOf(p);
		try {
			if (method == null)
				throw new ApiException("-1", "缺少接口名称(method)");
			Object data;
			if (method.equals("auth.login"))
				data = login(p);
			else if (method.startsWith("area.") || method.startsWith("apply.") || method.equals("sys.check_version"))
				data = open(method, p);
			else {
				String[] s = sessions.get(p.getOrDefault("sessionid", ""));
				if (s == null)
					throw new ApiException(SESSION_EXPIRED, "登录已失效，请重新登录");
				data = merchants.get(s[0]).call(method, p, s[1]);
			}
			return Json.obj("return_code", "0", "return_message", "成功", "data", data);
		} catch (ApiException e) {
			return Json.obj("return_code", e.code, "return_message", e.getMessage(), "data", Json.obj());
		}
	}

	private Map<String, Object> login(Map<String, String> p) {
		String mid = p.getOrDefault("merchant_id", "").trim();
		String name = p.getOrDefault("username", "").trim();
		if (name.startsWith(mid + "_"))
			name = name.substring(mid.length() + 1);
		Merchant m = merchants.get(mid);
		String[] acc = m == null ? null : m.accounts.get(name);
		if (acc == null || !acc[0].equals(p.getOrDefault("password", "")))
			throw new ApiException("-1", "商户号、用户名或密码错误");
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, new String[] { mid, name });
		int uid = new ArrayList<String>(m.accounts.keySet()).indexOf(name) + 1;
		return Json.obj("user_id", String.valueOf(uid), "username", mid + "_" + name, "first_name", acc[1],
				"usercode", mid + String.format("%03d", uid), "last_login", Merchant.now(), "sessionid", sid,
				"merchant_id", mid, "merchant_name", m.name, "branch", m.branch, "img", "merchant/logo.png",
				"is_takeout", "true", "taste", "不辣 微辣 中辣 少盐", "image_home", "merchant/home.png",
				"image_nav", "merchant/nav.png");
	}

	/** The calls made without a session: regions, merchant application and the version check. */
	private Object open(String method, Map<String, String> p) {
		switch (method) {
		case "area.province_list": {
			List<Object> l = new ArrayList<Object>();
			for (String[] r : PROVINCES)
				l.add(Json.obj("province_id", r[0], "province_name", r[1]));
			return l;
		}
		case "area.city_list": {
			List<Object> l = new ArrayList<Object>();
			for (String[] r : CITIES)
				if (r[0].equals(p.get("province_id")))
					l.add(Json.obj("city_id", r[1], "city_name", r[2]));
			return l;
		}
		case "apply.verify": {
			String phone = p.getOrDefault("phone", "").trim();
			if (!phone.matches("1\\d{10}"))
				throw new ApiException("-1", "请输入正确的手机号码");
			smsCodes.put(phone, "123456");
			return Json.obj();
		}
		case "apply.join": {
			String phone = p.getOrDefault("phone", "").trim();
			String code = smsCodes.get(phone);
			if (code == null || !code.equals(p.get("verification_code")))
				throw new ApiException("-1", "验证码错误");
			for (String k : new String[] { "merchant_name", "user_id", "password" })
				if (p.getOrDefault(k, "").trim().isEmpty())
					throw new ApiException("-1", "请填写完整的申请信息");
			smsCodes.remove(phone);
			Map<String, Object> a = Json.obj("apply_id", String.valueOf(applications.size() + 1), "status", "0",
					"status_desc", "待审核");
			for (String k : new String[] { "merchant_name", "province", "city", "address", "user_id", "phone" })
				a.put(k, p.getOrDefault(k, ""));
			applications.add(a);
			return Json.obj("apply_id", a.get("apply_id"), "status", "0", "status_desc", "待审核");
		}
		case "sys.check_version":
			return Json.obj("update_type", updateType, "version_desc", updateDesc, "url", baseUrl() + "/download/app.apk",
					"version_code", p.getOrDefault("version_code", ""));
		default:
			throw new ApiException("-1", "未知的接口：" + method);
		}
	}

	private static final String[][] PROVINCES = { { "11", "北京市" }, { "31", "上海市" }, { "44", "广东省" } };
	private static final String[][] CITIES = { { "11", "1101", "北京市" }, { "31", "3101", "上海市" },
			{ "44", "4401", "广州市" }, { "44", "4403", "深圳市" }, { "44", "4406", "佛山市" } };

	// ---- generated files ----

	/** A small zip in apk form (manifest placeholder plus some payload), a few KB. */
	private static byte[] makeApk() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			try (ZipOutputStream z = new ZipOutputStream(bo)) {
				z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
				z.write(bytes("<manifest package=\"com.sellatec.smartorder.paid\" versionName=\"" + LocalDateTime.now()
						.toLocalDate() + "\"/>"));
				z.putNextEntry(new ZipEntry("classes.dex"));
				byte[] payload = new byte[4096];
				new Random(42).nextBytes(payload);
				z.write(payload);
			}
			return bo.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** An 8x8 solid-colour PNG. */
	private static byte[] makePng() {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < 8; y++) {
			raw.write(0);
			for (int x = 0; x < 8; x++) {
				raw.write(0xE8);
				raw.write(0x6A);
				raw.write(0x2C);
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw.toByteArray());
		d.finish();
		byte[] buf = new byte[512];
		int n = d.deflate(buf);
		d.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(8).putInt(8).put((byte) 8).put((byte) 2).put((byte) 0)
				.put((byte) 0).put((byte) 0).array());
		byte[] idat = new byte[n];
		System.arraycopy(buf, 0, idat, 0, n);
		chunk(out, "IDAT", idat);
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(t);
		out.writeBytes(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
