package com.ss.banmen.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's API server: the paths of the consult area (see StubServer). Tables: question_types {id, name},
 * questions {id, pro_id, title, specialty_id, trades_id, type_id, anonymous, add_time, look_num, status, imgs},
 * answers {id, con_id, member_id, content, an_time, adopt, imgs} by studio members, likes {an_id, user_id} and
 * messages {id, user_id, type, messtxt_tit, messtxt_con, markmess_time}. Names come from users, specialties, trades
 * and members. con_list orders by `order`: 1 newest, 2 most viewed, 3 unsolved newest.
 */
class ConsultRoutes {

	static void register(StubServer server) {
		Store store = server.getStore();
		server.route("project_api/consultation/con_list", req -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject q : store.rows("questions")) {
				String type = req.param("type_id");
				String title = req.param("title");
				if ((type == null || type.isEmpty() || type.equals(q.optString("type_id")))
						&& (title == null || q.optString("title").contains(title.trim()))
						&& (req.intParam("order", 1) != 3 || q.optInt("status") == 0)) {
					rows.add(q);
				}
			}
			rows.sort(Comparator.comparingLong(q -> -q.optLong(req.intParam("order", 1) == 2 ? "look_num" : "add_time")));
			JSONArray page = new JSONArray();
			int offset = req.intParam("offset", 0);
			for (int i = offset; i < rows.size() && i < offset + req.intParam("limit", 10); i++) {
				page.put(question(store, rows.get(i)));
			}
			return Reply.of(3000, "ok", new JSONObject().put("question_type", store.table("question_types")).put("con_mes", page));
		});
		server.route("project_api/consultation/con_detail", req -> {
			JSONObject q = store.find("questions", "id", req.param("con_id"));
			if (q == null) {
				return Reply.of(2000, "no such question", null);
			}
			q.put("look_num", q.optInt("look_num") + 1);
			return Reply.of(2001, "ok", detail(store, q, req.intParam("if_login", 0) == 1 ? req.param("user_id") : null));
		});
		server.route("project_api/consultation/con_an_zan", req -> {
			String user = req.param("user_id");
			if (store.find("answers", "id", req.param("an_id")) == null || store.find("users", "user_id", user) == null) {
				return Reply.of(2000, "no such answer or user", null);
			}
			if (liked(store, req.param("an_id"), user)) {
				return Reply.of(2002, "already liked", null);
			}
			store.insert("likes", new JSONObject().put("an_id", req.intParam("an_id", 0)).put("user_id", Integer.parseInt(user)));
			return Reply.of(2001, "ok", null);
		});
		server.route("project_api/consultation/con_an_adopt", req -> {
			JSONObject answer = store.find("answers", "id", req.param("an_id"));
			JSONObject q = store.find("questions", "id", req.param("con_id"));
			if (answer == null || q == null || answer.optInt("con_id") != q.optInt("id") || q.optInt("status") == 1) {
				return Reply.of(2000, "cannot adopt", null);
			}
			answer.put("adopt", 1);
			q.put("status", 1);
			return Reply.of(2001, "ok", null);
		});
		server.route("project_api/consultation/con_ask_ready", req -> Reply.of(5000, "ok", new JSONObject()
				.put("spec_list", store.table("specialties")).put("trades_list", store.table("trades"))
				.put("question_type", store.table("question_types"))));
		server.route("project_api/consultation/con_ask_send", req -> {
			JSONObject user = store.find("users", "pro_id", req.param("pro_id"));
			String title = req.param("title");
			if (user == null || req.intParam("pro_id", 0) <= 0 || title == null || title.trim().isEmpty()
					|| store.find("specialties", "specialty_id", req.param("specialty_id")) == null
					|| store.find("trades", "trades_id", req.param("trades_id")) == null
					|| store.find("question_types", "id", req.param("type_id")) == null) {
				return Reply.of(2000, "missing fields", null);
			}
			int id = store.nextId("questions");
			JSONArray imgs = new JSONArray();
			for (String field : req.files().keySet()) {
				if (field.startsWith("img_")) {
					imgs.put("upload/consult/" + id + "_" + field.substring(4) + ".png");
				}
			}
			store.insert("questions", new JSONObject().put("id", id).put("pro_id", req.intParam("pro_id", 0)).put("title", title)
					.put("specialty_id", req.intParam("specialty_id", 0)).put("trades_id", req.intParam("trades_id", 0))
					.put("type_id", req.intParam("type_id", 0)).put("anonymous", req.intParam("anonymous", 0))
					.put("add_time", System.currentTimeMillis() / 1000).put("look_num", 0).put("status", 0).put("imgs", imgs));
			return Reply.of(2001, "ok", new JSONObject().put("con_id", id));
		});
		server.route("project_api/user_center/my_con_list", req -> {
			List<JSONObject> rows = store.where("questions", "pro_id", req.param("pro_id"));
			rows.sort(Comparator.comparingLong(q -> -q.optLong("add_time")));
			JSONArray page = new JSONArray();
			int offset = req.intParam("offset", 0);
			for (int i = offset; i < rows.size() && i < offset + req.intParam("limit", 10); i++) {
				page.put(question(store, rows.get(i)));
			}
			return Reply.of(5001, "ok", page);
		});
		server.route("project_api/user_center/my_con_detail", req -> {
			JSONObject q = store.find("questions", "id", req.param("con_id"));
			JSONObject user = store.find("users", "user_id", req.param("user_id"));
			if (q == null || user == null || q.optInt("pro_id") != user.optInt("pro_id")) {
				return Reply.of(2000, "not your question", null);
			}
			return Reply.of(2001, "ok", detail(store, q, req.param("user_id")));
		});
		server.route("project_api/user_center/my_message", req -> {
			JSONArray list = new JSONArray();
			List<JSONObject> rows = store.where("messages", "user_id", req.param("user_id"));
			rows.sort(Comparator.comparingLong(m -> -m.optLong("markmess_time")));
			for (JSONObject m : rows) {
				if (m.optInt("type") == req.intParam("type", 1)) {
					list.put(new JSONObject(m.toString()).put("usermess_id", m.opt("id")));
				}
			}
			return Reply.of(5001, "ok", new JSONObject().put("usermess", list));
		});
		server.route("project_api/user_center/message_del", req -> store.remove("messages", "id", req.param("usermess_id"))
				? Reply.of(5001, "ok", null) : Reply.of(5002, "no such message", null));
	}

	/** A question as con_list, con_detail and my_con_list send it. */
	private static JSONObject question(Store store, JSONObject q) throws Exception {
		JSONObject user = store.find("users", "pro_id", q.opt("pro_id"));
		JSONObject specialty = store.find("specialties", "specialty_id", q.opt("specialty_id"));
		JSONObject trade = store.find("trades", "trades_id", q.opt("trades_id"));
		JSONObject type = store.find("question_types", "id", q.opt("type_id"));
		return new JSONObject().put("con_id", q.opt("id")).put("title", q.opt("title")).put("look_num", q.opt("look_num"))
				.put("specialty_name", specialty == null ? "" : specialty.opt("specialty_name"))
				.put("trades_name", trade == null ? "" : trade.opt("trades_name"))
				.put("type_name", type == null ? "" : type.opt("name")).put("pro_id", q.opt("pro_id"))
				.put("pro_name", user == null ? "" : user.opt("pro_name")).put("user_phone", user == null ? "" : user.opt("phone"))
				.put("an_num", store.where("answers", "con_id", q.opt("id")).size()).put("anonymous", q.opt("anonymous"))
				.put("add_time", q.opt("add_time")).put("status", q.opt("status")).put("img_mes", images(q, "img"));
	}

	/** con_mes, best_mes (an empty object when no answer is adopted) and an_mes; if_zan is "" when no user is given. */
	private static JSONObject detail(Store store, JSONObject q, String userId) throws Exception {
		JSONObject best = new JSONObject();
		JSONArray others = new JSONArray();
		for (JSONObject a : store.where("answers", "con_id", q.opt("id"))) {
			JSONObject member = store.find("members", "member_id", a.opt("member_id"));
			JSONObject answer = new JSONObject().put("con_id", q.opt("id")).put("an_id", a.opt("id"))
					.put("member_id", a.opt("member_id")).put("member_name", member == null ? "" : member.opt("member_name"))
					.put("member_photo", member == null ? "" : member.opt("member_photo")).put("content", a.opt("content"))
					.put("good_num", store.where("likes", "an_id", a.opt("id")).size()).put("an_time", a.opt("an_time"))
					.put("if_zan", userId == null ? "" : liked(store, a.optString("id"), userId) ? "1" : "0");
			if (a.optInt("adopt") == 1) {
				best = answer.put("best_img", images(a, "an_img"));
			} else {
				others.put(answer.put("an_img", images(a, "an_img")));
			}
		}
		return new JSONObject().put("con_mes", question(store, q)).put("best_mes", best).put("an_mes", others);
	}

	private static boolean liked(Store store, String anId, String userId) {
		for (JSONObject like : store.where("likes", "an_id", anId)) {
			if (like.optString("user_id").equals(userId)) {
				return true;
			}
		}
		return false;
	}

	private static JSONArray images(JSONObject row, String key) throws Exception {
		JSONArray list = new JSONArray();
		JSONArray imgs = row.optJSONArray("imgs");
		for (int i = 0; imgs != null && i < imgs.length(); i++) {
			list.put(new JSONObject().put(key, imgs.getString(i)));
		}
		return list;
	}
}
