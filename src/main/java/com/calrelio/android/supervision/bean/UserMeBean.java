/*
 * Wraps the current user's own profile in a resp_code/resp_msg envelope; datas carries username,
 * nickname, avatar path and city code for the edit screen.
 */
package com.calrelio.android.supervision.bean;

/**
 * 当前用户自己的资料（GET api-user/users/me），修改资料页用。
 */
public class UserMeBean {

    private int resp_code;
    private String resp_msg;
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

    /**
     * Fewer fields than UserInfoBean.UserBean; this reply has no organisation or roles.
     */
    public static class DatasBean {
        private String username;
        private String nickname;
        private String headImgPath;
        private String cityCode;

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadImgPath() {
            return headImgPath;
        }

        public String getCityCode() {
            return cityCode;
        }
    }
}
