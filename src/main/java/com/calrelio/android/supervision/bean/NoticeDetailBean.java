/*
 * Wraps one notice in a resp_code/resp_msg envelope and reuses the notice row type from
 * SnRecentlyBean, so list and detail share one model.
 */
package com.calrelio.android.supervision.bean;

/**
 * 一条公告（api-system/systemNotice/getInfo?id=）。
 */
public class NoticeDetailBean {

    private int resp_code;
    private String resp_msg;
    private SnRecentlyBean.DatasBean datas;

    public int getResp_code() {
        return resp_code;
    }

    public String getResp_msg() {
        return resp_msg;
    }

    public SnRecentlyBean.DatasBean getDatas() {
        return datas;
    }
}
