package com.app.lanqiuyouyue.info;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

/** The picture check shared by this package's tests. */
final class InfoSupport {

    private InfoSupport() {
    }

    /** The image view shows a picture Glide loaded (not its error image). */
    static boolean loaded(ImageView view) {
        Drawable d = view.getDrawable();
        if (d instanceof TransitionDrawable) {
            d = ((TransitionDrawable) d).getDrawable(1);
        }
        return d instanceof GlideDrawable;
    }
}
