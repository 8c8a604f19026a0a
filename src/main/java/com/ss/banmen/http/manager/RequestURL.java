/*
 * Collects the server addresses as string constants. DOMAIN and LUCK_DRAW are complete addresses,
 * while the others are paths relative to a host, most of them without a leading slash. The
 * relative paths fit the url argument of GenericDataManager, which puts its host and
 * File.separator in front of them. For example, URL_LOGIN becomes the host followed by
 * "/project_api/user/login". Some names share one path: URL_MY_NEEDS_IN, URL_MY_NEEDS_WAIT_COMMENT
 * and URL_MY_NEEDS_COMPLETE; URL_STOP and URL_SURE_START_REPORT_LOOK; and URL_PRODUCT_ORDER and
 * URL_PRODUCT_PAY. Editing one of these leaves the others unchanged.
 */
package com.ss.banmen.http.manager;

/**
 * Every member is a static final String set to a literal, so each is a compile-time constant that
 * Java copies into the classes that use it. After changing a value, those classes must be
 * recompiled to pick up the new string. The class holds no state, and no instance of it is needed
 * to read a path.
 */
public class RequestURL {


    /**
     * 正式服务器域名
     */
    public final static String DOMAIN = "http://www.portal.example";
    /**
     * 正式服务器幸运转盘的链接地址
     */
    public final static String LUCK_DRAW = "http://www.portal.example/zt/appprize";

    /**
     * 注册协议
     */
    public final static String SERVICE = "/agreement.html";

    /**
     * 验证码
     */
    public final static String SMS_CODE = "sms/smms_send_app";

    /**
     * 注册用户
     */
    public final static String URL_REGISTER = "project_api/user/register";

    /**
     * 用户登录
     */
    public final static String URL_LOGIN = "project_api/user/login";

    /**
     * 版本更新
     */
    public final static String URL_CHECK_VERSION = "project_api/user_center/verson_check";

    /**
     * app首页数据
     */
    public final static String URL_HOME = "project_api/index/index_1_2";

    /**
     * 发布需求：快速发标
     */
    public final static String URL_NEEDS_FAST_SEND = "/project_api/needs/needs_add_re";

    /**
     * 发布需求：普通发标
     */
    public final static String URL_NEEDS_ADD_SEND = "project_api/needs/needs_add_send";

    /**
     * 发布需求：普通发标-项目详细描述
     */
    public final static String URL_NEEDS_ADD = "project_api/needs/needs_add";

    /**
     * 发布需求：选择行业
     */
    public final static String URL_CHOOSE_TRADES = "project_api/needs/trades_chose";

    /**
     * 发布需求：选择服务商类型
     */
    public final static String URL_CHOOSE_SERVICE = "project_api/needs/service_chose";

    /**
     * 发布需求：筛选响应工作室
     */
    public final static String URL_STUDIO_FILTER_1_2 = "project_api/needs/list_filter_1_2";

    /**
     * 发布需求：响应工作室
     */
    public final static String URL_RESPONSE_STUDIO = "project_api/needs/needs_studios";

    /**
     * 立即雇佣
     */
    public final static String URL_HIRE = "project_api/needs/needs_hire";

    /**
     * 立即约见
     */
    public final static String URL_MEET = "project_api/needs/needs_yuejian";

    /**
     * 服务商详情
     */
    public final static String URL_STUDIO_INFO = "project_api/studio/index";
    /**
     * 服务商详情：服务商案例
     */
    public final static String URL_MEMBER_CASES = "project_api/studio/member_case";
    /**
     * 服务商详情：团队成员
     */
    public final static String URL_MEMBER = "project_api/studio/member";
    /**
     * 服务商详情：责任令信息
     */
    public final static String URL_LOOK_STOP_REPORT = "project_api/user_center/report_look_jg";
    /**
     * 服务商详情：服务商评论
     */
    public final static String URL_COMMENTS = "project_api/studio/list_comment";

