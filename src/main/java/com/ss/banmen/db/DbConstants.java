/*
 * Groups string keys under nested interfaces, one per record kind: studios, cases, members, filter
 * options, comment items, studio comment summaries, banners, services, trades and needs. Several
 * kinds reuse the same key text, such as member_id in cases and members, studio_id in members and
 * comment items, and impression_ids in studios and comment items, so those constants can address
 * one shared field across records. Besides the nested interfaces, the class holds only two
 * top-level strings and has no behavior.
 */
package com.ss.banmen.db;

public class DbConstants {
	
	public static final String AUTHORITY = "Haitian_SS";
	
	public static final String TAG = "SS";
    
    /**
     * Fields declared in an interface are implicitly public, static and final, so each key here is
     * a compile-time constant that callers can reference as StudioColumns.NAME or inherit by
     * implementing the interface.
     */
    public interface StudioColumns {
    	String ID  = "studio_id";
    	String USER_ID = "user_id";
    	String NAME = "studio_name";
    	String NUM = "studio_num";
    	String LOGO = "studio_logo";
    	String TEL = "studio_tel";
    	String QQ = "studio_qq";
    	String AREA = "studio_area";
    	String SLOGAN = "studio_slogan";
    	String SCORE = "studio_score";
    	String LEVEL = "studio_level";
    	String VOLUME = "studio_volume";
    	String HOT = "studio_hot";
    	String INDEX = "is_index";
    	String IMPRESSION_ID = "impression_ids";
    	String CAUTIONMONEY = "studio_cautionmoney";
    	String IS_CERT = "is_cert";
    	String IS_PHONE = "is_phone";
    	String IS_APTITUDE = "is_aptitude";
    	String MONEY = "send_price";
    	/**
    	 * TRADES, SPECIALTY and SERVICE use the plural names keys, also used by MemberColumns,
    	 * while FilterColumns and TradesColumns use the singular name form; the two forms are
    	 * different keys.
    	 */
    	String TRADES = "trades_names";
    	String SPECIALTY = "specialty_names";
    	String SERVICE = "service_names";
    	String PROVINCE = "studio_province";
    	String CITY = "studio_city";
    	String INTRODUCE = "studio_introduce";
    	String COMMITMENT = "commitment_ids";
    	String WORKTIME = "studio_worktime";
    }
    
    public interface CasesColumns {
    	String ID = "case_id";
    	String PRICE = "case_price";
    	String PROVINCE = "case_province";
    	String CITY = "case_city";
    	/**
    	 * DISTRICT and AREA both hold case_area, so reading through either constant yields the
    	 * same field.
    	 */
    	String DISTRICT = "case_area";
    	String TITLE = "case_title";
    	String SPRICE = "case_sprice";
    	String AREA = "case_area";
    	String ACHIEVEMENT = "case_achievement";
    	String ENDTIME = "case_endtime";
    	String CONTENT = "case_content";
    	/**
    	 * Same key text as MemberColumns.ID.
    	 */
    	String MEMBER_ID = "member_id";
    }
    
    public interface MemberColumns {
    	String ID = "member_id";
    	String NAME = "member_name";
    	String PHOTO = "member_photo";
    	String TRADES = "trades_names";
    	String SPECIALTY = "specialty_names";
    	String SERVICE = "service_names";
    	String CERT = "member_zige";
    	String QUALCATION = "qual_name";
    	String EXPERIENCE = "member_experience";
    	/**
    	 * Same key text as StudioColumns.ID and CommentItemColumns.STUDIO_ID.
    	 */
    	String STUDIO = "studio_id";
    }
    
    public interface FilterColumns {
    	String TRADES_NAME = "trades_name";
    	String SPECIALTY_NAME = "specialty_name";
    	String SERVICE_NAME = "service_name";
    }
    
