/*
 * Parses one page of spending-ratio warnings: a code, the total row count and the rows. Each row
 * sets expenditure against income for a month and carries the school's handling and the reviewer's
 * instruction. Its single setter lets a screen put the instruction into the row before the row is
 * posted back whole. All values, including amounts and the ratio, are text.
 */
package com.calrelio.android.supervision.bean;

import java.util.List;

/**
 * <p>类描述：占比预警列表（api-supervise/expWarning/list，warningType 2-6）</p>
 */
public class MoneyWarningBean {

    /** 0 = success. */
    private int code;
    /** Total rows matching the filters (all pages). */
    private int count;
    /**
     * Null when the key is absent, and the getter returns the stored list.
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
     * One warning; pass / back post it back whole (Gson), so its id tells the server which one.
     */
    public static class DataBean {

        /**
         * No getter reads the id, but it is parsed so that the row still carries it when
         * serialized back.
         */
        private String id;
        private String organName;   // school
        private String ocName;   // canteen
        private String expAmount;
        private String incomeAmount;
        /**
         * The ratio as sent, and nothing here recomputes it from the two amounts.
         */
        private String proportionPer;
        private String statisticalTime;   // yyyy-MM
        private String warningPoint;
        private String status;   // 1 未处理, 2 处理中, 3 已完成
        private String statusText;
        private String handlingOpinions;   // the school's opinion
        private String handingTime;
        private String superiorInstructions;   // the reviewer's instruction
        private String instructionsTime;
        private String path;   // attachment path(s), comma-separated
        private String cityCode;

        public String getOrganName() {
            return organName;
        }

        public String getOcName() {
            return ocName;
        }

        public String getExpAmount() {
            return expAmount;
        }

        public String getIncomeAmount() {
            return incomeAmount;
        }

        public String getProportionPer() {
            return proportionPer;
        }

        public String getStatisticalTime() {
            return statisticalTime;
        }

        public String getWarningPoint() {
            return warningPoint;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }

        public String getHandlingOpinions() {
            return handlingOpinions;
        }

        public String getHandingTime() {
            return handingTime;
        }

        public String getSuperiorInstructions() {
            return superiorInstructions;
        }

        /**
         * Changes only this row object, and the new instruction reaches the server only when the
         * row is posted.
         */
        public void setSuperiorInstructions(String superiorInstructions) {
            this.superiorInstructions = superiorInstructions;
        }

        public String getInstructionsTime() {
            return instructionsTime;
        }

        public String getPath() {
            return path;
        }

        public String getCityCode() {
            return cityCode;
        }
    }
}
