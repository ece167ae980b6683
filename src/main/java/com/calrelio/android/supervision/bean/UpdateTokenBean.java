/*
 * Request body with one field, signature, set before the keep-alive call is sent.
 */
package com.calrelio.android.supervision.bean;

/**
 * <p>类描述：视频平台 token 保活（updateToken）的请求体</p>
 */
public class UpdateTokenBean {

    private String signature;

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
