/*
 * A small working replacement of the servers the app talks to (sales back end, slides server,
 * image server, chat server plugin), written from the app's callers. It serves proxy-form requests
 * (set it as the JVM's http proxy with proxy(port)) and routes by path; its state starts from
 * data.json (system property stub.data) and lives in memory.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {

	static final java.nio.charset.Charset UTF8 = StandardCharsets.UTF_8, LATIN = StandardCharsets.ISO_8859_1;

	final JSONObject d;
	final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	int seq = 1000;
	private final Sale sale = new Sale(this);
	private HttpServer http;
	private ServerSocket front;
	private ExecutorService pool;

	private StubServer() throws IOException {
		String path = System.getProperty("stub.data", "stubs/server/data.json");
		d = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), UTF8), Feature.OrderedField);
	}

	/** Starts on 127.0.0.1:port (0 = any free port). */
	public static StubServer start(int port) throws IOException {
		StubServer s = new StubServer();
		s.pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.http.createContext("/", s::serve);
		s.http.setExecutor(s.pool);
		s.http.start();
		s.front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		s.pool.execute(s::accept);
		return s;
	}

	public int port() {
		return front.getLocalPort();
	}

	/** The live state (as loaded from data.json and changed by requests), for tests to read or set. */
	public JSONObject data() {
		return d;
	}

	public void stop() {
		try {
			front.close();
		} catch (IOException e) {
		}
		http.stop(0);
		pool.shutdownNow();
	}

	/** Points every java.net HTTP request of this JVM at the server on the given port. */
	public static void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("http.nonProxyHosts", "");
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("StubServer listening on 127.0.0.1:" + s.port());
	}

	// ---- front: HttpURLConnection writes raw UTF-8 and spaces into the request line, which
	// HttpServer refuses; escape them, ask for Connection: close, then pipe both ways.
	private void accept() {
		while (!front.isClosed()) {
			try {
				Socket c = front.accept();
				pool.execute(() -> relay(c));
			} catch (IOException e) {
				return;
			}
		}
	}

	private void relay(Socket c) {
		try (Socket client = c; Socket s = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
			InputStream in = new BufferedInputStream(client.getInputStream());
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) >= 0) {
				head.write(b);
				if (b == '\n' && head.toString("ISO-8859-1").endsWith("\r\n\r\n"))
					break;
			}
			if (b < 0)
				return;
			String[] lines = head.toString("ISO-8859-1").split("\r\n");
			String line = lines[0];
			int a = line.indexOf(' '), z = line.lastIndexOf(' ');
			StringBuilder out = new StringBuilder(line.substring(0, a + 1));
			for (int i = a + 1; i < z; i++) {
				char ch = line.charAt(i);
				boolean esc = ch == '%' && !line.substring(i + 1, Math.min(z, i + 3)).matches("[0-9A-Fa-f]{2}");
				if (esc || ch <= ' ' || ch > '~' || "\"<>\\^`{|}".indexOf(ch) >= 0)
					out.append(String.format("%%%02X", (int) ch));
				else
					out.append(ch);
			}
			out.append(line.substring(z)).append("\r\n");
			for (int i = 1; i < lines.length; i++)
				if (!lines[i].toLowerCase().matches("(proxy-)?connection:.*|keep-alive:.*"))
					out.append(lines[i]).append("\r\n");
			out.append("Connection: close\r\n\r\n");
			OutputStream so = s.getOutputStream();
			so.write(out.toString().getBytes(LATIN));
			so.flush();
			pool.execute(() -> {
				try {
					in.transferTo(so);
				} catch (IOException e) {
				}
			});
			s.getInputStream().transferTo(client.getOutputStream());
		} catch (IOException | RuntimeException e) {
		}
	}

	// ---- requests and responses
	static class Req {
		String path, session, root, method;
		final Map<String, String> p = new HashMap<String, String>(), query = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();

		Req(HttpExchange x) throws IOException {
			URI u = x.getRequestURI();
			method = x.getRequestMethod();
			path = u.getPath();
			String host = u.getHost() != null ? u.getAuthority() : x.getRequestHeaders().getFirst("Host");
			root = "http://" + host;
			form(u.getRawQuery(), query);
			p.putAll(query);
			byte[] body = x.getRequestBody().readAllBytes();
			String ct = x.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("multipart/"))
				multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
			else
				form(new String(body, UTF8), p);
			List<String> cookies = x.getRequestHeaders().get("Cookie");
			Matcher m = Pattern.compile("ASP\\.NET_SessionId=([^;\\s]*)").matcher(cookies == null ? "" : String.join(";", cookies));
			session = m.find() ? m.group(1) : "";
		}

		private static void form(String s, Map<String, String> to) {
			if (s == null || s.isEmpty())
				return;
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (kv.isEmpty())
					continue;
				to.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
			}
		}

		private void multipart(byte[] body, String boundary) {
			for (String part : new String(body, LATIN).split(Pattern.quote("--" + boundary))) {
				int h = part.indexOf("\r\n\r\n");
				Matcher m = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
				if (!m.find())
					continue;
				String v = part.substring(h + 4);
				if (v.endsWith("\r\n"))
					v = v.substring(0, v.length() - 2);
				if (part.substring(0, h).contains("filename="))
					files.put(m.group(1), v.getBytes(LATIN));
				else
					p.put(m.group(1), new String(v.getBytes(LATIN), UTF8));
			}
		}

		String g(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}
	}

	static class Res {
		int code = 200;
		String type, disposition, cookie;
		byte[] body;

		Res(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}
	}

	private void serve(HttpExchange x) throws IOException {
		Res r;
		try {
			Req q = new Req(x);
			synchronized (this) {
				r = route(q);
			}
		} catch (Exception e) {
			e.printStackTrace();
			r = new Res(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF8));
		}
		x.getResponseHeaders().set("Content-Type", r.type);
		x.getResponseHeaders().set("Connection", "close");
		if (r.disposition != null)
			x.getResponseHeaders().set("Content-Disposition", r.disposition);
		if (r.cookie != null)
			x.getResponseHeaders().set("Set-Cookie", r.cookie);
		x.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
		x.getResponseBody().write(r.body);
		x.close();
	}

	private Res route(Req q) throws IOException {
		String path = q.path.toLowerCase();
		switch (path) {
		case "/open/handler.ashx":
			return "sendphoto".equals(q.query.get("type")) ? sale.sendPhoto(q) : sale.handle(q);
		case "/open/person.ashx":
			return sale.person(q);
		case "/plugins/exampleplugin/myserv":
			return json(chat(q));
		case "/plugins/exampleplugin/fileserver":
			return fileServer(q);
		case "/weixin/slide/sliderjson":
			JSONArray pk = new JSONArray();
			for (JSONObject s : list("slides"))
				pk.add(o("url", q.root + "/weixin/Slide/Image?id=" + s.getString("id"), "title", s.getString("title")));
			return json(o("ret", "1", "package", pk));
		case "/weixin/slide/index":
			StringBuilder sb = new StringBuilder();
			for (JSONObject s : list("slides"))
				sb.append("<div><img src=\"Image?id=").append(s.getString("id")).append("\" width=\"100%\"><p>").append(esc(s.getString("title"))).append("</p></div>");
			return html("轮播图", sb.toString());
		case "/weixin/slide/image":
			JSONObject s = find("slides", "id", q.g("id"));
			// Slide images are solid-colour 320x160 PNGs drawn from the slide's hex color field,
			// not stored pictures.
			return s == null ? notFound() : new Res(200, "image/png", png(320, 160, Integer.parseInt(s.getString("color"), 16)));
		case "/zixunnews/view/newsactionhandler.ashx":
			return json(o("ret", "0", "info", paged(list("news"), q.g("pageindex"), num(q.g("pagesize"), 20))));
		}
		// Only the one name set under apk in data.json is served here. The file sent is a zip
		// holding just version.txt with that version, not an installable Android package as an APK
		// download would be, so a client can only read the version from it.
		if (path.startsWith("/download/")) {
			JSONObject apk = d.getJSONObject("apk");
			if (!dec(q.path.substring(10)).equals(apk.getString("name")))
				return notFound();
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			try (ZipOutputStream zo = new ZipOutputStream(bo)) {
				zo.putNextEntry(new ZipEntry("version.txt"));
				zo.write(apk.getString("version").getBytes(UTF8));
			}
			return new Res(200, "application/vnd.android.package-archive", bo.toByteArray());
		}
		Res page = sale.page(q, path);
		if (page != null)
			return page;
		byte[] f = files.get(q.path.substring(1));
		// A photo path listed in data.json but never uploaded comes back as a 120x120 one-colour
		// PNG coloured from the path's hash, not as a stored picture.
		if (f == null && find("photos", "PhotoPath", q.path.substring(1)) != null)
			f = png(120, 120, q.path.hashCode() & 0xFFFFFF);
		return f == null ? notFound() : new Res(200, q.path.endsWith(".png") ? "image/png" : "application/octet-stream", f);
	}

	// ---- chat server plugin: status under the key "" as KuaiXinService reads it
	private JSONObject chat(Req q) {
		String me = q.g("bipAccount");
		JSONObject g = find("groups", "id", q.g("group_id"));
		JSONArray mine = d.getJSONObject("friends").getJSONArray(me);
		JSONArray out = new JSONArray();
		boolean ok = true;
		switch (q.g("api")) {
		case "crashReport":
			add("crashReports", o("msg", q.p.get("msg"), "time", now()));
			break;
		case "chatReceipt":
		case "groupChatReceipt":
		case "kuaiXinAlertReceipt":
			add("receipts", o("api", q.g("api"), "from", q.g("from"), "to", q.g(""), "group_id", q.g("group_id"), "bipAccount", me, "type", q.g("type"), "date_time", q.g("date_time")));
			break;
		case "getGroups":
			for (JSONObject x : list("groups"))
				if (x.getJSONArray("members").contains(me))
					out.add(o("", x.getString("id"), "groupName", x.getString("groupName"), "createBy", x.getString("createBy"), "createDate", x.getString("createDate")));
			return o("", "0", "info", out);
		case "getGroupsMembers":
			if (g == null)
				return o("", "1");
			for (Object b : g.getJSONArray("members"))
				out.add(member((String) b));
			return o("", "0", "info", out);
		case "createGroup":
			List<String> bips = bips(q.g("friendInfo"));
			g = o("id", String.valueOf(++seq), "groupName", q.g("groupName"), "createBy", bips.isEmpty() ? "" : bips.get(0), "createDate", now(), "members", new JSONArray(new ArrayList<Object>(bips)));
			add("groups", g);
			return o("", "0", "info", o("", g.getString("id"), "groupName", g.getString("groupName"), "createBy", g.getString("createBy"), "createDate", g.getString("createDate")));
		case "addGroupMember":
			if (ok = g != null)
				for (String b : bips(q.g("friendInfo")))
					if (!g.getJSONArray("members").contains(b))
						g.getJSONArray("members").add(b);
			break;
		case "deleteGroupsMember":
			ok = g != null && g.getJSONArray("members").remove(me);
			break;
		case "alterGroupName":
			if (ok = g != null && !q.g("groupName").isEmpty())
				g.put("groupName", q.g("groupName"));
			break;
		case "getFriends":
			if (mine != null)
				for (Object b : mine)
					out.add(member((String) b));
			return o("", "0", "info", out);
		case "isExistFriends":
			ok = mine != null && mine.contains(q.g("friendBipAccount"));
			break;
		case "addFriends":
			if (ok = find("staff", "bipAccount", me) != null) {
				if (mine == null)
					d.getJSONObject("friends").put(me, mine = new JSONArray());
				for (String b : bips(q.g("friendInfo")))
					if (!mine.contains(b) && !b.equals(me))
						mine.add(b);
			}
			break;
		case "deleteFriends":
			ok = mine != null && mine.remove(q.g("friendBipAccount"));
			break;
		default:
			ok = false;
		}
		return o("", ok ? "0" : "1");
	}

	private List<String> bips(String friendInfo) {
		List<String> l = new ArrayList<String>();
		for (Object f : JSON.parseArray(friendInfo.isEmpty() ? "[]" : friendInfo))
			if (f instanceof JSONObject && ((JSONObject) f).getString("bipAccount") != null)
				l.add(((JSONObject) f).getString("bipAccount"));
		return l;
	}

	private JSONObject member(String bip) {
		JSONObject s = find("staff", "bipAccount", bip);
		if (s == null)
			s = o("bipAccount", bip);
		return o("bipAccount", bip, "employeeId", str(s, "EmployeeId"), "userName", str(s, "UserName"), "mobile", str(s, "Mobile"), "joinDate", str(s, "JoinDate"),
				"dept", str(s, "Dept"), "post", str(s, "Post"), "unitName", str(s, "unitName"), "", str(s, "sex"));
	}

	private Res fileServer(Req q) throws IOException {
		String api = q.g("api"), bip = q.g("bipAccount");
		byte[] f = q.files.isEmpty() ? null : q.files.values().iterator().next();
		switch (api) {
		case "upload":
			if (f == null)
				return json(o("", "1"));
			// Uploads are kept only in the in-memory files map. They are lost when the server
			// stops and are not read back from data.json.
			String path = "upload/" + (++seq) + "_" + q.g("filename").replaceAll("[/\\\\]", "_");
			files.put(path, f);
			return json(o("", "0", "info", o("path", path)));
		case "download":
			f = files.get(q.p.get("path"));
			return f == null ? notFound() : new Res(200, "application/octet-stream", f);
		case "uploadHeadImage":
			if (f == null || find("staff", "bipAccount", bip) == null)
				return json(o("", "1"));
			files.put("head/" + bip, f);
			return json(o("", "0"));
		case "downloadHeadImage":
			f = files.get("head/" + bip);
			// A staff account with no uploaded head image gets a 96x96 one-colour PNG coloured
			// from its account's hash rather than a 404. Only accounts missing from staff get the
			// 404.
			if (f == null && find("staff", "bipAccount", bip) != null)
				f = png(96, 96, bip.hashCode() & 0xFFFFFF);
			return f == null ? notFound() : new Res(200, "image/png", f);
		}
		return notFound();
	}

	// ---- helpers shared with Sale
	static JSONObject o(Object... kv) {
		JSONObject j = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2)
			j.put((String) kv[i], kv[i + 1]);
		return j;
	}

	List<JSONObject> list(String key) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Object x : d.getJSONArray(key))
			l.add((JSONObject) x);
		return l;
	}

	void add(String key, JSONObject x) {
		if (d.getJSONArray(key) == null)
			d.put(key, new JSONArray());
		d.getJSONArray(key).add(x);
	}

	JSONObject find(String key, String field, String value) {
		for (JSONObject x : list(key))
			if (value != null && value.equalsIgnoreCase(x.getString(field)))
				return x;
		return null;
	}

	static String str(JSONObject j, String k) {
		String v = j == null ? null : j.getString(k);
		return v == null ? "" : v;
	}

	static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** Page n (1 = first; 0 or nothing also gives the first) of size items. */
	static JSONArray paged(List<?> l, String n, int size) {
		int from = (Math.max(1, num(n, 1)) - 1) * size;
		return new JSONArray(new ArrayList<Object>(l.subList(Math.min(from, l.size()), Math.min(from + size, l.size()))));
	}

	static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static String enc(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static String today() {
		return LocalDate.now().toString();
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static Res json(Object o) {
		return new Res(200, "application/json; charset=utf-8", JSON.toJSONString(o).getBytes(UTF8));
	}

	static Res html(String title, String body) {
		String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
				+ "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
		return new Res(200, "text/html; charset=utf-8", s.getBytes(UTF8));
	}

	static Res notFound() {
		return new Res(404, "text/plain; charset=utf-8", "404 Not Found".getBytes(UTF8));
	}

	/** A plain one-colour RGB PNG. */
	static byte[] png(int w, int h, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream(), z = new ByteArrayOutputStream(), o = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
			}
		}
		try (DeflaterOutputStream dz = new DeflaterOutputStream(z)) {
			dz.write(raw.toByteArray());
		}
		o.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		ByteArrayOutputStream ih = new ByteArrayOutputStream();
		DataOutputStream di = new DataOutputStream(ih);
		di.writeInt(w);
		di.writeInt(h);
		di.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(o, "IHDR", ih.toByteArray());
		chunk(o, "IDAT", z.toByteArray());
		chunk(o, "IEND", new byte[0]);
		return o.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream o, String type, byte[] data) throws IOException {
		DataOutputStream out = new DataOutputStream(o);
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(LATIN));
		crc.update(data);
		out.writeInt(data.length);
		out.write(type.getBytes(LATIN));
		out.write(data);
		out.writeInt((int) crc.getValue());
	}
}
