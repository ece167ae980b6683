/*
 * Holds the server endpoints and string keys shared across the app as static String fields. The
 * absolute URLs are built once from BASEURL through BASEURL1 when the class is initialized. Many
 * other fields hold host-less relative paths such as "api-work/stockIn", with no scheme, host or
 * leading slash. The delete endpoints end with a slash and the food-type lookups end with
 * "?type=", so callers extend them by plain concatenation. Fields from API_AUTH onward are final,
 * and the ones before them are not.
 */
package com.calrelio.android.supervision.common;

/**
 * 常量统一管理
 */

public class Constants {


    public static String BASEURL = "supervision.example:9200";
    public static String BASEURL1 = "https://" + BASEURL;

    /**
     * 获取验证码
     */
    public static String CODE_URL = BASEURL1 + "/api-auth/validata/code/";

    /**
     * 个人信息获取
     */
    public static String USER_ME = BASEURL1 + "/api-user/users/me";
    //修改密码
    public static String USER_PASSWORD = BASEURL1 + "/api-user/users/password";
    public static String LOGOUT = BASEURL1 + "/api-auth/oauth/remove/token";

    /**
     * From here, fields that do not start with BASEURL1 are relative paths with no leading slash.
     * FundFragment, for example, passes MENUS with a parameter map to URLUtil.current rather than
     * using it as a URL.
     */
    public static String FILE = "api-file";
    public static String INSTITUTION = "api-work/institution";
    /**
     * 公告
     */
    public static String SYSTEMNOTICE = "api-system/systemNotice";

    /**
     * 菜单总路径
     */
    public static String MENUS = "api-user/menus";

    /**
     * 进库管理
     */
    public static String STOCKIN = "api-work/stockIn";

    /**
     * 出库管理
     */
    public static String STOCKOUT = "api-work/stockOut";
    /**
     * Absolute form under the same "user-center/index" prefix as the relative USER_CENTER_INDEX.
     * USER_CENTER_GETSELECTCACHE differs from it only in the last path segment.
     */
    public static String USER_CENTER = BASEURL1 + "/user-center/index/getApiSelectCache";

    public static String API_USER_INDEX = "api-user/index";

    /**
     * 盘点
     */
    public static String STOCKINVENTORY = "api-work/stockInventory";

    /**
     * 食堂机构
     */
    public static String OUTSOURCECOMPANYWORK = "api-work/outsourceCompanyWork";
    /**
     * 保存进库
     */
    public static String STOCK_IN_SAVE = BASEURL1 + "/api-work/stockIn/save";
    /**
     * 保存进库并领用(校级)
     */
    public static String STOCK_IN_RECEIVE_SAVE = BASEURL1 + "/api-work/stockIn/receiveSave";
    /**
     * 保存单价
     */

    public static String STOCK_IN_DOMONEYSET = BASEURL1 + "/api-work/stockIn/doMoneySet";

    /**
     * 保存进库修改
     */
    public static String STOCK_IN_UPDATE = BASEURL1 + "/api-work/stockIn/update";

    /**
     * 进库退回
     */
    public static String STOCK_IN_DOBACK = BASEURL1 + "/api-work/stockIn/doBack";

    /**
     * 保存出库
     */
    public static String STOCK_OUT_SAVE = BASEURL1 + "/api-work/stockOut/save";

    /**
     * 保存出库修改
     */
    public static String STOCK_OUT_UPDATE = BASEURL1 + "/api-work/stockOut/update";

    /**
     * 保存留样
     */
    public static String FOOD_SAMPLE_SAVE = BASEURL1 + "/api-work/foodSample/save";
    /**
     * 保存就餐方案
     */
    public static String FOOD_ACCMEALPLAN_SAVE = BASEURL1 + "/api-work/accMealPlan/save";
    /**
     * 就餐方案（市管）审核
     */
    public static String FOOD_ACCMEALPLAN_UPDATE = BASEURL1 + "/api-work/accMealPlan/planUpdate";
    /**
     * 留样
     */
    public static String FOOD_SAMPLE_UPDATE = BASEURL1 + "/api-work/foodSample/update";

    /**
     * 招标明细
     */
    public static String FOOD_TENDERING_DETAIL = "api-work/foodTenderingDetail";

    /**
     * 进库删除
     */
    public static String STOCKIN_DELETE = BASEURL1 + "/api-work/stockIn/delete/";
    /**
     * 出库删除
     */
    public static String STOCKOUT_DELETE = BASEURL1 + "/api-work/stockOut/delete/";
    /**
     * 留样删除
     */
    public static String FOODSAMPLE_DELETE = BASEURL1 + "/api-work/foodSample/delete/";

