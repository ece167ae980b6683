/*
 * Parses a select-cache response whose datas object holds the supplier list under the key
 * search_stockInSupervise_supplier, with each entry an id/name pair. Same shape as SchoolBean.
 */
package com.calrelio.android.supervision.bean;

import java.util.List;

/**
 * Suppliers of an area (user-center getApiSelectCache, elem search_stockInSupervise_supplier).
 */
public class SupplierBean {
    private int resp_code;
    private DatasBean datas;

    public int getResp_code() {
        return resp_code;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        /**
         * The field name must match the JSON key exactly, since no annotation renames it.
         */
        private List<SearchStockInSuperviseSupplierBean> search_stockInSupervise_supplier;

        public List<SearchStockInSuperviseSupplierBean> getSearch_stockInSupervise_supplier() {
            return search_stockInSupervise_supplier;
        }

        public static class SearchStockInSuperviseSupplierBean {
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
