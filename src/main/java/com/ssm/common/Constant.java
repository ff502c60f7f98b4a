/*
 * Holds the app's shared constants: folder paths on external storage, broadcast action strings,
 * status codes, and a few mutable static fields that act as global state. The storage paths are
 * built once, when the class is first loaded, from Environment.getExternalStorageDirectory(), so
 * they are fixed for the rest of the process. Most action strings join the "YF" prefix to a
 * suffix, so senders and receivers that use the same constant always match.
 */
package com.ssm.common;

import android.os.Environment;

/**
 * 静态常量类.
 */
public class Constant {
    // sd卡根目录..
    public final static String SDCARDROOT = Environment.getExternalStorageDirectory().getPath();
    // 应用根目录..
    private final static String ACTIONROOT = "YF";
    /**
     * Joined with a slash, so a storage root of /storage/emulated/0 gives /storage/emulated/0/YF;
     * the folders below all sit under this one.
     */
    public final static String PROGRAMROOT = SDCARDROOT + "/" + ACTIONROOT;
    // 快信文件夹..
    public final static String KUAIXINROOT = PROGRAMROOT + "/KuaiXin";
    /**
     * Same pattern as KUAIXINROOT, one level under the program root.
     */
    public final static String SALESSYSTEM = PROGRAMROOT + "/ss";
    
    
    public final static String APPLOG = PROGRAMROOT + "/log";
    
	/**
	 * Built from the storage root directly rather than from PROGRAMROOT, so this folder is outside
	 * the YF folder.
	 */
	public final static String PROJECTPATH = SDCARDROOT + "/项目介绍";
	
    // 是否第一次启动app..
    public static boolean isFirstTime = true;
  
    /**
     * No separator is added, so the value is "YFchatReceiptForSend"; the other ACTIONROOT-based
     * actions follow the same scheme.
     */
    public final static String CHATRECEIPTFORSEND = ACTIONROOT + "chatReceiptForSend";
    // 刷新群信息..
    public final static String REFRESHGROUPINFO = ACTIONROOT + "REFRESHGROUPINFO";
    
    // 换头像 action
    public final static String CUTPIC_ACTION = ACTIONROOT + "cutpic";
    public final static String SELECTPIC_ACTION = ACTIONROOT + "selectpic";
    public final static String TOKENPIC_ACTION = ACTIONROOT + "tokenpic";
    // 网络链接变化action..
    public static final String NETCHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    // action..
    public static final String NETAVAILABLE = ACTIONROOT + "NETAVAILABLE";
    /**
     * The stored value is "YFNETNOTTAVAILABLE", which differs from the field name, so code that
     * hardcodes the string must use this exact spelling.
     */
    public static final String NETNOTAVAILABLE = ACTIONROOT + "NETNOTTAVAILABLE";
    public static final String NOCONNECTOPENFIRE = ACTIONROOT + "NOCONNECTOPENFIRE";
    public static final String LOSECONNECT = ACTIONROOT + "LOSECONNECT";
    public static final String CONFLICT = ACTIONROOT + "conflict";
    public static final String CONNECTED = ACTIONROOT + "connected";
    public static final String RELOGIN = ACTIONROOT + "RELOGIN";
    public static final String INSERTLOG = ACTIONROOT + "INSERTLOG";
    public static final String REFRESCUSLIST = ACTIONROOT + "REFRESCUSLIST";
    public static final String REFRESLINELIST = ACTIONROOT + "REFRESLINELIST";
    public static final String REFRESCUSLOGLIST = ACTIONROOT + "REFRESCUSLOGLIST";
    public static final String REFRESHCOMMON = ACTIONROOT + "REFRESHCOMMON";
    public static final String REFRESHADDMEMBER = ACTIONROOT + "REFRESHADDMEMBER";
    public static final String REFRESHMENU = ACTIONROOT + "REFRESHMENU";
    public static final String SENDTIMEOUT = ACTIONROOT + "SENDTIMEOUT";
    // 刷新webViewpager..
    public static final String REFRESWEBVIEWLIST = ACTIONROOT + "REFRESWEBVIEWLIST";
    public static final String WEBVIEWINDEX = ACTIONROOT + "WEBVIEWINDEX";
    public static final String SLIDINGMENUTOUCHMODE = ACTIONROOT + "SLIDINGMENUTOUCHMODE";
    public static final String DOWNAPK = ACTIONROOT + "DOWNAPK";
    // 使用听筒还是扬声器..
    public static final String USEEAR = ACTIONROOT + "USEEAR";
    public static final String USEHORN = ACTIONROOT + "USEHORN";
    /**
     * Not final, and its value "YFCUTPIC_ACTION" is a different string from CUTPIC_ACTION
     * ("YFcutpic") because action matching is case-sensitive.
     */
    public static String FILE_ACTION = ACTIONROOT + "CUTPIC_ACTION";
    public static final String NEW_ZIXUN_ACTION = ACTIONROOT + "roster.newzixun";
    public static final String NEW_SYS_ACTION = ACTIONROOT + "roster.newsysmsg";
    public static final String NEW_FANS_ACTION = ACTIONROOT + "roster.newfans";

