// Stand-in for the water company, power office and CCB order paths of the CMS (water/, elec/, ccb/).
package com.smart.server;

import static com.smart.server.CmsServer.all;
import static com.smart.server.CmsServer.fail;
import static com.smart.server.CmsServer.find;
import static com.smart.server.CmsServer.list;
import static com.smart.server.CmsServer.ok;
import static com.smart.server.CmsServer.res;
import static com.smart.server.CmsServer.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Bills {

	static Object route(String name, Map<String, String> p) {
		switch (name) {
		case "Waterworks_list.php":
			return list(all("waterworks", w -> s(w, "type").equals(p.get("type"))), w -> {
				JsonObject o = w.deepCopy();
				o.remove("type");
				return o;
			});
		case "getcustcodeinfo.php": {
			if (find("waterworks", "watercode", p.get("watercode")) == null)
				return fail("水司不存在");
			String by = "1".equals(p.get("seltype")) ? "mobile" : "custcode";
			return list(all("water", a -> s(a, "watercode").equals(p.get("watercode")) && s(a, by).equals(p.get("usercode"))),
					a -> CmsServer.copy(a, "custname", "sbcode", "bmcode", "custcode", "custcount"));
		}
		case "getcustwaterrate.php":
			return waterRate(water(p.get("watercode"), p.get("paycode")));
		case "getcustlastwaterrecord.php":
		case "getcustlastpayment.php": {
			JsonObject a = water(p.get("watercode"), p.get("paycode"));
			if (a == null)
				return fail("用户不存在");
			boolean rec = name.equals("getcustlastwaterrecord.php");
			String start = p.getOrDefault("startdate", ""), end = p.getOrDefault("enddate", "");
			List<JsonObject> l = new ArrayList<>();
			for (JsonElement e : a.getAsJsonArray(rec ? "history" : "payments")) {
				String d = s(e.getAsJsonObject(), rec ? "ysny" : "sfsj");
				d = d.substring(0, Math.min(d.length(), rec ? 6 : 10));
				if ((start.isEmpty() || d.compareTo(start) >= 0) && (end.isEmpty() || d.compareTo(end) <= 0))
					l.add(0, e.getAsJsonObject());
			}
			return list(l, x -> x);
		}
		case "pay_water_fz.php":
			return water(p.get("watercode"), p.get("pay_code")) == null ? fail("用户不存在") : order("1", p, "watercode", "pay_code", "cusname");
		case "pay_electricity.php": {
			boolean known = !all("power", a -> s(a, "Bureau_code").equals(p.get("eleccompany")) && s(a, "cusname").equals(p.get("cusname"))).isEmpty();
			return known ? order("2", p, "eleccompany", "cusname") : fail("用户不存在");
		}
		case "pay-notify.php": {
			JsonObject o = find("orders", "out_trade_no", p.get("pay_orderno"));
			if (o == null)
				return fail("订单不存在");
			o.addProperty("state", p.getOrDefault("success", ""));
			o.addProperty("transaction", p.getOrDefault("transaction", ""));
			return trade(o);
		}
		case "payment.php":
			return payment(p);
		case "get_user.php":
			return elecUser(p);
		case "pay_notification.php": {
			JsonObject a = find("power", "cuscode", p.get("cuscode"));
			double money = num(p.get("money"));
			if (a == null || money <= 0) {
				JsonObject o = res(0, a == null ? "用户不存在" : "金额错误");
				o.addProperty("transaction", "999");
				return o;
			}
			// credit, then settle the oldest charges the balance covers
			double left = num(s(a, "cusleft")) + money;
			JsonArray c = a.getAsJsonArray("charges");
			while (c.size() > 0 && left >= due(c.get(0).getAsJsonObject()) - 0.001) {
				left -= due(c.get(0).getAsJsonObject());
				c.remove(0);
			}
			a.addProperty("cusleft", money(left));
			JsonObject o = res(1, "ok");
			o.addProperty("transaction", "T" + CmsServer.orderNo());
			return o;
		}
		default:
			return null;
		}
	}

	// paycode = bmcode + custcode + sbcode
	private static JsonObject water(String watercode, String paycode) {
		List<JsonObject> l = all("water", a -> s(a, "watercode").equals(watercode)
				&& (s(a, "bmcode") + s(a, "custcode") + s(a, "sbcode")).equals(paycode));
		return l.isEmpty() ? null : l.get(0);
	}

	private static JsonObject waterRate(JsonObject a) {
		if (a == null)
			return fail("用户不存在");
		JsonObject bill = a.getAsJsonObject("bill"), d = CmsServer.copy(a, "custcode", "sbcode", "custname", "address", "custphone");
		double sum = 0;
		for (String k : new String[] { "sybs", "bybs", "sl", "sf", "wsclf", "ljclf", "qtfy", "wyj" }) {
			d.addProperty(k, s(bill, k));
			if (!k.endsWith("bs") && !k.equals("sl"))
				sum += num(s(bill, k));
		}
		d.addProperty("scye", s(a, "balance"));
		d.addProperty("bcys", money(Math.max(0, sum - num(s(a, "balance")))));
		JsonObject o = res(1, "ok");
		o.add("data", d);
		return o;
	}

	private static JsonObject order(String type, Map<String, String> p, String... keys) {
		double amount = num(p.get("totalamount"));
		if (amount <= 0)
			return fail("金额错误");
		JsonObject o = new JsonObject();
		String no = "JZ" + CmsServer.orderNo();
		o.addProperty("out_trade_no", no);
		o.addProperty("type", type);
		o.addProperty("cms_uid", p.getOrDefault("cms_uid", ""));
		for (String k : keys)
			o.addProperty(k, p.getOrDefault(k, ""));
		o.addProperty("totalamount", money(amount));
		o.addProperty("state", "NEW");
		o.addProperty("orderString", "MERCHANTID=105510148160100&POSID=021&BRANCHID=510000000&ORDERID=" + no + "&PAYMENT=" + money(amount)
				+ "&CURCODE=01&TXCODE=520100&REMARK1=" + type + "&REMARK2=&TYPE=1&GATEWAY=0");
		CmsServer.data().getAsJsonArray("orders").add(o);
		return trade(o);
	}

	private static JsonObject trade(JsonObject order) {
		JsonObject o = res(1, "ok"), d = new JsonObject();
		d.addProperty("out_trade", s(order, "out_trade_no"));
		d.addProperty("out_trade_no", s(order, "out_trade_no"));
		d.addProperty("orderString", s(order, "orderString"));
		o.add("data", d);
		return o;
	}

	// water payment after the bank's SUCCESS: a payment record, balance credited
	private static JsonObject payment(Map<String, String> p) {
		JsonObject a = water(p.get("watercode"), p.get("paycode")), o = find("orders", "out_trade_no", p.get("out_trade_no"));
		double money = num(p.get("money"));
		if (a == null || o == null || o.has("recorded") || money <= 0)
			return fail(a == null ? "用户不存在" : o == null ? "订单不存在" : o.has("recorded") ? "订单已入账" : "金额错误");
		o.addProperty("recorded", true);
		JsonArray pays = a.getAsJsonArray("payments"), hist = a.getAsJsonArray("history");
		String date = p.getOrDefault("date", "");
		JsonObject r = new JsonObject();
		r.addProperty("kphm", "FP" + date.replaceAll("[^0-9]", "") + String.format("%03d", pays.size() + 1));
		r.addProperty("xzyf", hist.size() == 0 ? "null" : s(hist.get(hist.size() - 1).getAsJsonObject(), "ysny"));
		r.addProperty("jfje", money(money));
		r.addProperty("scye", s(a, "balance"));
		a.addProperty("balance", money(num(s(a, "balance")) + money));
		r.addProperty("bcye", s(a, "balance"));
		r.addProperty("sfsj", date);
		r.addProperty("sfy", "APP");
		pays.add(r);
		return trade(o);
	}

	private static JsonObject elecUser(Map<String, String> p) {
		boolean office = !all("waterworks", w -> s(w, "type").equals("2") && s(w, "Bank_code").equals(p.get("Bank_code"))
				&& s(w, "Bureau_code").equals(p.get("Bureau_code")) && s(w, "Teller_number").equals(p.get("Teller_number"))).isEmpty();
		List<JsonObject> l = all("power", a -> office && s(a, "Bureau_code").equals(p.get("Bureau_code")) && s(a, "cuscode").equals(p.get("cuscode")));
		if (l.isEmpty())
			return res(0, "该用户没有电费信息");
		JsonObject a = l.get(0), o = res(1, "ok");
		o.remove("msg");
		o.add("cuscode", a.get("cuscode"));
		o.add("cusname", a.get("cusname"));
		o.add("address", a.get("address"));
		o.add("eleccompany", a.get("Bureau_code"));
		o.add("cusleft", a.get("cusleft"));
		double sum = 0;
		for (JsonElement e : a.getAsJsonArray("charges"))
			sum += due(e.getAsJsonObject());
		o.addProperty("shouldcharge", num(money(Math.max(0, sum - num(s(a, "cusleft"))))));
		o.addProperty("shouldchargeNum", String.valueOf(a.getAsJsonArray("charges").size()));
		o.add("chargeInfo", a.getAsJsonArray("charges").deepCopy());
		return o;
	}

	private static double due(JsonObject c) {
		return num(s(c, "chargesum")) + num(s(c, "voilatesum"));
	}

	private static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String money(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}
}
