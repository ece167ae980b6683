/*
 * Fetches the attachment list of one record and, if the request succeeds, shows each attachment
 * image in a full-width dialog that holds the big-picture banner. The caller supplies the module
 * path, the query key that names the record, the record id and the access token. The token is sent
 * as a query parameter and is used again when each image URL is built. Nothing is shown until the
 * response arrives, and a failed request leaves the screen unchanged.
 */
package com.calrelio.android.supervision.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.bean.FoodSampleAnnexBean;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpStringCallback;
import com.calrelio.android.supervision.network.url.URLUtil;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.utils.CommonUtils;
import com.calrelio.android.supervision.view.BigBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 附件预览（投诉供应商、违规违纪共用）：GET {module}/list?{key}={id}，把各附件图片放进 dialog_pic 的大图轮播，
 * 与投诉与反馈页的预览相同。
 */
final class AnnexDialog {

    /**
     * Private constructor, because only the static show method is used.
     */
    private AnnexDialog() {
    }

    static void show(final Activity activity, String module, String key, String id, final String token) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", token);
        map.put(key, id);
        HttpManager.getAsync(URLUtil.list(module, map), new OKHttpStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                FoodSampleAnnexBean bean = JsonUtil.toBean(response, FoodSampleAnnexBean.class);
                // A non-zero code, a missing data list or a finishing activity ends here without a
                // dialog, so no window is attached to an activity that is closing.
                if (bean.getCode() != 0 || bean.getData() == null || activity.isFinishing()) {
                    return;
                }
                // paths keeps the server order, and loadBanner indexes straight into it by banner
                // position.
                final List<String> paths = new ArrayList<>();
                for (FoodSampleAnnexBean.DataBean d : bean.getData()) {
                    paths.add(d.getPath());
                }
                AlertDialog dialog = new AlertDialog.Builder(activity).create();
                dialog.setCanceledOnTouchOutside(true);
                // The dialog is shown before its window is sized and given a layout, so dialog_pic
                // replaces the dialog's default content.
                dialog.show();
                Window window = dialog.getWindow();
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                WindowManager.LayoutParams params = window.getAttributes();
                // Height is 80% of the screen and width is the full screen; for example, a
                // 1920-pixel-tall display gives a 1536-pixel dialog.
                params.height = (int) (dm.heightPixels * 0.8);
                params.width = dm.widthPixels;
                params.dimAmount = 0.1f;
                window.setAttributes(params);
                window.setGravity(Gravity.CENTER);
                window.setContentView(R.layout.dialog_pic);
                BigBanner banner = window.findViewById(R.id.xbanner_big_pic);
                banner.setData(paths, null);
                banner.setmAdapter(new BigBanner.XBannerAdapter() {
                    @Override
                    public void loadBanner(BigBanner b, Object model, View view, int position) {
                        // Each image URL comes from strPath with an empty city code, the stored
                        // path at this position and the token.
                        Glide.with(activity).load(CommonUtils.strPath("", paths.get(position), token)).into((ImageView) view);
                    }
                });
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }
}
