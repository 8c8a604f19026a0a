/*
 * Holds the string keys and numeric codes the app shares between its screens and its network
 * layer: extra keys for intents and bundles, preference file names, JSON field names, request
 * method and location words, and, in the nested CODE class, integer status values. Apart from the
 * BankConfig map, each member is a compile-time constant, so Java copies its value into every
 * class that uses it, and after changing one all users must be recompiled. Several keys and codes
 * share a value, so two different names can address the same field or status.
 */
package com.ss.banmen;

import com.ss.banmen.model.BankConfig;

import java.util.HashMap;
import java.util.Map;

public class Constants {
	/**
	 * The one mutable member: a shared HashMap from an integer key to BankConfig, empty when the
	 * class loads and filled by whatever code puts entries into it; HashMap does no locking of its
	 * own, so writes from several threads at once need outside synchronization.
	 */
	public static Map<Integer, BankConfig> BankConfig = new HashMap<Integer, BankConfig>();

	/**
	 * Each bundle key is the exact string put into and read from a Bundle, so a put under one
	 * constant is found only by a get with a constant of equal value.
	 */
	public final static String BUNDLE_EXTRA_LIST = "banmen.bundle.list";
	public final static String BUNDLE_EXTRA_BID = "banmen.bundle.bid";
	public final static String BUNDLE_EXTRA_ARRAY = "banmen.bundle.array";
	public final static String BUNDLE_EXTRA_URL = "banmen.bundle.url";
	public final static String BUNDLE_EXTRA_EDIT = "banmen.bundle.edit";
	public final static String BUNDLE_EXTRA_NEED = "banmen.bundle.need";
	/**
	 * The stored key is the quoted value, so this one is banmen.bundle.service, not a string built
	 * from the constant's name.
	 */
	public final static String BUNDLE_EXTRA_STRING = "banmen.bundle.service";
	public final static String BUNDLE_EXTRA_COMMENT = "banmen.bundle.comment";
	public final static String BUNDLE_EXTRA_NEED_ID = "banmen.bundle.need.id";
	public final static String BUNDLE_EXTRA_NEED_IN = "banmen.bundle.need.in";
	public final static String BUNDLE_EXTRA_NEED_STATUS = "banmen.bundle.need.status";

	public final static String JSON_KG_ID = "kg_id";
	public final static String JSON_JG_ID = "jg_id";
	public final static String JSON_BID_ID = "bid_id";
	/**
	 * bank数据 -------
	 */
	public static final String JSON_BANK_ID = "bank_id";
	public static final String JSON_BANK_NAME = "bank_name";
	public static final String JSON_BANK_NUM = "bank_num";
	public static final String JSON_PRO_ID = "pro_id";
	public static final String JSON_PRO_NAME = "pro_name";
	/**
	 * These three are the ids province_id, city_id and area_id, while LOCATION below holds
	 * province, city and district without the _id suffix.
	 */
	public static final String JSON_PROVINCE_ID = "province_id";
	public static final String JSON_CITY_ID = "city_id";
	public static final String JSON_AREA_ID = "area_id";
	public static final String JSON_BANK_AREA = "bank_area";
	public static final String JSON_BANK_BRANCH = "bank_branch";

	/**
	 * Plain integers equal to their suffix, 0 through 9; BANMEN_3 is simply 3.
	 */
	public static final int BANMEN_0 = 0;
	public static final int BANMEN_1 = 1;
	public static final int BANMEN_2 = 2;
	public static final int BANMEN_3 = 3;
	public static final int BANMEN_4 = 4;
	public static final int BANMEN_5 = 5;
	public static final int BANMEN_6 = 6;
	public static final int BANMEN_7 = 7;
	public static final int BANMEN_8 = 8;
	public static final int BANMEN_9 = 9;

