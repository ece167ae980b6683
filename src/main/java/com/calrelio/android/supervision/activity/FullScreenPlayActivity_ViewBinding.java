/*
 * Binds the full-screen player activity's media view and full-screen icon by resource id, using
 * the window's decor view when no source view is given. A missing id or a wrong view class fails
 * at once during binding. unbind nulls the target and both fields, and a second call throws.
 */
package com.calrelio.android.supervision.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.view.FullScreenPlayMediaView;

public class FullScreenPlayActivity_ViewBinding implements Unbinder {
  /**
   * A null value marks the bindings as cleared.
   */
  private FullScreenPlayActivity target;

  public FullScreenPlayActivity_ViewBinding(FullScreenPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FullScreenPlayActivity_ViewBinding(FullScreenPlayActivity target, View source) {
    this.target = target;

    target.mediaView = Utils.findRequiredViewAsType(source, R.id.media_view, "field 'mediaView'", FullScreenPlayMediaView.class);
    target.imgFull = Utils.findRequiredViewAsType(source, R.id.iv_full_screen, "field 'imgFull'", ImageView.class);
  }

  @Override
  public void unbind() {
    FullScreenPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mediaView = null;
    target.imgFull = null;
  }
}
