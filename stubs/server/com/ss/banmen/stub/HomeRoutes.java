package com.ss.banmen.stub;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's API server: the paths of the home area (see StubServer). project_api/index/index_1_2 answers
 * the home screen from the tables banners, studios (a studio with is_free 1 is one of the free studios) and services
 * grouped by service_types (each type's name is a category title, the key of index_check).
 */
class HomeRoutes {

	static void register(StubServer server) {
		Store store = server.getStore();
		server.route("project_api/index/index_1_2", req -> {
			JSONArray banner = new JSONArray();
			for (JSONObject row : store.rows("banners")) {
				banner.put(row);
			}
			JSONArray free = new JSONArray();
			for (JSONObject row : store.where("studios", "is_free", 1)) {
				free.put(row);
			}
			JSONObject check = new JSONObject();
			for (JSONObject type : store.rows("service_types")) {
				JSONArray tags = new JSONArray();
				for (JSONObject service : store.where("services", "service_type", type.optInt("service_type"))) {
					tags.put(new JSONObject().put("title", service.optString("service_name"))
							.put("path", service.optString("sevice_ico")));
				}
				check.put(type.optString("name"), tags);
			}
			return Reply.of(5000, "ok", new JSONObject().put("banner", banner).put("free", free).put("index_check", check));
		});
	}
}
