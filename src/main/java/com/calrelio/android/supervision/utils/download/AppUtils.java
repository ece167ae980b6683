/*
 * Launches the system package installer for an APK on disk, using the application context from
 * ActivityCollector.
 */
package com.calrelio.android.supervision.utils.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.calrelio.android.supervision.base.ActivityCollector;

import java.io.File;

public class AppUtils {

    /**
     * 打开系统安装界面安装 APK；7.0 及以上通过 FileProvider（authority 见清单）提供文件。
     */
    public static void installApp(String filePath, String authority) {
        Context context = ActivityCollector.getAppContext();
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Required because the activity is started from an application context rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
