/*
 * Collects app-wide constants that other classes read statically: backend endpoint URLs, keys for
 * intent extras and cached user fields, integer codes, delays and order-status keys. Apart from
 * one mutable flag and a single-method click callback interface it holds no state or logic. The
 * static final String and int values are compile-time constants that javac copies into each
 * caller, so changing one here takes effect only after the callers are recompiled too.
 */
package com.sy.manor.Const;

public class Const {
	/**
	 * Each endpoint is a complete absolute URL with the host repeated in every string rather than
	 * built from domain, so moving servers means editing each entry.
	 */
	public static final String tourDetail = "http://203.0.113.10/byzy/ctrl/apiActivity/trip.jhtml";
	public static final String addShopping = "http://203.0.113.10/byzy/ctrl/apiGoos/addShopping.jhtml";
	public static final String deleteShopping = "http://203.0.113.10/byzy/ctrl/apiGoos/deleteShopping.jhtml";
	public static final String selectShopping = "http://203.0.113.10/byzy/ctrl/apiGoos/selectShopping.jhtml";
	public static final String setCollection = "http://203.0.113.10/byzy/ctrl/apiGoos/setCollection.jhtml";
	public static final String delCollection = "http://203.0.113.10/byzy/ctrl/apiGoos/delCollection.jhtml";
	public static final String getCollection = "http://203.0.113.10/byzy/ctrl/apiGoos/getCollection.jhtml";
	public static final String thirdpartyRegisterBinding = "http://203.0.113.10/byzy/ctrl/apiUser/thirdpartyRegisterBinding.jhtml";
	public static final String thirdpartyBinding = "http://203.0.113.10/byzy/ctrl/apiUser/thirdpartyBinding.jhtml";
	public static final String thirdpartyAlreadyBinding = "http://203.0.113.10/byzy/ctrl/apiUser/thirdpartyAlreadyBinding.jhtml";
	public static final String tourBaoMing = "http://203.0.113.10/byzy/ctrl/apiActivity/addTripsign.jhtml";
	public static final String getMyCard = "http://203.0.113.10/byzy/ctrl/apiActivity/getMyCard.jhtml";
	public static final String getMyIntegral = "http://203.0.113.10/byzy/ctrl/apiUser/getMyIntegral.jhtml";
	public static final String getMyTrip = "http://203.0.113.10/byzy/ctrl/apiActivity/getMyTrip.jhtml";
	public static final String changeOrder = "http://203.0.113.10/byzy/ctrl/apiOrder/changeOrder.jhtml";
	public static final String logistics = "http://203.0.113.10/byzy/ctrl/apiOrder/logistics.jhtml";
	public static final String myOrder = "http://203.0.113.10/byzy/ctrl/apiOrder/getOrder.jhtml";
	public static final String submitOrder = "http://203.0.113.10/byzy/ctrl/apiOrder/submitOrder.jhtml";
	public static final String editAddress = "http://203.0.113.10/byzy/ctrl/apiAdress/editAddress.jhtml";
	public static final String getAdress = "http://203.0.113.10/byzy/ctrl/apiAdress/getAdress.jhtml";
	public static final String addAddress = "http://203.0.113.10/byzy/ctrl/apiAdress/addAddress.jhtml";
	public static final String address_default = "http://203.0.113.10/byzy/ctrl/apiAdress/address_default.jhtml";
	public static final String address_del = "http://203.0.113.10/byzy/ctrl/apiAdress/address_del.jhtml";
	public static final String changeHead = "http://203.0.113.10/byzy/ctrl/apiUser/headPortrait.jhtml";
	public static final String changPassword = "http://203.0.113.10/byzy/ctrl/apiUser/changPassword.jhtml";
	public static final String changUserInfo = "http://203.0.113.10/byzy/ctrl/apiUser/changuserInfo.jhtml";
	public static final String feedback = "http://203.0.113.10/byzy/ctrl/junApi/feedback_title.jhtml";
	public static final String loginOut = "http://203.0.113.10/byzy/ctrl/apiUser/loginOut.jhtml";
	public static final String search = "http://203.0.113.10/byzy/ctrl/apiGoos/home/search.jhtml";
	public static final String myfarm = "http://203.0.113.10/byzy/ctrl/apiGoos/farmDetail.jhtml";
	public static final String GetDiscuss = "http://203.0.113.10/byzy/ctrl/apiGoos/GetDiscuss.jhtml";
	public static final String AddDiscuss = "http://203.0.113.10/byzy/ctrl/apiGoos/feedback.jhtml";
	public static final String YunFei = "http://203.0.113.10/byzy/ctrl/apiGoos/freight.jhtml";
	public static final String goodsDetail = "http://203.0.113.10/byzy/ctrl/apiGoos/goodsDetail.jhtml";
	public static final String minefarm = "http://203.0.113.10/byzy/ctrl/apiGoos/myfarm.jhtml";
	public static final String home = "http://203.0.113.10/byzy/ctrl/apiGoos/home.jhtml";
	/**
	 * pic ends with a slash so a relative image path can be appended as is, e.g. pic +
	 * "img/a.jpg"; domain has no trailing slash, so a path joined to it must begin with one.
	 */
	public static final String pic = "http://203.0.113.10/";
	public static final String domain = "http://203.0.113.10";
	public static final String classify = "http://203.0.113.10/byzy/ctrl/apiGoos/classify.jhtml";
	public static final String usercode = "http://203.0.113.10/byzy/ctrl/apiUser/usercode.jhtml";
	/**
	 * Page size is kept as a String, ready to be sent as a request parameter without conversion.
	 */
	public static final String pagesize = "20";
	public static final String regist = "http://203.0.113.10/byzy/ctrl/apiUser/register.jhtml";
	public static final String login = "http://203.0.113.10/byzy/ctrl/apiUser/login.jhtml";
	public static final String goodslist = "http://203.0.113.10/byzy/ctrl/apiGoos/goodslist.jhtml";
	
