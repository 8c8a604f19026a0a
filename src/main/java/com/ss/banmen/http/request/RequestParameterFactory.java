/*
 * Turns method arguments and model objects into the keys, and in two cases the file parts, that a
 * RequestParams carries for one server call. A caller takes the single shared instance from
 * getInstance, calls the method matching its endpoint and hands the returned params to the HTTP
 * layer. The returned object also stays in mParams until the next builder call replaces it. A few
 * builders choose keys by argument value: a negative, zero or -1 argument can drop a key or blank
 * it, and an image path becomes a file part only when that file exists and has a non-zero length.
 */
package com.ss.banmen.http.request;

import com.ss.banmen.http.RequestParams;
import com.ss.banmen.model.Bank;
import com.ss.banmen.model.Consult;
import com.ss.banmen.model.Needs;
import com.ss.banmen.model.UserInfo;
import com.ss.banmen.ui.widget.model.SortTag;
import com.ss.banmen.ui.widget.tag.Tag;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Builds the parameters for each API call. Each method starts from a new RequestParams, so no key
 * of an earlier call is sent along and the earlier caller's object stays as it was.
 */
public class RequestParameterFactory {

	/**
	 * Created lazily by getInstance and assigned nowhere else, so after the first call every
	 * caller gets this same factory.
	 */
	private static RequestParameterFactory sInstance;

	/**
	 * Holds the params built most recently. Each builder assigns a new object here before putting
	 * any key, so a later call never adds keys to an object an earlier caller still holds.
	 */
	private RequestParams mParams = new RequestParams();

	/**
	 * Synchronized so that two threads racing on first use cannot each create their own instance;
	 * the builder methods themselves are not synchronized.
	 */
	public static synchronized RequestParameterFactory getInstance() {

		if (null == sInstance) {
			sInstance = new RequestParameterFactory();
		}

		return sInstance;
	}
	
	/**
	 * MIME type attached to every uploaded file part, both the profile icon in uploadProfile and
	 * each consult image in uploadMyEditConsult.
	 */
	private static final String IMAGE_TYPE = "image/png";

	/**
	 * Login and register send the same three keys, and user_devicesn is always the fixed literal
	 * "android" rather than a value taken from an argument.
	 */
	public RequestParams login(String mUserName, String mUserPwd) {

		mParams = new RequestParams();
		mParams.put("user_phone", mUserName);
		mParams.put("user_password", mUserPwd);
		mParams.put("user_devicesn", "android");
		return mParams;
	}

	public RequestParams register(String mPhoneNum, String mUserPwd) {

		mParams = new RequestParams();
		mParams.put("user_phone", mPhoneNum);
		mParams.put("user_password", mUserPwd);
		mParams.put("user_devicesn", "android");
		return mParams;
	}

	public RequestParams verifyPhone(String mPhoneNum) {

		mParams = new RequestParams();
		mParams.put("user_phone", mPhoneNum);

		return mParams;
	}

	public RequestParams findPass(String mPhoneNum, String mPass) {

		mParams = new RequestParams();
		mParams.put("user_phone", mPhoneNum);
		mParams.put("user_password", mPass);
		return mParams;
	}

	public RequestParams updatePass(String newPsw, String oldPsw, int id) {

		// re_new_password is filled from newPsw as well, so both new-password keys always carry
		// the same value; any check that a typed confirmation matches has to happen before this
		// call.
		mParams = new RequestParams();
		mParams.put("old_password", oldPsw);
		mParams.put("new_password", newPsw);
		mParams.put("re_new_password", newPsw);
		mParams.put("user_id", id);
		return mParams;
	}

	public RequestParams modifyBindPhone(int id, String phone, final int type) {
		mParams = new RequestParams();
		mParams.put("user_id", id);
		mParams.put("user_phone", phone);
		mParams.put("check_type", type);
		return mParams;
	}

	public RequestParams loadStudioList(SortTag tag) {

		// Paging and filtering all come from one SortTag: limit and offset page the list, content1
		// to content3 map in that order to service, specialty and trades, and order and sort are
		// passed as given. A null tag throws NullPointerException at the first getter.
		mParams = new RequestParams();
		mParams.put("limit", tag.getLimit());
		mParams.put("offset", tag.getOffset());
		mParams.put("service", tag.getContent1());
		mParams.put("specialty", tag.getContent2());
		mParams.put("trades", tag.getContent3());
		mParams.put("order", tag.getOrder());
		mParams.put("is_sort", tag.getSort());
		return mParams;
	}

