/*
 * Login reply from the video platform; only the token has a getter.
 */
package com.calrelio.android.supervision.bean;

/**
 * <p>类描述：视频平台登录成功的应答</p>
 */
public class TokenBean {

    private String token;
    private int duration;

    public String getToken() {
        return token;
    }
}
