/*
 * Shared constants: server endpoints, channel ids, request counts, data key names, result codes, a
 * refresh display duration and payment endpoints. Most are compile-time literals. SERVER_URL_POSTS
 * is read from a system property once, when the class is initialized.
 */
package com.prinenia.prinenia.tool;

public class Consts {
	public static final String SERVER_URL = "http://203.0.113.1:8080";
	
	/**
	 * The news server of NewsFragment; the system property prinenia.server points it elsewhere.
	 */
	public static final String SERVER_URL_POSTS = System.getProperty("prinenia.server",
			"http://203.0.113.10:9119");

	public static final String SERVER_URL_NEWS = "http://www.news-host.example/news";
	
	/**
	 * Built by concatenation from SERVER_URL_NEWS, so it follows any change to that base. The two
	 * PAY_ URLs that use SERVER_URL_NEWS are built the same way.
	 */
	public static final String SERVER_URL_NEWS_LIST = SERVER_URL_NEWS
			+ "/news_list";

	// 腾讯接口id
    public static final String APP_ID_QQ = "YOUR_QQ_APP_ID";
    
    /**
     * Ids 0 to 5 are the numbered channels. CHANNEL_ID_FAVORITE, 6, is the id that
     * BaseTools.isFavoriteChannel tests for.
     */
    public static final int CHANNEL_ID_0 = 0;
	public static final int CHANNEL_ID_1 = 1;
	public static final int CHANNEL_ID_2 = 2;
	public static final int CHANNEL_ID_3 = 3;
	public static final int CHANNEL_ID_4 = 4;
	public static final int CHANNEL_ID_5 = 5;
	public static final int CHANNEL_ID_FAVORITE = 6;

	/** 栏目名称，以栏目 id 为下标 */
	public static final String[] IdToName = { "内涵搞笑", "杂谈吐槽", "体育游戏", "知识智力" };
	
	public static final int DATA_INIT_REQUEST_NUMBER = 10;
	public static final int DATA_LOAD_REQUEST_NUMBER = 15;
	
	public static final String KEY_TITLE = "title";
	public static final String KEY_ABSTRACT = "abstract";
	public static final String KEY_URL = "url";
	public static final String KEY_PIC_URL = "pic_url";
	public static final String KEY_SOURCE = "source";
	public static final String KEY_TIME_STAMP = "time_stamp";
	public static final String KEY_PLATES = "plates";
	
	public static final String NEWS_ENTITY_NO_PIC_URL = "http://image.sinajs.cn/newchart/min/n/sh000001.gif";
	
	public static final int RESULT_CODE_DETAIL = 100;
	public static final int RESULT_CODE_MINE = 101;
	public static final int DURATION_REFRESH_RESULT_SHOWING = 1000;
	
	/**
	 * Ends with '?', so appending a query string gives a full request URL.
	 */
	public static final String PAY_URL_PREFIX = "http://203.0.113.2/mpay/buy_goods_m?";
	public static final String PAY_GET_PARAM_URL = SERVER_URL_NEWS + "/pay";
	public static final String PAY_GET_PRODUCTS_URL = SERVER_URL_NEWS + "/get_vip_price";
}
