package com.calrelio.android.supervision.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 财务报表列表（api-work/financialStatements/list）：每个食堂每月一行。
 */
public class FinancialStatementsBean {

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
     * One canteen's statement for one month. The balances are text, as the list shows them.
     */
    public static class DataBean implements Serializable {

        /**
         * Every field is a String, so Java serialization carries the row with no extra code. A
         * numeric ocId arrives as its text.
         */
        private String ocId;
        private String ocName;
        private String organName;
        /** "yyyy-MM" */
        private String generationMonth;
        private String balanceMonthly;
        private String balanceSemester;

        public String getOcId() {
            return ocId;
        }

        public String getOcName() {
            return ocName;
        }

        public String getOrganName() {
            return organName;
        }

        public String getGenerationMonth() {
            return generationMonth;
        }

        /**
         * Text as sent, e.g. a JSON -35.00 stays "-35.00". Parse it before any comparison or sum.
         */
        public String getBalanceMonthly() {
            return balanceMonthly;
        }

        public String getBalanceSemester() {
            return balanceSemester;
        }
    }
}