    public static final String NEW_KUAIXINMESSAGE_ACTION = ACTIONROOT + "roster.newkuaixinmessage";
    public static final String NEW_WEIXINMESSAGE_ACTION = ACTIONROOT + "roster.newweixinmessage";

    // 刷新语音广播bc..
    public static final String NEW_REFRESHVOICE_ACTION = ACTIONROOT + "roster.freshvoice";

    public static final int NEEDSHOWTORECENT = 0;
    public static final int NOTNEEDSHOWTORECENT = 1;

    /**
     * These actions write the "YF" prefix literally instead of using ACTIONROOT, so changing
     * ACTIONROOT would not change them.
     */
    public static final String DELETE_ACTION = "YFDELETE_ACTION";
    public static final String RESEND_ACTION = "YFresend";

    public static final String TOGGLE_ACTION = "YFtoggle";

    public static final String ALERT_GROUPNAME_ACTION = "YFALERT_GROUPNAME_ACTION";

    public static final int SYSTYPE_ADDFRIEND = 1;
    public static final int SYSTYPE_GENERAL = 2;

    // 发送存储状态，成功，失败，正在发送..
    public final static int SEND_STATUS_SUCCESS = 0;
    public final static int SEND_STATUS_FAIL = 1;
    public final static int SEND_STATUS_SENDING = 2;
    public final static int SEND_STATUS_NOTE = 3;
    // 消息的阅读状态..
    public final static int READ = 0;
    public final static int UNREAD = 1;

    // 微信appid (请开发者填上appid)
    public static String weiChatAPPId = "YOUR_WECHAT_APP_ID";
    
    // 请求状态码相关..
    public static double serverVersion = 0; // 升级更新

    /**
     * Status codes are kept as strings, so results must be compared with equals, for example
     * "0".equals(code) for success.
     */
    public static String PARSEERRO = "505";

    public static String CONNECTTIMEOUT = "9999";
    
    public static String SUCCESS = "0";
	
	// 用于控制定制乐在tip提示..
	public static boolean isShowZXTip = false;

    // 全局刷新拓客action..
    public static String refreshKPAction = "YFrefreshKPAction";
    
    //预览名片
    public static String previewSuccessAction = "YFpreviewSuccessAction";
    
    public static String uploadSuccessAction = "YFuploadSuccessAction";
    
    public static String downloadSuccessAction = "YFdownloadSuccessAction";
    
    /**
     * A mutable static counter that starts at 0 and is visible to every class in the process.
     */
    public static int unReadZXInfoNum = 0;
    
    public static String uploadFile = "YFuploadFile";
    public static String openFile = "YFopenFile";
    
    /**
     * Used like the other "YF" action strings, with the prefix written literally.
     */
    public static String LOGINRESULT = "YFLOGINRESULT";
    
}