	public RequestParams zambia(int ansId, int userId) {

		// The answer id goes under an_id, the same key adopt uses alongside con_id.
		mParams = new RequestParams();
		mParams.put("an_id", ansId);
		mParams.put("user_id", userId);
		return mParams;
	}

	/**
	 * 采纳回复
	 * 
	 * @param anId
	 * @param conId
	 * @return
	 */
	public RequestParams adopt(int anId, int conId) {
		mParams = new RequestParams();
		mParams.put("an_id", anId);
		mParams.put("con_id", conId);
		return mParams;
	}

	public RequestParams loadFavorStudioList(int proId) {

		mParams = new RequestParams();
		mParams.put("pro_id", proId);
		return mParams;
	}

	public RequestParams cardList(int userid) {
		mParams = new RequestParams();
		mParams.put("user_id", userid);
		return mParams;
	}

	public RequestParams loadBalanceList(int userId, int type) {

		mParams = new RequestParams();
		mParams.put("user_id", userId);
		mParams.put("order_type", type);
		return mParams;
	}

	public RequestParams loadStudioInfo(int id) {

		mParams = new RequestParams();
		mParams.put("studio_id", id);
		return mParams;
	}


	public RequestParams studioCollection(int userId, int studioId) {

		// The userId argument is sent under the pro_id key, the key loadFavorStudioList uses for
		// its proId.
		mParams = new RequestParams();
		mParams.put("pro_id", userId);
		mParams.put("studio_id", studioId);
		return mParams;
	}

	public RequestParams loadStudioAttrList(int id, int limit, int offset) {

		mParams = new RequestParams();
		mParams.put("studio_id", id);
		mParams.put("limit", limit);
		mParams.put("offset", offset);
		return mParams;
	}

	public RequestParams loadMemberCasesList(int id, int limit, int offset) {

		mParams = new RequestParams();
		mParams.put("member_id", id);
		mParams.put("limit", limit);
		mParams.put("offset", offset);
		return mParams;
	}

	public RequestParams loadStudioCommentList(int id, int type, int limit,
			int offset) {

		mParams = new RequestParams();
		mParams.put("studio_id", id);
		mParams.put("limit", limit);
		mParams.put("offset", offset);
		// 负数时不传评价类型
		if (type >= 0) {
			// Zero passes this check, so type 0 is sent as a real filter. Example: type -1 with
			// limit 10 and offset 0 sends only studio_id, limit and offset.
			mParams.put("type", type);
		}
		return mParams;
	}

	public RequestParams loadService(int id) {

		mParams = new RequestParams();
		mParams.put("service_id", id);
		return mParams;
	}


	public RequestParams loadEditReleaseItem(int id, int type) {

		mParams = new RequestParams();
		mParams.put("trades_id", id);
		mParams.put("type", type);
		return mParams;
	}

	public RequestParams loadEditRelease(int id, int type, String place) {

		// Takes the same trades id as loadEditReleaseItem, but here the type goes under
		// service_type instead of type, and a place string is added.
		mParams = new RequestParams();
		mParams.put("trades_id", id);
		mParams.put("service_type", type);
		mParams.put("needs_place", place);
		return mParams;
	}

	public RequestParams loadMyNeedsIn(int userId, int type) {

		// The id is sent as pro_id. loadMyNeedsWait takes the same two arguments but sends user_id
		// instead, so the two calls are not interchangeable.
		mParams = new RequestParams();
		mParams.put("pro_id", userId);
		mParams.put("type", type);
		return mParams;
	}

	public RequestParams loadMyNeedsDelete(int id) {

		mParams = new RequestParams();
		mParams.put("needs_id", id);
		return mParams;
	}

	public RequestParams loadMyNeedsWait(int userId, int type) {

		mParams = new RequestParams();
		mParams.put("user_id", userId);
		mParams.put("type", type);
		return mParams;
	}

	public RequestParams loadWaitCommentNum(int userId) {

		mParams = new RequestParams();
		mParams.put("pro_id", userId);
		return mParams;
	}

