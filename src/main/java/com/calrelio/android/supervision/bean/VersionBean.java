/*
 * Wraps the latest published version in a resp_code envelope; datas.versionNo is the only inner
 * value.
 */
package com.calrelio.android.supervision.bean;

/**
 * 服务器上的最新版本（user-center/index/getVersionCache?param=t_version_allMap:4）。
 */
public class VersionBean {

    private int resp_code;
    private String resp_msg;
    private DatasBean datas;

    public int getResp_code() {
        return resp_code;
    }

    public String getResp_msg() {
        return resp_msg;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        /**
         * 如 "1.0.1"，与已安装的 versionName 比较
         */
        private String versionNo;

        /**
         * A string, so plain text order is wrong for versions: "1.0.10" sorts before "1.0.9".
         */
        public String getVersionNo() {
            return versionNo;
        }
    }
}