    public interface CommentItemColumns {
    	String COMMENT_CONTENT = "comment_content";
    	String COMMENT_ID = "comment_id";
    	String USER_ID = "user_id";
    	String STUDIO_ID = "studio_id";
    	String USER_NAME = "user_name";
    	String BID_PRICE = "bid_price";
        String COMMENT_TYPE = "comment_type";
    	String IMPRESSION_IDS = "impression_ids";
    	String COMMENT_TIME = "comment_time";
    	String USER_ICON = "user_ico";
    	String COMMENT_SPEED = "comment_speed";
    	String COMMENT_QUALITY = "comment_quality";
    	String COMMENT_MANNER = "comment_manner";
        String BID_ID = "bid_id";
    }
    
    public interface StudioCommentColumns {
    	/**
    	 * Constants come in four sets by name prefix, TYPE_, OUT_, BILV_ and BILV_ ending in
    	 * _TYPE; the last three sets each have one key for quality, speed and attitude, and every
    	 * attitude key uses the text manner.
    	 */
    	String TYPE_TOTAL = "comment_total";
    	String TYPE_GOOD = "coment_good";
    	String TYPE_MIDDLE = "comment_middle";
    	String TYPE_BAD = "comment_bad";
    	String OUT_QUALITY = "out_quality";
    	String OUT_SPEED = "out_speed";
    	String OUT_ATTITUDE = "out_manner";
    	String BILV_QUALITY = "bilv_quality";
    	String BILV_SPEED = "bilv_speed";
    	String BILV_ATTITUDE = "bilv_manner";
    	String BILV_QUALITY_TYPE = "bilv_type_quality";
    	String BILV_SPEED_TYPE = "bilv_type_speed";
    	String BILV_ATTITUDE_TYPE = "bilv_type_manner";
    }
    
    public interface BannerColumns {
    	String ID  = "adv_id";
    	String TYPE  = "adv_type";
    	String NAME  = "adv_name";
    	String IMG  = "adv_img";
    	String URL  = "adv_url";
    }
    
    public interface ServiceColumns {
    	String SERVICE_ID = "service_id";
    	String SERVICE_NAME = "service_name";
        /**
         * Both the singular service_name and the plural service_names are defined here, and they
         * are distinct keys.
         */
        String SERVICE_NAMES = "service_names";
        String SERVICE_TYPE = "service_type";
        String SERVICE_ICON = "sevice_ico";
    }
    
    public interface TradesColumns {
    	String TRADES_ID = "trades_id";
    	String TRADES_NAME = "trades_name";
        String TRADES_ICON = "trade_ico";
    }
    
    public interface NeedsColumns {

    	String ID = "needs_id";
    	String TITLE = "needs_title";
    	String USER_ID = "user_id";
    	String TRADES_NAME = "trades_name";
    	/**
    	 * Specialty, function and structure each have a key for the raw value and a separate name
    	 * key, while trades has only a name key.
    	 */
    	String SPECIALTY_ID = "specialty_id";
    	String SPECIALTY_NAME = "specialty_name";
    	String SERVICE_NAMES = "service_names";
    	String STUDIO_NUM = "stu_num";
    	String NEEDS_PLACE = "needs_place";
    	String BUILD_NUM = "build_num";
    	String HIGH_MIN = "high_xiao";
    	String HIGN_MAX = "high_da";
    	String TOTAL_AREA = "total_area";
    	String TOTAL_COST = "jianan_price";
    	String CONTROL_PRICE = "needs_controlprice";
    	String NEED_TIME = "try_day";
    	String NEED_PHONE = "link_tel";
    	String TOU_TIME = "tou_time";
    	String FUNCTION = "func_needs";
    	String FUNCTION_NAME = "func_needs_name";
    	String STRUCTURE = "structure";
    	String STRUCTURE_NAME = "structure_name";
    	String OTHER_REQU = "other_requ";
    	String NEEDS_REQU_ZHU = "needs_requ_zhu";
    	String NEEDS_REQU_ZHANG = "needs_requ_zhang";
    	String BID_STATUS = "bid_status";
        String NEED_ADD_TIME = "add_time";
        String NEED_END_TIME = "needs_end_time";
        String NEEDS_DATA = "needs_mes";

    }

}
