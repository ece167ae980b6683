/*
 * Wraps a resp_code envelope with a list of videos, each an id, a cover image path and a video
 * file path.
 */
package com.calrelio.android.supervision.bean;

import java.util.List;

/**
 * 最近的三个在线视频（api-system/videoOnline/get/lastThree），首页轮播用。
 */
public class VideoBean {

    private int resp_code;
    private String resp_msg;
    /**
     * Null when the response leaves out datas, so check before iterating.
     */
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
        /**
         * A long id, wide enough for large values.
         */
        private long id;
        /**
         * 封面图片路径
         */
        private String prevPic;
        /**
         * 视频文件路径
         */
        private String videoAddr;

        public long getId() {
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
