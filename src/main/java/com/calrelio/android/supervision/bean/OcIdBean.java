package com.calrelio.android.supervision.bean;

import java.util.List;

/**
 * Workers of a canteen (api-work/outsourceCompanyWork/getByOcId): ids and names, used to show
 * acceptor names.
 */
public class OcIdBean {
    private int resp_code;
    private List<DatasBean> datas;

    public int getResp_code() {
        return resp_code;
    }

    /**
     * Null when the response has no datas, so check it before looking names up by id. Ids are
     * Strings, so match them with equals.
     */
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
