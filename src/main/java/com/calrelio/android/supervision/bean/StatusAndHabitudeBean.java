/*
 * Carries two dropdown lists in one response, habitude and status; each is a list of id/name pairs
 * of the shared ItemBean type.
 */
package com.calrelio.android.supervision.bean;

import java.util.List;

/**
 * <p>类描述：预警性质（t_base_code:55，elem habitude）与状态（t_base_code:59，elem status）下拉列表</p>
 */
public class StatusAndHabitudeBean {

    private int resp_code;
    private DatasBean datas;

    public int getResp_code() {
        return resp_code;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        private List<ItemBean> habitude;
        private List<ItemBean> status;

        public List<ItemBean> getHabitude() {
            return habitude;
        }

        public List<ItemBean> getStatus() {
            return status;
        }
    }

    /**
     * Shared by habitude and status; either list stays null if the response leaves that key out.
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
