/*
 * Parses the income and expenditure items of one financial statement. Each row names its side, the
 * item, and the month and semester amounts, all kept as text.
 */
package com.calrelio.android.supervision.bean;

import java.util.List;

/**
 * 财务报表明细（api-work/financialStatements/financialStatementsDetailList）：一张报表的收入、支出各项。
 */
public class FinancialStatementsDetailBean {

    /** 0 means success. */
    private int code;
    /**
     * Total rows reported by the server, and it reads 0 when absent.
     */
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

    /** One item: "收入" or "支出", its name, the month's amount and the semester's amount so far. */
    public static class DataBean {

        /**
         * A text label, so rows can be grouped by comparing it with "收入" or "支出".
         */
        private String type;
        private String project;
        private String amountMonthly;
        private String amountSemester;

        public String getType() {
            return type;
        }

        public String getProject() {
            return project;
        }

        public String getAmountMonthly() {
            return amountMonthly;
        }

        public String getAmountSemester() {
            return amountSemester;
        }
    }
}
