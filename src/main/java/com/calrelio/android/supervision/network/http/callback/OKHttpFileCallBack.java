/*
 * Streams a response body into a file named at construction, creating the directory first. It
 * returns that File as the parsed result, so onResponse receives the saved file rather than the
 * body.
 */
package com.calrelio.android.supervision.network.http.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

/**
 * 把响应体写入 new File(destFileDir, destFileName)，并返回该文件。
 */
public abstract class OKHttpFileCallBack extends OKHttpCallback<File> {

    // private：不被匿名子类继承，避免遮住调用处的同名局部变量
    private String destFileDir;
    private String destFileName;

    public OKHttpFileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // An existing file with that name is overwritten.
        File file = new File(dir, destFileName);
        InputStream is = response.body().byteStream();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            // Copies in 2048-byte chunks, so a large download is never held in memory whole.
            byte[] buf = new byte[2048];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } finally {
            fos.close();
            is.close();
        }
        return file;
    }
}
