/*
 * Result of a delete request: a code that is 0 on success, and a message. An absent code also
 * reads 0.
 */
package com.calrelio.android.supervision.bean;

/**
 * 删除结果：resp_code 0 为成功，否则 resp_msg 为原因。
 */
public class DeleteBean {

    private int resp_code;
    private String resp_msg;

    public int getResp_code() {
        return resp_code;
    }

    public String getResp_msg() {
        return resp_msg;
    }
}
