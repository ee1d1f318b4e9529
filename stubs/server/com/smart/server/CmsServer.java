// Stand-in for the TV station's PHP CMS (do/myapi, wap, water, elec, ccb paths): answers every path the app
// calls, for any host, from data.json (a fresh copy per start) and what was sent.
package com.smart.server;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class CmsServer {

	// 160x90 PNG of one light green: every listed image
	private static final byte[] PICTURE = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAKAAAABaCAIAAACwpMoFAAAAoklEQVR42u3RAQ0AAAjDsPv3QXCEHnxAkylYU9M6XCwALMACLMACLMACDFiABViABViABRiwAAuwAAuwAAuwAAMWYAEWYAEWYAEGLMACLMACLMACDFiABViABViABViAAQuwAAuwAAuwAAMWYAEWYAEWYAEG7AJgARZgARZgARZgwAIswAIswAIswIAFWIAFWIAFWIAFGLAAC7AAC7AAC/CvFpQq/3r1yH+XAAAAAElFTkSuQmCC");
	// empty zip: the apk of the version check
	private static final byte[] APK = Arrays.copyOf(new byte[] { 'P', 'K', 5, 6 }, 22);
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private static HttpServer server;
	private static JsonObject data;
	private static final Map<String, byte[]> files = new HashMap<>();
	private static int seq;

	/** Starts a server on 127.0.0.1 (free port) with a fresh copy of data.json; returns the port. */
	public static synchronized int start() {
		stop();
		try (Reader r = new InputStreamReader(CmsServer.class.getResourceAsStream("data.json"), UTF_8)) {
			data = JsonParser.parseReader(r).getAsJsonObject();
			files.clear();
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", CmsServer::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The live data (a test may change it). */
	public static JsonObject data() {
		return data;
	}

	// ---- HTTP ----

	private static void handle(HttpExchange ex) throws IOException {
		int code = 200;
		Object out;
		String path = "";
		try {
			URI uri = ex.getRequestURI();
			path = uri.getRawPath();
			Map<String, String> p = new HashMap<>();
			List<Part> up = new ArrayList<>();
			// malformed paths: "x.php&aid=1", "x.phplmid"
			int amp = path.indexOf('&');
			if (amp >= 0) {
				form(path.substring(amp + 1), p, false);
				path = path.substring(0, amp);
			}
			if (path.endsWith(".phplmid"))
				path = path.substring(0, path.length() - 4);
			form(uri.getRawQuery(), p, false);
			if ("POST".equals(ex.getRequestMethod())) {
				byte[] body = ex.getRequestBody().readAllBytes();
				String ct = ex.getRequestHeaders().getFirst("Content-Type");
				if (ct != null && ct.startsWith("multipart/"))
					multipart(body, ct, p, up);
				else
					form(new String(body, UTF_8), p, true);
			}
			synchronized (CmsServer.class) {
				out = route(path, p, up);
			}
			if (out == null) {
				code = 404;
				out = path.startsWith("/wap/") ? page("页面不存在", "") : fail("not found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = fail(String.valueOf(e));
		}
		byte[] b;
		String type;
		if (out instanceof byte[]) {
			b = (byte[]) out;
			type = mime(b, path);
		} else if (out instanceof String) {
			b = ((String) out).getBytes(UTF_8);
			type = "text/html; charset=utf-8";
		} else {
			b = GSON.toJson((JsonElement) out).getBytes(UTF_8);
			type = "application/json; charset=utf-8";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	private static Object route(String path, Map<String, String> p, List<Part> up) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/uploads/"))
			return files.containsKey(name) ? files.get(name) : name.endsWith(".apk") ? APK : PICTURE;
		if (path.startsWith("/wap/"))
			return wap(name, p);
		String id = p.get("id"), aid = p.get("aid");
		switch (name) {
		// articles and columns
		case "xwlist.php":
		case "xwlist_bm.php":
			return list(page(news(in(p.get("lmid"))), aid), CmsServer::news);
		case "xwimg.php":
			return list(slides(in(p.get("lmid"))), CmsServer::news);
		case "xwimg_hd.php":
			return list(slides(in(p.getOrDefault("lmid", "136"))), CmsServer::news);
		case "index_top.php":
			return list(slides(in(p.getOrDefault("id", "9"))), CmsServer::news);
		case "xwlm.php":
			return list(pageByPos(cols(num(p.get("lmid"))), aid), CmsServer::col);
		case "getsublmbyid.php":
			return list(pageByPos(cols(120), aid), CmsServer::col);
		case "baoliaolm.php":
			return list(cols(100), CmsServer::col);
		case "index.php":
			return list(cols(num(p.getOrDefault("lmid", "2"))), CmsServer::section);
		case "index_contingency.php":
			return list(page(news(n -> i(n, "lmid") == num(p.getOrDefault("lmid", "147"))), aid), CmsServer::emergency);
		case "search_atc.php":
			return list(page(news(n -> s(n, "title").contains(p.getOrDefault("title", ""))), aid), CmsServer::news);
		case "waptplist.php": { // of column lmid when sent (VoteActivity), else all
			Predicate<JsonObject> col = p.containsKey("lmid") ? in(p.get("lmid")) : n -> true;
			return list(page(news(col.and(n -> i(n, "ifvote") > 0)), aid), CmsServer::news);
		}
		case "waptpimg.php":
			return list(slides(n -> i(n, "ifvote") > 0), CmsServer::news);
		case "ztlistshow.php":
			return special(id, num(p.get("number")));
		case "imgcent.php": {
			JsonObject n = find("news", "id", id), o = new JsonObject();
			o.addProperty("title", n == null ? "内容不存在" : s(n, "title"));
			o.add("photourl", n == null ? new JsonArray() : pics(n));
			JsonObject r = list(List.of(o), x -> x);
			if (n == null) {
				r.addProperty("status", 0);
				r.addProperty("msg", "内容不存在");
			}
			return r;
		}
		case "vodhow.php":
			return vod(find("news", "id", id));
		case "commentnumber.php":
		case "digg.php": {
			JsonObject n = find("news", "id", id);
			if (n == null)
				return fail("内容不存在");
			if (name.equals("digg.php"))
				inc(n, "digg");
			return counts(i(n, "digg"), all("comments", c -> s(c, "aid").equals(id)).size());
		}
		// comments and tips
		case "conmment.php":
			return comment("comments", p.get("uid"), id, p.get("content"), null);
		case "conmmentlist.php":
			return list(page(all("comments", c -> s(c, "aid").equals(aid)), id), CmsServer::comment);
		case "live_conmment.php":
			return comment("livecomments", p.get("uid"), p.get("lmid"), p.get("blcontent"), up.isEmpty() ? "" : store(up.get(0)));
		case "live_conmmentlist.php":
			return list(page(all("livecomments", c -> s(c, "aid").equals(aid)), id), CmsServer::comment);
		case "baoliao.php": {
			String cat = p.containsKey("1") ? "1" : p.get("lmid");
			return list(page(all("baoliao", b -> cat == null || s(b, "lmid").equals(cat)), aid != null ? aid : id), CmsServer::baoliao);
		}
		case "baoliao_add.php":
			return addBaoliao(p, up);
		case "baoliao_ding.php":
		case "baoliao_hits.php": {
			JsonObject b = find("baoliao", "id", id);
			if (b == null)
				return fail("爆料不存在");
			inc(b, name.equals("baoliao_ding.php") ? "digg" : "hits");
			return counts(i(b, "digg"), all("replies", r -> s(r, "blid").equals(id)).size());
		}
		case "blconmmentlist.php": {
			boolean first = "-3".equals(aid);
			String bl = first ? id : aid;
			return list(page(all("replies", r -> s(r, "blid").equals(bl)), first ? null : id), CmsServer::reply);
		}
		case "blconmment.php":
			return addReply(p);
		// live TV and radio
		case "livelist.php":
		case "radiolist.php":
			return list(pageByPos(channels(name.startsWith("live") ? "lives" : "radios", p.get("lmid")), id != null ? id : aid), CmsServer::live);
		case "liveplay.php": {
			JsonObject l = channel(id);
			if (l == null)
				return fail("频道不存在");
			inc(l, "hits");
			return ok();
		}
		case "get_playbill.php":
			return playbill(channel(aid), p.getOrDefault("data", ""));
		// users
		case "login.php": {
			JsonObject u = find("users", "username", p.get("username"));
			if (u == null)
				return fail("用户不存在");
			if (!s(u, "password").equals(p.get("password")))
				return fail("密码错误");
			return user(u);
		}
		case "reg.php":
			return register(p);
		case "member.php":
		case "my_money.php": {
			JsonObject u = find("users", "uid", p.get("uid"));
			return u == null ? fail("用户不存在") : user(u);
		}
		case "memberinfo.php":
			return memberinfo(p);
		case "icon.php": {
			JsonObject u = find("users", "uid", p.get("uid"));
			Part f = up.stream().filter(x -> "onefile".equals(x.name)).findFirst().orElse(null);
			if (u == null || f == null)
				return fail(u == null ? "用户不存在" : "没有上传文件");
			u.addProperty("icon", store(f));
			JsonObject o = ok();
			o.addProperty("icon", s(u, "icon"));
			return o;
		}
		case "sign_money.php": {
			JsonObject u = find("users", "uid", p.get("uid"));
			String today = LocalDate.now().toString();
			if (u == null || today.equals(s(u, "signdate")))
				return fail(u == null ? "用户不存在" : "今天已经签到过了");
			u.addProperty("signdate", today);
			u.addProperty("money", i(u, "money") + i(data, "signmoney"));
			return user(u);
		}
		case "Complaints_Hotline.php": {
			JsonObject o = res(1, "ok");
			o.addProperty("phone", s(data, "hotline"));
			return o;
		}
		case "startimg.php":
			return list(all("startimg", x -> true), x -> x);
		case "version.php": {
			JsonObject o = res(1, "ok");
			data.getAsJsonObject("version").entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
			return o;
		}
		default:
			return Bills.route(name, p);
		}
	}

	// ---- articles ----

	static List<JsonObject> news(Predicate<JsonObject> f) {
		return all("news", f);
	}

	/** Newest 4 picture articles matching f. */
	private static List<JsonObject> slides(Predicate<JsonObject> f) {
		return newest(news(f.and(n -> !s(n, "picurl").isEmpty())), 4);
	}

	private static List<JsonObject> newest(List<JsonObject> l, int k) {
		return l.stream().sorted(byIdDesc()).limit(k).collect(Collectors.toList());
	}

	/** Articles of column lmid and all its descendants. */
	private static Predicate<JsonObject> in(String lmid) {
		Set<Integer> ids = new HashSet<>(List.of(num(lmid)));
		for (int size = 0; size != ids.size();) {
			size = ids.size();
			for (JsonObject c : all("cols", c -> true))
				if (ids.contains(i(c, "pid")))
					ids.add(i(c, "id"));
		}
		return n -> ids.contains(i(n, "lmid"));
	}

	private static List<JsonObject> cols(int pid) {
		return all("cols", c -> i(c, "pid") == pid);
	}

	private static JsonArray pics(JsonObject n) {
		if (n.has("pic"))
			return n.getAsJsonArray("pic").deepCopy();
		JsonArray a = new JsonArray();
		if (!s(n, "picurl").isEmpty())
			a.add(s(n, "picurl"));
		return a;
	}

	private static JsonObject news(JsonObject n) {
		JsonObject o = copy(n, "id", "title", "description", "picurl", "vodid", "author", "jumpurl");
		for (String k : new String[] { "hits", "posttime", "type", "ifvote", "connect" })
			o.addProperty(k, i(n, k));
		o.add("pic", pics(n));
		o.addProperty("comments", all("comments", c -> s(c, "aid").equals(s(n, "id"))).size());
		return o;
	}

	private static JsonObject emergency(JsonObject n) {
		return copy(n, "id", "title", "iftype", "jumpurl", "fname");
	}

	private static JsonObject col(JsonObject c) {
		return copy(c, "id", "name", "logo", "jumpurl");
	}

	// home section: a column with its latest articles
	private static JsonObject section(JsonObject c) {
		JsonObject o = copy(c, "id", "name", "logo");
		o.addProperty("type", c.has("type") ? i(c, "type") : 1);
		JsonArray a = new JsonArray();
		for (JsonObject n : newest(news(in(s(c, "id"))), 4)) {
			JsonObject x = copy(n, "title", "author", "vodid");
			x.addProperty("aid", i(n, "id"));
			x.addProperty("posttime", i(n, "posttime"));
			x.add("pic", pics(n));
			a.add(x);
		}
		o.add("listdata", a);
		return o;
	}

	private static JsonObject special(String id, int number) {
		JsonObject z = find("specials", "id", id);
		if (z == null)
			return fail("专题不存在");
		Set<String> ids = new HashSet<>();
		z.getAsJsonArray("atc").forEach(e -> ids.add(e.getAsString()));
		JsonArray a = new JsonArray();
		newest(news(n -> ids.contains(s(n, "id"))), number + 10).stream().skip(number).forEach(n -> a.add(news(n)));
		JsonObject o = res(1, "ok");
		o.add("special", copy(z, "title", "picurl"));
		o.add("atclist", a);
		return o;
	}

	private static JsonObject vod(JsonObject n) {
		if (n == null)
			return fail("内容不存在");
		inc(n, "hits");
		JsonObject v = copy(n, "title", "picurl");
		v.addProperty("posttime", i(n, "posttime"));
		JsonObject l = channel(s(n, "live"));
		v.addProperty("ios", l != null ? s(l, "liveurl") : s(n, "vodid").isEmpty() ? "" : s(data, "host") + "/vod/" + s(n, "vodid") + ".mp4");
		v.addProperty("type", l != null ? 1 : 0);
		return list(List.of(v), x -> x);
	}

	private static JsonObject counts(int digg, int comments) {
		JsonObject o = res(1, "ok"), d = new JsonObject();
		d.addProperty("digg_num", digg);
		d.addProperty("comments", comments);
		o.add("data", d);
		return o;
	}

	// ---- comments, tips ----

	private static JsonObject comment(String key, String uid, String aid, String content, String furl) {
		if (find("users", "uid", uid) == null)
			return fail("用户不存在，请重新登录");
		JsonObject c = new JsonObject();
		c.addProperty("id", nextId(key));
		c.addProperty("aid", aid);
		c.addProperty("uid", uid);
		c.addProperty("content", content);
		if (furl != null)
			c.addProperty("furl", furl);
		c.addProperty("posttime", now());
		data.getAsJsonArray(key).add(c);
		return ok();
	}

	private static JsonObject comment(JsonObject c) {
		JsonObject o = copy(c, "id", "uid", "content", "furl");
		o.addProperty("posttime", i(c, "posttime"));
		JsonObject u = find("users", "uid", s(c, "uid"));
		o.addProperty("username", u == null ? "" : s(u, "username"));
		o.addProperty("icon", u == null ? "" : s(u, "icon"));
		return o;
	}

	private static JsonObject baoliao(JsonObject b) {
		JsonObject o = copy(b, "id", "description", "type");
		for (String k : new String[] { "hits", "posttime" })
			o.addProperty(k, i(b, k));
		o.add("picurl", b.getAsJsonArray("picurl").deepCopy());
		JsonObject u = find("users", "uid", s(b, "uid"));
		o.addProperty("title", u == null ? "" : s(u, s(u, "truename").isEmpty() ? "username" : "truename"));
		o.addProperty("icon", u == null ? "" : s(u, "icon"));
		o.addProperty("number", all("replies", r -> s(r, "blid").equals(s(b, "id"))).size());
		return o;
	}

	private static JsonObject addBaoliao(Map<String, String> p, List<Part> up) {
		if (find("users", "uid", p.get("uid")) == null)
			return fail("用户不存在，请重新登录");
		JsonObject b = new JsonObject();
		JsonArray a = new JsonArray();
		up.forEach(f -> a.add(store(f)));
		b.addProperty("id", nextId("baoliao"));
		b.addProperty("lmid", p.getOrDefault("lmid", ""));
		b.addProperty("uid", p.get("uid"));
		b.addProperty("description", p.getOrDefault("blcontent", ""));
		b.add("picurl", a);
		if (a.size() > 0)
			b.addProperty("type", p.getOrDefault("type", "image"));
		b.addProperty("posttime", now());
		data.getAsJsonArray("baoliao").add(b);
		return ok();
	}

	private static JsonObject reply(JsonObject r) {
		JsonObject o = copy(r, "id", "content", "username_s");
		o.addProperty("posttime", i(r, "posttime"));
		JsonObject u = find("users", "uid", s(r, "uid"));
		o.addProperty("username", u == null ? "" : s(u, "username"));
		o.addProperty("icon", u == null ? "" : s(u, "icon"));
		return o;
	}

	private static JsonObject addReply(Map<String, String> p) {
		if (find("users", "uid", p.get("uid")) == null)
			return fail("用户不存在，请重新登录");
		if (find("baoliao", "id", p.get("id")) == null)
			return fail("爆料不存在");
		JsonObject r = new JsonObject();
		r.addProperty("id", nextId("replies"));
		r.addProperty("blid", p.get("id"));
		for (String k : new String[] { "uid", "content", "quoteid", "uid_s", "username_s" })
			r.addProperty(k, p.getOrDefault(k, ""));
		r.addProperty("posttime", now());
		data.getAsJsonArray("replies").add(r);
		return ok();
	}

	// ---- live ----

	private static JsonObject channel(String id) {
		JsonObject l = find("lives", "id", id);
		return l != null ? l : find("radios", "id", id);
	}

	// channels in order; lmid = that channel first
	private static List<JsonObject> channels(String key, String lmid) {
		List<JsonObject> l = all(key, x -> true);
		l.sort(Comparator.comparing((JsonObject x) -> !s(x, "id").equals(lmid)));
		return l;
	}

	private static JsonObject live(JsonObject l) {
		JsonObject o = copy(l, "id", "title", "liveurl", "picurl", "description", "copyfrom", "posttime");
		o.addProperty("hits", s(l, "hits"));
		return o;
	}

	// programme of channel for a day (yyyy-MM-dd or yyyyMMdd) from the day template; aired ones enabled "2"
	private static JsonObject playbill(JsonObject ch, String date) {
		if (ch == null)
			return fail("频道不存在");
		String d = date.replace("-", "");
		LocalDate day;
		try {
			day = LocalDate.parse(d, DateTimeFormatter.BASIC_ISO_DATE);
		} catch (RuntimeException e) {
			return fail("日期错误");
		}
		ZoneId z = ZoneId.systemDefault();
		long now = System.currentTimeMillis() / 1000;
		JsonArray g = data.getAsJsonArray("guide");
		List<JsonObject> l = new ArrayList<>();
		for (int k = 0; k < g.size(); k++) {
			JsonArray e = g.get(k).getAsJsonArray();
			long start = day.atTime(LocalTime.parse(e.get(0).getAsString())).atZone(z).toEpochSecond();
			long end = k + 1 < g.size() ? day.atTime(LocalTime.parse(g.get(k + 1).getAsJsonArray().get(0).getAsString())).atZone(z).toEpochSecond()
					: day.plusDays(1).atStartOfDay(z).toEpochSecond();
			JsonObject o = new JsonObject();
			o.addProperty("id", s(ch, "id") + "_" + d + "_" + k);
			o.addProperty("name", e.get(1).getAsString());
			o.addProperty("time", start);
			o.addProperty("url", end <= now ? s(data, "host") + "/replay/" + s(ch, "id") + "/" + d + "/" + k + ".m3u8" : start <= now ? s(ch, "liveurl") : "null");
			o.addProperty("enabled", end <= now ? "2" : "1");
			l.add(o);
		}
		return list(l, x -> x);
	}

	// ---- users ----

	private static JsonObject user(JsonObject u) {
		JsonObject o = ok();
		JsonObject x = copy(u, "uid", "username", "truename", "email", "icon", "question");
		x.addProperty("sex", i(u, "sex"));
		x.addProperty("money", i(u, "money"));
		o.add("user", x);
		return o;
	}

	private static JsonObject register(Map<String, String> p) {
		if (find("users", "username", p.get("username")) != null)
			return fail("用户名已存在");
		JsonObject u = new JsonObject();
		u.addProperty("uid", String.valueOf(all("users", x -> true).stream().mapToInt(x -> i(x, "uid")).max().orElse(0) + 1));
		for (String k : new String[] { "username", "password", "truename", "email" })
			u.addProperty(k, p.getOrDefault(k, ""));
		u.addProperty("sex", 0);
		u.addProperty("icon", "");
		u.addProperty("question", "");
		u.addProperty("money", 0);
		data.getAsJsonArray("users").add(u);
		return user(u);
	}

	private static JsonObject memberinfo(Map<String, String> p) {
		JsonObject u = find("users", "uid", p.get("uid"));
		if (u == null)
			return fail("用户不存在");
		for (String k : new String[] { "sex", "password", "truename", "email", "question" }) {
			if (!p.containsKey(k))
				continue;
			if (k.equals("question") && !s(u, k).isEmpty())
				return fail("推荐人已填写");
			if (k.equals("sex"))
				u.addProperty(k, num(p.get(k)));
			else
				u.addProperty(k, p.get(k));
			return ok();
		}
		return fail("没有要修改的内容");
	}

	// ---- wap pages ----

	private static String wap(String name, Map<String, String> p) {
		String id = p.containsKey("aid") ? p.get("aid") : p.get("id");
		if (name.equals("shake.php"))
			return page("摇摇乐", "<p>" + esc(p.getOrDefault("username", "")) + "，摇一摇手机，参与抽奖。</p>");
		if (name.equals("lm.php")) {
			JsonObject c = find("cols", "id", p.get("lmid"));
			if (c == null)
				return null;
			StringBuilder b = new StringBuilder();
			for (JsonObject n : page(news(n -> s(n, "lmid").equals(p.get("lmid"))), null))
				b.append("<p><a href=\"showcontent.php?aid=").append(s(n, "id")).append("\">").append(esc(s(n, "title"))).append("</a></p>");
			return page(s(c, "name"), b.toString());
		}
		JsonObject n = find(name.equals("showplay_revelations.php") ? "baoliao" : "news", "id", id);
		if (n == null)
			return null;
		StringBuilder b = new StringBuilder();
		b.append("<p>").append(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(i(n, "posttime") * 1000L))).append("</p>");
		b.append("<p>").append(esc(s(n, "description"))).append("</p>");
		String tag = "vod".equals(s(n, "type")) ? "video controls" : "img";
		(n.has("picurl") && n.get("picurl").isJsonArray() ? n.getAsJsonArray("picurl") : pics(n))
				.forEach(e -> b.append("<p><" + tag + " src=\"").append(e.getAsString()).append("\" width=\"100%\"></p>"));
		if (name.startsWith("showcontentatc") && i(n, "ifvote") > 0)
			b.append("<p><button>").append(i(n, "ifvote") == 1 ? "投票" : "报名").append("</button></p>");
		return page(n.has("title") ? s(n, "title") : "爆料", b.toString());
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
				+ "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---- uploads ----

	static class Part {
		String name, filename;
		byte[] body;
	}

	/** Keeps an uploaded file and returns its served URL. */
	private static String store(Part f) {
		String ext = f.filename.lastIndexOf('.') > 0 ? f.filename.substring(f.filename.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
		String name = "up" + (++seq) + ext;
		files.put(name, f.body);
		return s(data, "host") + "/uploads/" + name;
	}

	private static String mime(byte[] b, String path) {
		if (b.length > 3 && b[0] == (byte) 0x89 && b[1] == 'P')
			return "image/png";
		if (b.length > 2 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8)
			return "image/jpeg";
		if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F')
			return "image/gif";
		if (b.length > 11 && new String(b, 8, 4, ISO_8859_1).equals("WEBP"))
			return "image/webp";
		return path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
	}

	private static final Pattern ATTR = Pattern.compile("[;\\s](name|filename)=\"([^\"]*)\"");

	private static void multipart(byte[] body, String ct, Map<String, String> p, List<Part> up) {
		String boundary = ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		byte[] delim = ("\r\n--" + boundary).getBytes(ISO_8859_1);
		byte[] b = new byte[body.length + 2];
		b[0] = '\r';
		b[1] = '\n';
		System.arraycopy(body, 0, b, 2, body.length);
		for (int at = indexOf(b, delim, 0); at >= 0;) {
			int start = at + delim.length + 2, next = indexOf(b, delim, start), he = indexOf(b, "\r\n\r\n".getBytes(ISO_8859_1), start);
			if (next < 0 || he < 0 || he > next)
				break;
			Part f = new Part();
			Matcher m = ATTR.matcher(new String(b, start, he - start, UTF_8));
			while (m.find())
				if (m.group(1).equals("name"))
					f.name = m.group(2);
				else
					f.filename = m.group(2);
			f.body = Arrays.copyOfRange(b, he + 4, next);
			if (f.filename == null)
				p.put(f.name, new String(f.body, UTF_8));
			else if (f.body.length > 0)
				up.add(f);
			at = next;
		}
	}

	private static int indexOf(byte[] a, byte[] x, int from) {
		outer: for (int k = from; k <= a.length - x.length; k++) {
			for (int j = 0; j < x.length; j++)
				if (a[k + j] != x[j])
					continue outer;
			return k;
		}
		return -1;
	}

	private static void form(String s, Map<String, String> p, boolean plus) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int eq = kv.indexOf('=');
			String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
			p.put(decode(k, plus), decode(v, plus));
		}
	}

	private static String decode(String s, boolean plus) {
		try {
			return URLDecoder.decode(plus ? s : s.replace("+", "%2B"), UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	// ---- JSON helpers ----

	static JsonObject res(int status, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("msg", msg);
		return o;
	}

	static JsonObject ok() {
		JsonObject o = res(1, "ok");
		o.addProperty("isOK", true);
		return o;
	}

	static JsonObject fail(String msg) {
		JsonObject o = res(0, msg);
		o.addProperty("isOK", false);
		o.addProperty("errMessage", msg);
		return o;
	}

	static JsonObject list(List<JsonObject> items, Function<JsonObject, JsonObject> f) {
		JsonObject o = res(1, "ok");
		JsonArray a = new JsonArray();
		items.forEach(x -> a.add(f.apply(x)));
		o.add("list", a);
		return o;
	}

	static List<JsonObject> all(String key, Predicate<JsonObject> f) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray(key))
			if (f.test(e.getAsJsonObject()))
				l.add(e.getAsJsonObject());
		return l;
	}

	static JsonObject find(String key, String field, String value) {
		List<JsonObject> l = all(key, o -> value != null && s(o, field).equals(value));
		return l.isEmpty() ? null : l.get(0);
	}

	private static Comparator<JsonObject> byIdDesc() {
		return Comparator.comparingInt((JsonObject o) -> i(o, "id")).reversed();
	}

	/** Newest first, 10 a page, ids below last. */
	static List<JsonObject> page(List<JsonObject> items, String last) {
		int l = last == null || last.isEmpty() ? Integer.MAX_VALUE : num(last);
		return newest(items.stream().filter(o -> i(o, "id") < l).collect(Collectors.toList()), 10);
	}

	/** Display order, 10 a page, after the item last. */
	private static List<JsonObject> pageByPos(List<JsonObject> items, String last) {
		int from = 0;
		if (last != null && !last.isEmpty()) {
			from = items.size();
			for (int k = 0; k < items.size(); k++)
				if (s(items.get(k), "id").equals(last))
					from = k + 1;
		}
		return items.subList(from, Math.min(items.size(), from + 10));
	}

	static JsonObject copy(JsonObject src, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys)
			o.add(k, src.has(k) ? src.get(k).deepCopy() : new JsonPrimitive(""));
		return o;
	}

	static String s(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}

	static int i(JsonObject o, String k) {
		return num(s(o, k));
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static void inc(JsonObject o, String k) {
		o.addProperty(k, i(o, k) + 1);
	}

	static int nextId(String key) {
		return all(key, x -> true).stream().mapToInt(x -> i(x, "id")).max().orElse(0) + 1;
	}

	static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	static String orderNo() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++seq);
	}
}
