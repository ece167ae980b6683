package com.calrelio.android.supervision.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 区、学校收支合计（api-statistics/revenueExp/getAreaRevenueExp 与 getOrganRevenueExp）：
 * area rows carry area and areaName, school rows organId and organName.
 */
public class AreaRevenueExpBean {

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

    public static class DataBean implements Serializable {

        /**
         * Amounts are doubles, so sums may show binary rounding, e.g. 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        private double totalIncome;
        private double totalExp;
        /** Area id (t_area). */
        private String area;
        private String areaName;
        private String organId;
        private String organName;

        /** A row made on the phone, e.g. the "合计" row under the areas. */
        public DataBean(double totalIncome, double totalExp, String name) {
            // Only areaName carries the label. area, organId and organName stay null, so code that
            // opens a row by its id must skip this row.
            this.totalIncome = totalIncome;
            this.totalExp = totalExp;
            this.areaName = name;
        }

        public double getTotalIncome() {
            return totalIncome;
        }

        public double getTotalExp() {
            return totalExp;
        }

        public String getArea() {
            return area;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getOrganId() {
            return organId;
        }

        public String getOrganName() {
            return organName;
        }
    }
}
