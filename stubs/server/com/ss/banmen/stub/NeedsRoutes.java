package com.ss.banmen.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's API server: the paths of the needs area (see StubServer). Tables of stubs/data/needs.json:
 * need_categories (the release dialog's four top services: service_id, the needs' type, and the name of the home's
 * service_types row whose services they offer), profits (the profit category's options, by parent_id), trades,
 * trade_config (the form rows that a trade and type show; trades_id 0 or type 0 stands for any), structures,
 * specialties (with the types they serve) and functions (by trades_id); needs (a client's needs by pro_id and user_id:
 * bid_id is the need's tender, studio_id the studio hired; bid_status 1 bidding, 2 hired, 3 contract to confirm,
 * 4 in progress, 5 to accept, 6 completion report to confirm, 7 to comment, 8 complete, 10 closed, with needs_status
 * 3), responses (the studios that answered a tender), contracts (one a hired need, with the confirmation flags that
 * the progress screen reads), nodes (a contract's payment nodes by contract_id and num 1..n), reports (type kg the
 * start report, jg the completion report, by contract_id) and quick_needs. Invitations are the studio area's
 * meetings. A node is paid through payNode, which the money area calls. The needs tests walk needs 1-12 and
 * contracts 1-4; need 13 (contract 5, awaiting its first money) is left to the money area's tests.
 */
class NeedsRoutes {

	private static final String[] CONFIG = {"lmkd", "gd", "jzmj", "qtyq", "ds", "jgxs", "cd", "cs"};
	private static final String[] FORM = {"service_id", "service_names", "specialty_id", "trades_id", "needs_title", "try_day",
			"needs_requ_zhu", "needs_requ_zhang", "province_id", "city_id", "area_id", "needs_place", "total_area", "jianan_price",
			"func_needs", "structure", "build_num", "ceng_num", "high_xiao", "high_da", "needs_lmkd", "needs_cd", "other_requ",
			"link_tel", "needs_controlprice", "needs_end_time"};

	static void register(StubServer server) {
		Store store = server.getStore();
		server.route("project_api/needs/service_chose", req -> {
			JSONObject category = store.find("need_categories", "service_id", req.param("service_id"));
			if (category == null) {
				return Reply.of(3002, "no such service", null);
			}
			JSONObject type = store.find("service_types", "name", category.opt("name"));
			JSONArray services = new JSONArray(store.where("services", "service_type", type.opt("service_type")));
			return Reply.of(3001, "ok", new JSONObject().put("ser_mes", services)
					.put("yingli", new JSONArray(store.where("profits", "parent_id", category.opt("service_id")))));
		});
		server.route("project_api/needs/trades_chose", req -> Reply.of(3000, "ok", store.table("trades")));
		server.route("project_api/needs/needs_add", req -> form(store, req.param("trades_id"), req.intParam("type", 0), 3001));
		server.route("project_api/user_center/my_needs_edite",
				req -> form(store, req.param("trades_id"), req.intParam("service_type", 0), 2001));
		server.route("project_api/needs/needs_add_send", req -> {
			JSONObject user = store.find("users", "pro_id", req.param("pro_id"));
			if (user == null || user.optInt("pro_id") <= 0 || blank(req.param("needs_title"))
					|| store.find("trades", "trades_id", req.param("trades_id")) == null) {
				return Reply.of(4001, "no client, title or trade", null);
			}
			JSONObject need = fill(new JSONObject(), req).put("needs_id", next(store, "needs_id")).put("bid_id", next(store, "bid_id"))
					.put("pro_id", user.optInt("pro_id")).put("user_id", user.optInt("user_id")).put("add_time", now())
					.put("bid_status", 1).put("needs_status", 1);
			store.insert("needs", need);
			return Reply.of(200, "ok", out(store, need));
		});
		server.route("project_api/user_center/my_needs_edite_send", req -> {
			JSONObject need = store.find("needs", "needs_id", req.param("needs_id"));
			if (!open(store, need) || blank(req.param("needs_title"))) {
				return Reply.of(4001, "the need can't be changed", null);
			}
			return Reply.of(200, "ok", out(store, fill(need, req)));
		});
		server.route("project_api/needs/needs_add_re", req -> {
			if (blank(req.param("qneeds_content")) || blank(req.param("qneeds_tel"))) {
				return Reply.of(3002, "no content or phone", null);
			}
			return Reply.of(200, "ok", store.insert("quick_needs", new JSONObject().put("qneeds_content", req.param("qneeds_content"))
					.put("qneeds_name", req.param("qneeds_name")).put("qneeds_tel", req.param("qneeds_tel")).put("add_time", now())));
		});
		server.route("project_api/user_center/needs_list", req -> {
			String owner = req.param("pro_id") != null ? "pro_id" : "user_id";
			int type = req.intParam("type", 4);
			List<JSONObject> needs = new ArrayList<JSONObject>();
			for (JSONObject need : store.where("needs", owner, req.param(owner))) {
				if (type == 4 || type == state(store, need)) {
					needs.add(out(store, need));
				}
			}
			needs.sort(Comparator.comparingLong((JSONObject need) -> need.optLong("add_time")).reversed());
			return Reply.of(5001, "ok", new JSONArray(needs));
		});
		server.route("project_api/user_center/my_needs_delete", req -> {
			JSONObject need = store.find("needs", "needs_id", req.param("needs_id"));
			if (!open(store, need)) {
				return Reply.of(3002, "the need can't be closed", null);
			}
			need.put("bid_status", 10).put("needs_status", 3);
			return Reply.of(3001, "ok", null);
		});
		server.route("project_api/needs/needs_detail", req -> {
			JSONObject need = store.find("needs", "needs_id", req.param("needs_id"));
			if (need == null) {
				return Reply.of(3002, "no such need", null);
			}
			return Reply.of(3001, "ok", new JSONObject().put("trade_config", config(store, need.opt("trades_id"), need.optInt("service_type")))
					.put("add_time", need.opt("add_time")).put("needs_mes", out(store, need)));
		});
		server.route("project_api/needs/needs_studios", req -> {
			JSONObject need = store.find("needs", "bid_id", req.param("bid_id"));
			if (need == null) {
				return Reply.of(3002, "no such tender", null);
			}
			JSONArray studios = new JSONArray();
			for (JSONObject response : store.where("responses", "bid_id", need.opt("bid_id"))) {
				JSONObject studio = new JSONObject(store.find("studios", "studio_id", response.opt("studio_id")).toString());
				studios.put(studio.put("bid_id", response.opt("bid_id")).put("send_price", response.opt("send_price"))
						.put("content", response.opt("content")));
			}
			JSONArray met = new JSONArray();
			for (JSONObject meeting : store.where("meetings", "bid_id", need.opt("bid_id"))) {
				met.put(new JSONObject().put("studio_id", meeting.opt("studio_id")));
			}
			return Reply.of(3001, "ok", new JSONObject().put("studio_mes", studios).put("studio_yuejian", met)
					.put("zb_studio", new JSONObject().put("studio_id", need.optInt("studio_id"))));
		});
		server.route("project_api/needs/needs_hire", req -> {
			JSONObject need = store.find("needs", "bid_id", req.param("bid_id"));
			JSONObject response = null;
			for (JSONObject row : store.where("responses", "bid_id", req.param("bid_id"))) {
				if (row.optString("studio_id").equals(req.param("studio_id"))) {
					response = row;
				}
			}
			if (need == null || response == null || need.optInt("bid_status") > 1) {
				return Reply.of(3002, "can't hire", null);
			}
			need.put("studio_id", response.optInt("studio_id")).put("bid_price", response.opt("send_price")).put("bid_status", 2);
			return Reply.of(3001, "ok", null);
		});
		server.route("project_api/user_center/my_needs_detail", req -> {
			JSONObject need = store.find("needs", "needs_id", req.param("needs_id"));
			if (need == null) {
				return Reply.of(3002, "no such need", null);
			}
			JSONObject data = new JSONObject().put("needs_mes", out(store, need));
			JSONObject contract = store.find("contracts", "needs_id", need.opt("needs_id"));
			if (contract != null) {
				JSONObject mes = new JSONObject(contract.toString()).put("jiedian_detail", new JSONArray(nodes(store, contract)));
				for (String type : new String[] {"kg", "jg"}) {
					JSONObject report = report(store, contract, type);
					mes.put(type + "_id", report == null ? 0 : report.optInt("id"));
				}
				data.put("jiedian_mes", mes);
			}
			return Reply.of(3001, "ok", data);
		});
		server.route("project_api/user_center/confirm_wangong", req -> {
			JSONObject contract = store.find("contracts", "id", req.param("id"));
			List<JSONObject> nodes = contract == null ? new ArrayList<JSONObject>() : nodes(store, contract);
			JSONObject last = nodes.isEmpty() ? null : nodes.get(nodes.size() - 1);
			if (last == null || last.optInt("jiedian_status") != 1 || "0".equals(last.optString("cgwj", "0"))) {
				return Reply.of(2002, "the last node is not done", null);
			}
			for (JSONObject node : nodes) {
				node.put("jiedian_status", 2);
			}
			need(store, contract).put("bid_status", 5);
			return Reply.of(2001, "ok", null);
		});
		server.route("project_api/user_center/acceptance", req -> {
			JSONObject contract = store.find("contracts", "id", req.param("id"));
			if (contract == null || contract.optLong("pay_end_time") > 0) {
				return Reply.of(5002, "nothing to accept", null);
			}
			for (JSONObject node : nodes(store, contract)) {
				if (node.optInt("jiedian_status") != 2) {
					return Reply.of(5002, "nodes not complete", null);
				}
			}
			contract.put("pay_end_time", now());
			need(store, contract).put("bid_status", 6);
			return Reply.of(5001, "ok", null);
		});
		server.route("project_api/user_center/contract_look", req -> {
			JSONObject contract = store.find("contracts", "id", req.param("id"));
			if (contract == null) {
				return Reply.of(3002, "no such contract", null);
			}
			JSONObject need = need(store, contract);
			StringBuilder html = new StringBuilder("<html><body><h3>").append(need.optString("needs_title")).append("</h3><p>")
					.append(name(store, "users", "pro_id", need.opt("pro_id"), "pro_name")).append(" / ")
					.append(name(store, "studios", "studio_id", need.opt("studio_id"), "studio_name")).append("</p><p>")
					.append(need.optString("service_names")).append(" ").append(need.optString("bid_price")).append("</p><ol>");
			for (JSONObject node : nodes(store, contract)) {
				html.append("<li>").append(node.optString("ptas")).append(" ").append(node.optString("pmount")).append("</li>");
			}
			return Reply.raw(html.append("</ol></body></html>").toString());
		});
		server.route("project_api/user_center/contract_confirm", req -> {
			JSONObject contract = store.find("contracts", "id", req.param("id"));
			if (contract == null || contract.optInt("is_sqr") != 1 || contract.optInt("is_qr") == 1) {
				return Reply.of(3002, "nothing to confirm", null);
			}
			contract.put("is_qr", 1).put("con_end_time", now());
			return Reply.of(3001, "ok", null);
		});
		server.route("project_api/user_center/report_look_kg", req -> look(store, req, "kg"));
		server.route("project_api/user_center/report_look_jg", req -> look(store, req, "jg"));
		server.route("project_api/user_center/report_kg_confirm", req -> {
			JSONObject contract = store.find("contracts", "id", req.param("id"));
			JSONObject report = contract == null ? null : report(store, contract, "kg");
			if (report == null || !report.optString("id").equals(req.param("kg_id")) || contract.optInt("k_is_sqr") != 1
					|| contract.optInt("k_is_pqr") == 1) {
				return Reply.of(3002, "nothing to confirm", null);
			}
			report.put("pqrtime", now());
			contract.put("k_is_pqr", 1).put("kgreport_end_time", now());
			return Reply.of(3001, "ok", null);
		});
		server.route("project_api/user_center/report_jg_confirm", req -> {
			JSONObject contract = store.find("contracts", "id", req.param("id"));
			JSONObject report = contract == null ? null : report(store, contract, "jg");
			if (report == null || !report.optString("id").equals(req.param("jg_id")) || contract.optLong("pay_end_time") <= 0
					|| contract.optInt("j_is_sqr") != 1 || contract.optInt("j_is_pqr") == 1) {
				return Reply.of(3002, "nothing to confirm", null);
			}
			report.put("pqrtime", now());
			contract.put("j_is_pqr", 1).put("jgreport_end_time", now());
			need(store, contract).put("bid_status", 7);
			return Reply.of(3001, "ok", null);
		});
	}

	/**
	 * The money area's node payment: num 0 is the first money, which puts the contract in force and starts node 1;
	 * num k (the node in progress, its result file in) completes node k and starts node k + 1. The money due is the
	 * pmount of node num + 1. False when the contract's state allows no such payment.
	 */
	static boolean payNode(Store store, int contractId, int num) throws Exception {
		JSONObject contract = store.find("contracts", "id", contractId);
		List<JSONObject> nodes = contract == null ? new ArrayList<JSONObject>() : nodes(store, contract);
		if (num < 0 || num >= nodes.size()) {
			return false;
		}
		if (num == 0) {
			if (contract.optInt("is_sqr") != 1 || contract.optInt("is_performance") == 1) {
				return false;
			}
			contract.put("is_qr", 1).put("is_performance", 1).put("con_end_time", now());
			need(store, contract).put("bid_status", 4);
		} else {
			JSONObject paid = nodes.get(num - 1);
			if (paid.optInt("jiedian_status") != 1 || "0".equals(paid.optString("cgwj", "0"))) {
				return false;
			}
			paid.put("jiedian_status", 2);
		}
		nodes.get(num).put("jiedian_status", 1);
		return true;
	}

	/** The form's rows and option lists for a trade and a type. */
	private static Reply form(Store store, String tradesId, int type, int code) throws Exception {
		if (store.find("trades", "trades_id", tradesId) == null) {
			return Reply.of(3002, "no such trade", null);
		}
		JSONArray specialties = new JSONArray();
		for (JSONObject row : store.rows("specialties")) {
			if (Arrays.asList(row.optString("types").split(",")).contains(String.valueOf(type))) {
				specialties.put(new JSONObject().put("specialty_id", row.opt("specialty_id")).put("specialty_name", row.opt("specialty_name")));
			}
		}
		return Reply.of(code, "ok", new JSONObject().put("trade_config", config(store, tradesId, type))
				.put("jiegou_config", store.table("structures")).put("specialty", specialties)
				.put("yongtu_config", new JSONArray(store.where("functions", "trades_id", tradesId))));
	}

	/** {key: {status}} for each row key; the row of the trade and type, else of any trade, else of any type. */
	private static JSONObject config(Store store, Object tradesId, int type) throws Exception {
		JSONObject match = null;
		int best = 0;
		for (JSONObject row : store.rows("trade_config")) {
			boolean trade = row.optString("trades_id").equals(String.valueOf(tradesId));
			boolean ofType = row.optInt("type") == type;
			int score = trade && ofType ? 3 : row.optInt("trades_id") == 0 && ofType ? 2 : trade && row.optInt("type") == 0 ? 1 : 0;
			if (score > best) {
				best = score;
				match = row;
			}
		}
		List<String> fields = Arrays.asList(match == null ? new String[0] : match.optString("fields").split(" "));
		JSONObject config = new JSONObject();
		for (String key : CONFIG) {
			config.put(key, new JSONObject().put("status", fields.contains(key) ? 1 : 0));
		}
		return config;
	}

	private static JSONObject fill(JSONObject need, Request req) throws Exception {
		for (String key : FORM) {
			need.put(key, req.param(key) == null ? "" : req.param(key));
		}
		return need.put("service_type", req.intParam("type", 0));
	}

	/** A need still bidding that no studio has answered: it may be edited or closed. */
	private static boolean open(Store store, JSONObject need) {
		return need != null && need.optInt("bid_status") <= 1 && store.where("responses", "bid_id", need.opt("bid_id")).isEmpty();
	}

	/** The list type of a need: 1 under way, 2 to comment, 3 complete, 10 closed. */
	private static int state(Store store, JSONObject need) {
		int status = need.optInt("bid_status");
		boolean commented = store.find("comments", "bid_id", need.opt("bid_id")) != null;
		if (status == 10 || need.optInt("needs_status") == 3) {
			return 10;
		}
		return status < 7 ? 1 : status == 7 && !commented ? 2 : 3;
	}

	/** A need as the app reads it: its row with the names, counts and stage it refers to. */
	private static JSONObject out(Store store, JSONObject need) throws Exception {
		JSONObject row = new JSONObject(need.toString());
		String function = name(store, "functions", "id", need.opt("func_needs"), "name");
		String structure = name(store, "structures", "id", need.opt("structure"), "name");
		return row.put("stu_num", store.where("responses", "bid_id", need.opt("bid_id")).size())
				.put("trades_name", name(store, "trades", "trades_id", need.opt("trades_id"), "trades_name"))
				.put("specialty_name", name(store, "specialties", "specialty_id", need.opt("specialty_id"), "specialty_name"))
				.put("func_needs", function).put("func_needs_name", function).put("structure", structure).put("structure_name", structure)
				.put("studio_name", name(store, "studios", "studio_id", need.opt("studio_id"), "studio_name"))
				.put("bid_stage", Math.max(0, Math.min(6, need.optInt("bid_status") - 1)));
	}

	private static Reply look(Store store, Request req, String type) throws Exception {
		JSONObject contract = store.find("contracts", "bid_id", req.param("bid_id"));
		JSONObject report = contract == null ? null : report(store, contract, type);
		if (report == null) {
			return Reply.of(3002, "no report", null);
		}
		JSONObject need = need(store, contract);
		String k = type.substring(0, 1);
		JSONObject mes = new JSONObject().put(type + "_id", report.opt("id")).put("needs_title", need.opt("needs_title"))
				.put("pro_name", name(store, "users", "pro_id", need.opt("pro_id"), "pro_name"))
				.put("studio_name", name(store, "studios", "studio_id", need.opt("studio_id"), "studio_name"))
				.put("service_names", need.opt("service_names")).put("jianan_price", need.opt("bid_price"))
				.put("k_stime", report.opt("stime")).put(k + "_etime", report.opt("etime")).put(k + "_content", report.opt("content"))
				.put(k + "_is_sqr", contract.opt(k + "_is_sqr")).put(k + "_sqrtime", report.opt("sqrtime"))
				.put(k + "_is_pqr", contract.opt(k + "_is_pqr")).put(k + "_pqrtime", report.opt("pqrtime"));
		return Reply.of(3001, "ok", new JSONObject().put(type + "_mes", mes));
	}

	private static List<JSONObject> nodes(Store store, JSONObject contract) {
		List<JSONObject> nodes = store.where("nodes", "contract_id", contract.opt("id"));
		nodes.sort(Comparator.comparingInt(node -> node.optInt("num")));
		return nodes;
	}

	private static JSONObject report(Store store, JSONObject contract, String type) {
		for (JSONObject report : store.where("reports", "contract_id", contract.opt("id"))) {
			if (type.equals(report.optString("type"))) {
				return report;
			}
		}
		return null;
	}

	private static JSONObject need(Store store, JSONObject contract) {
		return store.find("needs", "needs_id", contract.opt("needs_id"));
	}

	private static String name(Store store, String table, String key, Object value, String field) {
		JSONObject row = value == null ? null : store.find(table, key, value);
		return row == null ? "" : row.optString(field);
	}

	private static int next(Store store, String key) {
		int max = 0;
		for (JSONObject need : store.rows("needs")) {
			max = Math.max(max, need.optInt(key));
		}
		return max + 1;
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}
}
