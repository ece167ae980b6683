/*
 * Parses one level of the food type tree, and the same shape serves all four levels, with each
 * entry an id and a name. An absent code reads 0, the same as success, and datas is null when the
 * key is missing.
 */
package com.calrelio.android.supervision.bean;

import java.util.List;

/**
 * Food types of one level (api-user/index/getFoodBigType, getFoodMiddleType, getFoodSmallType,
 * getFoodName): {"resp_code":0,"datas":[{"id":..,"name":".."}]}.
 */
public class FoodTypeBean {
    private int resp_code;
    private List<DatasBean> datas;

    public int getResp_code() {
        return resp_code;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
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
