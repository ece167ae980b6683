/*
 * A paged notice response whose rows reuse SnRecentlyBean.DatasBean, so a row from this list can
 * open the detail screen unchanged.
 */
package com.calrelio.android.supervision.bean;

import java.util.List;

/**
 * 公告列表的一页（api-system/systemNotice/list）：count 为总条数，data 为本页。
 */
public class NoticeListBean {

    private int code;
    private int count;
    private List<SnRecentlyBean.DatasBean> data;

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public List<SnRecentlyBean.DatasBean> getData() {
        return data;
    }
}