	/**
	 * Sort direction words, lowercase desc and asc.
	 */
	public static final String BANMEN_DESC = "desc";
	public static final String BANMEN_ASC = "asc";
	/**
	 * INTENT
	 */
	public static final String INTENT_EXTRA_MEMBER_TAG = "banmen.member.tag";
	public static final String INTENT_EXTRA_ORDER = "banmen.order.tag";
	public static final String INTENT_EXTRA_OBJ = "banmen.extra.obj";
	public static final String INTENT_EXTRA_SERIAL = "banmen.serial.number";
	public static final String INTENT_EXTRA_RESP_STUDIO_TAG = "banmen.tag.resp.stu";
	public static final String INTENT_LOGIN_TAG = "banmen.login.tag";
	/**
	 * Its value reads banmen.kg.id despite the JG in the name, so matching against another key
	 * must go by the value; it is also unrelated to JSON_JG_ID, which is jg_id.
	 */
	public static final String INTENT_EXTRA_JG_ID = "banmen.kg.id";
	public static final String INTENT_EXTRA_PAY = "banmen.pay.way";
	/**
	 * INTENT_EXTRA_PAY and INTENT_EXTRA_WAY are distinct keys, banmen.pay.way and
	 * banmen.order.way.
	 */
	public static final String INTENT_EXTRA_WAY = "banmen.order.way";
	public static final String INTENT_EXTRA_WXPAY_PREPAY_ID = "banmen.wxpay.prepay.id";
	public static final String INTENT_EXTRA_WXPAY_SIGN = "banmen.wxpay.sign";

	/**
	 * 汇聚
	 */
	public static final String BUNDLE_MEET_TAG = "banmen.meet.tag";

	/**
	 * 客户端登陆标识
	 */
	public final static String DEVICE = "android";

	/*
	 * 顾问
	 */
	public final static String CONSULT_INT = "banmen.extra.consult";
	/*
	 * 保存的参数
	 */

	public static final String PREF_USER_INFO = "user_info";

	/**
	 * PREF_USER_INFO, just above, is the file name BanmenApplication passes to
	 * getSharedPreferences with MODE_PRIVATE at startup.
	 */
	public static final String PREF_SEARCH_HISTORY = "search_history";

	public static final String INTENT_EXTRA_INT = "banmen.extra.int";

	public static final String INTENT_EXTRA_KEY = "banmen.node.key";
	public static final String INTENT_EXTRA_MONEY = "banmen.order.money";
	/**
	 * Non-ASCII title text; the source must be compiled with UTF-8 encoding for this literal to
	 * keep its characters.
	 */
	public static final String ALIPAY_NODE_PAY_TITLE = "节点支付";

	/**
	 * ORDER_STATUS and JSON_NEED_STATUS further down both equal status, so either name addresses
	 * the same JSON field.
	 */
	public static final String ORDER_STATUS = "status";
	public static final String ORDER_NUMBER = "order_number";
	public static final String ORDER_THRID_NUM = "order_san_num";

	public static final String INTENT_EXTRA_VERIFY_TAG = "banmen.verify.tag";
	public static final String INTENT_EXTRA_VERIFY_PHONE = "banmen.verify.phone";

	public static final String INTENT_EXTRA_CONTRACT_TAG = "banmen.contract.tag";

	public static final String CONTENT = "content";
	public static final String TITLE = "title";

	/**
	 * Request method words; DEFAULT is a third choice besides get and post. The nested classes are
	 * inner, not static, but hold only compile-time constants, which Java reads through the class
	 * name without any instance, as in Constants.REQUEST.GET.
	 */
	public class REQUEST {
		public static final String GET = "get";
		public static final String POST = "post";
		public static final String DEFAULT = "default";
	}

	/**
	 * Lowercase names of three levels of place: province, city and district.
	 */
	public class LOCATION {
		public static final String PROVINCE = "province";
		public static final String CITY = "city";
		public static final String DISTRICT = "district";
	}

	/**
	 * JSON_USER_PASS and JSON_USER_PASSWORD are different keys, user_pass and user_password, as
	 * are login_devicesn and user_devicesn.
	 */
	public static final String JSON_LOGIN_ACCOUNT = "login_account";
	public static final String JSON_LOGIN_DEVICESN = "login_devicesn";
	public static final String JSON_USER_DEVICESN = "user_devicesn";
	public static final String JSON_USER_PASS = "user_pass";
	public static final String JSON_USER_PASSWORD = "user_password";

	/**
	 * A cap of 3 named for selected images; nothing in this class enforces it.
	 */
	public static final int IMAGE_SELECTED_COUNT = 3;

