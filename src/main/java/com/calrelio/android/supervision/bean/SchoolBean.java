package com.calrelio.android.supervision.bean;

import java.util.List;

/**
 * <p>类描述：学校下拉 - 区县下的学校列表（user-center getApiSelectCache，elem search_stockInSupervise_school）</p>
 */
public class SchoolBean {

    /**
     * 0 means success. Reads 0 when the response omits it, so a missing code and a code of 0 look
     * the same.
     */
    private int resp_code;
    /**
     * Null when the response has no datas object; callers read its list without checking this
     * field first.
     */
    private DatasBean datas;

    public int getResp_code() {
        return resp_code;
    }

    public DatasBean getDatas() {
        return datas;
    }

    /**
     * The list's field name is the elem key. If the response carries a different elem, this list
     * stays null.
     */
    public static class DatasBean {

        /**
         * Schools of the requested area. Null when the response leaves the key out; check before
         * iterating.
         */
        private List<SearchStockInSuperviseSchoolBean> search_stockInSupervise_school;

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<SearchStockInSuperviseSchoolBean> getSearch_stockInSupervise_school() {
            return search_stockInSupervise_school;
        }

        /**
         * One school. The id is a String because callers put it straight into a String map.
         */
        public static class SearchStockInSuperviseSchoolBean {

            /**
             * Both names must match the JSON keys id and name exactly. A renamed field stays null.
             */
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