    /**
     * Token endpoint as a full URL; API_AUTH holds the relative "api-auth/oauth" prefix without
     * the "/token" segment.
     */
    public static String OAUTH_TOKEN = BASEURL1 + "/api-auth/oauth/token";
    /**
     * 库存
     */
    public static String API_WORK_STOCK = "api-work/stock";
    /**
     * 留样
     */
    public static String API_WORK_FOODSAMPLE = "api-work/foodSample";
    /**
     * 食谱
     */
    public static String API_WORK_RECIPES = "api-work/recipes";
    /**
     * 学校菜单
     */
    public static String API_WORK_SCHOOL_MENU = "api-work/schoolMenu";
    /**
     * Holds the same string as ACCMEALPLAN further down, but the two are separate fields, so
     * changing one leaves the other as it was.
     */
    public static String API_WORK_ACCMEALPLAN = "api-work/accMealPlan";

    /**
     * 留样图片
     */
    public static String API_WORK_FOODSAMPLEANNEX = "api-work/foodSampleAnnex";
    /**
     * 就餐方案图片
     */
    public static String API_WORK_ACCMEALPLANANNEX = "api-work/accMealPlanAnnex";

    /**
     * 家长评价
     */
    public static String API_WORK_PARENTALEVALUATION = "api-work/parentalEvaluation";
    public static String USER_CENTER_INDEX = "user-center/index";

    public static String USER_CENTER_GETSELECTCACHE = BASEURL1 + "/user-center/index/getSelectCache";

    /**
     * 投诉信息
     */
    public static String API_WORK_COMPLAINT_FEEDBACKANNEX = "api-work/complaintFeedbackAnnex";
    public static String API_WORK_SUPPLIER_COMPLAINTSANNEX = "api-work/supplierComplaintsAnnex";
    public static String API_WORK_VIOLDISCIPLINEANNEX = "api-work/violDisciplineAnnex";
    public static String FOOD_BIG_TYPE = BASEURL1 + "/api-user/index/getFoodBigType";
    /**
     * Ends in "?type=", so the caller's value is appended as the type parameter, as in
     * FOOD_MIDDLE_TYPE + code. Nothing here URL-encodes that value. FOOD_SMALL_TYPE and FOOD_NAME
     * follow the same pattern, while FOOD_BIG_TYPE takes no parameter.
     */
    public static String FOOD_MIDDLE_TYPE = BASEURL1 + "/api-user/index/getFoodMiddleType?type=";

    public static String FOOD_SMALL_TYPE = BASEURL1 + "/api-user/index/getFoodSmallType?type=";
    public static String FOOD_NAME = BASEURL1 + "/api-user/index/getFoodName?type=";


    /**
     * 监察列表登记
     */
    public static String SUPERVISE_STOCKIN = "api-supervise/stockIn";

    /**
     * 监察列表登记
     */
    public static String SUPERVISE_STOCKOUT = "api-supervise/stockOut";



    /**
     * 就餐方案登记
     */
    public static String ACCMEALPLAN = "api-work/accMealPlan";

    /**
     * 监察列表登记
     */
    public static String SUPERVISE_FOODSAMPLE = "api-supervise/foodSample";

    // 均价预警
    public static String SUPERVISE_AVGPRICE_WARNING = "api-supervise/avgPriceWarning";
    // 过期预警
    public static String SUPERVISE_EXPWARNING = "api-supervise/expWarning";
    // 库存积压预警
    public static String SUPERVISE_AVGPRICE_STOCKOVERDUEWARNING = "api-supervise/stockOverdueWarning";
    // 代购过高预警
    public static String SUPERVISE_AVGPRICE_AGENCYWARNING = "api-supervise/agencyWarning";
    // 均价预警审核通过
    public static String AVGPRICEWARNING_PASS = BASEURL1 + "/api-supervise/avgPriceWarning/pass";
    // 均价预警审核驳回
    public static String AVGPRICEWARNING_BACK = BASEURL1 + "/api-supervise/avgPriceWarning/back";
    // 过期预警审核驳回
    public static String EXPWARNING_BACK = BASEURL1 + "/api-supervise/expWarning/back";
    // 过期预警审核通过
    public static String EXPWARNING_PASS = BASEURL1 + "/api-supervise/expWarning/pass";

    // 库存积压预警审核驳回
    public static String STOCKOVERDUEWARNING_BACK = BASEURL1 + "/api-supervise/stockOverdueWarning/back";

    // 库存积压预警审核通过
    public static String STOCKOVERDUEWARNING_PASS = BASEURL1 + "/api-supervise/stockOverdueWarning/pass";

    // 代购过高预警审核通过
    public static String AGENCYWARNING_PASS = BASEURL1 + "/api-supervise/agencyWarning/pass";

    // 代购过高预警审核驳回
    public static String AGENCYWARNING_BACK = BASEURL1 + "/api-supervise/agencyWarning/back";

    // 校园后台 viewPdf
    public static String APIFILE_PREVIEW = BASEURL1+"/api-file/preview";
    // 预警平台
    public static String API_SUPERVISE_EARLYWARNINGPLATFORM = "api-supervise/earlyWarningPlatform";

