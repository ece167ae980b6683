/*
 * Reply with no message field; read code first, then fileUrl.
 */
package com.calrelio.android.supervision.bean;

/**
 * 上传结果（api-file/uploadFile）：code 0 为成功，fileUrl 为服务器上的文件路径（下载时作 url 参数）。
 */
public class UploadFileBean {

    private int code;
    private String fileUrl;

    public int getCode() {
        return code;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
