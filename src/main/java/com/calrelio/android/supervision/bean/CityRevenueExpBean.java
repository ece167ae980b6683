package com.calrelio.android.supervision.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 市级收支合计（api-statistics/revenueExp/getCityRevenueExp）。
 */
public class CityRevenueExpBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * This class has no no-argument constructor, so Gson creates parsed rows without running the
     * one below. Fields the JSON leaves out keep their Java defaults (null, 0.0).
     */
    public static class DataBean implements Serializable {

        private String cityName;
        private double totalIncome;
        private double totalExp;
        /** Region code, e.g. "320100"; the area and school reports filter on it. */
        private String cityCode;
        /** Region id (t_area), parent of the city's areas. */
        private String cityId;
        private String areaName;

        /** A row made on the phone, e.g. the "合计" row under the cities. */
        public DataBean(double totalIncome, double totalExp, String cityName) {
            // cityCode, cityId and areaName stay null on rows built here.
            this.totalIncome = totalIncome;
            this.totalExp = totalExp;
            this.cityName = cityName;
        }

        public String getCityName() {
            return cityName;
        }

        public double getTotalIncome() {
            return totalIncome;
        }

        public double getTotalExp() {
            return totalExp;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCityId() {
            return cityId;
        }

        public String getAreaName() {
            return areaName;
        }
    }
}
