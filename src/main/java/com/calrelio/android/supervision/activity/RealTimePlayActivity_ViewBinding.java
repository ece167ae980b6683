/*
 * Connects RealTimePlayActivity's four view fields to the views in its layout, and later clears
 * them. The constructor looks each id up under the source view and stores the result in the
 * activity's fields; unbind sets those fields back to null.
 */
package com.calrelio.android.supervision.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.view.MediaView;

public class RealTimePlayActivity_ViewBinding implements Unbinder {
    private RealTimePlayActivity target;

    @UiThread
    public RealTimePlayActivity_ViewBinding(RealTimePlayActivity target) {
        // With no source view given, the window's decor view is the root that every id is searched
        // under.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RealTimePlayActivity_ViewBinding(RealTimePlayActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type. A
        // layout without one of these four views fails right here.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.vider_real_time_play, "field 'mVideoView'", VideoView.class);
        target.mVideoView1 = Utils.findRequiredViewAsType(source, R.id.vider_real_time_play_1, "field 'mVideoView1'", MediaView.class);
    }

    @Override
    public void unbind() {
        RealTimePlayActivity target = this.target;
        // unbind may run only once; a second call throws, because target was cleared the first
        // time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mImgBack = null;
        target.mVideoView = null;
        target.mVideoView1 = null;
    }
}