	/**
	 * 编辑
	 * 
	 * @param mNeedId
	 * @param tradesId
	 * @param serviceType
	 * @return
	 */
	public RequestParams loadMyNeedsInfo(int mNeedId, int tradesId,
			int serviceType) {

		// Unlike loadEditRelease, this call also carries needs_id, and it sends no place string.
		mParams = new RequestParams();
		mParams.put("needs_id", mNeedId);
		mParams.put("trades_id", tradesId);
		mParams.put("service_type", serviceType);
		return mParams;
	}

	/**
	 * 需求小工作室详情
	 * 
	 * @param bidId
	 * @return
	 */
	public RequestParams loadResonseStudio(int bidId) {

		mParams = new RequestParams();
		mParams.put("bid_id", bidId);
		return mParams;
	}

	/**
	 * 问答列表
	 * 
	 * @param limit
	 * @param offset
	 * @param order
	 * @return
	 */
	public RequestParams loadConsultList(int limit, int offset, int order) {

		// order is passed straight through as an int; loadFilterConsultList pages the same way but
		// filters by type_id and sends no order.
		mParams = new RequestParams();
		mParams.put("limit", limit);
		mParams.put("offset", offset);
		mParams.put("order", order);
		return mParams;
	}

	/**
	 * 筛选
	 * 
	 * @param typeid -1 表示不限分类
	 * @param limit
	 * @param offset
	 * @return
	 */
	public RequestParams loadFilterConsultList(int typeid, int limit, int offset) {

		mParams = new RequestParams();
		// -1 puts type_id as an empty string rather than leaving it out, so the key is always
		// present. Example: typeid -1 gives type_id "", typeid 3 gives type_id 3. Other negative
		// values go out as numbers.
		if (typeid == -1) {
			mParams.put("type_id", "");
		} else {
			mParams.put("type_id", typeid);
		}
		mParams.put("limit", limit);
		mParams.put("offset", offset);

		return mParams;
	}

	/**
	 * 我的问答
	 * 
	 * @param proId
	 * @param limit
	 * @param offset
	 * @return
	 */
	public RequestParams loadMyConsultList(int proId, int limit, int offset) {

		mParams = new RequestParams();
		mParams.put("pro_id", proId);
		mParams.put("limit", limit);
		mParams.put("offset", offset);
		return mParams;
	}
	
	/**
	 * 新我的回复
	 * @param userId
	 * @param consultId
	 * @return
	 */
	public RequestParams loadMyConsultDetailList(int userId, int consultId) {

		mParams = new RequestParams();
		mParams.put("user_id", userId);
		mParams.put("con_id", consultId);
		return mParams;
	}
	/**
	 * 评论
	 * 
	 * @param userId
	 * @param bidId
	 * @param studioId
	 * @param quality
	 * @param speed
	 * @param manner
	 * @param content
	 * @return
	 */
	public RequestParams commitComment(int userId, int bidId, int studioId,
			float quality, float speed, float manner, String content) {

		mParams = new RequestParams();
		mParams.put("user_id", userId);
		mParams.put("bid_id", bidId);
		mParams.put("studio_id", studioId);
		mParams.put("comment_quality", quality);
		mParams.put("comment_speed", speed);
		mParams.put("comment_manner", manner);
		mParams.put("comment_content", content);
		return mParams;
	}

	/**
	 * 问题搜索
	 * 
	 * @param limit
	 * @param offset
	 * @param search
	 * @return
	 */
	public RequestParams loadSearchConsultList(int limit, int offset,
			String search) {

		// The search text is sent under the title key, next to offset.
		mParams = new RequestParams();
		mParams.put("offset", offset);
		mParams.put("title", search);
		return mParams;
	}

	/**
	 * 问答详情
	 * 
	 * @param userId
	 * @param consultId
	 * @param isLogin
	 * @return
	 */
	public RequestParams loadConsultDetail(int userId, int consultId, int isLogin) {

		// If isLogin is 1, user_id is sent as well. If it is 0, only con_id and if_login are sent.
		// Any other value sends no key.
		mParams = new RequestParams();
		if (isLogin == 1) {
			mParams.put("user_id", userId);
			mParams.put("con_id", consultId);
			// if_login just repeats isLogin, so in this branch it is always 1.
			mParams.put("if_login", isLogin);
		} else if (isLogin == 0) {
			mParams.put("con_id", consultId);
			// In this branch if_login is always 0, and no user_id is sent.
			mParams.put("if_login", isLogin);
		}

		return mParams;
	}

