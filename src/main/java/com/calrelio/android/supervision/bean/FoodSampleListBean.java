/*
 * Parses one page of food sample records: a code, the total count over all pages, and the rows.
 * Each row is Serializable and carries the raw id and city code together with the display names of
 * school, canteen, sampler, reviewer and processor, so the row can be shown as it is.
 */
package com.calrelio.android.supervision.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>类描述：食品留样列表（api-supervise/foodSample/list）</p>
 */
public class FoodSampleListBean {

    /**
     * 0 means success, and an absent code also reads 0.
     */
    private int code;
    /**
     * Total rows over all pages, not the size of data.
     */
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
     * 一条留样记录；整条作为 "sampleBean" 传给 FoodSampleDetailActivity。
     */
    public static class DataBean implements Serializable {

        /**
         * Text id, so Gson takes it whether the server sends a number or a string.
         */
        private String id;
        private String cityCode;
        private String organName;
        private String ocName;
        private String sampleTypeText;
        private String sampleName;
        private String mealTimesText;
        private String samplerName;
        private String crtTime;
        private String sampleAddress;
        private String unsealingTime;
        private String reviewerName;
        private String processorName;
        /**
         * Free text that is null when the server leaves it out.
         */
        private String remark;
        /**
         * 图片路径，逗号分隔；为空表示没有图片。
         */
        private String isImage;

        public String getId() {
            return id;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getOrganName() {
            return organName;
        }

        public String getOcName() {
            return ocName;
        }

        public String getSampleTypeText() {
            return sampleTypeText;
        }

        public String getSampleName() {
            return sampleName;
        }

        public String getMealTimesText() {
            return mealTimesText;
        }

        public String getSamplerName() {
            return samplerName;
        }

        public String getCrtTime() {
            return crtTime;
        }

        public String getSampleAddress() {
            return sampleAddress;
        }

        public String getUnsealingTime() {
            return unsealingTime;
        }

        public String getReviewerName() {
            return reviewerName;
        }

        public String getProcessorName() {
            return processorName;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * Returns the comma-separated path text described on the field, not a flag, so
         * "a.jpg,b.jpg" splits into two paths.
         */
        public String getIsImage() {
            return isImage;
        }
    }
}
