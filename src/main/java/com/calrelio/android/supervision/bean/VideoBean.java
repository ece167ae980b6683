package com.calrelio.android.supervision.bean;

import java.util.List;

/**
 * <p>类描述：首页视频轮播，最近三条视频</p>
 */
public class VideoBean {

    private int resp_code;
    private String resp_msg;
    private List<DatasBean> datas;

    public int getResp_code() {
        return resp_code;
    }

    public String getResp_msg() {
        return resp_msg;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String id;
        private String prevPic;
        private String videoAddr;

        public String getId() {
            return id;
        }

        public String getPrevPic() {
            return prevPic;
        }

        public String getVideoAddr() {
            return videoAddr;
        }
    }
}