    /**
     * Includes the "get" action, whereas UPDATECLICKCNT holds the bare "api-system/videoOnline"
     * base of the same resource.
     */
    public static String VIDEOONLINE = "api-system/videoOnline/get";

    /**
     * From here the fields are static final String constants, which Java inlines into the classes
     * that read them. Changing one of these values therefore needs those callers recompiled,
     * unlike the non-final fields above.
     */
    public static final String API_AUTH = "api-auth/oauth";
    public static final String API_USER = "api-user/users";
    /**
     * FundFragment uses this value both as the key it reads through SPUtils and as the name of the
     * query parameter sent with the menu request.
     */
    public static final String ACCESS_TOKEN = "access_token";
    public static final String USER_NAME = "username";
    public static final String PASSWORD = "password";
    public static final String ID = "id";
    public static final String MOBILE_PHONE = "mobilePhone";
    /**
     * Same string as USER_NAME, so both refer to one entry wherever they are used as keys.
     */
    public static final String USER_COUNT = "username";
    public static final String NICK_NAME = "nickname";
    public static final String ROLES = "roles";
    public static final String ORGANID = "organId";
    public static final String ORGANNAME = "organName";
    public static final String HEAD_IMGPATH = "headImgPath";
    /**
     * FundFragment reads the stored level with the literal "level", which equals this value. Its
     * click branches then test that level for "area", "city" and "provence".
     */
    public static final String LEVEL = "level";
    public static final String AREA = "area";
    public static final String SEX = "sex";
    public static final String CITY = "city";
    public static final String CITY_CODE = "cityCode";
    public static final String ASCRIPTIONTYPE = "ascriptionType";
    public static final String ISLOGIN = "isLogin";
    public static final String AREATEXT = "areaText";
    public static final String CITYTEXT = "cityText";
    public static final String OCID = "ocid";
    public static final String ISCHECK = "ischeck";






    /**
     * Full download URL; API_FILE_DOWNLOAD differs only in the last segment, and FILE holds the
     * relative "api-file" base.
     */
    public static String API_FILE_DOWNLOADAPK = BASEURL1 + "/api-file/downloadApk";
    public static String API_FILE_DOWNLOAD = BASEURL1 + "/api-file/download";

    public static String UPDATECLICKCNT = "api-system/videoOnline";
    public static final String PARENTID="parentId";


    /**
     * 财务报表
     */
    public static String FINANCIAL_STATEMENTS = "api-work/financialStatements";
    public static String REVENUEEXP = "api-statistics/revenueExp";
    public static String INCOME = "api-work/income";
    public static String AGENCYSPECIAL = "api-work/agencySpecial";
    public static String API_WORK_EXPENDITURE = "api-work/expenditure";

    /**
     * Despite the API_WORK prefix in its name, the path is under api-supervise, like the warning
     * paths above.
     */
    public static String API_WORK_CAMERACONFIG = "api-supervise/cameraConfig";
    //投诉建议
    public static String API_WORK_COMPLAINTFEEDBACK = "api-work/complaintFeedback";
    //供应商投诉
    public static String API_WORK_SUPPLIERCOMPLAINTS = "api-work/supplierComplaints";
    //	回复投诉建议
    public static String API_WORK_COMPLAINTFEEDBACK_REPLAY = "api-work/complaintFeedbackReply";
    //供应商投诉回复
    public static String API_WORK_SUPPLIERCOMPLAINTS_REPLAY = "api-work/supplierComplaintsReply";

    /**
     * Ends with a slash, so a value appended directly becomes the last path segment.
     * API_WORK_SUPPLIERCOMPLAINTS_DELETE and the stock and food-sample delete URLs have the same
     * shape.
     */
    public static String COMPLAINTFEEDBACK_DELETE = BASEURL1 + "/api-work/complaintFeedbackReply/delete/";
    //    投诉建议保存新增
    public static String COMPLAINT_FEEDBACKREPLY_SAVE = BASEURL1 + "/api-work/complaintFeedbackReply/save";
    /**
     * Together with the save URL above, this pairs with the relative
     * API_WORK_COMPLAINTFEEDBACK_REPLAY base. SUPPLIER_COMPLAINTS_REPLY_SAVE and
     * SUPPLIER_COMPLAINTS_REPLY_UPDATE mirror them for supplier complaints.
     */
    public static String COMPLAINT_FEEDBACKREPLY_UPDATE = BASEURL1 + "/api-work/complaintFeedbackReply/update";
    //    供应商投诉回复删除
    public static String API_WORK_SUPPLIERCOMPLAINTS_DELETE = BASEURL1 + "/api-work/supplierComplaintsReply/delete/";
    //    供应商投诉新增
    public static String SUPPLIER_COMPLAINTS_REPLY_SAVE = BASEURL1 + "/api-work/supplierComplaintsReply/save";
    public static String SUPPLIER_COMPLAINTS_REPLY_UPDATE = BASEURL1 + "/api-work/supplierComplaintsReply/update";

    public static String API_WORK_IPAD_STOCKIN = "api-work/ipadStockIn";


}