	public static final String JSON_PARSER_KEY_CODE = "code";
	/**
	 * JSON_PARSER_KEY_MSG is message, not msg, so a lookup must use the constant rather than a
	 * literal guessed from its name.
	 */
	public static final String JSON_PARSER_KEY_MSG = "message";
	public static final String JSON_PARSER_KEY_DATA = "data";
	public static final String JSON_PARSER_KEY_MEMBER = "member";
	public static final String JSON_PARSER_KEY_STUDIO = "studio";
	public static final String JSON_PARSER_KEY_FREE = "free";
	public static final String JSON_PARSER_KEY_COMMENT = "comment";
	public static final String JSON_PARSER_KEY_LEAD = "lead";
	public static final String JSON_PARSER_KEY_BANNER = "banner";
	public static final String JSON_PARSER_KEY_NEEDS = "needs";

	/**
	 * 解析MEMBER JSON用的KEY
	 */
	public static final String JSON_MEMBER_ID = "member_id";
	/**
	 * JSON_MEMBER_INFO is member_mes and JSON_MEMBER_CASE_MES is case_mes; JSON_SPECIALTY_ID
	 * shares specialty_id with JSON_CONSULT_SPECIALTY_ID.
	 */
	public static final String JSON_MEMBER_INFO = "member_mes";
	public static final String JSON_MEMBER_CASE_MES = "case_mes";
	public static final String JSON_SPECIALTY_ID = "specialty_id";
	/**
	 * MEMBER RELATED END
	 */

	/**
	 * 用户页相关
	 */
	public static final String JSON_USER_NAME = "user_name";
	public static final String JSON_USER_PHONE = "user_phone";
	/**
	 * Several user keys begin with pro_ rather than user_, so JSON_USER_PROFILE is pro_mes and
	 * JSON_USER_ICON is pro_ico.
	 */
	public static final String JSON_USER_PROFILE = "pro_mes";
	public static final String JSON_USER_COMPANY = "pro_company";
	public static final String JSON_USER_ICON = "pro_ico";
	public static final String JSON_USER_SEX = "pro_sex";
	public static final String JSON_BILV_QSM = "bilv_qsm";
	public static final String JSON_OUT_QSM = "out_qsm";
	public static final String JSON_USER_OFFICE_NAME = "office_name";
	/**
	 * needs
	 */
	public static final String JSON_NEEDS_TITLE = "needs_title";
	public static final String JSON_NEEDS_PLACE = "needs_place";
	/**
	 * Floor and building counts use ceng_num and build_num here, while JSON_FLOOR_NUM and
	 * JSON_BUILDING_NUM further down are cs and ds, so the two pairs address different fields.
	 */
	public static final String JSON_NEEDS_FLOOR_NUM = "ceng_num";
	public static final String JSON_NEEDS_BUILDING_NUM = "build_num";
	public static final String JSON_NEEDS_AREA = "jzmj";
	/**
	 * JSON_NEEDS_TYPE, JSON_SERVICE_TYPE and JSON_STUDIO_COMMENT_TYPE all equal type.
	 */
	public static final String JSON_NEEDS_TYPE = "type";
	public static final String JSON_NEEDS_ROAD_WIDTH = "needs_lmkd";
	public static final String JSON_NEEDS_STAMP = "needs_requ_zhang";
	public static final String JSON_NEEDS_ON_SITE = "needs_requ_zhu";
	public static final String JSON_NEEDS_OTHER_COMMAND = "other_requ";
	public static final String JSON_END_TIME = "needs_end_time";
	/*
	 * 快速需求
	 */
	public static final String JSON_FAST_NEED_TITLE = "qneeds_content";
	public static final String JSON_FAST_NEED_PHONE = "qneeds_tel";
	public static final String JSON_FAST_NEED_NAME = "qneeds_name";
	/**
	 * filter
	 */
	public static final String JSON_STRUCTURE = "jgxs";
	public static final String JSON_SERVICE_ID = "service_id";
	public static final String JSON_STRUCTURE_CONFIG = "jiegou_config";
	public static final String JSON_SERVICE_TYPE = "type";
	public static final String JSON_LIST_LIMIT = "limit";

