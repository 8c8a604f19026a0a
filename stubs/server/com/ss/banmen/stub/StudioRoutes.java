package com.ss.banmen.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the app's API server: the paths of the studio area (see StubServer). Tables: studios (service_names,
 * specialty_names and trades_names space-separated), members (by studio_id; is_lead 1 is the studio's lead), cases (by
 * member_id), studio_service (the assurance services shown for every studio; a studio's commitment_ids names those it
 * commits to), the shared comments (by studio_id; comment_type 0 good, 1 middle, 2 bad) and collections {pro_id,
 * studio_id}, meetings {pro_id, studio_id, bid_id} and quick_meets. The service catalogue is the home's services and
 * service_types. Lists are paged by limit and offset.
 */
class StudioRoutes {

	private static final List<String> ORDERS = Arrays.asList("studio_num", "studio_level", "studio_hot");

	static void register(StubServer server) {
		Store store = server.getStore();
		server.route("project_api/studio/studio", req -> {
			List<JSONObject> studios = new ArrayList<JSONObject>();
			for (JSONObject studio : store.rows("studios")) {
				if (matches(studio, "service_names", req.param("service")) && matches(studio, "specialty_names", req.param("specialty"))
						&& matches(studio, "trades_names", req.param("trades"))) {
					studios.add(studio);
				}
			}
			String order = req.param("order");
			if (ORDERS.contains(order)) {
				Comparator<JSONObject> by = Comparator.comparingDouble(studio -> studio.optDouble(order));
				studios.sort("asc".equals(req.param("is_sort")) ? by : by.reversed());
			}
			return Reply.of(6000, "ok", page(studios, req));
		});
		server.route("project_api/studio/list_filter", req -> {
			JSONObject service = new JSONObject();
			for (JSONObject type : store.rows("service_types")) {
				service.put(type.optString("name"), services(store.where("services", "service_type", type.opt("service_type"))));
			}
			return Reply.of(2000, "ok", specialtyAndTrades(store).put("service", service));
		});
		server.route("project_api/needs/list_filter_1_2",
				req -> Reply.of(10000, "ok", specialtyAndTrades(store).put("service", services(store.rows("services")))));
		server.route("project_api/studio/index", req -> {
			JSONObject studio = store.find("studios", "studio_id", req.param("studio_id"));
			if (studio == null) {
				return Reply.of(8001, "no such studio", null);
			}
			int comments = store.where("comments", "studio_id", studio.opt("studio_id")).size();
			JSONObject data = new JSONObject().put("studio", studio).put("studio_service", new JSONArray(store.rows("studio_service")))
					.put("comment", new JSONObject().put("comment_num", new JSONObject().put("comment_num", comments)));
			for (JSONObject member : store.where("members", "studio_id", studio.opt("studio_id"))) {
				if (member.optInt("is_lead") == 1) {
					data.put("lead", member);
				}
			}
			return Reply.of(8000, "ok", data);
		});
		server.route("project_api/user_center/if_coll", req -> Reply.of(5001, "ok", collection(store, req) != null ? "1" : "0"));
		server.route("project_api/user_center/studio_coll_my", req -> {
			if (store.find("users", "pro_id", req.param("pro_id")) == null || store.find("studios", "studio_id", req.param("studio_id")) == null) {
				return Reply.of(5002, "no such user or studio", null);
			}
			if (collection(store, req) == null) {
				store.insert("collections", new JSONObject().put("pro_id", req.intParam("pro_id", 0)).put("studio_id", req.intParam("studio_id", 0)));
			}
			return Reply.of(5001, "ok", null);
		});
		server.route("project_api/user_center/studio_coll_delete", req -> {
			synchronized (store) {
				JSONObject row = collection(store, req);
				JSONArray rows = store.table("collections");
				for (int i = rows.length() - 1; i >= 0; i--) {
					if (rows.optJSONObject(i) == row) {
						rows.remove(i);
					}
				}
			}
			return Reply.of(5001, "ok", null);
		});
		server.route("project_api/needs/needs_yuejian", req -> {
			if (store.find("studios", "studio_id", req.param("studio_id")) == null) {
				return Reply.of(3002, "no such studio", null);
			}
			for (JSONObject meeting : store.where("meetings", "bid_id", req.param("bid_id"))) {
				if (meeting.optString("studio_id").equals(req.param("studio_id"))) {
					return Reply.of(3003, "already met", null);
				}
			}
			store.insert("meetings", new JSONObject().put("pro_id", req.intParam("pro_id", 0)).put("studio_id", req.intParam("studio_id", 0))
					.put("bid_id", req.intParam("bid_id", 0)));
			return Reply.of(3001, "ok", null);
		});
		server.route("project_api/studio/qyue_studio", req -> {
			if (store.find("studios", "studio_id", req.param("studio_id")) == null || blank(req.param("qneeds_content"))
					|| blank(req.param("qneeds_tel"))) {
				return Reply.of(3002, "no studio or content", null);
			}
			store.insert("quick_meets", new JSONObject().put("studio_id", req.intParam("studio_id", 0))
					.put("qneeds_content", req.param("qneeds_content")).put("qneeds_name", req.param("qneeds_name"))
					.put("qneeds_tel", req.param("qneeds_tel")));
			return Reply.of(3001, "ok", null);
		});
		server.route("project_api/studio/member", req -> Reply.of(7000, "ok", page(store.where("members", "studio_id", req.param("studio_id")), req)));
		server.route("project_api/studio/list_case", req -> {
			List<JSONObject> cases = new ArrayList<JSONObject>();
			for (JSONObject member : store.where("members", "studio_id", req.param("studio_id"))) {
				cases.addAll(store.where("cases", "member_id", member.opt("member_id")));
			}
			cases.sort(Comparator.comparingLong((JSONObject c) -> c.optLong("case_endtime")).reversed());
			return Reply.of(9000, "ok", page(cases, req));
		});
		server.route("project_api/studio/member_case", req -> {
			JSONObject member = store.find("members", "member_id", req.param("member_id"));
			if (member == null) {
				return Reply.of(3002, "no such member", null);
			}
			JSONObject studio = store.find("studios", "studio_id", member.opt("studio_id"));
			JSONObject mes = new JSONObject().put("trades_names", member.opt("trades_names"))
					.put("specialty_names", member.opt("specialty_names")).put("studio_name", studio.opt("studio_name"))
					.put("studio_id", studio.opt("studio_id")).put("member_nickname", member.opt("member_nickname"));
			return Reply.of(3001, "ok", new JSONObject().put("member_mes", mes)
					.put("case_mes", page(store.where("cases", "member_id", member.opt("member_id")), req)));
		});
		server.route("project_api/studio/list_comment", req -> {
			List<JSONObject> comments = store.where("comments", "studio_id", req.param("studio_id"));
			List<JSONObject> all = store.rows("comments");
			String[] keys = {"quality", "speed", "manner"};
			JSONObject out = new JSONObject();
			JSONObject bilv = new JSONObject();
			for (String key : keys) {
				double mine = average(comments, "comment_" + key);
				double others = average(all, "comment_" + key);
				out.put("out_" + key, Math.round(mine * 10) / 10.0);
				bilv.put("bilv_type_" + key, mine >= others ? 0 : 1);
				bilv.put("bilv_" + key, others == 0 ? 0 : Math.round(Math.abs(mine - others) / others * 1000) / 10.0);
			}
			int[] counts = new int[3];
			List<JSONObject> shown = new ArrayList<JSONObject>();
			for (JSONObject comment : comments) {
				counts[comment.optInt("comment_type")]++;
				if (blank(req.param("type")) || req.param("type").equals(comment.optString("comment_type"))) {
					shown.add(comment);
				}
			}
			shown.sort(Comparator.comparingLong((JSONObject c) -> c.optLong("comment_time")).reversed());
			JSONObject types = new JSONObject().put("comment_total", comments.size()).put("coment_good", counts[0])
					.put("comment_middle", counts[1]).put("comment_bad", counts[2]);
			return Reply.of(20000, "ok", new JSONObject().put("out_qsm", out).put("bilv_qsm", bilv).put("studio_comment_type", types)
					.put("comment_message", page(shown, req)));
		});
	}

