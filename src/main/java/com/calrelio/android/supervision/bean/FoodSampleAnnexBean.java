package com.calrelio.android.supervision.bean;

import java.util.List;

/**
 * <p>类描述：附件 / 图片列表（留样、陪餐计划、菜谱、支出、投诉反馈等共用）</p>
 */
public class FoodSampleAnnexBean {

    /**
     * 0 means success. Reads 0 when the response omits it, so a missing code and a code of 0 look
     * the same.
     */
    private int code;
    /**
     * Null when the response has no data field; check for null before iterating. An empty list
     * means there are no attachments.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<DataBean> getData() {
        // Null when the response has no data key.
        return data;
    }

    /**
     * One attachment. Only its stored path is read; the full address is built from it by
     * CommonUtils.strPath.
     */
    public static class DataBean {

        /**
         * Null when the entry has no path key.
         */
        private String path;

        public String getPath() {
            return path;
        }
    }
}