	public static final String JSON_LIST_OFFSET = "offset";
	public static final String JSON_SPEED = "comment_speed";
	/**
	 * needs_cd, cd and lmkd are three separate keys, and JSON_ROAD_WIDTH is lmkd while
	 * JSON_NEEDS_ROAD_WIDTH above is needs_lmkd.
	 */
	public static final String JSON_LENGTH = "needs_cd";
	public static final String JSON_ROAD_LENGTH = "cd";
	public static final String JSON_ROAD_WIDTH = "lmkd";
	public static final String JSON_OTHER_COMMAND = "qtyq";
	public static final String JSON_TRY_DAY = "try_day";
	public static final String JSON_LINK_PHONE = "link_phone";
	public static final String JSON_NEED_STATUS = "status";
	/**
	 * NEED 编号
	 */
	public static final String JSON_NEED_ID = "needs_id";
	/**
	 * JSON_NEED_ITEM_ID and JSON_CONSULT_ID both equal id, and JSON_NEED_ITEM_NAME and
	 * JSON_CONSULT_NAME both equal name.
	 */
	public static final String JSON_NEED_ITEM_ID = "id";
	public static final String JSON_NEED_ITEM_NAME = "name";

	/**
	 * Values here are cs, ds, high_xiao and high_da; JSON_NEEDS_HEIGHT further down is yet another
	 * key, gd.
	 */
	public final static String JSON_FLOOR_NUM = "cs";
	public final static String JSON_BUILDING_NUM = "ds";
	public final static String JSON_HEIGHT_LOW = "high_xiao";
	public final static String JSON_HEIGHT_HIGH = "high_da";

	/**
	 * QUALITY FUNC COST STATE START
	 */
	public final static String JSON_QUALITY = "comment_quality";
	public final static String JSON_FUNCTION = "func_needs";
	public final static String JSON_FUNCTION_CONFIG = "yongtu_config";
	public final static String JSON_COST = "jianan_price";
	public final static String JSON_SERVICE_NAMES = "service_names";
	public final static String JSON_BANK_ACCOUNT = "bank_account";

	/**
	 * 筛选设计部分
	 */
	public final static String JSON_FILTER_SPECIALTY = "specialty";
	/**
	 * JSON_FILTER_SPECIALTY, JSON_FILTER_TRADES and JSON_FILTER_SERVICE equal
	 * JSON_STUDIO_SPECIALTY, JSON_STUDIO_TRADES and JSON_STUDIO_SERVICE: specialty, trades and
	 * service.
	 */
	public final static String JSON_FILTER_TRADES = "trades";
	public final static String JSON_FILTER_SERVICE = "service";

	public final static String JSON_CONSULT_ID = "id";
	/**
	 * The trailing underscore in img_ is part of the key as written.
	 */
	public final static String JSON_CONSULT_IMAGE = "img_";
	public final static String JSON_CONSULT_NAME = "name";
	public final static String JSON_CONSULT_LIST_MES = "con_mes";
	public final static String JSON_CONSULT_SPECIALTY = "spec_list";
	public final static String JSON_CONSULT_SPECIALTY_NAME = "specialty_name";
	public final static String JSON_CONSULT_SPECIALTY_ID = "specialty_id";
	public final static String JSON_CONSULT_TRADES = "trades_list";
	/**
	 * JSON_CONSULT_TRADES_ID and JSON_TRADES_ID further down both equal trades_id.
	 */
	public final static String JSON_CONSULT_TRADES_ID = "trades_id";
	public final static String JSON_CONSULT_TRADES_NAME = "trades_name";

	public final static String JSON_CON_ID = "con_id";

	/**
	 * JSON_CONSULT_SEARCH_CONTENT and TITLE both equal title.
	 */
	public final static String JSON_CONSULT_SEARCH_CONTENT = "title";
	public final static String JSON_STUDIO_MES = "studio_mes";
	public final static String JSON_STUDIO_SPECIALTY = "specialty";
	public final static String JSON_STUDIO_TRADES = "trades";
	public final static String JSON_STUDIO_SERVICE = "service";
	public static final String JSON_STUDIO_COMMENT_NUM = "comment_num";
	/**
	 * The key is the literal text count(*), parentheses and asterisk included, so it is looked up
	 * exactly as written.
	 */
	public static final String JSON_STUDIO_COMMENT_COUNT = "count(*)";
	public static final String JSON_STUDIO_ORDER = "order";
	public final static String JSON_IS_SORT = "is_sort";

