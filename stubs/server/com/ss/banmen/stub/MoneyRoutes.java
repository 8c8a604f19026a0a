package com.ss.banmen.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import stub.payment.PayChannel;

/**
 * Stand-in for the app's API server: the paths of the money area (see StubServer). Tables of stubs/data/money.json:
 * bank_configs {id, card_name, bank_img}, bank_cards {id, user_id, bank_name (holder), bank_account (a bank_configs
 * id), bank_branch, bank_area, bank_num}, wallets {user_id, pro_id, balance, pay_pswd} and money_orders {id (order_id),
 * user_id, order_number, order_san_num, order_name, order_money, order_type (1 recharge, 2 withdrawal, 3 deposit,
 * 4 refund, 5 income, 6 node payment), order_mode (1 in, 2 out), order_fang (1 balance, 2 Alipay, 3 UnionPay,
 * 4 WeChat), order_status (1 open, 2 paid, 3 failed), add_time, end_time, and for a node con_id, bid_id, num}.
 * A withdrawal stays open (status 1) until the platform pays it out, and no second one is let in meanwhile. A node
 * is paid through NeedsRoutes.payNode.
 */
class MoneyRoutes {

	static void register(StubServer server) {
		Store store = server.getStore();
		server.route("project_api/assets/bank_ico", req -> Reply.of(2001, "ok", new JSONObject().put("bank_img", store.table("bank_configs"))));
		server.route("project_api/assets/assets", req -> {
			JSONObject wallet = store.find("wallets", "user_id", req.param("user_id"));
			if (wallet == null) {
				return Reply.of(2002, "no such user", null);
			}
			return Reply.of(2001, "ok", new JSONObject().put("project_money", wallet.optDouble("balance")).put("if_cash", openCash(store, wallet) ? 1 : 0));
		});
		server.route("project_api/assets/order_list", req -> {
			JSONArray list = new JSONArray();
			List<JSONObject> orders = store.where("money_orders", "user_id", req.param("user_id"));
			orders.sort((a, b) -> Long.compare(b.optLong("add_time"), a.optLong("add_time")));
			for (JSONObject order : orders) {
				if (order.optString("order_type").equals(req.param("order_type"))) {
					list.put(new JSONObject(order.toString()).put("order_id", order.opt("id")));
				}
			}
			return Reply.of(2001, "ok", new JSONObject().put("order_list", list));
		});
		server.route("project_api/assets/bank_list", req -> {
			JSONArray list = new JSONArray();
			for (JSONObject card : store.where("bank_cards", "user_id", req.param("user_id"))) {
				list.put(new JSONObject(card.toString()).put("bank_id", card.opt("id")));
			}
			return Reply.of(2001, "ok", new JSONObject().put("bank_list", list));
		});
		server.route("project_api/assets/bank_add", req -> {
			if (store.find("users", "user_id", req.param("user_id")) == null || store.find("bank_configs", "id", req.param("bank_account")) == null) {
				return Reply.of(2002, "no such user or bank", null);
			}
			JSONObject card = new JSONObject().put("user_id", req.intParam("user_id", 0)).put("bank_account", req.intParam("bank_account", 0));
			for (String key : new String[] {"bank_name", "bank_branch", "bank_area", "bank_num"}) {
				card.put(key, req.param(key));
			}
			store.insert("bank_cards", card);
			return Reply.of(2001, "ok", null);
		});
		server.route("project_api/assets/bank_del", req -> store.remove("bank_cards", "id", req.param("bank_id"))
				? Reply.of(2001, "ok", null) : Reply.of(2002, "no such card", null));
		server.route("project_api/assets/pay_pswd", req -> {
			JSONObject wallet = store.find("wallets", "pro_id", req.param("pro_id"));
			String password = req.param("pay_pswd");
			if (wallet == null || password == null || password.isEmpty()) {
				return Reply.of(2002, "no such user or no password", null);
			}
			wallet.put("pay_pswd", password);
			return Reply.of(2001, "ok", null);
		});
		server.route("project_api/assets/cash_ask", req -> {
			JSONObject wallet = store.find("wallets", "user_id", req.param("user_id"));
			double money = money(req.param("cash_money"));
			boolean card = req.intParam("cash_type", 0) == 1;
			JSONObject bank = store.find("bank_cards", "id", req.param("bank_id"));
			if (wallet == null || money <= 0 || openCash(store, wallet)
					|| (card ? bank == null || !bank.optString("user_id").equals(req.param("user_id")) : req.intParam("cash_type", 0) != 2)) {
				return Reply.of(2002, "refused", null);
			}
			Reply refused = check(wallet, req.param("pay_pswd"), money);
			if (refused != null) {
				return refused;
			}
			wallet.put("balance", wallet.optDouble("balance") - money);
			JSONObject order = order(store, new JSONObject().put("user_id", wallet.opt("user_id")).put("order_name", "提现").put("order_type", 2)
					.put("order_mode", 2).put("order_fang", card ? 3 : 2).put("order_money", req.param("cash_money")));
			order.put("order_san_num", card ? bank.optString("bank_num") : req.param("ali_account"));
			return Reply.of(2001, "ok", null);
		});
		server.route("project_api/alipay/order_add", req -> orderAdd(store, req, 2001, order -> new JSONObject()));
		server.route("project_api/chinapay/chinapay_order", req -> orderAdd(store, req, 200, order -> {
			order.put("order_san_num", "CP" + order.optString("order_number"));
			return new JSONObject().put("transnum", order.opt("order_san_num"));
		}));
		server.route("project_api/Wxpay/getPayInfo", req -> orderAdd(store, req, 200, order -> {
			String prepay = "wx" + order.optString("order_number");
			return new JSONObject().put("prepay_id", prepay).put("sign", Integer.toHexString((order.optString("order_number") + prepay).hashCode()));
		}));
		server.route("project_api/alipay/accout_kou", req -> {
			JSONObject order = store.find("money_orders", "order_number", req.param("order_number"));
			JSONObject wallet = store.find("wallets", "user_id", req.param("user_id"));
			int contract = req.intParam("id", 0);
			int num = req.intParam("num", -1);
			JSONObject node = null;
			for (JSONObject row : store.where("nodes", "contract_id", contract)) {
				node = row.optInt("num") == num + 1 ? row : node;
			}
			if (order == null || wallet == null || order.optInt("order_status") != 1 || !order.optString("user_id").equals(wallet.optString("user_id"))
					|| node == null || money(node.optString("pmount")) != money(order.optString("order_money"))) {
				return Reply.of(2002, "no such order", null);
			}
			double money = money(order.optString("order_money"));
			Reply refused = check(wallet, req.param("pay_pswd"), money);
			if (refused != null) {
				return refused;
			}
			if (!NeedsRoutes.payNode(store, contract, num)) {
				return Reply.of(2002, "the node can't be paid", null);
			}
			wallet.put("balance", wallet.optDouble("balance") - money);
			order.put("order_status", 2).put("order_mode", 2).put("order_fang", 1).put("end_time", now());
			return Reply.of(2001, "ok", null);
		});
		server.route("project_api/alipay/notify", req -> settle(store, req.param("out_trade_no"), req.param("trade_no"), req.param("trade_status")));
		server.route("project_api/chinapay/chinapay_notify_app", req -> settle(store, req.param("orderId"), null, req.param("respCode")));
		server.route("project_api/Wxpay/AppCallBack", req -> {
			JSONObject order = store.find("money_orders", "order_number", req.param("order_number"));
			if (order == null) {
				return Reply.of(202, "no such order", null);
			}
			return Reply.of(200, "ok", new JSONObject().put("trade_state", order.optInt("order_status") == 2 ? "SUCCESS" : "NOTPAY"));
		});
	}

