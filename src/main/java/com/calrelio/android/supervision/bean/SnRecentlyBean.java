/*
 * Holds a resp_code envelope with a list of notices. Its nested DatasBean is the shared notice
 * model: id, title, content, urgency flag, publish time and publishing organisation, all strings
 * except the long id.
 */
package com.calrelio.android.supervision.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 最近的系统公告（api-system/systemNotice/getSnRecently），最新的在前。
 * DatasBean 也是公告列表的行和公告详情的内容，经 Intent 传给 NoticeDetailActivity。
 */
public class SnRecentlyBean {

    private int resp_code;
    private List<DatasBean> datas;

    public int getResp_code() {
        return resp_code;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean implements Serializable {
        /**
         * A long, so ids beyond the int range parse without overflow.
         */
        private long id;
        private String title;
        private String content;
        /**
         * "1" 为紧急公告，首页弹窗提示
         */
        private String isUrgent;
        /**
         * 发布时间，如 "2026-12-01 09:30:00"
         */
        private String crtTime;
        /**
         * 发布单位
         */
        private String organName;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        /**
         * Compare as a string: the flag is "1", not a number or a boolean.
         */
        public String getIsUrgent() {
            return isUrgent;
        }

        public String getCrtTime() {
            return crtTime;
        }

        public String getOrganName() {
            return organName;
        }
    }
}
