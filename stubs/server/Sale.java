/*
 * Part of the small working replacement of the app's servers (see StubServer): the sales back end
 * (/open/handler.ashx actions, /open/person.ashx) and its web pages, with the keys and codes that
 * the app's parsers read.
 */
package server;

import static server.StubServer.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Sale {

	/** Customer keys as customer_info sends them (the app's Customers object writes some in other cases). */
	private static final String[] KEYS = { "cstname", "csthandtel", "csthandtel2", "saler", "cstkind", "card", "cardid", "cstxb", "Birthday", "csttype", "csttel", "csttel2",
			"weixinNo", "email", "cstfax", "remark", "iscj", "htroomname" };
	private final StubServer s;

	Sale(StubServer s) {
		this.s = s;
	}

	Res handle(Req q) {
		String api = q.g("api");
		if (api.equals("login") || api.equals("loginbybip"))
			return login(q, api.equals("loginbybip"));
		if (api.equals("apkver"))
			return json(o("ret", "0", "info", s.d.getJSONObject("apk").getString("version")));
		JSONObject u = s.sessions.get(q.session);
		if (u == null)
			return json(o("ret", "101", "err", "登录已超时，请重新登录"));
		return json(action(api, q, u));
	}

	private Res login(Req q, boolean bip) {
		String id = q.g(bip ? "bip" : "userid"), pwd = q.g(bip ? "bpwd" : "pwd");
		JSONObject u = s.find("users", bip ? "Bip" : "UserId", id), st = staff(u);
		if (id.isEmpty() || pwd.isEmpty())
			return json(o("ret", "1", "err", "用户名和密码不能为空"));
		if (u == null)
			return json(o("ret", "1", "err", "用户不存在"));
		if (!pwd.equals(u.getString("pwd")))
			return json(o("ret", "1", "err", "密码错误"));
		String sid = java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 24);
		s.sessions.put(sid, u);
		JSONObject info = bip ? o("SessionID", sid, "EmployeeId", str(st, "EmployeeId"), "UserId", u.getString("UserId"), "Company", str(u, "Company"))
				: o("SessionID", sid, "UserId", u.getString("UserId"), "UserName", str(st, "UserName"), "Bip", str(u, "Bip"), "Company", str(u, "Company"),
						"Mobile", str(st, "Mobile"), "Dept", str(u, "Dept"), "Department", str(st, "Dept"), "url",
						"http://www.slides.example/weixin/Slide/Index?pid=" + u.getJSONArray("areas").getString(0));
		Res r = json(o("ret", "0", "info", info));
		r.cookie = "ASP.NET_SessionId=" + sid + "; path=/";
		return r;
	}

	private JSONObject staff(JSONObject u) {
		return u == null ? null : s.find("staff", "bipAccount", u.getString("Bip"));
	}

	private Object action(String api, Req q, JSONObject u) {
		String name = str(staff(u), "UserName");
		if (api.startsWith("customer_") && !u.getJSONArray("rights").contains("customer"))
			return o("ret", "0", "err", "您没有客户管理的权限");
		if ((api.equals("signin") || api.equals("SignInByName")) && !u.getJSONArray("rights").contains("signin"))
			return o("ret", "1", "err", "您没有签到的权限", "info", "");
		JSONObject c = s.find("customers", "cstid", q.g("cstid"));
		JSONArray out = new JSONArray();
		switch (api) {
		case "getproject": // ProjectService.getProject reads only ret/err/info and areaid/areaname
		case "customer_proj":
			for (JSONObject x : areas(u))
				out.add(o("areaid", x.getString("areaid"), "areaname", x.getString("areaname")));
			return api.equals("getproject") ? o("ret", "0", "info", out) : o("ret", "1", "proj", out);
		case "getsalefa":
			for (JSONObject f : s.list("schemes"))
				if (f.getString("areaid").equals(q.g("areaid")) && u.getJSONArray("areas").contains(f.getString("areaid")))
					out.add(o("FaId", f.getString("FaId"), "CyFaName", f.getString("CyFaName"), "BgnDate", f.getString("BgnDate"), "EndDate", f.getString("EndDate"),
							"CreatedDate", f.getString("CreatedDate"), "Operator", f.getString("Operator"), "Areaname", str(s.find("areas", "areaid", f.getString("areaid")), "areaname"),
							"TypeName", f.getString("TypeName"), "Memo", f.getString("Memo")));
			return o("ret", "0", "info", out);
		case "signin":
		case "SignInByName":
			return signIn(u, api.equals("signin"), q.g("p"));
		case "ipadSale":
			for (JSONObject x : s.list("documents"))
				if (x.getString("areaid").equals(q.g("areaid")))
					out.add(o("documentid", x.getString("documentid"), "documentname", x.getString("documentname")));
			return o("ret", "0", "info", out);
		case "bankrate":
			return o("ret", "1", "info", s.d.getJSONArray("rates"));
		case "getnoticelist":
			return o("ret", "0", "list", notices(q));
		case "findstaff":
			String w = q.g("w");
			boolean dept = s.find("staff", "Dept", w) != null;
			for (JSONObject x : s.list("staff"))
				if (dept ? w.equals(x.getString("Dept")) : w.matches("\\d+") ? x.getString("Mobile").contains(w)
						: x.getString("UserName").contains(w) || x.getString("bipAccount").equalsIgnoreCase(w))
					out.add(o("bipAccount", x.getString("bipAccount"), "EmployeeId", str(x, "EmployeeId"), "UserName", str(x, "UserName"), "Mobile", str(x, "Mobile"),
							"JoinDate", str(x, "JoinDate"), "Dept", str(x, "Dept"), "Post", str(x, "Post"), "unitName", str(x, "unitName"), "", str(x, "sex")));
			return o("ret", "0", "", "0", "info", out);
		case "getpushlist": // PushListActivity: pages of 20 (PushEntryService.parsePushEntryListString)
			return o("ret", "0", "info", paged(s.list("push"), q.g("pg"), 20));
		case "getquan":
			for (JSONObject x : s.list("quans"))
				if (x.getString("areaid").equals(q.g("areaid")))
					out.add(o("quanId", x.getString("quanId"), "quanName", x.getString("quanName")));
			return o("ret", "0", "info", out);
		case "customer_main":
		case "customer_tab":
		case "customer_search":
			return customers(u, q, api.equals("customer_main") ? "yx" : q.g("cstkind"), api.equals("customer_search"));
		case "customer_newfield":
			return o("ret", "1", "Field", s.d.getJSONArray("fields"));
		case "customer_searchtype":
			return o("ret", "1", "Field", s.d.getJSONArray("searchtypes"));
		case "customer_csttel":
			return telCheck(q.g("csttel"), q.g("areaid"), null);
		case "customer_cardid":
			String b = birthday(q.g("cardid"));
			return b == null ? o("ret", "0", "err", "身份证号码不合法") : o("ret", "1", "birthday", b);
		case "customer_admin":
			for (JSONObject x : s.list("users"))
				if (x.getJSONArray("areas").contains(q.g("areaid")) && x.getJSONArray("rights").contains("customer"))
					out.add(o("saler", str(staff(x), "UserName")));
			return o("ret", "1", "salers", out);
		case "customer_new":
		case "customer_edit":
			JSONObject cst = JSON.parseObject(unescape(q.g("cstinfo")));
			if (cst == null)
				return o("ret", "0", "err", "客户信息不能为空");
			return api.equals("customer_new") ? newCustomer(u, name, cst) : editCustomer(c, name, cst);
		case "customer_info":
			if (c == null)
				return o("ret", "1", "err", "客户不存在");
			JSONObject info = o();
			for (String k : KEYS)
				info.put(k, str(c, k));
			for (JSONObject f : s.list("fields"))
				out.add(o("FieldID", f.getString("FieldID"), "FieldName", f.getString("FieldName"), "FieldValue", f.getString("FieldValue"), "ReadOnly", f.getString("ReadOnly"),
						"ControlType", f.getString("ControlType"), "Require", f.getString("Require"), "Value", str(c, f.getString("FieldID"))));
			return o("ret", "0", "info", new JSONArray(List.of(info)), "Field", out);
		case "customer_cstlog":
			if (c == null)
				return o("ret", "0", "err", "客户不存在");
			List<JSONObject> logs = new ArrayList<JSONObject>();
			for (JSONObject l : s.list("logs"))
				if (l.getString("cstid").equals(c.getString("cstid")))
					logs.add(0, o("Id", l.getString("Id"), "LogType", l.getString("LogType"), "CreatedBy", l.getString("CreatedBy"), "CreatedDate", l.getString("CreatedDate"),
							"content", str(l, "varchar01"), "abstract", str(l, "varchar00"), "IsManual", l.getString("IsManual")));
			logs.sort((x, y) -> y.getString("CreatedDate").compareTo(x.getString("CreatedDate")));
			return o("ret", "1", "cstlog", paged(logs, q.g("pageNo"), 20));
		case "customer_log":
			JSONObject l = s.find("logs", "Id", q.g("logid"));
			return l == null ? o("ret", "0", "err", "日志不存在")
					: o("ret", "1", "log", o("date01", str(l, "date01"), "date02", str(l, "date02"), "varchar00", str(l, "varchar00"), "varchar01", str(l, "varchar01"),
							"varchar02", str(l, "varchar02"), "logtype", l.getString("LogType"), "IsManual", l.getString("IsManual"), "Id", l.getString("Id")));
		case "customer_newlog":
		case "customer_editlog":
			return log(api.equals("customer_newlog"), q, c, name);
		case "customer_getphoto":
			for (JSONObject p : s.list("photos"))
				if (p.getString("cstid").equals(q.g("cstid")))
					out.add(o("id", p.getString("id"), "PhotoDesc", p.getString("PhotoDesc"), "PhotoPath", p.getString("PhotoPath")));
			return o("ret", "1", "photo", out);
		case "customer_delphoto": // the reply is judged by containing "1": no digits in the refusal
			int n = 0;
			for (Object p : JSON.parseArray(q.g("id").isEmpty() ? "[]" : q.g("id"))) {
				JSONObject ph = s.find("photos", "id", ci((JSONObject) p, "id"));
				if (ph != null && s.d.getJSONArray("photos").remove(ph) && ++n > 0)
					s.files.remove(ph.getString("PhotoPath"));
			}
			return n > 0 ? o("ret", "1") : o("ret", "0", "err", "照片不存在");
		}
		return o("ret", "0", "err", "不支持的接口：" + api);
	}

	private List<JSONObject> areas(JSONObject u) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject a : s.list("areas"))
			if (u.getJSONArray("areas").contains(a.getString("areaid")))
				l.add(a);
		return l;
	}

	/** The user's area of that id, or the user's first area when none is given. */
	private JSONObject area(JSONObject u, String id) {
		for (JSONObject a : areas(u))
			if (id.isEmpty() || a.getString("areaid").equals(id))
				return a;
		return null;
	}

	private static String kind(JSONObject c) {
		String k = str(c, "cstkind");
		return "1".equals(c.getString("iscj")) || k.equals("成交") ? "cj" : k.equals("失效") ? "sx" : k.equals("公共") ? "gg" : "yx";
	}

	private Object customers(JSONObject u, Req q, String kind, boolean search) {
		JSONObject a = area(u, q.g("areaid"));
		if (a == null)
			return o("ret", "0", "err", "楼盘不存在或没有权限");
		String type = q.g("searchtype"), key = q.g("keyword");
		if (search && key.isEmpty())
			return o("ret", "0", "err", "请输入内容");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject c : s.list("customers"))
			if (c.getString("areaid").equals(a.getString("areaid")) && (kind.equals("all") || kind(c).equals(kind))
					&& (!search || str(c, type).contains(key) || type.equals("csthandtel") && str(c, "csthandtel2").contains(key)))
				l.add(o("cstid", c.getString("cstid"), "cstname", str(c, "cstname"), "cstxb", str(c, "cstxb"), "gjdate", str(c, "gjdate"), "csthandtel", str(c, "csthandtel"),
						"htroomname", str(c, "htroomname"), "contractid", str(c, "contractid"), "iscj", str(c, "iscj")));
		l.sort((x, y) -> y.getString("gjdate").compareTo(x.getString("gjdate")));
		return o("ret", "1", "Proj", a.getString("areaname"), "areaid", a.getString("areaid"), "Customers", paged(l, q.g("pageNo"), 20));
	}

	/** ret 0: no record of the number; 1: recorded in this area, no repeat allowed; 2: recorded, repeat allowed. */
	private JSONObject telCheck(String tel, String areaid, String except) {
		JSONObject r = o("ret", "0", "MobileProvince", "", "MobileCity", "");
		for (JSONObject t : s.list("telareas"))
			if (tel.startsWith(t.getString("prefix"))) {
				r.put("MobileProvince", t.getString("province"));
				r.put("MobileCity", t.getString("city"));
			}
		JSONArray log = new JSONArray();
		boolean same = false;
		for (JSONObject c : s.list("customers"))
			if (!tel.isEmpty() && !c.getString("cstid").equals(except) && (tel.equals(c.getString("csthandtel")) || tel.equals(c.getString("csthandtel2")))) {
				same |= c.getString("areaid").equals(areaid);
				log.add(o("saler", str(c, "saler"), "cstname", str(c, "cstname"), "cstkind", str(c, "cstkind"), "areaname",
						str(s.find("areas", "areaid", c.getString("areaid")), "areaname"), "LastDate", str(c, "gjdate")));
			}
		JSONObject a = s.find("areas", "areaid", areaid);
		if (!log.isEmpty()) {
			r.put("ret", same && (a == null || !a.getBooleanValue("allowRepeat")) ? "1" : "2");
			r.put("tellog", log);
		}
		return r;
	}

	/** Checks and copies the posted customer (fastjson's getter names: case ignored) into c. */
	private Object store(JSONObject c, JSONObject in, String name, boolean add) {
		String cstname = ci(in, "cstname"), tel = ci(in, "csthandtel");
		if (add || cstname != null)
			if (cstname == null || cstname.trim().isEmpty())
				return o("ret", "0", "err", "客户名称不能为空");
		if (add || tel != null)
			if (tel == null || tel.trim().isEmpty())
				return o("ret", "0", "err", "手机号码不能为空");
		JSONArray fs = in.getJSONArray(in.containsKey("field") ? "field" : "Field");
		for (JSONObject f : s.list("fields"))
			for (Object x : fs == null ? new JSONArray() : fs)
				if (f.getString("FieldID").equals(ci((JSONObject) x, "fieldID")) && "True".equals(f.getString("Require")) && str2(ci((JSONObject) x, "value")).isEmpty())
					return o("ret", "0", "err", f.getString("FieldName") + "不能为空");
		if (tel != null && !tel.equals(c.getString("csthandtel"))) {
			JSONObject chk = telCheck(tel, c.getString("areaid"), c.getString("cstid"));
			if (chk.getString("ret").equals("1")) {
				chk.put("ret", "2");
				chk.put("err", "该手机号码已有登记，不允许重复");
				return chk;
			}
		}
		String[][] watched = { { "cstname", "更名" }, { "csthandtel", "手机号码" }, { "csthandtel2", "手机号码2" }, { "cstkind", "客户状态" } };
		for (String[] w : watched) {
			String v = ci(in, w[0]);
			if (!add && v != null && !v.equals(str(c, w[0])))
				s.add("logs", o("Id", "L" + (++s.seq), "cstid", c.getString("cstid"), "LogType", w[1], "CreatedBy", name, "CreatedDate", now(), "varchar00", "",
						"varchar01", str(c, w[0]), "varchar02", v, "date01", "", "date02", "", "IsManual", "False"));
		}
		for (String k : KEYS)
			if (!k.equals("iscj") && !k.equals("htroomname") && ci(in, k) != null)
				c.put(k, ci(in, k));
		for (String k : new String[] { "Province", "City" })
			if (ci(in, k) != null)
				c.put(k, ci(in, k));
		for (Object x : fs == null ? new JSONArray() : fs)
			if (ci((JSONObject) x, "fieldID") != null)
				c.put(ci((JSONObject) x, "fieldID"), str2(ci((JSONObject) x, "value")));
		return null;
	}

	private Object newCustomer(JSONObject u, String name, JSONObject in) {
		JSONObject a = null;
		for (JSONObject x : areas(u))
			if (x.getString("areaname").equals(ci(in, "proj")))
				a = x;
		if (a == null)
			return o("ret", "0", "err", "楼盘不存在或没有权限");
		JSONObject c = o("cstid", "C" + (++s.seq), "areaid", a.getString("areaid"), "saler", name, "cstkind", "跟进", "iscj", "0", "gjdate", today());
		Object err = store(c, in, name, true);
		if (err != null)
			return err;
		if (str(c, "saler").isEmpty())
			c.put("saler", name);
		s.add("customers", c);
		return o("ret", "1", "cstid", c.getString("cstid"));
	}

	private Object editCustomer(JSONObject c, String name, JSONObject in) {
		if (c == null)
			return o("ret", "0", "err", "客户不存在");
		Object err = store(c, in, name, false);
		return err != null ? err : o("ret", "1");
	}

	private Object log(boolean add, Req q, JSONObject c, String name) {
		JSONObject l = add ? o("Id", "L" + (++s.seq), "CreatedDate", now(), "IsManual", "True") : s.find("logs", "Id", q.g("logid"));
		if (add && c == null)
			return o("ret", "0", "err", "客户不存在");
		if (l == null)
			return o("ret", "0", "err", "日志不存在");
		if ("False".equals(l.getString("IsManual")))
			return o("ret", "0", "err", "系统日志不能修改");
		JSONObject info = q.p.containsKey("loginfo") ? JSON.parseObject(unescape(q.g("loginfo")))
				: o("logType", q.g("logtype"), "varchar01", q.g("varchar01"), "isManual", "False");
		for (String k : new String[] { "varchar00", "varchar01", "varchar02", "date01", "date02" })
			if (ci(info, k) != null)
				l.put(k, ci(info, k));
		String type = ci(info, "logType");
		if (type != null)
			l.put("LogType", type);
		if (str(l, "LogType").isEmpty())
			return o("ret", "0", "err", "日志类型不能为空");
		l.put("cstid", q.g("cstid")); // stored as sent, as the record is saved whole
		if (add) {
			l.put("CreatedBy", ci(info, "saler") == null || ci(info, "saler").isEmpty() ? name : ci(info, "saler"));
			l.put("IsManual", "False".equals(ci(info, "isManual")) ? "False" : "True");
			s.add("logs", l);
			c.put("gjdate", today());
		}
		return o("ret", "1", "Id", l.getString("Id"));
	}

	private Object signIn(JSONObject u, boolean byNumber, String p) {
		String[] a = p.split(",", 2);
		JSONObject f = s.find("schemes", "FaId", a[0].trim());
		if (a.length < 2 || f == null)
			return o("ret", "1", "err", "签到码无效", "info", "找不到数据");
		if (!u.getJSONArray("areas").contains(f.getString("areaid")))
			return o("ret", "1", "err", "您没有该楼盘的签到权限", "info", "找不到数据");
		String key = a[1].replace(" ", "");
		if (byNumber) {
			String today = today();
			if (today.compareTo(f.getString("BgnDate")) < 0 || today.compareTo(f.getString("EndDate")) > 0)
				return o("ret", "1", "err", "不在方案的签到时间内");
			for (Object x : f.getJSONArray("queue")) {
				JSONObject e = (JSONObject) x;
				if (e.getString("QueueNo").replaceFirst("^0+", "").equals(key.replaceFirst("^0+", ""))) {
					if (e.getBooleanValue("signed"))
						return o("ret", "1", "err", "排号" + e.getString("QueueNo") + "已于" + e.getString("signTime") + "签到，不能重复签到");
					e.put("signed", true);
					e.put("signTime", now());
					return o("ret", "0", "info", o("QueueNo", e.getString("QueueNo"), "CstName", e.getString("CstName"), "Saler", e.getString("Saler"), "FaId",
							f.getString("FaId"), "FaName", f.getString("CyFaName")));
				}
			}
			return o("ret", "1", "err", "排号不存在");
		}
		JSONArray found = new JSONArray();
		for (Object x : f.getJSONArray("queue"))
			if (((JSONObject) x).getString("CstName").replace(" ", "").contains(key))
				found.add(o("cstnames", ((JSONObject) x).getString("CstName"), "QueueNo", ((JSONObject) x).getString("QueueNo")));
		if (found.size() == 1) // one match: the sign-in code itself
			return o("ret", "2", "info", f.getString("FaId") + "," + found.getJSONObject(0).getString("QueueNo"));
		return found.isEmpty() ? o("ret", "1", "info", "找不到数据") : o("ret", "0", "info", found);
	}

	private JSONArray notices(Req q) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		boolean adv = q.g("type").equals("1");
		for (JSONObject n : s.list("notices")) {
			boolean ok = adv ? n.getString("title").contains(q.g("title")) && n.getString("creater").contains(q.g("creater")) && n.getString("reviewer").contains(q.g("reviewer"))
					&& n.getString("dept").contains(q.g("dept")) && n.getString("createtime").compareTo(q.g("begin")) >= 0
					&& (q.g("end").isEmpty() || n.getString("createtime").compareTo(q.g("end")) <= 0) : n.getString("title").contains(q.g("value"));
			if (ok)
				l.add(o("id", n.getString("id"), "title", n.getString("title"), "createtime", n.getString("createtime"), "creater", n.getString("creater"), "dept",
						n.getString("dept"), "reviewer", n.getString("reviewer"), "url", q.root + "/Notice/View.aspx?id=" + n.getString("id")));
		}
		l.sort((x, y) -> y.getString("createtime").compareTo(x.getString("createtime")));
		return paged(l, q.g("pg"), 20);
	}

	Res sendPhoto(Req q) {
		byte[] f = q.files.get("profile_picture");
		String cstid = q.query.getOrDefault("cstid", ""), desc = q.query.getOrDefault("filename", "").replaceAll("\\.png$", "");
		if (s.find("users", "Bip", q.query.get("bipAccount")) == null || s.find("customers", "cstid", cstid) == null || f == null || f.length == 0)
			return json(o("ret", "0", "err", "上传失败"));
		String id = "P" + (++s.seq), path = "CstPhoto/" + cstid + "/" + id + ".png";
		s.files.put(path, f);
		s.add("photos", o("id", id, "cstid", cstid, "PhotoDesc", desc, "PhotoPath", path));
		return json(o("ret", "1", "id", id));
	}

	/** Personal details (UserService.parseUserInfoString). */
	Res person(Req q) {
		JSONObject u = s.sessions.get(q.session), st = staff(u);
		if (u == null)
			return json(o("ret", "101", "err", "登录已超时，请重新登录"));
		return json(o("ret", "0", "info", o("UserName", str(st, "UserName"), "Coporation", str(u, "Company"), "Position", str(st, "Post"), "Tel", str(st, "Mobile"),
				"OfficeTel", str(u, "OfficeTel"), "HomeTel", str(u, "HomeTel"), "Email", str(u, "Email"), "Address", str(u, "Address"), "City", str(u, "City"), "Province",
				str(u, "Province"), "Zip", str(u, "Zip"))));
	}

	// ---- web pages
	Res page(Req q, String path) {
		JSONObject n = s.find("notices", "id", q.g("id"));
		if (path.equals("/notice/view.aspx")) { // opened without a cookie; uid marks it read
			if (n == null)
				return notFound();
			if (n.getJSONArray("readers") == null)
				n.put("readers", new JSONArray());
			if (!q.g("uid").isEmpty() && !n.getJSONArray("readers").contains(q.g("uid")))
				n.getJSONArray("readers").add(q.g("uid"));
			StringBuilder b = new StringBuilder("<p>" + esc(n.getString("createtime") + " " + n.getString("dept") + " " + n.getString("creater")) + "</p><p>"
					+ esc(n.getString("content")) + "</p>");
			JSONArray at = n.getJSONArray("attachments");
			for (int i = 0; i < at.size(); i++)
				b.append("<p>附件：<a href=\"Attach.ashx?id=").append(n.getString("id")).append("&n=").append(i).append("\">").append(esc(at.getJSONObject(i).getString("name")))
						.append("</a></p>");
			return html(n.getString("title"), b + "<p>已读：" + n.getJSONArray("readers").size() + "人</p>");
		}
		if (path.equals("/notice/attach.ashx")) {
			int i = num(q.g("n"), -1);
			if (n == null || i < 0 || i >= n.getJSONArray("attachments").size())
				return notFound();
			JSONObject at = n.getJSONArray("attachments").getJSONObject(i);
			Res r = new Res(200, "application/octet-stream", at.getString("text").getBytes(UTF8));
			r.disposition = "attachment; filename=\"" + at.getString("name") + "\"";
			return r;
		}
		String[] pages = { "/mobilefunctionlist.aspx", "/office/weboffice/mobile/webofficemobile.aspx", "/sale/easyquery/default.aspx",
				"/object/survey/surveylst.aspx", "/setting/print/print.aspx" };
		int which = List.of(pages).indexOf(path);
		if (which < 0)
			return null;
		JSONObject u = s.sessions.get(q.session);
		if (u == null) // HWebView's bridge logs in again and reloads
			return html("登录超时", "<p>登录已超时，正在重新登录…</p><script>if(window.app)app.reLoad();</script>");
		StringBuilder b = new StringBuilder();
		switch (which) {
		case 0:
			return html("更多", "<ul><li><a href=\"/Office/WebOffice/mobile/WebOfficeMobile.aspx\">公函审批</a></li><li><a href=\"/Sale/easyQuery/default.aspx\">房源查询</a></li></ul>");
		case 1:
			String me = str(staff(u), "UserName");
			for (JSONObject x : s.list("notices"))
				if (x.getString("reviewer").equals(me))
					b.append("<li><a href=\"/Notice/View.aspx?id=").append(x.getString("id")).append("\">").append(esc(x.getString("title"))).append("</a> ")
							.append(esc(x.getString("creater"))).append("</li>");
			return html("公函审批", b.length() == 0 ? "<p>没有待审批的公函</p>" : "<ul>" + b + "</ul>");
		case 2:
			for (JSONObject a : areas(u)) {
				b.append("<h4>").append(esc(a.getString("areaname"))).append("</h4><ul>");
				for (JSONObject c : s.list("customers"))
					if (c.getString("areaid").equals(a.getString("areaid")) && !str(c, "htroomname").isEmpty() && str(c, "htroomname").contains(q.g("room")))
						b.append("<li>").append(esc(c.getString("htroomname"))).append(" 已售（").append(esc(c.getString("cstname"))).append("）</li>");
				b.append("</ul>");
			}
			return html("房源查询", "<form method=\"get\"><input name=\"room\" value=\"" + esc(q.g("room")) + "\"><input type=\"submit\" value=\"查询\"></form>" + b);
		case 3:
			return survey(q, b);
		default:
			return print(q, u);
		}
	}

	private Res survey(Req q, StringBuilder b) {
		JSONObject sv = s.find("surveys", "id", q.g("tsid"));
		if (sv == null) {
			for (JSONObject x : s.list("surveys"))
				if (x.getString("type").equals(q.g("type")))
					b.append("<li><a href=\"SurveyLst.aspx?type=").append(enc(q.g("type"))).append("&tid=").append(enc(q.g("tid"))).append("&tsid=").append(x.getString("id"))
							.append("\">").append(esc(x.getString("title"))).append("</a>").append(answered(x, q.g("tid")) ? "（已填写）" : "").append("</li>");
			return html("调研问卷", b.length() == 0 ? "<p>暂无问卷</p>" : "<ul>" + b + "</ul>");
		}
		JSONArray qs = sv.getJSONArray("questions");
		if (q.method.equals("POST")) {
			JSONArray ans = new JSONArray();
			for (int i = 0; i < qs.size(); i++)
				ans.add(q.g("a" + i));
			s.add("answers", o("tsid", sv.getString("id"), "tid", q.g("tid"), "answers", ans, "time", now()));
			return html(sv.getString("title"), "<p>提交成功，谢谢！</p>");
		}
		for (int i = 0; i < qs.size(); i++)
			b.append("<p>").append(esc(qs.getString(i))).append("<br><input name=\"a").append(i).append("\"></p>");
		return html(sv.getString("title"), "<form method=\"post\">" + b + "<input type=\"submit\" value=\"提交\"></form>");
	}

	private boolean answered(JSONObject sv, String tid) {
		for (Object a : s.d.getJSONArray("answers") == null ? new JSONArray() : s.d.getJSONArray("answers"))
			if (((JSONObject) a).getString("tsid").equals(sv.getString("id")) && ((JSONObject) a).getString("tid").equals(tid))
				return true;
		return false;
	}

	private Res print(Req q, JSONObject u) {
		JSONObject doc = s.find("documents", "documentid", q.g("docid"));
		if (doc == null || !u.getJSONArray("areas").contains(doc.getString("areaid")))
			return html("打印", "<p>单据不存在</p>");
		JSONArray pg = doc.getJSONArray("pages");
		int n = Math.min(Math.max(1, num(q.g("pageno"), 1)), pg.size());
		String no = q.g("txtRgQueueNo"), who = "";
		for (JSONObject f : s.list("schemes"))
			if (!no.isEmpty() && f.getString("areaid").equals(doc.getString("areaid")))
				for (Object e : f.getJSONArray("queue"))
					if (((JSONObject) e).getString("QueueNo").equals(no))
						who += "<p>" + esc(f.getString("CyFaName") + " " + no + " " + ((JSONObject) e).getString("CstName") + " " + ((JSONObject) e).getString("Saler")) + "</p>";
		String next = n < pg.size() ? "<p><a href=\"Print.aspx?mod=print&docid=" + doc.getString("documentid") + "&pageno=" + (n + 1) + "\">下一页</a></p>" : "";
		return html(doc.getString("documentname"), "<p>" + esc(pg.getString(n - 1)) + "</p><form method=\"get\"><input type=\"hidden\" name=\"docid\" value=\""
				+ doc.getString("documentid") + "\">排号：<input id=\"txtRgQueueNo\" name=\"txtRgQueueNo\" value=\"" + esc(no) + "\"><input type=\"submit\" value=\"查询\"></form>"
				+ (who.isEmpty() && !no.isEmpty() ? "<p>排号不存在</p>" : who) + next + "<p>第" + n + "/" + pg.size() + "页</p>");
	}

	// ---- small helpers
	/** cstinfo/loginfo are URL-encoded once more by the app before the form encoding. */
	private static String unescape(String s) {
		return s.startsWith("%") ? dec(s) : s;
	}

	private static String ci(JSONObject j, String key) {
		for (Map.Entry<String, Object> e : j.entrySet())
			if (e.getKey().equalsIgnoreCase(key))
				return e.getValue() == null ? null : String.valueOf(e.getValue());
		return null;
	}

	private static String str2(String s) {
		return s == null ? "" : s.trim();
	}

	static String birthday(String id) {
		if (!id.matches("\\d{17}[\\dXx]"))
			return null;
		int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++)
			sum += (id.charAt(i) - '0') * w[i];
		String b = id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14);
		try {
			LocalDate.parse(b);
		} catch (Exception e) {
			return null;
		}
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17)) ? b : null;
	}
}
