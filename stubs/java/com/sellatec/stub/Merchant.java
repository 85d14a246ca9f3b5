package com.sellatec.stub;

import com.sellatec.stub.PlatformServer.ApiException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the merchant platform server: the in-memory state of one merchant (catalogue, areas, tables, pay ways,
 * members, activities, reservations, orders) and every session-scoped API method working on it.
 */
final class Merchant {

	static final class Goods {
		String id, name, code, tagId, price, findCode, desc = "", nameEn = "", goodsType = "1", supportTaste = "0",
				isShow = "0";
		int isNew, isTakeout, isHot, hotStar = 3;
		boolean recommended;
		final List<Group> groups = new ArrayList<Group>();
	}

	static final class Group {
		String tagName, isRequired, isDuplicate;
		int chooseNum;
		String[][] items; // {goods_id, quantity}
	}

	static final class Table {
		String id, code, name, tagId, tagName, status = "0", operator = "";
		int capacityMax, capacity;
	}

	static final class Reserve {
		String id, name, phone, tableId, tableName, capacity, reserveTime, cancelTime, deposit, bookingType, memo,
				createAt, status = "1";
	}

	static final class Line {
		String rec, goodsId, name, img, goodsType, status, remark, kind, batch;
		BigDecimal price, discount;
		int qty;
		boolean fixed, finalPrice;
		List<Object> details = new ArrayList<Object>();
	}

	static final class Order {
		String sn, type, operator, confirm = "2", tableId = "", tableCode = "", tableName = "", tableCodePre = "",
				tableNamePre = "", createTime, remark = "", buyerName = "", buyerPhone = "", paymentName = "",
				paymentTime = "";
		int status = 10, capacity;
		Map<String, Object> member;
		BigDecimal paid, post = BigDecimal.ZERO;
		final Map<String, Object> extm = Json.obj("contact", "", "link_tel", "", "address", "", "invoice_info", "",
				"invoice_content", "", "is_invoiced", "0", "sign_image", null);
		final List<Line> lines = new ArrayList<Line>();
		final List<Object> payments = new ArrayList<Object>();

		boolean open() {
			return status >= 10 && status <= 15;
		}
	}

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static int orderSeq;

	final String id, code, name, branch, tel = "020-88886666";
	final Map<String, String[]> accounts = new LinkedHashMap<String, String[]>(); // name -> {password, first_name}
	private final List<String[]> categories = new ArrayList<String[]>();
	private final List<String[]> areas = new ArrayList<String[]>();
	private final List<String[]> payWays = new ArrayList<String[]>();
	private final Map<String, Goods> goods = new LinkedHashMap<String, Goods>();
	private final Map<String, Table> tables = new LinkedHashMap<String, Table>();
	private final List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> activities = new ArrayList<Map<String, Object>>();
	private final List<String> remarks = Arrays.asList("少盐", "少油", "不要葱", "不要香菜", "打包");
	private final Map<String, Reserve> reserves = new LinkedHashMap<String, Reserve>();
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	final List<Map<String, Object>> serviceCalls = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> payments = new ArrayList<Map<String, Object>>();
	private int recSeq = 1, reserveSeq = 1;

