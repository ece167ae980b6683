package com.calrelio.android.supervision.bean;

import java.util.List;

/**
 * <p>类描述：基础代码下拉（user-center getApiSelectCache，elem datas）：收入类型、支出类型、反馈类型</p>
 */
public class BasicCommonBean {

    /**
     * 0 means success. Reads 0 when the response omits it, so a missing code and a code of 0 look
     * the same.
     */
    private int resp_code;
    /**
     * The outer "datas" object. Callers read its inner list without checking this field first.
     */
    private DatasBean datas;

    public int getResp_code() {
        return resp_code;
    }

    /**
     * null when the outer "datas" is missing. getDatas().getDatas() then throws before the inner
     * null check can help.
     */
    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        /**
         * The inner list, under the same key "datas" because the request asks for elem "datas".
         * Null when the response leaves it out; check before iterating.
         */
        private List<ItemBean> datas;

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<ItemBean> getDatas() {
            return datas;
        }

        /**
         * One code entry. The id is a String because callers put it straight into a String map.
         */
        public static class ItemBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
