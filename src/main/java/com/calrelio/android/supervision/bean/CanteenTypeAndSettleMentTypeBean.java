/*
 * Parses one answer that carries two code lists, canteen types and settlement types, both as
 * id/name pairs sharing IdNameBean. Either list is null when its key is missing, and datas is null
 * when the response has none.
 */
package com.calrelio.android.supervision.bean;

import java.util.List;

/**
 * Canteen types and settlement types in one answer (user-center getApiSelectCache, elems
 * canteen_type and settlement_type).
 */
public class CanteenTypeAndSettleMentTypeBean {
    /**
     * 0 means success, and an absent code also reads 0.
     */
    private int resp_code;
    private DatasBean datas;

    public int getResp_code() {
        return resp_code;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private List<IdNameBean> canteen_type;
        private List<IdNameBean> settlement_type;

        public List<IdNameBean> getCanteen_type() {
            return canteen_type;
        }

        public List<IdNameBean> getSettlement_type() {
            return settlement_type;
        }
    }

    public static class IdNameBean {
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
