package com.calrelio.android.supervision.bean;

/**
 * <p>类描述：通用操作结果（退回 / 通过 / 督促 / 保存等），只含返回码与提示信息</p>
 */
public class CommonBean {

    /**
     * 0 means success. Reads 0 when the response omits it, so a missing code and a code of 0 look
     * the same.
     */
    private int resp_code;
    /**
     * Server message, shown to the user for success and failure alike. Null when absent.
     */
    private String resp_msg;

    /**
     * Callers test this, not resp_msg, to tell success from failure.
     */
    public int getResp_code() {
        return resp_code;
    }

    public String getResp_msg() {
        return resp_msg;
    }
}