    /**
     * 案例列表
     */
    public final static String URL_CASE_LIST = "project_api/studio/list_case";
    /**
     * 咨询回答点赞
     */
    public final static String URL_ZAMBIA = "project_api/consultation/con_an_zan";
    /**
     * 咨询回答采纳
     */
    public final static String URL_ADOPT = "project_api/consultation/con_an_adopt";

    /**
     * 服务商列表，筛选页面
     */
    public final static String URL_STUDIO_FILTER = "project_api/studio/list_filter";

    /**
     * 服务商列表
     */
    public final static String URL_STUDIO_LIST = "project_api/studio/studio";

    /**
     * 服务商列表，快速约见
     */
    public final static String URL_MEET_FAST = "project_api/studio/qyue_studio";

    /**
     * 工作室收藏筛选提交, 收藏工作室
     */
    public final static String URL_STUDIO_COLLECT_COMMIT = "project_api/user_center/studio_coll_my";

    /**
     * 取消收藏
     */
    public final static String URL_STUDIO_COLLECT_CANCEL = "project_api/user_center/studio_coll_delete";

    /**
     * 约见/咨询收藏
     */
    public final static String URL_MY_COLLECTION = "project_api/user_center/studio_collection";

    /**
     * 是否已收藏过
     */
    public final static String URL_STUDIO_IS_COLLECTED = "project_api/user_center/if_coll";

    /**
     * 我的工作室：进行中状态
     */
    public final static String URL_MY_NEEDS_IN = "project_api/user_center/needs_list";

    /**
     * 我的工作室：待评论状态
     */
    public final static String URL_MY_NEEDS_WAIT_COMMENT = "project_api/user_center/needs_list";

    /**
     * 我的需求详情
     */
    public final static String URL_MY_NEEDS_INFO = "project_api/needs/needs_detail";

    /**
     * 我的需求编辑页初始化
     */
    public final static String URL_NEEDS_EDIT = "project_api/user_center/my_needs_edite";

    /**
     * 我的需求发布修改
     */
    public final static String URL_EDIT_SEND = "project_api/user_center/my_needs_edite_send";

    /**
     * 我的需求：终止需求
     */
    public final static String URL_MY_NEEDS_DELETE = "project_api/user_center/my_needs_delete";

    /**
     * 发布咨询前的行业选择
     */
    public final static String URL_CONSULT_ASK_READY = "project_api/consultation/con_ask_ready";

    /**
     * 发布咨询上传编辑
     */
    public final static String URL_UPLOAD_EDIT_CONSULT = "project_api/consultation/con_ask_send";

    /**
     * 我的咨询列表
     */
    public final static String URL_MY_CONSULT_LIST = "project_api/user_center/my_con_list";

    /**
     * 我的咨询详情
     */
    public final static String URL_MY_CONSULT_DETAIL = "project_api/user_center/my_con_detail";

    /**
     * 咨询列表及解答
     */
    public final static String URL_CONSULT_LIST = "project_api/consultation/con_list";

    /**
     * 咨询列表及解答：进入详情
     */
    public final static String URL_CONSULT_DETAIL = "project_api/consultation/con_detail";

    /**
     * 充值页面：获取个人闲置金额
     */
    public final static String URL_MY_MONEY = "project_api/assets/assets";

    /**
     * 账单
     */
    public final static String URL_LOG = "project_api/assets/order_list";

    /**
     * 绑定银行卡列表
     */
    public final static String URL_BANK_LIST = "project_api/assets/bank_list";

    /**
     * 绑定银行卡:添加银行卡
     */
    public final static String URL_ADD_BANK = "project_api/assets/bank_add";

    /**
     * 绑定银行卡:删除银行卡
     */
    public final static String URL_DELETE_BANK = "project_api/assets/bank_del";

    /**
     * 绑定银行卡:请选择银行卡列表
     */
    public final static String URL_BANK = "project_api/assets/bank_ico";

    /**
     * 设置支付密码
     */
    public final static String URL_SET_PAY_PSW = "project_api/assets/pay_pswd";

    /**
     * 申请提现
     */
    public final static String URL_SET_APPLY_EXTRACT = "project_api/assets/cash_ask";