	private interface Extra {
		JSONObject of(JSONObject order) throws Exception;
	}

	/** A new unpaid order from RechargeActivity's form; the reply's data holds its number, money and way, and the extra. */
	private static Reply orderAdd(Store store, Request req, int code, Extra extra) throws Exception {
		if (store.find("wallets", "user_id", req.param("user_id")) == null || money(req.param("order_money")) <= 0) {
			return Reply.of(2002, "refused", null);
		}
		JSONObject order = new JSONObject();
		for (String key : new String[] {"user_id", "order_mode", "order_type", "order_fang", "con_id", "bid_id", "num"}) {
			order.put(key, req.intParam(key, 0));
		}
		order(store, order.put("order_name", req.param("order_name")).put("order_money", req.param("order_money")));
		JSONObject data = extra.of(order);
		for (String key : new String[] {"order_number", "order_money", "order_fang"}) {
			data.put(key, order.opt(key));
		}
		return Reply.of(code, "ok", data);
	}

	/** Stores an open order with its number. */
	private static JSONObject order(Store store, JSONObject order) throws Exception {
		int id = store.nextId("money_orders");
		return store.insert("money_orders", order.put("id", id).put("order_number", String.format("%d%04d", now(), id))
				.put("order_status", 1).put("add_time", now()).put("end_time", 0));
	}

	/** Null when the pay password is right and the balance covers the money, else the refusal. */
	private static Reply check(JSONObject wallet, String password, double money) {
		if (wallet.optString("pay_pswd").isEmpty() || !wallet.optString("pay_pswd").equals(password)) {
			return Reply.of(2003, "wrong pay password", null);
		}
		if (wallet.optDouble("balance") < money) {
			return Reply.of(2004, "not enough money", null);
		}
		return null;
	}

	/** What a payment channel reported for an open order: paid, the recharge goes to the balance or the node is paid. */
	private static Reply settle(Store store, String number, String tradeNo, String status) throws Exception {
		JSONObject order = store.find("money_orders", "order_number", number);
		if (order == null || order.optInt("order_status") != 1) {
			return Reply.of(2002, "no open order", null);
		}
		order.put("end_time", now()).put("order_san_num", tradeNo == null ? order.opt("order_san_num") : tradeNo);
		if (!PayChannel.PAID.equals(status)) {
			order.put("order_status", 3);
			return Reply.of(2002, "not paid", null);
		}
		if (order.optInt("order_type") == 6) {
			if (!NeedsRoutes.payNode(store, order.optInt("con_id"), order.optInt("num"))) {
				return Reply.of(2002, "the node can't be paid", null);
			}
		} else {
			JSONObject wallet = store.find("wallets", "user_id", order.opt("user_id"));
			wallet.put("balance", wallet.optDouble("balance") + money(order.optString("order_money")));
		}
		order.put("order_status", 2);
		return Reply.of(2001, "ok", null);
	}

	private static boolean openCash(Store store, JSONObject wallet) {
		for (JSONObject order : store.where("money_orders", "user_id", wallet.opt("user_id"))) {
			if (order.optInt("order_type") == 2 && order.optInt("order_status") == 1) {
				return true;
			}
		}
		return false;
	}

	private static double money(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