	/**
	 * 我要找设计
	 * 
	 * @param needs
	 * @return
	 */
	public RequestParams uploadEditReleaseNeeds(Needs needs) {

		mParams = new RequestParams();
		mParams.put("pro_id", needs.getProId());
		mParams.put("type", needs.getServiceType());
		mParams.put("service_id", needs.getServiceIds());
		mParams.put("service_names", needs.getServiceNames());
		mParams.put("specialty_id", needs.getSpecialtyIds());
		mParams.put("trades_id", needs.getTradesId());
		mParams.put("needs_title", needs.getTitle());
		mParams.put("try_day", needs.getTime());
		mParams.put("needs_requ_zhu", needs.getIsOnSite());
		mParams.put("needs_requ_zhang", needs.getIsStamp());
		// The province, city and district entries each supply an id here and a title for
		// needs_place below, so all three have to be present or these chained calls fail.
		mParams.put("province_id", needs.getLocation().get("province").getId());
		mParams.put("city_id", needs.getLocation().get("city").getId());
		mParams.put("area_id", needs.getLocation().get("district").getId());
		// needs_place joins the three titles with single spaces. Example: titles A, B and C become
		// "A B C".
		mParams.put("needs_place", needs.getLocation().get("province")
				.getTitle()
				+ " "
				+ needs.getLocation().get("city").getTitle()
				+ " "
				+ needs.getLocation().get("district").getTitle());
		mParams.put("total_area", needs.getArea());
		mParams.put("jianan_price", needs.getCost());
		mParams.put("func_needs", needs.getFunctionId());
		mParams.put("structure", needs.getStructureId());
		mParams.put("build_num", needs.getBuildingNum());
		mParams.put("ceng_num", needs.getFloorNum());
		mParams.put("high_xiao", needs.getHeightLow());
		mParams.put("high_da", needs.getHeightHigh());
		mParams.put("needs_lmkd", needs.getRoadWidth());
		mParams.put("needs_cd", needs.getLength());
		mParams.put("other_requ", needs.getOtherCommand());
		mParams.put("link_tel", needs.getPhone());// 获取联系方式
		mParams.put("needs_controlprice", needs.getPrice());
		mParams.put("needs_end_time", needs.getDeadline());

		return mParams;
	}

	/**
	 * 编辑
	 * @param needs
	 * @return
	 */
	public RequestParams uploadEditReleaseNeed(Needs needs) {

		// Puts the same keys as uploadEditReleaseNeeds, except that needs_id from needs.getId()
		// takes the place of pro_id.
		mParams = new RequestParams();
		mParams.put("needs_id", needs.getId());
		mParams.put("type", needs.getServiceType());
		mParams.put("service_id", needs.getServiceIds());
		mParams.put("service_names", needs.getServiceNames());
		mParams.put("specialty_id", needs.getSpecialtyIds());
		mParams.put("trades_id", needs.getTradesId());
		mParams.put("needs_title", needs.getTitle());
		mParams.put("try_day", needs.getTime());
		mParams.put("needs_requ_zhu", needs.getIsOnSite());
		mParams.put("needs_requ_zhang", needs.getIsStamp());
		mParams.put("province_id", needs.getLocation().get("province").getId());
		mParams.put("city_id", needs.getLocation().get("city").getId());
		mParams.put("area_id", needs.getLocation().get("district").getId());
		mParams.put("needs_place", needs.getLocation().get("province")
				.getTitle()
				+ " "
				+ needs.getLocation().get("city").getTitle()
				+ " "
				+ needs.getLocation().get("district").getTitle());
		mParams.put("total_area", needs.getArea());
		mParams.put("jianan_price", needs.getCost());
		mParams.put("func_needs", needs.getFunctionId());
		mParams.put("structure", needs.getStructureId());
		mParams.put("build_num", needs.getBuildingNum());
		mParams.put("ceng_num", needs.getFloorNum());
		mParams.put("high_xiao", needs.getHeightLow());
		mParams.put("high_da", needs.getHeightHigh());
		mParams.put("needs_lmkd", needs.getRoadWidth());
		mParams.put("needs_cd", needs.getLength());
		mParams.put("other_requ", needs.getOtherCommand());
		mParams.put("link_tel", needs.getPhone());// 获取联系方式
		mParams.put("needs_controlprice", needs.getPrice());
		mParams.put("needs_end_time", needs.getDeadline());

		return mParams;
	}
	
