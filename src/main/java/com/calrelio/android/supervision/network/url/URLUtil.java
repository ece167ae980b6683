package com.calrelio.android.supervision.network.url;

import android.net.Uri;
import android.text.TextUtils;

import com.calrelio.android.supervision.common.Constants;

import java.util.HashMap;

public class URLUtil {

    /**
     * The three %s slots take host, module and action in that order. The action slot also carries
     * the query string, so the query lands after the last slash, e.g. host/user/token?userCode=7.
     */
    public static final String URL_PATTERN = "https://%s/%s/%s";


    /**
     * 获取url
     *
     * @param modules 模块名
     * @param action  方法名
     * @return url
     */
    private static String getBaseUrl(String modules, Object action) {
        // action is an Object, so any toString result fits. Neither modules nor action is encoded:
        // a module like a/b adds a path segment, and a null module prints as null.
        return String.format(URL_PATTERN, Constants.BASEURL, modules, action);
    }

    /**
     * 判断形参是否为Null，为Null或空时返回空字符串
     */
    private static String filNUll(Object object) {
        // Returns the text form of object, or an empty string for null or when that text is empty;
        // e.g. 0 gives "0", null gives "".
        return object == null || TextUtils.isEmpty(object.toString()) ? "" : object.toString();
    }


    private static String getPartUrl(String modules, String action, HashMap<String, String> maps) {
        return getBaseUrl(modules, action + ((maps == null || maps.size() == 0) ? "" : getParams(maps))).replaceAll(" ", "%20");
    }

    /**
     * 拼接参数
     */
    public static String getParams(HashMap<String, String> maps) {
        String urlParams = "";
        // HashMap order is unspecified, so parameter order can differ between calls. The first
        // pair gets ?, later pairs get &. Values are percent-encoded, so a typed & = # or + stays
        // in its value; keys are not, and a null value prints as the text null. A null map
        // throws; an empty map returns an empty string.
        for (String key : maps.keySet()) {
            // The test is on the built string, not a counter: once the first pair is added the
            // string is non-empty, so every later pair gets &.
            if (urlParams.equals(""))
                urlParams = urlParams + "?" + key + "=" + Uri.encode(maps.get(key));
            else
                urlParams = urlParams + "&" + key + "=" + Uri.encode(maps.get(key));
        }
        // With two entries the result looks like ?a=1&b=x%20y, ready to append after the action.
        return urlParams;
    }


    /**
     * 用户认证
     * 格式：https://host/module/token?userCode=xxx
     */
    public static String Login(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "token", maps);
    }

    /** 1、获取信息维护相关   第一个参数是模块名  第二个参数是请求所携带的参数**/

    public static String UserInfo(String modules, HashMap<String, String> maps) {
        // The endpoint methods below share one shape: the module argument picks the path segment
        // and the map becomes the query, while the action segment is fixed per method and usually
        // equals the method name.
        return getPartUrl(modules, "userinfo", maps);
    }

    public static String getFile(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "getFile", maps);
    }

    public static String uploadFile(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "uploadFile", maps);
    }

    public static String getSnRecently(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "getSnRecently", maps);
    }

    /**
     * 2、获取入库执行跟踪相关链接
     */
    public static String current(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "current", maps);
    }

    public static String list(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "list", maps);
    }

    public static String getList(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "getList", maps);
    }

    public static String getByOcId(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "getByOcId", maps);
    }

    public static String delete(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "delete", maps);
    }

    public static String getStockByCnd(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "getStockByCnd", maps);
    }

    public static String getAll(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "getAll", maps);
    }

    public static String getDishesName(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "getDishesName", maps);
    }

    //userCode string	用户code
    public static String getFoodSampleRefUser(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "getFoodSampleRefUser", maps);
    }

    //userCode string	用户code
    public static String getWarningCount(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "getWarningCount", maps);
    }

    public static String getLastThree(String modules, HashMap<String, String> maps) {
        // Action segment is lastThree, which differs from the method name getLastThree.
        return getPartUrl(modules, "lastThree", maps);
    }

    public static String getSchoolNumCache(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "getSchoolNumCache", maps);
    }

    public static String getVersionCache(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "getVersionCache", maps);
    }

    public static String updateClickCnt(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "updateClickCnt", maps);
    }

    /**
     * 资金管理列表
     */
    public static String financialStatementsDetailList(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "financialStatementsDetailList", maps);
    }

    /**
     * 查看市级和区级收入和支出
     */
    public static String getAreaRevenueExp(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "getAreaRevenueExp", maps);
    }

    public static String getCityRevenueExp(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "getCityRevenueExp", maps);
    }

    public static String getOrganRevenueExp(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "getOrganRevenueExp", maps);
    }

    /**
     * 查找区级的活动
     * 当前用户code string YES
     */
    public static String getAgencyActivityName(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "getAgencyActivityName", maps);
    }

    /**
     * 资金管理录入
     */
    public static String incomeList(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "incomeList", maps);
    }

    public static String expList(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "expList", maps);
    }

    /**
     * 3、美食相关
     */
    public static String getPic(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "getPic", maps);
    }

    /**
     * 4、获取增值维护相关
     */
    public static String getInfo(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "getInfo", maps);
    }

    /**
     * 4、区域查询
     */
    public static String getCityAreaList(String modules, HashMap<String, String> maps) {
        // Action segment is cityAreaList, without the get prefix of the method name.
        return getPartUrl(modules, "cityAreaList", maps);
    }

    /**
     * 4、获取流媒体的ID与密钥
     */
    public static String getPlayToken(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "getPlayToken", maps);
    }

    public static String getAuthParams(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "getAuthParams", maps);
    }

    public static String savePlayToken(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "savePlayToken", maps);
    }

    /**
     * 2、获取入库记录列表（http请求）
     */
    public static String getStockInInfo(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "getStockInInfo", maps);
    }

    /**
     * 4、区域使用情况
     */
    public static String areaUsageSupervise(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "areaUsageSupervise", maps);
    }

    public static String isSupervise(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "isSupervise", maps);
    }

    public static String updatesta(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "updatesta", maps);
    }

    public static String getSelectCache(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "getSelectCache", maps);
    }

    public static String scanGetStockInDetail(String modules, HashMap<String, String> maps) {
        return getPartUrl(modules, "scanGetStockInDetail", maps);
    }

}
