/*
 * Shows the image files found on shared storage in a three-column grid and returns the ones the
 * user ticks. Once the storage read permission is granted, loadPhotos walks the Pictures and DCIM
 * folders to any depth, keeps files whose extension is in IMAGE_TYPES, and sorts them newest first
 * into mPhotos, which PhotoAdapter reads. Taps add or remove absolute paths in mSelected, capped
 * at mLimit, and updateConfirm mirrors the count on the confirm button. Confirm returns RESULT_OK
 * with mSelected as the "photos" extra; back finishes with no result set.
 */
package com.calrelio.android.supervision.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.utils.CommonUtils;
import com.calrelio.android.supervision.utils.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 选择图片：列出设备 Pictures 与 DCIM 目录（含子目录）下的图片，新的在前；勾选至多 "limit" 张，
 * 确定后以 "photos"（本地路径的 ArrayList）返回 RESULT_OK。
 */
public class PhotoSelectorActivity extends BaseActivity {

    /**
     * Compared with the lowercased text after the last dot of a file name, so the entries must
     * stay lowercase and without the dot.
     */
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");

    /**
     * Image files in display order; PhotoAdapter reads positions and the item count straight from
     * this list.
     */
    private final List<File> mPhotos = new ArrayList<>();
    /**
     * Chosen absolute paths in tap order; this is also what confirm returns, and it outlives row
     * recycling.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    private int mLimit;
    private TextView mTvConfirm;
    private TextView mTvEmpty;
    private RecyclerView mRvPhotos;

    @Override
    protected int initLayout() {
        return R.layout.activity_photo_selector;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("选择图片");
        findViewById(R.id.img_back).setVisibility(View.VISIBLE);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        findViewById(R.id.statusBarView).getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);
        mRvPhotos = findViewById(R.id.rv_photos);
        mTvEmpty = findViewById(R.id.tv_empty_photos);
        mTvConfirm = findViewById(R.id.tv_confirm_photos);
        // Defaults to 9 when the caller passes no "limit".
        mLimit = getIntent().getIntExtra("limit", 9);
    }

    @Override
    protected void initData() {
        mRvPhotos.setLayoutManager(new GridLayoutManager(this, 3));
        mRvPhotos.setAdapter(new PhotoAdapter());
        // Shows the zero count, for example "确定(0/9)", before anything is tapped.
        updateConfirm();
        // Confirm is not gated on a selection, so an empty list can come back with RESULT_OK.
        mTvConfirm.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("photos", mSelected);
            setResult(RESULT_OK, data);
            finish();
        });
        // The grid stays empty until the grant arrives; on denial the empty-state text is shown
        // and no folder is read.
        PermissionUtils.requestPermissions(this, 1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        loadPhotos();
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions) {
                        showToast("没有读取图片的权限");
                        mTvEmpty.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void loadPhotos() {
        // Cleared first so a second load does not list files twice.
        mPhotos.clear();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        // b is compared before a, so larger lastModified values (newer files) come first.
        Collections.sort(mPhotos, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        mTvEmpty.setVisibility(mPhotos.isEmpty() ? View.VISIBLE : View.GONE);
        // One full refresh, since the whole list may have changed.
        mRvPhotos.getAdapter().notifyDataSetChanged();
    }

    private void collect(File dir) {
        // listFiles gives null for a path that is not a readable directory, so a missing folder
        // simply adds nothing.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Lowercased so that "IMG_1.JPG" matches "jpg"; a name with no dot is compared whole,
            // since lastIndexOf gives -1 and substring(0) keeps everything.
            String name = f.getName().toLowerCase();
            // Directories are searched recursively at any depth.
            if (f.isDirectory()) {
                collect(f);
            } else if (IMAGE_TYPES.contains(name.substring(name.lastIndexOf('.') + 1))) {
                mPhotos.add(f);
            }
        }
    }

    private void updateConfirm() {
        // Count over limit, for example "确定(3/9)" with three paths chosen and the default limit.
        mTvConfirm.setText("确定(" + mSelected.size() + "/" + mLimit + ")");
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_select, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // The absolute path is the key in mSelected, so ticked state follows the file rather
            // than the grid position.
            final String path = mPhotos.get(position).getAbsolutePath();
            Glide.with(PhotoSelectorActivity.this).load(new File(path)).into(holder.img);
            // Rows are recycled, so the check must be set from mSelected on every bind, or a
            // ticked state would show on a different photo.
            holder.check.setChecked(mSelected.contains(path));
            holder.itemView.setOnClickListener(v -> {
                // A tap on a ticked photo always unticks it; at the limit, for example 9 of 9, a
                // tap on a new photo only shows a toast and changes nothing.
                if (mSelected.contains(path)) {
                    mSelected.remove(path);
                } else if (mSelected.size() >= mLimit) {
                    showToast("最多选择" + mLimit + "张图片");
                    return;
                } else {
                    mSelected.add(path);
                }
                // Reset from the list after the change, so the box matches mSelected whichever
                // branch ran.
                holder.check.setChecked(mSelected.contains(path));
                updateConfirm();
            });
        }

        @Override
        public int getItemCount() {
            return mPhotos.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView img;
            final CheckBox check;

            Holder(View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.img_photo_item);
                check = itemView.findViewById(R.id.cb_photo_item);
            }
        }
    }
}
