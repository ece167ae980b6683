/*
 * Carries only the return code of a password change, and an absent code reads 0, the same as
 * success.
 */
package com.calrelio.android.supervision.bean;

/**
 * 修改密码返回：resp_code 为 0 表示成功。
 */
public class ChangePasswordBean {

    private int resp_code;

    public int getResp_code() {
        return resp_code;
    }
}
