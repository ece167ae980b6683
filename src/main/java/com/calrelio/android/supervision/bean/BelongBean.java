package com.calrelio.android.supervision.bean;

import java.util.List;

/**
 * <p>类描述：基础代码下拉（user-center getApiSelectCache，elem base_belong）：归属、菜品分类、评价等级等</p>
 */
public class BelongBean {

    /**
     * 0 means success. Reads 0 when the response omits it, so a missing code and a code of 0 look
     * the same.
     */
    private int resp_code;
    /**
     * Null when the response has no datas object; callers check this before reading the list.
     */
    private DatasBean datas;

    /**
     * Gson fills the fields through reflection, so there are no setters. Entries made on the phone
     * get their values only through the two-argument constructor.
     */
    public int getResp_code() {
        return resp_code;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        /**
         * The code list. Callers check only datas for null, not this list, so a datas object
         * without base_belong fails when they iterate.
         */
        private List<BaseBelongBean> base_belong;

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<BaseBelongBean> getBase_belong() {
            return base_belong;
        }

        /**
         * One code entry. Besides being parsed, it is also built directly by screens (for example
         * a synthetic "全部" entry with an empty id) and shown by KindAccessAdapter.
         */
        public static class BaseBelongBean {

            private String name;
            /**
             * Kept as a String: the synthetic entries use "" as their id, and the value is
             * assigned to String filters.
             */
            private String id;

            /**
             * Used by Gson when parsing.
             */
            public BaseBelongBean() {
            }

            /**
             * Builds an entry without parsing. The name and id are stored as given, including
             * null.
             */
            public BaseBelongBean(String name, String id) {
                this.name = name;
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public String getId() {
                return id;
            }
        }
    }
}
