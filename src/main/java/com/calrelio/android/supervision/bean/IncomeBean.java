package com.calrelio.android.supervision.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 学校收入明细（api-statistics/revenueExp/incomeList）。
 */
public class IncomeBean {

    /** 0 means success. */
    private int code;
    /** Total rows of the query, over all pages. */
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
     * One income record. Counts and amounts are kept as the text the server sends; the screens
     * only show them.
     */
    public static class DataBean implements Serializable {

        /**
         * Every field is a String, so Java serialization carries the row with no extra code.
         */
        private String chargeTypeText;
        private String incomeClassText;
        /** Id of the agency activity (代办业务), empty for other incomes. */
        private String asId;
        private String mealClassText;
        private String incomeTime;
        private String ocName;
        private String remark;
        /**
         * Counts and money stay as the server's text, e.g. a JSON 3.5 stays "3.5". Parse them
         * before any arithmetic.
         */
        private String dinerCnt;
        private String feeStandard;
        private String mealDay;
        /**
         * Only the server's value is kept here. Nothing in this class computes it from the count,
         * fee and days.
         */
        private String totalAmount;

        public String getChargeTypeText() {
            return chargeTypeText;
        }

        public String getIncomeClassText() {
            return incomeClassText;
        }

        public String getAsId() {
            return asId;
        }

        public String getMealClassText() {
            return mealClassText;
        }

        public String getIncomeTime() {
            return incomeTime;
        }

        public String getOcName() {
            return ocName;
        }

        public String getRemark() {
            return remark;
        }

        public String getDinerCnt() {
            return dinerCnt;
        }

        public String getFeeStandard() {
            return feeStandard;
        }

        public String getMealDay() {
            return mealDay;
        }

        public String getTotalAmount() {
            return totalAmount;
        }
    }
}
