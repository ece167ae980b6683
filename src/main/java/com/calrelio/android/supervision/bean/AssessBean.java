/*
 * Holds one page of parent evaluations: a result code, a count and rows with the parent's name,
 * the overall grade name, the detail text and the creation time, all read through getters only.
 */
package com.calrelio.android.supervision.bean;

import java.util.List;

/**
 * <p>类描述：家长评价列表（api-work/parentalEvaluation/list）</p>
 */
public class AssessBean {

    private int code;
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

    public static class DataBean {

        private String parentName;
        /**
         * 整体评价等级名称（基础代码 34）。
         */
        private String overallEvaluationText;
        private String evaluationDetail;
        /**
         * Kept as the text the server sent; no date parsing happens here.
         */
        private String crtTime;

        public String getParentName() {
            return parentName;
        }

        public String getOverallEvaluationText() {
            return overallEvaluationText;
        }

        public String getEvaluationDetail() {
            return evaluationDetail;
        }

        public String getCrtTime() {
            return crtTime;
        }
    }
}
