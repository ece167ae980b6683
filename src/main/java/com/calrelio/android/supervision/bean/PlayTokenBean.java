/*
 * Envelope for a stored play token; only datas, the token string itself, has a getter.
 */
package com.calrelio.android.supervision.bean;

/**
 * <p>类描述：区域保存的视频播放 token（api-user/index/getPlayToken），没有时 datas 为 null</p>
 */
public class PlayTokenBean {

    private int resp_code;
    private String resp_msg;
    private String datas;

    public String getDatas() {
        return datas;
    }
}