	public RequestParams uploadFastNeeds(Needs needs, int stuId) {

		mParams = new RequestParams();
		mParams.put("qneeds_content", needs.getTitle());
		mParams.put("qneeds_name", needs.getUserName());
		mParams.put("qneeds_tel", needs.getPhone());

		// studio_id is sent only when stuId is positive. With 0 or a negative value the request
		// goes out with just the three qneeds keys.
		if (stuId > 0) {
			mParams.put("studio_id", stuId);
		}
		return mParams;
	}

	/**
	 * 个人资料上传
	 * @param info
	 * @return
	 */
	public RequestParams uploadProfile(UserInfo info) {

		mParams = new RequestParams();
		mParams.put("pro_id", info.getProId());
		// new File throws NullPointerException when getIconPath returns null, so a caller without
		// a new icon still has to pass a non-null path.
		File file = new File(info.getIconPath());
		// A missing or zero-length file leaves pro_ico out entirely, while the name, sex, company
		// and office keys are still sent.
		if (file.exists() && file.length() > 0) {
			try {
				mParams.put("pro_ico", file, IMAGE_TYPE);
			} catch (FileNotFoundException e) {
				// A FileNotFoundException here is only printed. Building continues and the params
				// are returned, so the caller is never told the icon failed.
				e.printStackTrace();
			}
		}
		mParams.put("pro_name", info.getName());
		mParams.put("pro_sex", info.getSex());
		mParams.put("pro_company", info.getCompany());
		mParams.put("office_name", info.getOfficeName());
		return mParams;
	}

	public RequestParams uploadFeedback(String phone, String content) {

		mParams = new RequestParams();
		mParams.put("link_phone", phone);
		mParams.put("opinion_content", content);
		return mParams;
	}

	public RequestParams checkVersion() {

		mParams = new RequestParams();
		// Only the constant app_type 1 is sent; no client version number is included.
		mParams.put("app_type", 1);
		return mParams;
	}

	public RequestParams uploadMyEditConsult(Consult consult) {

		mParams = new RequestParams();
		// pro_id is taken from consult.getUserId(). getImagePathList must not be null, because
		// size() is called on it below.
		mParams.put("pro_id", consult.getUserId());
		mParams.put("specialty_id", consult.getSpecialtyId());
		mParams.put("trades_id", consult.getTradesId());
		mParams.put("type_id", consult.getClassifyId());
		mParams.put("title", consult.getTitle());
		mParams.put("anonymous", consult.getAnonymous());

		// Images become the parts img_1, img_2 and so on, numbered by their position in the path
		// list rather than by how many were attached. Example: if the second of three paths is
		// missing, img_1 and img_3 are sent and img_2 is absent.
		if (consult.getImagePathList().size() > 0) {
			System.out.println("--> " + consult.getImagePathList());
			for (int i = 0; i < consult.getImagePathList().size(); i++) {

				File file = new File(consult.getImagePathList().get(i));
				System.out.println("file:" + file);
				System.out.println("-->" + file.exists());
				if (file.exists() && file.length() > 0) {

					try {
						mParams.put("img_" + (i + 1), file, IMAGE_TYPE);

					} catch (FileNotFoundException e) {
						// A FileNotFoundException is printed and the loop moves on to the next
						// image, so one bad path does not stop the rest.
						System.out.println("错误：" + e);
						e.printStackTrace();
					}
				}
			}
		}
		return mParams;
	}


	public RequestParams getSMSCode(String phone, int type) {

		mParams = new RequestParams();
		mParams.put("user_phone", phone);
		mParams.put("type", type);
		return mParams;
	}

	public RequestParams hire(int bidId, int studioId) {

		mParams = new RequestParams();
		mParams.put("bid_id", bidId);
		mParams.put("studio_id", studioId);
		return mParams;
	}


