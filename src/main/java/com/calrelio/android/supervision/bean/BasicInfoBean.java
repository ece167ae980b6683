/*
 * Holds the home-page chart answer: a response code and message plus a datas object with five
 * lists of name/value pairs, one list per chart. Every element shares the name/value shape, and
 * the urban list uses a subclass that adds nothing, so one renderer can take any of the lists. The
 * fields have no setters and are filled from the JSON, and nothing here checks for missing keys.
 */
package com.calrelio.android.supervision.bean;

import java.util.List;

/**
 * 首页图表数据（getApiSelectCache 的 echartsData 键）：每个 elem 一个 [{name, value}] 列表。
 */
public class BasicInfoBean {

    /**
     * Reads 0 when the key is absent, the same as a success code of 0.
     */
    private int resp_code;
    private String resp_msg;
    /**
     * Null when the response has no datas object, so check it before calling any list getter.
     */
    private DatasBean datas;

    public int getResp_code() {
        return resp_code;
    }

    public String getResp_msg() {
        return resp_msg;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        /**
         * Each list is null when its key is missing, and its getter returns the stored list
         * itself.
         */
        private List<SchoolNumByTypeBean> schoolNumByLevel;
        private List<SchoolNumByTypeBean> supplierNumByType;
        private List<SchoolNumByTypeBean> schoolNumByType;
        private List<SchoolNumByTypeBean> schoolNumByModel;
        private List<SchoolNumByUrbanBean> schoolNumByUrban;

        public List<SchoolNumByTypeBean> getSchoolNumByLevel() {
            return schoolNumByLevel;
        }

        public List<SchoolNumByTypeBean> getSupplierNumByType() {
            return supplierNumByType;
        }

        public List<SchoolNumByTypeBean> getSchoolNumByType() {
            return schoolNumByType;
        }

        public List<SchoolNumByTypeBean> getSchoolNumByModel() {
            return schoolNumByModel;
        }

        public List<SchoolNumByUrbanBean> getSchoolNumByUrban() {
            return schoolNumByUrban;
        }

        /**
         * 一项统计：名称和数量（所有列表共用）。
         */
        public static class SchoolNumByTypeBean {
            private String name;
            /**
             * A whole number that reads 0 when the key is absent.
             */
            private int value;

            public String getName() {
                return name;
            }

            public int getValue() {
                return value;
            }
        }

        /**
         * 城乡分布的一项（柱状图）。
         */
        public static class SchoolNumByUrbanBean extends SchoolNumByTypeBean {
        }
    }
}