	public static final String JSON_COMMENT_MSG = "comment_message";
	public static final String JSON_COMMENT_TYPE = "studio_comment_type";
	/**
	 * JSON_WAIT_COMMENT_NUM repeats comment_num from JSON_STUDIO_COMMENT_NUM.
	 */
	public static final String JSON_WAIT_COMMENT_NUM = "comment_num";

	public final static String JSON_TRADES_ID = "trades_id";
	public final static String JSON_PRICE = "needs_controlprice";
	public final static String JSON_PHONE = "link_tel";
	public final static String JSON_TOTAL_AREA = "total_area";
	public final static String JSON_TRADES_CONFIG = "trade_config";

	public final static String JSON_STUDIO_ID = "studio_id";
	public final static String JSON_SERVICE_KEY = "ser_mes";
	public final static String JSON_SERVICE_PROFIT = "yingli";

	/**
	 * Same value, studio_id, as JSON_STUDIO_ID just above; either name reaches the same field.
	 */
	public final static String JSON_STUDIO_DETAIL_ID = "studio_id";

	public final static String JSON_STUDIO_COMMENT_TYPE = "type";
	/*
	 * 服务商评论
	 */
	public static final String JSON_MANNER = "comment_manner";
	public static final String JSON_CONTENT = "comment_content";

	public static final String JSON_ALIPAY = "ali_account";
	public static final String JSON_ALIPAY_USER_NAME = "ali_name";

	/*
	 * 帮助
	 */
	public final static String JSON_HELP_ANSWER = "answer";
	public final static String JSON_HELP_QUESTION = "question";

	public static final String JSON_CHECK_TYPE = "check_type";
	public static final String JSON_APP_TYPE = "app_type";

	public static final String JSON_OLD_PSW = "old_password";
	public static final String JSON_NEW_PSW = "new_password";
	/**
	 * Three password-change keys, old_password, new_password and re_new_password, each a distinct
	 * field.
	 */
	public static final String JSON_CONFIRM_PSW = "re_new_password";
	public static final String JSON_PAY_PSW = "pay_pswd";
	public static final String JSON_VERIFY_CODE = "insert_code";

	public static final String JSON_USER_ID = "user_id";
	public static final String JSON_NEEDS_HEIGHT = "gd";
	public static final String JSON_NEEDS_STRUCTURE = "structure";
	/**
	 * 个人中心相关
	 */
	public static final String JSON_CASH_MONEY = "cash_money";
	public static final String JSON_CASH_TYPE = "cash_type";

	public static final String JSON_CONSULT_TYPE_ID = "type_id";
	public static final String JSON_CONSULT_CLASSIFY = "question_type";
	public static final String JSON_CONSULT_ANONYMOUS = "anonymous";

	/**
	 * 产品反馈
	 */
	public static final String JSON_FEEDBACK_CONTENT = "opinion_content";

	/**
	 * 版本相关
	 */
	public static final String JSON_VERSION_TIME = "publish_time";
	/**
	 * Version keys spell verson without the i, so version_url would be a different key from
	 * JSON_VERSION_URL; JSON_VERSION_FORCE is bb_force.
	 */
	public static final String JSON_VERSION_TYPE = "verson_type";
	public static final String JSON_VERSION_URL = "verson_url";
	public static final String JSON_VERSION_CODE = "verson_num";
	public static final String JSON_VERSION_NAME = "verson_name";
	public static final String JSON_VERSION_ID = "verson_id";
	public static final String JSON_VERSION_DES = "verson_des";
	public static final String JSON_VERSION_FORCE = "bb_force";
	public static final String JSON_IS_LOGIN = "if_login";

	/**
	 * order
	 */
	public static final String JSON_ORDER_NAME = "order_name";
	public static final String JSON_ORDER_TYPE = "order_type";
	public static final String JSON_ORDER_MONEY = "order_money";
	public static final String JSON_ORDER_MODE = "order_mode";
	public static final String JSON_ORDER_FANG = "order_fang";

	public static final String JSON_ANS_ID = "an_id";

