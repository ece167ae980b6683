/*
 * Maps the area usage reply: a code and a list whose first entry holds the counts of running
 * schools, warned schools and warning messages.
 */
package com.calrelio.android.supervision.bean;

import java.util.List;

/**
 * 区域使用情况（api-supervise/avgPriceWarning/areaUsageSupervise）：只读 data[0]。
 */
public class WarningNumBean {

    private int code;
    /**
     * Check for null or empty before reading index 0, or get(0) throws.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 实际运行学校数
         */
        private int qqq;
        /**
         * 预警学校数
         */
        private int organCnt;
        /**
         * 预警信息数
         */
        private int warningCnt;

        public int getQqq() {
            return qqq;
        }

        public int getOrganCnt() {
            return organCnt;
        }

        public int getWarningCnt() {
            return warningCnt;
        }
    }
}