    /**
     * 意见反馈
     */
    public final static String URL_USER_FEEDBACK = "project_api/user_center/opinion_back";

    /**
     * 常见问题
     */
    public final static String URL_HELP_LIST = "project_api/user_center/help_list";

    /**
     * 消息列表
     */
    public final static String URL_MSG = "project_api/user_center/check_msg";

    /**
     * 消息设置页
     */
    public final static String URL_MSG_INFO = "project_api/user_center/my_message";

    /**
     * 验证手机号获取修改密码验证码
     */
    public final static String URL_VERIFY_PHONE = "project_api/user/checkphone";

    /**
     * 修改密码
     */
    public final static String URL_UPDATE_PASS = "project_api/user_center/pswd_update";

    /**
     * 修改手机号
     */
    public final static String URL_UPDATE_PHONE = "project_api/user_center/phone_upda";

    /**
     * 找回密码
     */
    public final static String URL_FIND_PASS = "project_api/user/find_pass";

    /**
     * 删除信息
     */
    public final static String URL_DELETE_MSG = "project_api/user_center/message_del";

    /**
     * 我的工作室：待验收页面
     */
    public final static String URL_MY_NEEDS_COMPLETE = "project_api/user_center/needs_list";

    /**
     * 我的工作室：待验收中-我的需求进行中阶段
     */
    public final static String URL_MY_PROGRESS_INFO = "project_api/user_center/my_needs_detail";

    /**
     * 节点需求完毕
     */
    public final static String URL_NODE_COMPLETE = "project_api/user_center/confirm_wangong";

    /**
     * 待完工节点验收
     */
    public final static String URL_DELIVERY = "project_api/user_center/acceptance";

    /**
     * 采纳响应合同
     */
    public final static String URL_CONTRACT_CONFIRM = "project_api/user_center/contract_confirm";

    /**
     * 查看合同
     */
    public final static String URL_CONTRACT_LOOK = "project_api/user_center/contract_look";

    /**
     * 暂停项目时获取是否有责任令
     */
    public final static String URL_STOP = "project_api/user_center/report_kg_confirm";

    /**
     * 获取项目是否在责任令下
     */
    public final static String URL_START_REPORT_LOOK = "project_api/user_center/report_look_kg";

    /**
     * 重新开启项目时确认责任令
     */
    public final static String URL_SURE_START_REPORT_LOOK = "project_api/user_center/report_kg_confirm";

    /**
     * 终止项目（申请停止责任令）
     */
    public final static String URL_SURE_STOP_REPORT = "project_api/user_center/report_jg_confirm";

    /**
     * 我的工作室：进行中-我的需求阶段各个状态数字
     */
    public final static String URL_MY_NEEDS_WAIT_COMMENT_NUM = "project_api/user_center/index";

    /**
     * 产品：生成订单
     */
    public final static String URL_PRODUCT_ORDER = "project_api/alipay/order_add";

    /**
     * 支付宝支付
     */
    public final static String URL_PRODUCT_PAY = "project_api/alipay/order_add";

    /**
     * 后台接收支付宝支付回调
     */
    public final static String URL_PAY_BACK = "project_api/alipay/notify";

    /**
     * 确认支付
     */
    public final static String URL_SURE_PAY = "project_api/alipay/accout_kou";


    /**
     * 中国银联支付
     */
    public final static String URL_PRODUCT_UNION_PAY = "project_api/chinapay/chinapay_order";

    /**
     * 后台接收中国银联支付回调
     */
    public final static String URL_UNPAY_BACK = "project_api/chinapay/chinapay_notify_app";


    /**
     * 微信支付
     */
    public final static String URL_PRODUCT_BY_WECHAT = "project_api/Wxpay/getPayInfo";


    /**
     * 上传用户信息
     */
    public final static String URL_UPLOAD_PROFILE = "project_api/user_center/user_mes";

    /**
     * 微信支付调用服务器接口：微信支付回调成功，调用此接口查询是否成功
     */
    public final static String URL_WXPAY_CHECK_SERVER = "project_api/Wxpay/AppCallBack";


}
