/*
 * Holds the video-platform login parameters: a response code, a message with no getter and the
 * datas object.
 */
package com.calrelio.android.supervision.bean;

/**
 * <p>类描述：视频平台登录参数（api-supervise/cameraConfig/getAuthParams）；datas 原样作为第二次登录的请求体</p>
 */
public class AuthParamsBean {

    private int resp_code;
    private String resp_msg;
    private DatasBean datas;

    public int getResp_code() {
        return resp_code;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String userName;
        private String ipAddress;
        private String clientType;
        private String randomKey;
        private String encryptType;
        private String signature;
        /**
         * Only fourMd5 has a getter; the other fields are kept so datas can be sent back as it
         * came.
         */
        private String fourMd5;

        public String getFourMd5() {
            return fourMd5;
        }
    }
}