	/** A blank criterion matches every studio; otherwise one of its comma-separated values is among the studio's names. */
	private static boolean matches(JSONObject studio, String key, String values) {
		if (blank(values)) {
			return true;
		}
		List<String> names = Arrays.asList(studio.optString(key).split(" "));
		return !Collections.disjoint(names, Arrays.asList(values.split(",")));
	}

	private static JSONArray page(List<JSONObject> rows, Request req) {
		int offset = Math.max(0, req.intParam("offset", 0));
		int end = Math.min(rows.size(), offset + req.intParam("limit", 10));
		return new JSONArray(offset < end ? rows.subList(offset, end) : Collections.emptyList());
	}

	private static JSONObject collection(Store store, Request req) {
		for (JSONObject row : store.where("collections", "pro_id", req.param("pro_id"))) {
			if (row.optString("studio_id").equals(req.param("studio_id"))) {
				return row;
			}
		}
		return null;
	}

	private static JSONArray services(List<JSONObject> rows) throws Exception {
		JSONArray services = new JSONArray();
		for (JSONObject service : rows) {
			services.put(new JSONObject().put("service_id", service.opt("service_id")).put("service_name", service.opt("service_name")));
		}
		return services;
	}

	/** The specialties and trades that the studios name, each once. */
	private static JSONObject specialtyAndTrades(Store store) throws Exception {
		JSONObject data = new JSONObject();
		for (String key : new String[] {"specialty", "trades"}) {
			Set<String> names = new LinkedHashSet<String>();
			for (JSONObject studio : store.rows("studios")) {
				names.addAll(Arrays.asList(studio.optString(key + "_names").split(" ")));
			}
			JSONArray list = new JSONArray();
			for (String name : names) {
				list.put(new JSONObject().put(key + "_name", name));
			}
			data.put(key, list);
		}
		return data;
	}

	private static double average(List<JSONObject> rows, String key) {
		double sum = 0;
		for (JSONObject row : rows) {
			sum += row.optDouble(key, 0);
		}
		return rows.isEmpty() ? 0 : sum / rows.size();
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}
}
