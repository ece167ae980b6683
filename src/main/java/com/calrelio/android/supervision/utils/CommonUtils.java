/*
 * Static helpers with no shared state. They cover MD5 hex digests, status bar height, the app
 * version name and version comparison, file download and preview URLs, reverse map lookup and
 * comma splitting.
 */
package com.calrelio.android.supervision.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calrelio.android.supervision.common.Constants;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CommonUtils {

    /**
     * MD5，32 位小写十六进制。
     */
    public static String MD5(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // & 0xff stops sign extension, so byte -1 prints as "ff" and each byte gives
                // exactly two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 状态栏高度（px）。
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's own status_bar_height dimen and converts it to pixels for this
        // device's density.
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 比较版本号（如 "1.2.10" 与 "1.2.9"）：version1 新返回 1，相同返回 0，旧返回 -1。
     */
    public static int compareVersion(String version1, String version2) {
        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");
        int length = Math.max(v1.length, v2.length);
        for (int i = 0; i < length; i++) {
            // Missing parts count as 0, so "1.2" equals "1.2.0". Parts compare as numbers, so
            // "1.2.10" against "1.2.9" returns 1 at the third part. A non-numeric part such as
            // "1.2-beta" makes parseInt throw NumberFormatException.
            int n1 = i < v1.length ? Integer.parseInt(v1[i]) : 0;
            int n2 = i < v2.length ? Integer.parseInt(v2[i]) : 0;
            if (n1 > n2) {
                return 1;
            } else if (n1 < n2) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * 文件（图片）下载地址，交给 Glide 加载。
     */
    public static String strPath(String cityCode, String path, String token) {
        return Constants.API_FILE_DOWNLOAD + "?access_token=" + token + "&cityCode=" + cityCode
                + "&url=" + URLEncoder.encode(path.replace("\\", "/"));
    }

    /**
     * 文件预览地址，交给 PreviewActivity。
     */
    public static String strPreviewPath(String cityCode, String path, String token) {
        return Constants.APIFILE_PREVIEW + "?access_token=" + token + "&cityCode=" + cityCode
                + "&url=" + URLEncoder.encode(path.replace("\\", "/"));
    }

    /**
     * 按值反查 key（名称 → id）；找不到返回 ""。
     */
    public static String getKeyByValue(Map<String, String> map, String value) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Returns the first match in the map's iteration order, so for a repeated value the
            // key returned depends on the map type.
            if (value.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * 按逗号拆分，如 "a,b" → [a, b]。
     */
    public static List<String> stringToList(String str) {
        // String.split drops trailing empty strings, so "a,b," gives [a, b]. The ArrayList copy
        // lets callers add and remove items.
        return new ArrayList<>(Arrays.asList(str.split(",")));
    }
}
