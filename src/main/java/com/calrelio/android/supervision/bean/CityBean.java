package com.calrelio.android.supervision.bean;

import java.util.List;

/**
 * <p>类描述：区域下拉 - 市 / 区县列表（user-center getApiSelectCache，elem search_stockInSupervise_area）</p>
 */
public class CityBean {

    /**
     * 0 means success. As a primitive int it reads 0 when the field is absent, so a missing code
     * and a code of 0 look the same.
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

    public static class DatasBean {

        /**
         * Child regions of the requested parent: the cities for parent "1", otherwise the areas
         * of that city. Null when the response leaves the key out; check before iterating.
         */
        private List<SearchStockInSuperviseAreaBean> search_stockInSupervise_area;

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<SearchStockInSuperviseAreaBean> getSearch_stockInSupervise_area() {
            return search_stockInSupervise_area;
        }

        /**
         * One region. The id is kept as a String because callers use it directly as a key of a
         * String map.
         */
        public static class SearchStockInSuperviseAreaBean {

            /**
             * A JSON number is accepted here too and kept as its text, e.g. 12 becomes "12". The
             * map key is then that text.
             */
            private String id;
            /**
             * Null when the entry has no name key.
             */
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
