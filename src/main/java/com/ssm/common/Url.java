/*
 * Holds the server endpoints the app calls as static strings: a portal root, a news service, a
 * slide feed, and a chat and file server. Several entries are built by joining onto
 * REQUEST_URL_ROOT when the class loads. Others are format templates or prefixes that callers
 * complete.
 */
package com.ssm.common;

public class Url {
	public static String SERVER_HOST = "203.0.113.10";
	public static String SERVER_NAME = "chat-host";

	// 主地址
	public static String REQUEST_URL_ROOT = "http://www.portal.example";

	public static final String GETZIXUNS_URL_ROOT = "http://203.0.113.10:6022";
	/**
	 * Format template: %d takes the page index and the page size is fixed at 20. For example,
	 * String.format(GETZIXUNS_URL, 3) puts 3 into pageindex.
	 */
	public static final String GETZIXUNS_URL = GETZIXUNS_URL_ROOT
			+ "/ZixunNews/View/NewsActionHandler.ashx?action=getnewslist&pageindex=%d&pagesize=20";

	/**
	 * These non-final fields are concatenated once, at class initialisation, so assigning a new
	 * REQUEST_URL_ROOT later does not change them.
	 */
	public static String updateInterface = REQUEST_URL_ROOT + "/download";// 检测更新地址

	// 销售接口地址
	public static String saleInterface = REQUEST_URL_ROOT + "/open/handler.ashx";

	public static String MORE = REQUEST_URL_ROOT + "/MobileFunctionList.aspx";// 更多的主地址

	public static String GWSP = REQUEST_URL_ROOT
			+ "/Office/WebOffice/mobile/WebOfficeMobile.aspx";// 公函审批的主地址

	public static String ROOMQUERY = REQUEST_URL_ROOT
			+ "/Sale/easyQuery/default.aspx";
	// 个人中心
	public static String personInterface = REQUEST_URL_ROOT
			+ "/open/person.ashx";

	/**
	 * The two %s placeholders fill type and tid in that order, and tsid is left empty at the end
	 * of the string.
	 */
	public static String questionInterface = REQUEST_URL_ROOT
			+ "/Object/Survey/SurveyLst.aspx?type=%s&tid=%s&tsid=";// 调研地址

	/*
	 * 轮播图的接口地址
	 */
	public static String carouselInterface ="http://www.slides.example/weixin/Slide/Index?pid=YOUR_PROJECT_ID";
	public static String WHEELURL ="http://www.slides.example/weixin/Slide/sliderjson?guidid=YOUR_PROJECT_ID";

	//客户经理服务地址
	public static final String cusManagerPhotoInterface="http://203.0.113.10:6022/";// 图片地址

	
	// 上传头像----begin-----
	public static final String REQUEST_URL_UPLOADHEADIMAGE = "http://203.0.113.10:9090/plugins/exampleplugin/fileserver?api=uploadHeadImage&&bipAccount=";// 上传头像
	/**
	 * The string ends with the parameter name and '=', so the account is appended directly to it.
	 */
	public static final String REQUEST_URL_DOWNLOADHEADIMAGE = "http://203.0.113.10:9090/plugins/exampleplugin/fileserver?api=downloadHeadImage&bipAccount=";// 下载头像
	// 上传头像----end-----

	public static final String REQUEST_URL_OPENFIREROOT = "http://203.0.113.10:9090/plugins/exampleplugin/myserv";// openfire服务器地址
	public static final String OPENFIRESERVER = "http://203.0.113.10:9090";

	public static final String REQUEST_URL_UPLOADFILE = "http://203.0.113.10:9090/plugins/exampleplugin/fileserver?api=upload";// 上传文件
	public static final String REQUEST_URL_DOWNLOADFILE = "http://203.0.113.10:9090/plugins/exampleplugin/fileserver?api=download&path=";// 下载文件

	
}
