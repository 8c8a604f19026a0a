package com.ss.banmen.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Random;

/**
 * Stand-in for the app's API server: the paths of the account area (see StubServer). Users (table "users") log in by
 * phone and password; a user whose pro_id is 0 is not a client's account. Tables: users, sms_codes, feedback,
 * helps, versions (each version's verson_url is served as a file of apk_size bytes), and the shared collections
 * {pro_id, studio_id} and comments. A need (table needs, by pro_id) waits for a comment at bid_status 7 while no
 * comment has its bid_id; a comment goes to the studio_id of the need that holds the bid.
 */
class AccountRoutes {

	private static final Random RANDOM = new Random();

	static void register(StubServer server) {
		Store store = server.getStore();
		server.route("project_api/user/login", req -> {
			JSONObject user = store.find("users", "phone", req.param("user_phone"));
			if (user == null || !user.optString("password").equals(req.param("user_password"))) {
				return Reply.of(2001, "wrong phone or password", null);
			}
			return user.optInt("pro_id") > 0 ? Reply.of(2000, "ok", proMes(user)) : Reply.of(2004, "not a client", null);
		});
		server.route("project_api/user/checkphone", req -> store.find("users", "phone", req.param("user_phone")) == null
				? Reply.of(1001, "free", null) : Reply.of(1000, "taken", null));
		server.route("sms/smms_send_app", req -> {
			String phone = req.param("user_phone");
			if (phone == null || phone.isEmpty()) {
				return Reply.of(1001, "no phone", null);
			}
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			store.remove("sms_codes", "phone", phone);
			store.insert("sms_codes", new JSONObject().put("phone", phone).put("code", code));
			return Reply.of(1000, "sent", code);
		});
		server.route("project_api/user/register", req -> {
			String phone = req.param("user_phone");
			if (phone == null || store.find("users", "phone", phone) != null) {
				return Reply.of(1001, "taken", null);
			}
			JSONObject user = new JSONObject().put("user_id", max(store, "user_id") + 1)
					.put("pro_id", max(store, "pro_id") + 1).put("phone", phone)
					.put("password", req.param("user_password")).put("pro_name", "").put("pro_ico", "");
			store.insert("users", user);
			return Reply.of(1000, "ok", proMes(user));
		});
		server.route("project_api/user/find_pass", req -> {
			JSONObject user = store.find("users", "phone", req.param("user_phone"));
			if (user == null) {
				return Reply.of(4001, "no such user", null);
			}
			user.put("password", req.param("user_password"));
			return Reply.of(4000, "ok", null);
		});
		server.route("project_api/user_center/pswd_update", req -> {
			JSONObject user = store.find("users", "user_id", req.param("user_id"));
			if (user == null || !user.optString("password").equals(req.param("old_password"))) {
				return Reply.of(301, "wrong password", null);
			}
			user.put("password", req.param("new_password"));
			return Reply.of(300, "ok", null);
		});
		server.route("project_api/user_center/phone_upda", req -> {
			JSONObject user = store.find("users", "user_id", req.param("user_id"));
			if (user == null) {
				return Reply.of(302, "no such user", null);
			}
			user.put("phone", req.param("user_phone"));
			return Reply.of(301, "ok", null);
		});
		server.route("project_api/user_center/user_mes", req -> {
			JSONObject user = store.find("users", "pro_id", req.param("pro_id"));
			if (user == null) {
				return Reply.of(5001, "no such user", null);
			}
			for (String key : new String[] { "pro_name", "pro_sex", "pro_company", "office_name" }) {
				if (req.param(key) != null) {
					user.put(key, req.param(key));
				}
			}
			if (req.files().containsKey("pro_ico")) {
				user.put("pro_ico", "upload/ico/" + user.optInt("pro_id") + ".png");
			}
			return Reply.of(5000, "ok", new JSONObject().put("pro_name", user.optString("pro_name"))
					.put("pro_ico", user.optString("pro_ico")));
		});
		server.route("project_api/user_center/index", req -> {
			int count = 0;
			for (JSONObject need : store.where("needs", "pro_id", req.param("pro_id"))) {
				if (need.optInt("bid_status") == 7 && store.find("comments", "bid_id", need.opt("bid_id")) == null) {
					count++;
				}
			}
			return Reply.of(5000, "ok", new JSONObject().put("comment_num", count));
		});
		server.route("project_api/user_center/verson_check", req -> {
			JSONObject version = store.find("versions", "app_type", req.param("app_type"));
			return version == null ? Reply.of(300, "no version", null) : Reply.of(301, "ok", version);
		});
		for (JSONObject version : store.rows("versions")) {
			server.route(version.optString("verson_url"), req -> Reply.raw("0".repeat(version.optInt("apk_size"))));
		}
		server.route("project_api/user_center/opinion_back", req -> {
			String content = req.param("opinion_content");
			if (content == null || content.trim().isEmpty()) {
				return Reply.of(301, "no content", null);
			}
			store.insert("feedback", new JSONObject().put("link_phone", req.param("link_phone")).put("opinion_content", content));
			return Reply.of(300, "ok", null);
		});
		server.route("project_api/user_center/help_list", req -> Reply.of(300, "ok", new JSONArray(store.rows("helps"))));
		server.route("project_api/user_center/studio_collection", req -> {
			JSONArray studios = new JSONArray();
			for (JSONObject row : store.where("collections", "pro_id", req.param("pro_id"))) {
				JSONObject studio = store.find("studios", "studio_id", row.opt("studio_id"));
				studios.put(studio != null ? studio : new JSONObject().put("studio_id", row.opt("studio_id")));
			}
			return Reply.of(5000, "ok", studios);
		});
		server.route("project_api/user_center/studio_comment", req -> {
			JSONObject need = store.find("needs", "bid_id", req.param("bid_id"));
			JSONObject user = store.find("users", "user_id", req.param("user_id"));
			if (need == null || user == null) {
				return Reply.of(5002, "no such bid", null);
			}
			int quality = (int) Float.parseFloat(req.param("comment_quality"));
			int speed = (int) Float.parseFloat(req.param("comment_speed"));
			int manner = (int) Float.parseFloat(req.param("comment_manner"));
			int sum = quality + speed + manner;
			store.insert("comments", new JSONObject().put("studio_id", need.opt("studio_id")).put("bid_id", need.opt("bid_id"))
					.put("needs_id", need.opt("needs_id")).put("needs_title", need.opt("needs_title"))
					.put("service_type", need.opt("service_type")).put("trades_id", need.opt("trades_id"))
					.put("bid_price", need.opt("bid_price")).put("user_name", user.optString("pro_name"))
					.put("user_ico", user.optString("pro_ico")).put("comment_quality", quality)
					.put("comment_speed", speed).put("comment_manner", manner)
					.put("comment_type", sum >= 12 ? 0 : sum >= 6 ? 1 : 2)
					.put("comment_content", req.param("comment_content"))
					.put("comment_time", System.currentTimeMillis() / 1000));
			return Reply.of(5001, "ok", null);
		});
	}

	private static JSONObject proMes(JSONObject user) throws Exception {
		return new JSONObject().put("pro_mes", new JSONObject().put("user_id", user.optInt("user_id"))
				.put("pro_id", user.optInt("pro_id")).put("pro_name", user.optString("pro_name"))
				.put("pro_ico", user.optString("pro_ico")));
	}

	private static int max(Store store, String key) {
		int max = 0;
		for (JSONObject user : store.rows("users")) {
			max = Math.max(max, user.optInt(key));
		}
		return max;
	}
}