	public RequestParams loadContract(int id) {

		mParams = new RequestParams();
		mParams.put("id", id);
		return mParams;
	}

	public RequestParams meet(int proId, int studioId, int bidId) {

		mParams = new RequestParams();
		mParams.put("pro_id", proId);
		mParams.put("studio_id", studioId);
		mParams.put("bid_id", bidId);
		return mParams;
	}

	public RequestParams sureStartReport(int startId, int contractId) {

		mParams = new RequestParams();
		// The contract id goes under the bare key id, as it does in loadContract, sureStopReport,
		// payOrder, sureComplete and delivery.
		mParams.put("kg_id", startId);
		mParams.put("id", contractId);

		return mParams;
	}

	public RequestParams sureStopReport(int stopId, int mContractId) {

		mParams = new RequestParams();
		mParams.put("jg_id", stopId);
		mParams.put("id", mContractId);
		return mParams;
	}

	public RequestParams loadMoneyManger(int mProId, int mUserId) {

		mParams = new RequestParams();
		mParams.put("pro_id", mProId);
		mParams.put("user_id", mUserId);
		return mParams;
	}

	/**
	 * 申请提现
	 * 
	 * @param mUserId
	 * @param mProId
	 * @param pass
	 * @param mApplyType
	 * @param cashMoney
	 * @param bankId
	 * @param aliPayName
	 * @param userName
	 * @return
	 */
	public RequestParams applyExtract(int mUserId, int mProId, String pass,
			int mApplyType, String cashMoney, int bankId, String aliPayName,
			String userName) {

		// All eight keys are put whatever mApplyType is, so bank_id, ali_account and ali_name are
		// sent together for either withdrawal method. cashMoney stays a String and is passed as
		// given.
		mParams = new RequestParams();
		mParams.put("user_id", mUserId);
		mParams.put("pro_id", mProId);
		mParams.put("pay_pswd", pass);
		// bank_id 
		mParams.put("bank_id", bankId);
		// 支付宝账号
		mParams.put("ali_account", aliPayName);
		// 支付账户 
		mParams.put("ali_name", userName);
		// 提现方式
		mParams.put("cash_type", mApplyType);
		// 提现金额 
		mParams.put("cash_money", cashMoney);
		return mParams;
	}

	public RequestParams deleteBank(int id) {

		mParams = new RequestParams();

		mParams.put("bank_id", id);
		return mParams;
	}

	/**
	 * 添加银行卡
	 * @param userId 用户id
	 * @param bank 银行卡信息
	 * @return
	 */
	public RequestParams addBankCard(int userId, Bank bank) {
		
		mParams = new RequestParams();
		// Key mapping: getBankUserName goes to bank_name, getId to bank_account, getLocation to
		// bank_area, getBranchBank to bank_branch and getAccountNum to bank_num.
		mParams.put("user_id", userId);
		mParams.put("bank_name", bank.getBankUserName());
		mParams.put("bank_account", bank.getId());
		mParams.put("bank_area", bank.getLocation());
		mParams.put("bank_branch", bank.getBranchBank());
		mParams.put("bank_num", bank.getAccountNum());
		return mParams;
	}

	/**
	 * 设置支付密码 
	 * @param proId 用户id
	 * @param psw  密码 
	 * @return
	 */
	public RequestParams setPayPass(int proId, String psw) {

		mParams = new RequestParams();
		mParams.put("pro_id", proId);
		mParams.put("pay_pswd", psw);
		return mParams;
	}

	/**
	 * 充值回调
	 * @param mThirdOrder 第三方支付订单号
	 * @param outTradeNo 服务器order_number号
	 * @param mStatus
	 * @return
	 */
	public RequestParams chargeBack(String mThirdOrder, String outTradeNo, int mStatus) {

		// The third-party order number goes under order_san_num and the server's own number under
		// order_number; status is sent as an int.
		mParams = new RequestParams();
		mParams.put("order_san_num", mThirdOrder);
		mParams.put("order_number", outTradeNo);
		mParams.put("status", mStatus);
		return mParams;
	}

