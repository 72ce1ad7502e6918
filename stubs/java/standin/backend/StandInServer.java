// Stand-in for the app's backend (the README describes it); it is not the real server.
// It ships its data (standin/data.json) and placeholder media, keeps what the app submits in
// memory per instance, and is reached through the JVM's http proxy settings (routes on the path).
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.codehaus.jackson.map.ObjectMapper;

public class StandInServer {
	private static final ObjectMapper JSON = new ObjectMapper();
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
	private static final int PAGE = 8;

	private final HttpServer http;
	private final ExecutorService pool;
	private final Map<String, Object> data;
	private final List<Map<String, Object>> accounts, courses, catalogs;
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<Integer, Set<String>> choices = new HashMap<Integer, Set<String>>();
	private final Map<Integer, Set<String>> stores = new HashMap<Integer, Set<String>>();
	private final Map<Integer, Integer> userViews = new HashMap<Integer, Integer>();
	/** Study entries, oldest first: {userId, courseGUId, stayTime, epoch millis}. */
	private final List<Object[]> studyLogs = new ArrayList<Object[]>();
	private final Random random = new Random();

	/** Starts a server on a free port of 127.0.0.1. */
	public static StandInServer start() throws IOException {
		return new StandInServer(0);
	}

	@SuppressWarnings("unchecked")
	public StandInServer(int port) throws IOException {
		InputStream in = StandInServer.class.getResourceAsStream("/standin/data.json");
		try {
			data = JSON.readValue(in, Map.class);
		} finally {
			in.close();
		}
		accounts = (List<Map<String, Object>>) data.get("accounts");
		courses = (List<Map<String, Object>>) data.get("courses");
		catalogs = (List<Map<String, Object>>) data.get("catalogs");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin-backend");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Test hook: the only way an account becomes paid (access a year past now). */
	public void markPaid(String mobileNo) {
		setEndTime(mobileNo, LocalDateTime.now().plusYears(1).format(TIME));
	}

	/** Test hook: sets an account's end of access ("yyyy/MM/dd HH:mm:ss"). */
	public synchronized void setEndTime(String mobileNo, String endTime) {
		Map<String, Object> a = account(mobileNo);
		if (a == null) throw new IllegalArgumentException("no account " + mobileNo);
		a.put("EndTime", endTime);
	}

	/** Test hook: the version CheckVersion offers. */
	@SuppressWarnings("unchecked")
	public synchronized void setVersion(String versionId) {
		((Map<String, Object>) data.get("version")).put("VersionId", versionId);
	}

	/** Test hook: every course twice over, so a category's grid has more pages. */
	public synchronized void doubleCourses() {
		courses.addAll(new ArrayList<Map<String, Object>>(courses));
	}

	/** The last code the stand-in SMS gateway issued for a number, or null. */
	public synchronized String lastCode(String mobileNo) {
		return codes.get(mobileNo);
	}

	public static void main(String[] args) throws Exception {
		StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		System.out.println("stand-in backend on port " + s.port());
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			path = path == null ? "/" : path.replaceAll("/{2,}", "/");
			Map<String, String> q = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			parse(ex.getRequestURI().getRawQuery(), q);
			if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
				parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
			}
			Object answer;
			synchronized (this) {
				answer = route(path.toLowerCase(), q);
			}
			if (answer == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			byte[] body;
			String type;
			if (answer instanceof Media) {
				body = ((Media) answer).bytes;
				type = ((Media) answer).type;
			} else {
				body = JSON.writeValueAsBytes(answer);
				type = "application/json; charset=utf-8";
			}
			ex.getResponseHeaders().set("Content-Type", type);
			String range = ex.getRequestHeaders().getFirst("Range");
			int from = path.equalsIgnoreCase("/course/mobileplay") && range != null && range.matches("bytes=\\d+-")
					? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
			int status = 200;
			if (from > 0 && from < body.length) { // the video resumes: the rest, from the asked byte on
				status = 206;
				ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
				body = Arrays.copyOfRange(body, from, body.length);
			}
			ex.sendResponseHeaders(status, body.length);
			ex.getResponseBody().write(body);
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	/** Form/query parsing: name=value pieces joined by '&'. */
	private static void parse(String s, Map<String, String> into) {
		if (s == null) return;
		for (String part : s.split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) into.put(decode(part.substring(0, eq).trim()), decode(part.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private Object route(String path, Map<String, String> q) throws IOException {
		int uid = num(q.get("userId"));
		switch (path) {
		case "/api/loading":
			return obj("LoginResult", false);
		case "/api/getvalicatecode": {
			String no = q.get("mobileNo");
			String code = String.format("%04d", random.nextInt(10000));
			codes.put(no, code);
			System.out.println("[stand-in SMS] code for " + no + ": " + code);
			return obj("Result", 0, "Msg", "验证码已发送");
		}
		case "/api/register": {
			String no = q.get("mobileNo"), pwd = q.get("pwd");
			if (account(no) != null) return obj("Result", 1, "Msg", "该手机号已注册");
			if (codes.get(no) == null || !codes.get(no).equals(q.get("yzm"))) return obj("Result", 1, "Msg", "验证码错误");
			int id = 1;
			for (Map<String, Object> a : accounts) id = Math.max(id, ((Number) a.get("Id")).intValue() + 1);
			Map<String, Object> a = obj("mobileNo", no, "pwd", pwd, "Id", id, "UserType", 4, "GroupId", 0,
					"EndTime", LocalDateTime.now().format(TIME), "orders", new ArrayList<Object>());
			accounts.add(a);
			return obj("Result", 0, "Msg", "注册成功");
		}
		case "/api/login": {
			Map<String, Object> a = account(q.get("mobileNo"));
			String group = q.get("groupId");
			if (a == null || !a.get("pwd").equals(q.get("pwd"))
					|| (group != null && !group.isEmpty() && !group.equals(String.valueOf(a.get("GroupId")))))
				return obj("Status", 0);
			return obj("Status", 1, "User", obj("Id", a.get("Id"), "EndTime", a.get("EndTime"), "UserType", a.get("UserType")));
		}
		case "/api/schoollist":
			return obj("schoolList", data.get("schools"));
		case "/api/index": {
			String tag = q.get("tagId") == null ? "" : q.get("tagId");
			List<Map<String, Object>> hits = coursesUnder(tag);
			List<Object> chosen = new ArrayList<Object>();
			for (String child : children(tag))
				if (chosen(uid).contains(child)) chosen.add(node(child, uid, true));
			return obj("apiCatalogList", Arrays.asList(obj("CataLogList", chosen)),
					"apiCourseList", page(hits, num(q.get("pageIndex")), PAGE),
					"apiPaged", obj("TotalCount", hits.size()));
		}
		case "/api/getstorelist": {
			List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
			for (String guid : store(uid)) hits.add(course(guid, "CourseGUId"));
			return obj("storeList", page(hits, num(q.get("pageIndex")), PAGE), "apiPaged", obj("TotalCount", hits.size()));
		}
		case "/api/submitvideostat": {
			Map<String, Object> c = course(q.get("courseGUId"), "CourseGUId");
			if (c == null || user(uid) == null) return obj("Result", 0);
			if ("2".equals(q.get("typeId")) && "1".equals(q.get("typeValue"))) store(uid).add((String) c.get("CourseGUId"));
			return obj("Result", 1);
		}
		case "/api/delvideostat":
			return obj("Result", store(uid).remove(q.get("courseGUId")) ? 1 : 0);
		case "/api/checkversion":
			return obj("Result", 0, "Message", "", "Version", data.get("version"));
		case "/api/getcatalistforparents": {
			String tag = q.get("TagId");
			List<Object> tops = new ArrayList<Object>();
			for (String top : children(""))
				if (tag == null || tag.isEmpty() || tag.equals(top)) tops.add(node(top, uid, false));
			return obj("apiCatalogList", tops);
		}
		case "/api/submitusercatalog": {
			if (user(uid) == null) return obj("result", 0, "msg", "请先登录");
			Set<String> tags = new LinkedHashSet<String>(), tops = new HashSet<String>();
			for (String t : String.valueOf(q.get("tagIds")).split(","))
				if (name(t.trim()) != null) {
					tags.add(t.trim());
					tops.add(t.trim().substring(0, 2));
				}
			Set<String> mine = chosen(uid);
			mine.removeIf(t -> tops.contains(t.substring(0, 2)));
			mine.addAll(tags);
			return obj("result", 1, "msg", "设置成功");
		}
		case "/api/submitstudylog": {
			Map<String, Object> c = course(q.get("courseGUId"), "CourseGUId");
			if (c == null || user(uid) == null) return obj("Result", 0);
			studyLogs.add(new Object[] { uid, c.get("CourseGUId"), String.valueOf(num(q.get("stayTime"))), System.currentTimeMillis() });
			return obj("Result", 1);
		}
		case "/api/getstudylog": {
			int days = num(q.get("timediff"));
			long from = days <= 0 ? LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
					: System.currentTimeMillis() - days * 86400000L;
			List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
			for (int i = studyLogs.size() - 1; i >= 0; i--) {
				Object[] log = studyLogs.get(i);
				if ((Integer) log[0] != uid || (Long) log[3] < from) continue;
				Map<String, Object> c = course((String) log[1], "CourseGUId");
				String tag = (String) c.get("TagId");
				hits.add(obj("OneCataLogName", name(tag.substring(0, 2)),
						"TwoCataLogName", tag.length() >= 4 ? name(tag.substring(0, 4)) : "",
						"ThreeCataLogName", tag.length() >= 6 ? name(tag.substring(0, 6)) : "",
						"CourseName", c.get("CourseName"), "StayTime", log[2],
						"StudyTime", LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli((Long) log[3]), ZoneId.systemDefault()).format(TIME),
						"CourseGUId", log[1]));
			}
			int size = num(q.get("pageSize"));
			return obj("apiStudyLogList", page(hits, num(q.get("pageIndex")), size > 0 ? size : PAGE));
		}
		case "/api/userinfo": {
			Map<String, Object> a = user(uid);
			return obj("MobileNo", a == null ? "" : a.get("mobileNo"), "ViewCount", String.valueOf(views(uid)),
					"apiOrders", a == null ? new ArrayList<Object>() : a.get("orders"));
		}
		case "/api/course": {
			Map<String, Object> c = course(q.get("courseGUId"), "CourseGUId");
			if (c == null) return null;
			int count = ((Number) c.get("ViewCount")).intValue() + 1;
			c.put("ViewCount", count);
			if (user(uid) != null) userViews.put(uid, views(uid) + 1);
			String tag = (String) c.get("TagId"), near = tag.substring(0, Math.min(4, tag.length()));
			List<Object> related = new ArrayList<Object>();
			for (Map<String, Object> o : coursesUnder(near))
				if (o != c && related.size() < PAGE) related.add(courseList(o));
			return obj("CourseInfo", courseList(c), "RelatedVideo", related, "UserViewCount", count);
		}
		case "/course/mobileplay": {
			return course(q.get("videoGUID"), "VideoGUID") == null ? null : media((String) data.get("videoFile"));
		}
		default:
			return path.startsWith("/media/") ? media(path.substring(7)) : null;
		}
	}

	private static final class Media {
		final byte[] bytes;
		final String type;

		Media(byte[] bytes, String type) {
			this.bytes = bytes;
			this.type = type;
		}
	}

	private static Media media(String file) throws IOException {
		InputStream in = StandInServer.class.getResourceAsStream("/standin/media/" + file);
		if (in == null) return null;
		try {
			String type = file.endsWith(".png") ? "image/png" : file.endsWith(".mp4") ? "video/mp4"
					: file.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
			return new Media(in.readAllBytes(), type);
		} finally {
			in.close();
		}
	}

	/** A catalog node; with onlyChosen its children are the user's chosen ones only. */
	private Map<String, Object> node(String tag, int uid, boolean onlyChosen) {
		List<Object> kids = new ArrayList<Object>();
		for (String child : children(tag))
			if (!onlyChosen || chosen(uid).contains(child)) kids.add(node(child, uid, onlyChosen));
		return obj("ParentId", tag.length() > 2 ? tag.substring(0, tag.length() - 2) : "0", "TagId", tag,
				"CatalogName", name(tag), "VideoCount", coursesUnder(tag).size(),
				"IsChoose", chosen(uid).contains(tag) ? 1 : 0, "Level", tag.length() / 2, "CataLogList", kids);
	}

	private List<String> children(String tag) {
		List<String> out = new ArrayList<String>();
		for (Map<String, Object> c : catalogs) {
			String t = (String) c.get("TagId");
			if (t.length() == tag.length() + 2 && t.startsWith(tag)) out.add(t);
		}
		return out;
	}

	private String name(String tag) {
		for (Map<String, Object> c : catalogs)
			if (c.get("TagId").equals(tag)) return (String) c.get("CatalogName");
		return null;
	}

	private List<Map<String, Object>> coursesUnder(String tag) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : courses)
			if (((String) c.get("TagId")).startsWith(tag)) out.add(c);
		return out;
	}

	private Map<String, Object> course(String value, String key) {
		for (Map<String, Object> c : courses)
			if (c.get(key).equals(value)) return c;
		return null;
	}

	/** The CourseList shape: exactly the names the app's entity declares. */
	private static Map<String, Object> courseList(Map<String, Object> c) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "CourseGUId", "VideoGUID", "CourseName", "VideoName", "ImageUrl", "ImagePath", "IsNew" })
			out.put(k, c.get(k));
		return out;
	}

	/** Page n (1-based; below 1 counts as 1) of size items, as CourseList shapes when they are courses. */
	private static List<Object> page(List<Map<String, Object>> all, int n, int size) {
		List<Object> out = new ArrayList<Object>();
		for (int i = (Math.max(n, 1) - 1) * size; i < all.size() && out.size() < size; i++)
			out.add(all.get(i).containsKey("TagId") ? courseList(all.get(i)) : all.get(i));
		return out;
	}

	private Map<String, Object> account(String mobileNo) {
		for (Map<String, Object> a : accounts)
			if (a.get("mobileNo").equals(mobileNo)) return a;
		return null;
	}

	private Map<String, Object> user(int id) {
		for (Map<String, Object> a : accounts)
			if (((Number) a.get("Id")).intValue() == id) return a;
		return null;
	}

	private Set<String> chosen(int uid) {
		if (!choices.containsKey(uid)) choices.put(uid, new LinkedHashSet<String>());
		return choices.get(uid);
	}

	private Set<String> store(int uid) {
		if (!stores.containsKey(uid)) stores.put(uid, new LinkedHashSet<String>());
		return stores.get(uid);
	}

	private int views(int uid) {
		return userViews.containsKey(uid) ? userViews.get(uid) : 0;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}
}
