/*
 * Parses one page of complaints and feedback: a code, the total row count over all pages, and the
 * rows of the current page. Each row is Serializable so it can travel whole in a Bundle, and its
 * status, isPath and isSupervise values are kept as the server's text flags.
 */
package com.calrelio.android.supervision.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 投诉与反馈列表（api-work/complaintFeedback/list）：code 0 为成功，count 为总条数，data 为当前页。
 */
public class ComplaintFeedBackBean {

    /**
     * 0 means success, and an absent code also reads 0, so the two can't be told apart.
     */
    private int code;
    /**
     * Total over all pages, not the size of data; compare it with the rows loaded so far to tell
     * whether more pages remain.
     */
    private int count;
    /**
     * Null when the key is absent, and the getter returns the list itself.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一条投诉；整条经 Bundle "bean" 交给回复页，故可序列化。isPath "1" 有附件，isSupervise "1" 已督促。
     */
    public static class DataBean implements Serializable {

        /**
         * A numeric id, so a non-numeric string here fails the parse.
         */
        private int id;
        private String content;
        private String feedbackTypeName;
        private String organName;
        /**
         * The raw status code; statusName is the label shown for it.
         */
        private String status;
        private String statusName;
        private String superviseOrgName;
        private String crtTime;
        private String isPath;
        private String isSupervise;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getFeedbackTypeName() {
            return feedbackTypeName;
        }

        public String getOrganName() {
            return organName;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getSuperviseOrgName() {
            return superviseOrgName;
        }

        public String getCrtTime() {
            return crtTime;
        }

        public String getIsPath() {
            return isPath;
        }

        public String getIsSupervise() {
            return isSupervise;
        }
    }
}
