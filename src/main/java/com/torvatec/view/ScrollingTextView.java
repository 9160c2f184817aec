// ScrollingTextView (built by PublicNoticeView for each notice):
// a single-line text that scrolls as a marquee.
package com.torvatec.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 跑马灯文字：单行、MARQUEE 省略方式，并始终视为已获得焦点，因此无需焦点也会滚动。
 */
public class ScrollingTextView extends TextView {

    public ScrollingTextView(Context context) {
        super(context);
        init();
    }

    public ScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
