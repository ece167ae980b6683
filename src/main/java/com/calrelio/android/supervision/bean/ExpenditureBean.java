package com.calrelio.android.supervision.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 学校支出明细（api-statistics/revenueExp/expList）。
 */
public class ExpenditureBean {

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
     * One spending record. A spending on food carries the stock-out it came from (soId) and the
     * city code that stock-out is stored under. Amounts are kept as the text the server sends.
     */
    public static class DataBean implements Serializable {

        /**
         * Every field is a String, so Java serialization carries the row with no extra code. A
         * JSON number arrives as its literal text.
         */
        private String id;
        private String cityCode;
        /**
         * Null when the JSON has no soId key.
         */
        private String soId;
        private String expTypeText;
        private String alreadyKnotTypeText;
        private String ocName;
        private String remark;
        private String expTime;
        /**
         * Text, not a number: totals need parsing. A JSON 12.50 stays "12.50", so trailing zeros
         * shown are the server's.
         */
        private String expAmount;
        private String alreadyKnotAmount;
        private String pendingAmount;

        public String getId() {
            return id;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getSoId() {
            return soId;
        }

        public String getExpTypeText() {
            return expTypeText;
        }

        public String getAlreadyKnotTypeText() {
            return alreadyKnotTypeText;
        }

        public String getOcName() {
            return ocName;
        }

        public String getRemark() {
            return remark;
        }

        public String getExpTime() {
            return expTime;
        }

        public String getExpAmount() {
            return expAmount;
        }

        public String getAlreadyKnotAmount() {
            return alreadyKnotAmount;
        }

        public String getPendingAmount() {
            return pendingAmount;
        }
    }
}