	Merchant(String id, String code, String name, String branch) {
		this.id = id;
		this.code = code;
		this.name = name;
		this.branch = branch;
		seed();
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	// ---- seed ----

	private void seed() {
		categories.add(new String[] { "1", "热菜" });
		categories.add(new String[] { "2", "凉菜" });
		categories.add(new String[] { "3", "主食套餐" });
		dish("101", "宫保鸡丁", "1", "38.00", "GBJD", 1, 0, true, "1");
		dish("102", "水煮鱼", "1", "68.00", "SZY", 1, 1, true, "1").isShow = "1";
		dish("103", "麻婆豆腐", "1", "18.00", "MPDF", 1, 0, false, "1");
		dish("104", "鱼香肉丝", "1", "28.00", "YXRS", 0, 1, false, "1");
		dish("105", "拍黄瓜", "2", "12.00", "PHG", 1, 0, false, "0");
		dish("106", "凉拌木耳", "2", "16.00", "LBME", 0, 0, false, "0");
		dish("107", "夫妻肺片", "2", "32.00", "FQFP", 0, 0, false, "1");
		dish("108", "米饭", "3", "2.00", "MF", 1, 0, false, "0");
		dish("109", "扬州炒饭", "3", "22.00", "YZCF", 1, 0, false, "0");
		dish("110", "酸梅汤", "3", "8.00", "SMT", 0, 0, false, "0");
		Goods set = dish("201", "双人套餐", "3", "88.00", "SRTC", 0, 0, false, "1");
		set.goodsType = "2";
		set.desc = "<p>宫保鸡丁、麻婆豆腐各一份，凉菜任选一份</p>";
		set.groups.add(group("主菜", "1", 2, "0", new String[][] { { "101", "1" }, { "103", "1" } }));
		set.groups.add(group("凉菜任选一", "0", 1, "0", new String[][] { { "105", "1" }, { "106", "1" }, { "107", "1" } }));
		Goods family = dish("202", "家庭套餐", "3", "128.00", "JTTC", 0, 0, false, "0");
		family.goodsType = "2";
		family.groups.add(group("主食任选二", "0", 2, "1", new String[][] { { "108", "1" }, { "109", "1" } }));
		family.groups.add(group("凉菜任选二", "0", 2, "0", new String[][] { { "105", "1" }, { "106", "1" }, { "107", "1" } }));
		goods.get("102").desc = "<p>鲜嫩草鱼片，麻辣鲜香。</p><p>建议 2-4 人食用。</p>";
		goods.get("102").isHot = 1;
		goods.get("102").hotStar = 5;

		areas.add(new String[] { "1", "大厅" });
		areas.add(new String[] { "2", "包间" });
		int[] seats = { 4, 4, 4, 6, 6, 8, 8, 10 };
		for (int k = 0; k < seats.length; k++) {
			Table t = new Table();
			boolean hall = k < 5;
			t.id = String.valueOf(k + 1);
			t.code = (hall ? "A0" + (k + 1) : "B0" + (k - 4));
			t.name = (hall ? "大厅" : "包间") + t.code;
			t.tagId = hall ? "1" : "2";
			t.tagName = hall ? "大厅" : "包间";
			t.capacityMax = seats[k];
			tables.put(t.id, t);
		}
		String[][] ways = { { "CASH", "现金" }, { "CARD", "银行卡" }, { "SIGN", "签单" }, { "FREE", "免单" },
				{ "WALLET", "钱包" }, { "VIPCARD", "会员卡" } };
		payWays.addAll(Arrays.asList(ways));
		String[][] vips = { { "880001", "张三", "95", "1", "银卡会员", "13900000001" },
				{ "880002", "李四", "90", "2", "金卡会员", "13900000002" },
				{ "880003", "王五", "88", "3", "钻石会员", "13900000003" },
				{ "880004", "赵六", "95", "1", "银卡会员", "13900000004" }, { "880005", "孙七", "95", "1", "银卡会员", "13900000005" },
				{ "880006", "周八", "95", "1", "银卡会员", "13900000006" }, { "880007", "吴九", "90", "2", "金卡会员", "13900000007" },
				{ "880008", "郑十", "90", "2", "金卡会员", "13900000008" }, { "880009", "钱一", "90", "2", "金卡会员", "13900000009" },
				{ "880010", "冯二", "88", "3", "钻石会员", "13900000010" }, { "880011", "陈三", "88", "3", "钻石会员", "13900000011" },
				{ "880012", "褚四", "95", "1", "银卡会员", "13900000012" } };
		for (String[] v : vips)
			members.add(Json.obj("usercode", v[0], "email", "vip" + v[0] + "@example.com", "username", v[1], "avatar",
					"member/" + v[0] + ".png", "discount", v[2], "level", v[3], "level_desc", v[4], "phone", v[5],
					"nickname", v[1]));
		String day = LocalDate.now().toString();
		activities.add(Json.obj("id", "1", "code", "ACT001", "title", "新店开业八八折", "begin_time", day + " 00:00:00",
				"finish_time", LocalDate.now().plusDays(30) + " 23:59:59", "img", "activity/1.png", "content",
				"<h3>新店开业</h3><p>活动期间全场菜品<b>八八折</b>。</p>", "img_list",
				Arrays.asList("activity/1_1.png", "activity/1_2.png")));
		activities.add(Json.obj("id", "2", "code", "ACT002", "title", "会员日双倍积分", "begin_time", day + " 00:00:00",
				"finish_time", LocalDate.now().plusDays(60) + " 23:59:59", "img", "activity/2.png", "content",
				"<h3>会员日</h3><p>每周三会员消费享<b>双倍积分</b>。</p>", "img_list", Arrays.asList("activity/2_1.png")));

		// two orders customers placed by phone, waiting for the merchant to confirm them and bind a table
		String[][] calls = { { "3", "陈先生", "13800000001", "七点到店", "101" }, { "6", "周女士", "13800000002", "", "102" } };
		for (String[] c : calls) {
			Order o = newOrder("堂食", "用户");
			o.confirm = "1";
			o.tableCodePre = tables.get(c[0]).code;
			o.tableNamePre = tables.get(c[0]).name;
			o.remark = c[3];
			o.extm.put("contact", c[1]);
			o.extm.put("link_tel", c[2]);
			o.buyerName = c[1];
			o.buyerPhone = c[2];
			addLines(o, "[{\"goods_id\":\"" + c[4] + "\",\"quantity\":1,\"remark\":\"微辣\"},{\"goods_id\":\"108\",\"quantity\":2}]",
					"2", "add");
		}
	}

	private Goods dish(String id, String name, String tag, String price, String find, int takeout, int isNew,
			boolean recommended, String taste) {
		Goods g = new Goods();
		g.id = id;
		g.name = name;
		g.code = "G" + id;
		g.tagId = tag;
		g.price = price;
		g.findCode = find;
		g.isTakeout = takeout;
		g.isNew = isNew;
		g.recommended = recommended;
		g.supportTaste = taste;
		g.nameEn = "Dish " + id;
		goods.put(id, g);
		return g;
	}

	private static Group group(String tag, String required, int choose, String duplicate, String[][] items) {
		Group g = new Group();
		g.tagName = tag;
		g.isRequired = required;
		g.chooseNum = choose;
		g.isDuplicate = duplicate;
		g.items = items;
		return g;
	}

	// ---- dispatch ----

	Object call(String method, Map<String, String> p, String user) {
		switch (method) {
		case "goods.tag":
			return idNames(categories);
		case "goods.list":
			return goodsList(p);
		case "goods.view":
			return goodsJson(goods(p.get("goods_id")));
		case "goods.details":
			return collocations(goods(p.get("goods_id")));
		case "table.tag":
			return idNames(areas);
		case "order.pay_channel": {
			List<Object> l = new ArrayList<Object>();
			for (String[] w : payWays)
				l.add(Json.obj("code", w[0], "name", w[1]));
			return l;
		}
		case "table.list":
			return tableList(p);
		case "recommend.new":
		case "recommend.goods": {
			boolean isNew = method.equals("recommend.new");
			List<Object> l = new ArrayList<Object>();
			for (Goods g : goods.values())
				if (isNew ? g.isNew == 1 : g.recommended)
					l.add(goodsJson(g));
			return page(l, p, isNew ? "goods_info" : "recommend_info");
		}
		case "recommend.remark":
			return new ArrayList<Object>(remarks);
		case "table.view": {
			Table t = table(p.get("table_id"));
			List<Object> l = new ArrayList<Object>();
			for (Reserve r : reserves.values())
				if (r.tableId.equals(t.id) && r.status.equals("1"))
					l.add(reserveJson(r));
			return l;
		}
		case "table.rervlist":
			return reserveList(p);
		case "table.create":
			return tableCreate(p);
		case "table.change":
			return tableChange(p);
		case "table.cancel":
			return tableCancel(p);
		case "table.reserve":
			return tableReserve(p);
		case "table.merge":
			return tableMerge(p);
		case "table.attend":
			return tableAttend(p);
		case "service.call": {
			Table t = table(p.get("table_id"));
			String content = s(p, "content");
			if (content.isEmpty())
				throw fail("请选择呼叫内容");
			serviceCalls.add(Json.obj("table_id", t.id, "table_name", t.name, "content", content, "user", user,
					"create_time", now()));
			return Json.obj("table_id", t.id, "content", content);
		}
		case "ogoods.begin":
			return lineStatus(openOrder(p.get("order_sn")), p.get("rec_ids"), "1");
		case "ogoods.reminder":
			return lineStatus(openOrder(p.get("order_sn")), p.get("rec_ids"), "3");
		case "ogoods.wait": {
			Order o = tableOrder(table(p.get("table_id")));
			if (o == null)
				throw fail("该桌台暂无订单");
			return lineStatus(o, null, "2");
		}
		case "order.save":
			return orderSave(p);
		case "order.renew":
			return orderRenew(p);
		case "order.edit":
		case "order.capacity":
		case "table.capacity":
			return orderEdit(p);
		case "ogoods.modify":
			return goodsModify(p);
		case "order.cancel": {
			Order o = openOrder(p.get("order_sn"));
			o.status = 0;
			freeTable(o.tableId);
			return Json.obj("order_sn", o.sn, "status", "0");
		}
		case "order.sign": {
			Order o = order(p.get("order_sn"));
			String img = s(p, "sign_image");
			if (img.isEmpty())
				throw fail("签名图片地址为空");
			o.extm.put("sign_image", img);
			return Json.obj("order_sn", o.sn, "sign_image", img);
		}
		case "order.list":
			return orderList(p);
		case "order.view":
			return orderView(p);
		case "order.qrcode":
			return payByQr(p, user);
		case "order.discount":
			return orderDiscount(p);
		case "order.payment":
			return payment(p, user);
		case "order.takeout":
			return takeout(p);
		case "order.bind": {
			Order o = openOrder(p.get("order_sn"));
			bind(o, table(p.get("table_id")), p.get("capacity"));
			o.confirm = "2";
			return Json.obj("order_sn", o.sn, "table_id", o.tableId);
		}
		case "order.confirm":
			return orderConfirm(p);
		case "order.delete":
			return orderDelete(p);
		case "order.user": {
			String kw = s(p, "key_word");
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> m : members)
				if (kw.isEmpty() || ((String) m.get("usercode")).contains(kw) || ((String) m.get("username")).contains(kw)
						|| ((String) m.get("phone")).contains(kw))
					l.add(m);
			return page(l, p, "user_info");
		}
		case "activity.list": {
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> a : activities)
				l.add(Json.obj("id", a.get("id"), "code", a.get("code"), "title", a.get("title"), "begin_time",
						a.get("begin_time"), "finish_time", a.get("finish_time"), "img", a.get("img")));
			return page(l, p, "activity_info");
		}
		case "activity.view": {
			for (Map<String, Object> a : activities)
				if (a.get("id").equals(s(p, "activity_id"))) {
					Map<String, Object> d = new LinkedHashMap<String, Object>(a);
					d.put("merchant_info", Collections.singletonList(Json.obj("id", id, "name", name, "activity_desc",
							a.get("title"), "img", "merchant/logo.png", "address", "示例路 1 号", "link_tel", tel,
							"merchant_desc", name + branch)));
					return d;
				}
			throw fail("活动不存在");
		}
		default:
			throw fail("未知的接口：" + method);
		}
	}

	// ---- helpers ----

	private static ApiException fail(String message) {
		return new ApiException("-1", message);
	}

	private static String s(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v.trim();
	}

	private static int toInt(Object v, int def) {
		if (v instanceof Number)
			return ((Number) v).intValue();
		try {
			return v == null ? def : Integer.parseInt(v.toString().trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static List<Object> idNames(List<String[]> rows) {
		List<Object> l = new ArrayList<Object>();
		for (String[] r : rows)
			l.add(Json.obj("id", r[0], "name", r[1]));
		return l;
	}

	private static Map<String, Object> page(List<Object> all, Map<String, String> p, String key) {
		int size = Math.max(1, toInt(p.get("page_size"), 10));
		int page = Math.max(1, toInt(p.get("page"), 1));
		int total = all.size();
		int from = Math.min(total, (page - 1) * size);
		return Json.obj(key, new ArrayList<Object>(all.subList(from, Math.min(total, from + size))), "page_total",
				Math.max(1, (total + size - 1) / size), "current_page", page, "total", total, "page_size", size);
	}

	private Goods goods(String gid) {
		Goods g = goods.get(gid == null ? "" : gid.trim());
		if (g == null)
			throw fail("菜品不存在");
		return g;
	}

	private Table table(String tid) {
		String k = tid == null ? "" : tid.trim();
		for (Table t : tables.values())
			if (t.id.equals(k) || t.code.equals(k) || t.name.equals(k))
				return t;
		throw fail("桌台不存在");
	}

	private Order order(String sn) {
		Order o = orders.get(sn == null ? "" : sn.trim());
		if (o == null)
			throw fail("订单不存在");
		return o;
	}

	private Order openOrder(String sn) {
		Order o = order(sn);
		if (!o.open())
			throw fail("订单" + statusDesc(o) + "，不能再修改");
		return o;
	}

	private Order tableOrder(Table t) {
		for (Order o : orders.values())
			if (o.open() && o.tableId.equals(t.id))
				return o;
		return null;
	}

	private Map<String, Object> member(String usercode) {
		for (Map<String, Object> m : members)
			if (m.get("usercode").equals(usercode))
				return m;
		return null;
	}

	// ---- goods ----

	private Map<String, Object> goodsJson(Goods g) {
		return Json.obj("id", g.id, "name", g.name, "code", g.code, "tag_id", g.tagId, "goods_type", g.goodsType,
				"support_taste", g.supportTaste, "is_show", g.isShow, "price", g.price, "original_price", g.price, "desc",
				g.desc, "name_en", g.nameEn, "img", "goods/" + g.id + ".png", "b_img", "goods/" + g.id + "_b.png",
				"hot_star", g.hotStar, "is_takeout", g.isTakeout, "is_new", g.isNew, "is_hot", g.isHot, "img_list",
				Arrays.asList("goods/" + g.id + "_1.png", "goods/" + g.id + "_2.png"), "meal_num", 0, "meal_unit",
				"份", "meal_category", categoryName(g.tagId), "goods_no", g.code, "find_code", g.findCode);
	}

	private String categoryName(String tag) {
		for (String[] c : categories)
			if (c[0].equals(tag))
				return c[1];
		return "";
	}

	private Map<String, Object> goodsList(Map<String, String> p) {
		String tag = s(p, "tag_id"), kw = s(p, "key_word").toUpperCase();
		List<Object> l = new ArrayList<Object>();
		for (Goods g : goods.values())
			if ((tag.isEmpty() || g.tagId.equals(tag)) && (kw.isEmpty() || g.name.contains(kw) || g.code.contains(kw)
					|| g.findCode.contains(kw)))
				l.add(goodsJson(g));
		return page(l, p, "goods_info");
	}

	private List<Object> collocations(Goods g) {
		List<Object> l = new ArrayList<Object>();
		for (Group c : g.groups) {
			List<Object> detail = new ArrayList<Object>();
			for (String[] it : c.items) {
				Goods d = goods.get(it[0]);
				detail.add(Json.obj("id", d.id, "name", d.name, "b_img", "goods/" + d.id + "_b.png", "img",
						"goods/" + d.id + ".png", "quantity", it[1], "support_taste", d.supportTaste));
			}
			l.add(Json.obj("goods_id", g.id, "tag_name", c.tagName, "is_required", c.isRequired, "choose_num",
					c.chooseNum, "is_duplicate", c.isDuplicate, "detail", detail));
		}
		return l;
	}

	// ---- tables and reservations ----

	private Map<String, Object> tableJson(Table t) {
		return Json.obj("id", t.id, "code", t.code, "name", t.name, "alias", t.code, "capacity", t.capacity,
				"capacity_max", t.capacityMax, "tag_id", t.tagId, "tag_name", t.tagName, "status", t.status,
				"status_desc", t.status.equals("10") ? "使用中" : t.status.equals("20") ? "已预订" : "空闲", "operator_type",
				t.operator, "operator_type_desc", t.operator.equals("user") ? "用户" : t.operator.isEmpty() ? "" : "商户");
	}

	private Map<String, Object> tableList(Map<String, String> p) {
		String st = s(p, "status"), tag = s(p, "tag_id"), kw = s(p, "key_word");
		List<Object> l = new ArrayList<Object>();
		for (Table t : tables.values())
			if ((st.isEmpty() || t.status.equals(st)) && (tag.isEmpty() || t.tagId.equals(tag))
					&& (kw.isEmpty() || t.name.contains(kw) || t.code.contains(kw)))
				l.add(tableJson(t));
		return page(l, p, "table_info");
	}

	private void freeTable(String tid) {
		Table t = tables.get(tid);
		if (t == null)
			return;
		boolean booked = false;
		for (Reserve r : reserves.values())
			booked |= r.tableId.equals(t.id) && r.status.equals("1");
		t.status = booked ? "20" : "0";
		t.capacity = 0;
		t.operator = booked ? "merchant" : "";
	}

	/** Seats the order at the table: the table is in use by the order's side. */
	private void bind(Order o, Table t, String capacity) {
		Order other = tableOrder(t);
		if (other != null && other != o)
			throw fail(t.name + "已有未结订单");
		if (!o.tableId.isEmpty() && !o.tableId.equals(t.id))
			freeTable(o.tableId);
		int cap = toInt(capacity, 0);
		o.tableId = t.id;
		o.tableCode = t.code;
		o.tableName = t.name;
		o.tableCodePre = "";
		o.tableNamePre = "";
		o.capacity = cap > 0 ? cap : Math.max(o.capacity, t.capacity);
		t.status = "10";
		t.operator = o.operator.equals("用户") ? "user" : "merchant";
		t.capacity = o.capacity;
	}

	private Map<String, Object> reserveJson(Reserve r) {
		return Json.obj("reserve_id", r.id, "name", r.name, "reserve_time", r.reserveTime, "cancel_time", r.cancelTime,
				"phone", r.phone, "capacity", r.capacity, "table_id", r.tableId, "table_name", r.tableName, "status",
				r.status, "status_desc", r.status.equals("1") ? "待就餐" : r.status.equals("2") ? "已就餐" : "已取消",
				"deposit", r.deposit, "booking_type", r.bookingType, "memo", r.memo, "create_at", r.createAt);
	}

	private Map<String, Object> reserveList(Map<String, String> p) {
		String from = s(p, "start_date"), to = s(p, "end_date"), kw = s(p, "key_word");
		List<Object> l = new ArrayList<Object>();
		for (Reserve r : reserves.values()) {
			String day = r.reserveTime.length() >= 10 ? r.reserveTime.substring(0, 10) : r.reserveTime;
			boolean inRange = to.isEmpty() ? from.isEmpty() || day.equals(from)
					: day.compareTo(from) >= 0 && day.compareTo(to) <= 0;
			if (inRange && (kw.isEmpty() || r.name.contains(kw) || r.phone.contains(kw)))
				l.add(reserveJson(r));
		}
		l.sort((a, b) -> ((String) ((Map<?, ?>) a).get("reserve_time"))
				.compareTo((String) ((Map<?, ?>) b).get("reserve_time")));
		return page(l, p, "reserve_info");
	}

	private Map<String, Object> tableCreate(Map<String, String> p) {
		Table t = table(p.get("table_id"));
		if (t.status.equals("10"))
			throw fail(t.name + "已在使用中");
		t.capacity = 0;
		String today = LocalDate.now().toString();
		Reserve first = null;
		for (Reserve r : reserves.values())
			if (r.tableId.equals(t.id) && r.status.equals("1") && r.reserveTime.startsWith(today)
					&& (first == null || r.reserveTime.compareTo(first.reserveTime) < 0))
				first = r;
		if (first != null) {
			first.status = "2";
			t.capacity = toInt(first.capacity, 0);
		}
		t.status = "10";
		t.operator = "";
		return Json.obj("id", t.id);
	}

	private Map<String, Object> tableChange(Map<String, String> p) {
		Table from = table(p.get("old_table")), to = table(p.get("new_table"));
		if (from == to)
			throw fail("请选择其他桌台");
		if (from.status.equals("0"))
			throw fail(from.name + "是空闲桌台，不能转台");
		if (!to.status.equals("0"))
			throw fail(to.name + "不是空闲桌台");
		int cap = toInt(p.get("capacity"), 0);
		to.status = from.status;
		to.operator = from.operator;
		to.capacity = cap > 0 ? cap : from.capacity;
		Order o = tableOrder(from);
		if (o != null) {
			o.tableId = to.id;
			o.tableCode = to.code;
			o.tableName = to.name;
			o.capacity = to.capacity;
		}
		if (from.status.equals("20"))
			for (Reserve r : reserves.values())
				if (r.tableId.equals(from.id) && r.status.equals("1")) {
					r.tableId = to.id;
					r.tableName = to.name;
				}
		freeTable(from.id);
		return Json.obj("old_table", from.id, "new_table", to.id);
	}

	private Map<String, Object> tableCancel(Map<String, String> p) {
		Table t = table(p.get("table_id"));
		Order o = tableOrder(t);
		if (o != null && !o.lines.isEmpty())
			throw fail("该桌台有未结订单，请先结账或撤单");
		if (t.status.equals("20"))
			for (Reserve r : reserves.values())
				if (r.tableId.equals(t.id) && r.status.equals("1"))
					r.status = "0";
		freeTable(t.id);
		return Json.obj("id", t.id);
	}

	private Map<String, Object> tableReserve(Map<String, String> p) {
		Table t = table(p.get("table_id"));
		Reserve r = new Reserve();
		r.name = s(p, "name");
		r.phone = s(p, "phone");
		r.reserveTime = s(p, "reserve_time");
		if (r.name.isEmpty() || r.phone.isEmpty() || r.reserveTime.length() < 10)
			throw fail("请填写预订人、电话和预订时间");
		r.id = String.valueOf(reserveSeq++);
		r.tableId = t.id;
		r.tableName = t.name;
		r.capacity = String.valueOf(toInt(p.get("capacity"), 1));
		r.cancelTime = s(p, "cancel_time");
		r.deposit = s(p, "deposit");
		r.bookingType = s(p, "booking_type");
		r.memo = s(p, "memo");
		r.createAt = now();
		reserves.put(r.id, r);
		if (t.status.equals("0")) {
			t.status = "20";
			t.operator = "merchant";
		}
		return Json.obj("reserve_id", r.id, "table_id", t.id);
	}

	private Map<String, Object> tableMerge(Map<String, String> p) {
		Table target = table(p.get("table_id_new"));
		List<Table> sources = new ArrayList<Table>();
		for (String tid : s(p, "old_table_str").split("[_,]"))
			if (!tid.isEmpty() && !table(tid).id.equals(target.id) && !sources.contains(table(tid)))
				sources.add(table(tid));
		if (sources.isEmpty())
			throw fail("请选择要合并的桌台");
		int cap = target.capacity;
		Order into = tableOrder(target);
		for (Table src : sources) {
			cap += src.capacity;
			Order o = tableOrder(src);
			if (o != null && into == null) {
				into = o;
			} else if (o != null) {
				into.lines.addAll(o.lines);
				o.lines.clear();
				o.status = 0;
				o.remark = ("已并入" + target.name + " " + o.remark).trim();
			}
			freeTable(src.id);
		}
		target.status = "10";
		target.operator = "";
		target.capacity = cap;
		if (into != null) {
			bind(into, target, String.valueOf(cap));
			reprice(into);
		}
		return Json.obj("id", target.id);
	}

	private Map<String, Object> tableAttend(Map<String, String> p) {
		Reserve r = reserves.get(s(p, "reserve_id"));
		if (r == null)
			throw fail("预订不存在");
		if (!r.status.equals("1"))
			throw fail("该预订已处理");
		r.status = "2";
		Table t = tables.get(r.tableId);
		if (t != null && tableOrder(t) == null) {
			t.status = "10";
			t.operator = "";
			t.capacity = toInt(r.capacity, 0);
		}
		return Json.obj("reserve_id", r.id, "status", r.status, "status_desc", "已就餐");
	}

	// ---- orders ----

	private Order newOrder(String type, String operator) {
		Order o = new Order();
		synchronized (Merchant.class) {
			o.sn = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
					+ String.format("%04d", ++orderSeq % 10000);
		}
		o.type = type;
		o.operator = operator;
		o.createTime = now();
		orders.put(o.sn, o);
		return o;
	}

	/** Appends one batch of lines from the client's goods_ids JSON to the order. */
	private void addLines(Order o, String goodsIds, String status, String kind) {
		Object parsed;
		try {
			parsed = Json.parse(goodsIds);
		} catch (RuntimeException e) {
			throw fail("菜品数据格式错误");
		}
		if (!(parsed instanceof List))
			throw fail("菜品数据格式错误");
		String batch = now();
		List<Line> added = new ArrayList<Line>();
		for (Object e : (List<?>) parsed) {
			if (!(e instanceof Map) || ((Map<?, ?>) e).get("goods_id") == null)
				continue;
			Map<?, ?> m = (Map<?, ?>) e;
			Goods g = goods(String.valueOf(m.get("goods_id")));
			int qty = toInt(m.get("quantity"), 0);
			if (qty <= 0)
				continue;
			Line l = new Line();
			l.rec = String.valueOf(recSeq++);
			l.goodsId = g.id;
			l.name = g.name;
			l.img = "goods/" + g.id + ".png";
			l.goodsType = g.goodsType;
			l.price = new BigDecimal(g.price);
			l.discount = l.price;
			l.qty = qty;
			l.status = status.equals("2") ? "2" : "1";
			l.remark = m.get("remark") == null ? "" : String.valueOf(m.get("remark"));
			l.kind = kind;
			l.batch = batch;
			if (kind.equals("give")) {
				l.discount = BigDecimal.ZERO;
				l.fixed = true;
			}
			if (m.get("details") instanceof List)
				for (Object d : (List<?>) m.get("details"))
					if (d instanceof Map && ((Map<?, ?>) d).get("goods_id") != null) {
						Goods dg = goods(String.valueOf(((Map<?, ?>) d).get("goods_id")));
						Object r = ((Map<?, ?>) d).get("remark");
						l.details.add(Json.obj("id", dg.id, "name", dg.name, "img", "goods/" + dg.id + ".png",
								"quantity", String.valueOf(toInt(((Map<?, ?>) d).get("quantity"), 1)), "goods_remark",
								r == null ? "" : String.valueOf(r)));
					}
			added.add(l);
		}
		if (added.isEmpty())
			throw fail("请选择菜品");
		o.lines.addAll(added);
		reprice(o);
	}

	/** Applies the attached member's discount to every line whose price was not set by hand. */
	private static void reprice(Order o) {
		BigDecimal rate = o.member == null ? null
				: new BigDecimal((String) o.member.get("discount")).divide(new BigDecimal(100));
		for (Line l : o.lines)
			if (!l.fixed)
				l.discount = rate == null ? l.price : l.price.multiply(rate).setScale(2, RoundingMode.HALF_UP);
	}

	private static BigDecimal goodsAmount(Order o) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Line l : o.lines)
			sum = sum.add(l.price.multiply(BigDecimal.valueOf(l.qty)));
		return sum;
	}

	private static BigDecimal amount(Order o) {
		BigDecimal sum = o.post;
		for (Line l : o.lines)
			sum = sum.add(l.discount.multiply(BigDecimal.valueOf(l.qty)));
		return sum;
	}

	private static String statusDesc(Order o) {
		switch (o.status) {
		case 0: return o.confirm.equals("0") ? "已拒单" : "已撤单";
		case 11: return "已确认";
		case 20: return "已结账";
		default: return o.confirm.equals("1") ? "待确认" : "待结账";
		}
	}

	private static Map<String, Object> lineJson(Line l) {
		return Json.obj("rec_id", l.rec, "id", l.goodsId, "name", l.name, "img", l.img, "price", money(l.price),
				"discount_price", money(l.discount), "quantity", String.valueOf(l.qty), "status", l.status,
				"status_desc", l.status.equals("1") ? "即起" : l.status.equals("2") ? "叫起" : "已催", "is_discount",
				l.fixed || l.discount.compareTo(l.price) != 0 ? "1" : "0", "is_finalprice", l.finalPrice ? "1" : "0",
				"goods_remark", l.remark, "order_goods_type", l.kind, "goods_type", l.goodsType, "goods_detail",
				l.details);
	}

	private Map<String, Object> rowJson(Order o) {
		return Json.obj("order_sn", o.sn, "order_type", o.type, "operator_type", o.operator, "merchant_id", id,
				"merchant_name", name, "branch", branch, "amount", money(amount(o)), "buyer_remark", o.remark, "status",
				String.valueOf(o.status), "status_desc", statusDesc(o), "create_time", o.createTime, "table_code",
				o.tableCode, "table_name", o.tableName, "buyer_name", o.buyerName, "buyer_phone", o.buyerPhone,
				"table_code_pre", o.tableCodePre, "table_name_pre", o.tableNamePre, "confirm_status", o.confirm);
	}

	/** The order detail D of api.md §5.4. */
	private Map<String, Object> detail(Order o) {
		Map<String, Object> d = rowJson(o);
		Map<String, Object> groups = new LinkedHashMap<String, Object>();
		for (Line l : o.lines) {
			@SuppressWarnings("unchecked")
			List<Object> g = (List<Object>) groups.computeIfAbsent(l.batch, k -> new ArrayList<Object>());
			g.add(lineJson(l));
		}
		BigDecimal amount = amount(o);
		d.putAll(Json.obj("merchant_code", code, "merchant_tel", tel, "payment_time", o.paymentTime, "post_amount",
				money(o.post), "goods_amount", money(goodsAmount(o)), "real_amount", money(o.paid != null ? o.paid
						: amount), "table_id", o.tableId, "payment_name", o.paymentName, "table_capacity",
				String.valueOf(o.capacity), "buyer_usercode", o.member == null ? "" : o.member.get("usercode"),
				"confirm_status_desc", o.confirm.equals("0") ? "已拒绝" : o.confirm.equals("1") ? "待确认" : "已确认",
				"goods_info", groups, "user_info", o.member == null ? Json.obj() : o.member, "extm_info", o.extm,
				"payment_info", o.payments));
		return d;
	}

	private Map<String, Object> lineStatus(Order o, String recIds, String status) {
		List<String> ids = recIds == null || recIds.trim().isEmpty() ? null : Arrays.asList(recIds.trim().split("\\s*,\\s*"));
		int n = 0;
		for (Line l : o.lines)
			if (ids == null || ids.contains(l.rec)) {
				l.status = status;
				n++;
			}
		if (n == 0)
			throw fail("没有找到要处理的菜品");
		return Json.obj("order_sn", o.sn, "count", n);
	}

	private Map<String, Object> orderSave(Map<String, String> p) {
		Table t = table(p.get("table_id"));
		Order o = tableOrder(t);
		boolean created = o == null;
		if (created) {
			o = newOrder("堂食", "商户");
			o.remark = s(p, "remark");
		}
		try {
			addLines(o, p.get("goods_ids"), s(p, "goods_status"), "add");
		} catch (ApiException e) {
			if (created)
				orders.remove(o.sn);
			throw e;
		}
		bind(o, t, p.get("capacity"));
		return Json.obj("order_sn", o.sn);
	}

	private Map<String, Object> orderRenew(Map<String, String> p) {
		String sn = s(p, "order_sn"), type = s(p, "goods_type");
		Order o = openOrder(sn);
		if (o.status == 13 || o.status == 14)
			throw fail("当前订单状态不能加菜");
		addLines(o, p.get("goods_ids"), s(p, "goods_status"), type.equals("give") ? "give" : "add");
		if (!s(p, "remark").isEmpty())
			o.remark = s(p, "remark");
		return Json.obj("order_sn", o.sn);
	}

	private Map<String, Object> orderEdit(Map<String, String> p) {
		Order o = openOrder(p.get("order_sn"));
		if (p.get("capacity") != null && !s(p, "capacity").isEmpty()) {
			int cap = toInt(p.get("capacity"), -1);
			if (cap < 1)
				throw fail("请输入正确的人数");
			o.capacity = cap;
			Table t = tables.get(o.tableId);
			if (t != null)
				t.capacity = cap;
		}
		if (p.get("remark") != null && !s(p, "remark").isEmpty())
			o.remark = s(p, "remark");
		return Json.obj("order_sn", o.sn, "capacity", String.valueOf(o.capacity), "remark", o.remark);
	}

	private Map<String, Object> goodsModify(Map<String, String> p) {
		String rec = s(p, "rec_id");
		for (Order o : orders.values())
			for (Line l : o.lines)
				if (l.rec.equals(rec)) {
					if (!o.open())
						throw fail("订单" + statusDesc(o) + "，不能再修改");
					BigDecimal price;
					try {
						price = new BigDecimal(s(p, "price"));
					} catch (NumberFormatException e) {
						throw fail("请输入正确的价格");
					}
					if (price.signum() < 0 || price.compareTo(l.price) > 0)
						throw fail("价格只能在 0 到 " + money(l.price) + " 之间");
					l.discount = price.setScale(2, RoundingMode.HALF_UP);
					l.fixed = true;
					if ("real".equals(s(p, "modify_type")))
						l.finalPrice = true;
					return detail(o);
				}
		throw fail("菜品记录不存在");
	}

	private Map<String, Object> orderList(Map<String, String> p) {
		String kw = s(p, "key_word"), st = s(p, "status"), type = s(p, "order_type"), op = s(p, "operator_type");
		String from = s(p, "start_date"), to = s(p, "end_date");
		List<Object> l = new ArrayList<Object>();
		List<Order> all = new ArrayList<Order>(orders.values());
		Collections.reverse(all);
		for (Order o : all) {
			String day = o.createTime.substring(0, 10);
			if ((st.equals("1") && !o.open()) || (st.equals("2") && o.open()))
				continue;
			if ((type.equals("meal") && !o.type.equals("堂食")) || (type.equals("takeout") && !o.type.equals("外卖")))
				continue;
			if ((op.equals("user") && !o.operator.equals("用户")) || (op.equals("merchant") && !o.operator.equals("商户")))
				continue;
			if ((!from.isEmpty() && day.compareTo(from) < 0) || (!to.isEmpty() && day.compareTo(to) > 0))
				continue;
			if (kw.isEmpty() || o.sn.contains(kw) || o.tableName.contains(kw) || o.buyerPhone.contains(kw)
					|| o.tableNamePre.contains(kw))
				l.add(rowJson(o));
		}
		return page(l, p, "order_info");
	}

	private Map<String, Object> orderView(Map<String, String> p) {
		if (!s(p, "order_sn").isEmpty())
			return detail(order(p.get("order_sn")));
		Order o = tableOrder(table(p.get("table_id")));
		if (o == null)
			throw new ApiException("-232000", "该桌台暂无订单");
		return detail(o);
	}

	private Map<String, Object> orderDiscount(Map<String, String> p) {
		Order o = openOrder(p.get("order_sn"));
		String qr = s(p, "qr_code"), uc = s(p, "usercode");
		if (qr.isEmpty() && uc.isEmpty()) {
			o.member = null;
		} else {
			Map<String, Object> m = member(qr.isEmpty() ? uc : qr);
			if (m == null)
				throw fail("会员不存在");
			o.member = m;
		}
		reprice(o);
		return detail(o);
	}

	/** Settles the order: paid, table freed, a payment record kept. */
	private Map<String, Object> settle(Order o, String payCode, String payName, BigDecimal paid, BigDecimal maling,
			String user) {
		o.status = 20;
		o.paymentName = payName;
		o.paymentTime = now();
		o.paid = paid;
		Map<String, Object> rec = Json.obj("order_sn", o.sn, "payment_code", payCode, "payment_name", payName,
				"payment_desc", payName, "source_code", o.member == null ? "" : o.member.get("usercode"), "created_at",
				o.paymentTime, "payment_amount", money(paid), "order_maling", money(maling), "operator", user);
		o.payments.add(rec);
		payments.add(rec);
		freeTable(o.tableId);
		return Json.obj("order_sn", o.sn, "payment_name", payName, "real_amount", money(paid));
	}

	private static BigDecimal decimal(String v, BigDecimal def) {
		try {
			return v == null || v.trim().isEmpty() ? def : new BigDecimal(v.trim());
		} catch (NumberFormatException e) {
			throw fail("金额格式不正确：" + v);
		}
	}

	private Map<String, Object> payment(Map<String, String> p, String user) {
		Order o = openOrder(p.get("order_sn"));
		String code = s(p, "payment_code");
		String payName = null;
		for (String[] w : payWays)
			if (w[0].equals(code))
				payName = w[1];
		if (payName == null)
			throw fail("不支持的支付方式");
		if (!s(p, "usercode").isEmpty()) {
			Map<String, Object> m = member(s(p, "usercode"));
			if (m == null)
				throw fail("会员不存在");
			if (o.member != m) {
				o.member = m;
				reprice(o);
			}
		}
		if (code.equals("SIGN") && o.member == null)
			throw fail("签单需要选择会员");
		BigDecimal paid = code.equals("FREE") ? BigDecimal.ZERO : decimal(p.get("real_amount"), amount(o));
		if (paid.signum() < 0)
			throw fail("金额不能为负数");
		return settle(o, code, payName, paid, decimal(p.get("order_maling"), BigDecimal.ZERO), user);
	}

	private Map<String, Object> payByQr(Map<String, String> p, String user) {
		Order o = openOrder(p.get("order_sn"));
		String mc = s(p, "merchant_code");
		if (!mc.isEmpty() && !mc.equals(code))
			throw fail("商户编码不符");
		Map<String, Object> m = member(s(p, "qr_code"));
		if (m == null)
			throw fail("无效的付款码");
		if (o.member != m) {
			o.member = m;
			reprice(o);
		}
		return settle(o, "VIPCARD", "会员卡", amount(o), BigDecimal.ZERO, user);
	}

	private Map<String, Object> takeout(Map<String, String> p) {
		if (s(p, "telephone").isEmpty() || s(p, "address").isEmpty())
			throw fail("请填写联系电话和地址");
		Order o = newOrder("外卖", "商户");
		o.remark = s(p, "remark");
		try {
			addLines(o, p.get("goods_ids"), "1", "add");
		} catch (ApiException e) {
			orders.remove(o.sn);
			throw e;
		}
		extm(o, p, "contact", "telephone", "address", "invoice_info", "invoice_content");
		return Json.obj("order_sn", o.sn);
	}

	/** Copies the delivery fields that were sent into extm_info. */
	private static void extm(Order o, Map<String, String> p, String... keys) {
		for (String k : keys)
			if (p.get(k) != null)
				o.extm.put(k.equals("telephone") ? "link_tel" : k, s(p, k));
		o.extm.put("is_invoiced", ((String) o.extm.get("invoice_info")).isEmpty()
				&& ((String) o.extm.get("invoice_content")).isEmpty() ? "0" : "1");
		o.buyerName = (String) o.extm.get("contact");
		o.buyerPhone = (String) o.extm.get("link_tel");
	}

	private Map<String, Object> orderConfirm(Map<String, String> p) {
		Order o = openOrder(p.get("order_sn"));
		if (!o.confirm.equals("1"))
			throw fail("订单" + (o.confirm.equals("2") ? "已确认" : "已拒绝"));
		if (s(p, "confirm_type").equals("REFUSE")) {
			o.confirm = "0";
			o.status = 0;
			if (!s(p, "remark").isEmpty())
				o.remark = s(p, "remark");
			return Json.obj("order_sn", o.sn, "confirm_status", "0");
		}
		if (!s(p, "confirm_type").equals("CONFIRM"))
			throw fail("确认类型不正确");
		String tc = s(p, "table_code");
		bind(o, table(tc.isEmpty() ? o.tableCodePre : tc), p.get("capacity"));
		o.confirm = "2";
		o.status = 11;
		if (!s(p, "remark").isEmpty())
			o.remark = s(p, "remark");
		return Json.obj("order_sn", o.sn, "confirm_status", "2", "table_id", o.tableId);
	}

	private Map<String, Object> orderDelete(Map<String, String> p) {
		Order o = openOrder(p.get("order_sn"));
		Map<String, Integer> keep = new LinkedHashMap<String, Integer>();
		for (String item : s(p, "rec_ids").split(",")) {
			int us = item.lastIndexOf('_');
			if (us <= 0)
				continue;
			int qty = toInt(item.substring(us + 1), -1);
			if (qty < 0)
				throw fail("菜品数量不正确");
			keep.put(item.substring(0, us).trim(), qty);
		}
		for (String rec : keep.keySet()) {
			boolean found = false;
			for (Line l : o.lines)
				found |= l.rec.equals(rec);
			if (!found)
				throw fail("菜品记录不存在：" + rec);
		}
		if (!keep.values().stream().anyMatch(q -> q > 0))
			throw fail("订单至少保留一个菜品");
		o.lines.removeIf(l -> keep.getOrDefault(l.rec, 0) <= 0);
		for (Line l : o.lines)
			l.qty = keep.get(l.rec);
		extm(o, p, "contact", "telephone", "address", "invoice_info", "invoice_content");
		return Json.obj("order_sn", o.sn, "amount", money(amount(o)));
	}
}