	/**
	 * Key strings for passing address fields between screens; the sending and reading sides must
	 * use the same constant.
	 */
	public final static String ADRESS_NAEM = "adressname";
	public final static String ADRESS_PHONE = "adressphone";
	public final static String ADRESS_ADRESS = "adressadress";
	public final static String ADRESS_ID = "adressid";
	public final static int MINETOREGIST = 118;
	public final static int REGISTTOMINE = 119;
	public final static int ADDADRESS = 108;
	public final static int ADDADRESSBACK = 110;
	public final static int EDITADRESS = 109;
	public final static int EDITADRESSBACK = 111;

	public final static String LOGIN = "isLogin";
	public final static String ID = "id";
	public final static String PHONE = "4000000000";
	public final static String CODE = "打开购物车";
	public final static String SPECIAL = "包邮";
	public final static double goodsYunFei = 10.0;





	/**
	 * Keys for cached profile fields; changing a value means entries stored earlier under the old
	 * string are no longer found.
	 */
	public final static String CACHE_HEAD_ICON = "cacheIcon";
	public final static String CACHE_NAME = "cacheName";
	public final static String CACHE_JIFEN = "cacheJifen";
	public final static String CACHE_PWD = "cachePwd";
	public final static String CACHE_ID = "cacheId";
	public final static String CACHE_EMAIL = "cacheEmail";
	public final static String CACHE_SEX = "cacheSex";
	public final static String CACHE_BIR = "cacheBir";
	public final static String CACHE_PHONE = "cachePhone";
	/**
	 * Uses a different host from the endpoint URLs above and ends with a slash, so a path appended
	 * to it needs no separator of its own.
	 */
	public final static String YUMING = "http://shop-host.example/byzy/ctrl/";

	public static final String HOMEDATA = "homedata";

	public static final String FARM = "farmkey";

	public static final String ISADD = "isAdd";

	public static final String ADDRESSKEY = "addresskey";
	/**
	 * PICACTION and ACTION hold the same action string, so a receiver registered for one also
	 * receives broadcasts sent with the other.
	 */
	public static final String PICACTION = "android.intent.action.CART_BROADCAST";
	public static final String ACTION = "android.intent.action.CART_BROADCAST";
	public final static int COUNTDOWN = 59;
	public static final String TYPE = "type";
	public static final String GOOSID = "goosId";

	public final static int SPLASH_DELAY_TIME = 1000;
	public final static int SETTOEDIT = 106;
	public final static int EDITTOSET = 107;
	public final static int SETTOEDIT_ = 108;
	public final static int MINETOLOG = 102;
	public final static int LOGTOMINE = 103;
	public final static int EXITTOMINE = 105;
	public final static int MINETOEXIT = 104;
	/**
	 * Written as seconds times 1000: time is 3000 and time2 is 8000.
	 */
	public final static int time = 3 * 1000;
	public static final int time2 = 8 * 1000;
	/**
	 * Five distinct string keys, one per order category.
	 */
	public static final String QUANBU = "quanbu";
	public static final String FUKUAN = "daifukuan";
	public static final String FAHUO = "daifahuo";
	public static final String SHOUHUO = "daishouhuo";
	public static final String SHOUHOU = "shouhou";
	/**
	 * The only non-final field here: a global mutable flag starting false and shared by every
	 * class that reads it, so a write from one place is seen everywhere in the same process.
	 */
	public static boolean JIANCE = false;
	public final static int GO_GUIDE = 100;
	public final static int GO_MAIN = 101;
	public static final int DELAY = 1000;


	/**
	 * Single-method callback that hands a clicked item's position to whoever implements it,
	 * letting a list report clicks without knowing the receiver.
	 */
	public interface ClickCallback {
		public void perform(int position);
	}
}
