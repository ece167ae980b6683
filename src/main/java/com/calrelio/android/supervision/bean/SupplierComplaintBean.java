/*
 * Maps a paged complaint list: a status code, the total count and this page's complaints. Each
 * DataBean holds one complaint against a supplier with its title, content, status code and label,
 * remark and attachment flag.
 */
package com.calrelio.android.supervision.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 投诉供应商列表（api-work/supplierComplaints/list）：code 0 为成功，count 为总条数，data 为当前页。
 */
public class SupplierComplaintBean {

    private int code;
    private int count;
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
     * 一条供应商投诉；整条经 Bundle "bean" 交给回复页。status "3" 处理中，"4" 已回复；isPath "1" 有附件。
     */
    public static class DataBean implements Serializable {

        /**
         * An int here, while many other ids in these models are strings.
         */
        private int id;
        private String supplierName;
        private String title;
        private String content;
        /**
         * Kept as a string, so compare with equals, not ==.
         */
        private String status;
        private String statusName;
        private String remark;
        private String isPath;

        public int getId() {
            return id;
        }

        public String getSupplierName() {
            return supplierName;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getRemark() {
            return remark;
        }

        public String getIsPath() {
            return isPath;
        }
    }
}