	public static final String JSON_SERVICES_TYPE = "service_type";

	/**
	 * Integer status values, many sharing a number: 5000 is STATUS_GET_HOMEPAGE_DATA_OK,
	 * STATUS_UPLOAD_PROFILE, STATUS_GET_CONSULT_ATTR and STATUS_COLLECT, so a match shows the
	 * number, not which of those names was meant, and two equal names cannot both be case labels
	 * in one switch without a compile error.
	 */
	public class CODE {
		/**
		 * STATUS_OK is 2000, while STATUS_RELEASE_NEEDS_OK is 200 and STATUS_REGISTER_OK is 1000,
		 * so each success check has to name its own constant.
		 */
		public static final int STATUS_OK = 2000;
		public static final int STATUS_REGISTER_OK = 1000;
		public static final int STATUS_MOBILE_REGISTERED = 1002;
		public static final int STATUS_MOBILE_CAN_REGISTER = 1003;
		public static final int STATUS_REGIST_SUCCESS = 1001;
		public static final int STATUS_GET_FILTER_DATA_OK = 10000;
		public static final int STATUS_GET_NEEDS_EDIT_OK = 2001;
		public static final int STATUS_RELEASE_NEEDS_OK = 200;
		public static final int STATUS_GET_TRADES_OK = 3000;
		public static final int STATUS_GET_SERVICE_OK = 3001;
		/**
		 * Equal to STATUS_GET_SERVICE_OK, both 3001.
		 */
		public static final int STATUS_GET_MEMBER_CASES_DATA_OK = 3001;
		public static final int STATUS_GET_HOMEPAGE_DATA_OK = 5000;
		public static final int STATUS_GET_STUDIO_DATA_OK = 6000;
		public static final int STATUS_GET_STUDIO_ALL_MEMBERS_OK = 7000;
		public static final int STATUS_GET_COMMENTS_DATA_OK = 20000;
		public static final int STATUS_GET_STUDIO_ALL_CASES_OK = 9000;
		public static final int STATUS_GET_STUDIO_DETAIL_DATA_OK = 8000;
		public static final int STATUS_UPDATE_PSW_OK = 4000;
		public static final int STATUS_MODIFY_PSW_OK = 300;
		public static final int STATUS_MODIFY_BIND_PHONE_OK = 301;
		public static final int STATUS_UPLOAD_PROFILE = 5000;
		public static final int STATUS_GET_CONSULT_ATTR = 5000;
		/**
		 * Equal to STATUS_GET_NEEDS_EDIT_OK, both 2001.
		 */
		public static final int STATUS_UPLOAD_EDIT_CONSULT_OK = 2001;
		public static final int STATUS_COLLECT = 5000;
		/**
		 * ACCOUNT_NO_LEGAL and CODE_2004 are both 2004.
		 */
		public static final int ACCOUNT_NO_LEGAL = 2004;
		/*
		 * NEEDS IN
		 */
		public static final int STATUS_NEEDS_IN = 5001;
		/*
		 * 反馈
		 */
		public static final int FEEDBACK_COMMIT_OK = 300;
		/**
		 * FEEDBACK_COMMIT_OK, GET_HELP_LIST_OK, STATUS_VERIFY_PHONE_OK and STATUS_MODIFY_PSW_OK
		 * are all 300; CHECK_VERSION_OK and STATUS_MODIFY_BIND_PHONE_OK are both 301.
		 */
		public static final int GET_HELP_LIST_OK = 300;
		public static final int CHECK_VERSION_OK = 301;
		public static final int STATUS_VERIFY_PHONE_OK = 300;

		/**
		 * CODE_ names carry only their number, so CODE_3002 is 3002.
		 */
		public static final int CODE_201 = 201;
		public static final int CODE_202 = 202;
		public static final int CODE_2002 = 2002;
		public static final int CODE_2003 = 2003;
		public static final int CODE_2004 = 2004;
		public static final int CODE_3002 = 3002;
		public static final int CODE_5001 = 5001;
		public static final int CODE_5002 = 5002;

		/**
		 * 5001 is also STATUS_NEEDS_IN and CODE_5001.
		 */
		public static final int STATUS_QUERY_STUDIO_COLLECTION_OK = 5001;
	}
}