	/**
	 * 充值
	 * @param userId
	 * @param type
	 * @param money
	 * @param music 订单名称
	 * @param order_type
	 * @param fangshi 支付方式
	 * @return
	 */
	public RequestParams productOrder(int userId, int type, String money,
			String music, int order_type, int fangshi) {

		// The amount stays a String as given, so this builder does no numeric conversion or
		// rounding.
		mParams = new RequestParams();
		mParams.put("user_id", userId);
		mParams.put("order_mode", type);
		mParams.put("order_money", money);
		mParams.put("order_name", music);
		mParams.put("order_type", order_type);
		mParams.put("order_fang", fangshi);
		return mParams;
	}

	public RequestParams productOrder(int userId, int type, String money,
			String music, int order_type, int fangshi, int conId, int bidId,
			int count) {

		// Sends the same six keys as the shorter overload plus con_id, bid_id and num, which the
		// shorter overload leaves out entirely.
		mParams = new RequestParams();
		mParams.put("user_id", userId);
		mParams.put("order_mode", type);
		mParams.put("order_money", money);
		mParams.put("order_name", music);
		mParams.put("order_type", order_type);
		mParams.put("order_fang", fangshi);
		mParams.put("con_id", conId);
		mParams.put("bid_id", bidId);
		mParams.put("num", count);
		return mParams;
	}

	/**
	 * 需求支付 加打赏
	 * @param order
	 * @param userId
	 * @param mContractId
	 * @param mBidId
	 * @param mKey 付款次数
	 * @param proId
	 * @param pass 支付密码
	 * @return
	 */
	public RequestParams payOrder(String order, int userId,
			int mContractId, int mBidId, int mKey, int proId,
			String pass) {

		// num carries mKey, the payment count in the comment above; sureComplete sends its mPayKey
		// under the same num key.
		mParams = new RequestParams();
		mParams.put("order_number", order);
		mParams.put("user_id", userId);
		mParams.put("id", mContractId);
		mParams.put("bid_id", mBidId);
		mParams.put("num", mKey);
		mParams.put("pro_id", proId);
		mParams.put("pay_pswd", pass);

		return mParams;
	}


	/**
	 * 支付宝回调
	 * @param thirdOrder
	 * @param outTradeNo
	 * @param mStatus
	 * @return
	 */
	public RequestParams payBack(String thirdOrder, String outTradeNo,
			String mStatus) {

		mParams = new RequestParams();
		// Unlike chargeBack, the status here is a String under trade_status, and the two order
		// numbers go under trade_no and out_trade_no.
		mParams.put("trade_no", thirdOrder);
		mParams.put("out_trade_no", outTradeNo);
		mParams.put("seller_id", "YOUR_ALIPAY_SELLER_ID");
		mParams.put("trade_status", mStatus);
		return mParams;
	}

	/**
	 * 需求方确认完成 需求完成
	 * @param mContractId
	 * @param mBidId
	 * @param mPayKey
	 * @return
	 */
	public RequestParams sureComplete(int mContractId, int mBidId, int mPayKey) {

		mParams = new RequestParams();
		mParams.put("id", mContractId);
		mParams.put("bid_id", mBidId);
		mParams.put("num", mPayKey);
		return mParams;
	}

	/**
	 * 退款中 同意退款
	 * @param mContractId
	 * @return
	 */
	public RequestParams delivery(int mContractId) {

		mParams = new RequestParams();
		mParams.put("id", mContractId);
		return mParams;
	}

	public RequestParams checkServer(String orderNum) {

		mParams = new RequestParams();
		mParams.put("order_number", orderNum);
		return mParams;
	}

	public RequestParams unPayBack(String orderNum, String mMode) {

		mParams = new RequestParams();
		// orderId and respCode are the only camelCase keys any builder in this factory sends.
		mParams.put("orderId", orderNum);
		mParams.put("respCode", mMode);
		return mParams;
	}
	public RequestParams loadMsg(int mUserId, int mType) {
		
		// mType goes under the plain type key next to user_id, with no paging keys.
		mParams = new RequestParams();
		mParams.put("user_id", mUserId);
		mParams.put("type", mType);
		return mParams;
	}
	public RequestParams deleteMsg(int id) {

		// A message is deleted by usermess_id alone; no user id is sent with it.
		mParams = new RequestParams();
		mParams.put("usermess_id", id);
		
		return mParams;
	}


}
