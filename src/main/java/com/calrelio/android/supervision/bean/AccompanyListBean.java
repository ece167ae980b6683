/*
 * Holds one page of accompanying-meal plans as the server returns it: a result code, a count and
 * the plan rows.
 */
package com.calrelio.android.supervision.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>类描述：陪餐计划列表（api-work/accMealPlan/getAll）</p>
 */
public class AccompanyListBean {

    /**
     * Result code of the request; the bean does not interpret it.
     */
    private int code;
    private int count;
    /**
     * Stays null unless the response fills it; callers should check before iterating.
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
     * 一条陪餐计划；整条作为 "accompanyBean" 传给详情和评价页面。
     */
    public static class DataBean implements Serializable {

        /**
         * Serializable lets the whole plan travel in an Intent extra; every field, ids and times
         * included, is a String with a getter and no setter.
         */
        private String id;
        private String cityCode;
        private String organId;
        private String organName;
        private String recipesId;
        private String accMealPersons;
        private String dinnerPartyPlace;
        private String planContent;
        private String planTime;
        private String remark;
        /**
         * 图片路径，逗号分隔；为空表示没有图片。
         */
        private String isPath;

        public String getId() {
            return id;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getOrganId() {
            return organId;
        }

        public String getOrganName() {
            return organName;
        }

        public String getRecipesId() {
            return recipesId;
        }

        public String getAccMealPersons() {
            return accMealPersons;
        }

        public String getDinnerPartyPlace() {
            return dinnerPartyPlace;
        }

        public String getPlanContent() {
            return planContent;
        }

        public String getPlanTime() {
            return planTime;
        }

        public String getRemark() {
            return remark;
        }

        public String getIsPath() {
            return isPath;
        }
    }
}
