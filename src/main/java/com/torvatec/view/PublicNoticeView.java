/*
 * A banner that inflates a notice layout and fills its ViewFlipper with one scrolling text line
 * per notice, cycling them with slide-up animations. Construction runs bindLinearLayout, which
 * seeds a single welcome line. Callers can later swap the lines through bindNotices. Tapping a
 * line opens a dialog with its full text, numbered by position.
 */
package com.torvatec.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torvatec.R;

import java.util.ArrayList;
import java.util.List;

public class PublicNoticeView extends LinearLayout {
    private Context mContext;
    private View scrollTitleView;
    private ViewFlipper viewFlipper; // 標題滾動的翻牌

    public PublicNoticeView(Context context ) {
        super(context);
        this.mContext = context;
        init();
    }

    public PublicNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        bindLinearLayout();
    }

    public void bindLinearLayout() {

        // Inflated without a parent, so the layout params are supplied at addView instead.
        scrollTitleView = LayoutInflater.from(mContext).inflate(R.layout.my_public_notice_view, null); // 加入要水平平移的內容
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(scrollTitleView, layoutParams);

        viewFlipper = (ViewFlipper) scrollTitleView.findViewById(R.id.flipper_scrollTitle);
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.my_up_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.my_up_out));

        List<String> noticeList = new ArrayList<String>();
        // Only one line at first, so bindNotices stops flipping rather than starting it.
        noticeList.add("歡迎使用"+ getResources().getString(R.string.app_name)+"客戶端");

        bindNotices(noticeList);
    }

    // 輪播字幕
    public void bindNotices(List<String> noticeList) {
        // An empty list returns before clearing, so the lines already shown stay up.
        if (noticeList.size() == 0) {
            return;
        }

        // Old lines are removed first so repeated calls replace the notices rather than appending
        // to them.
        viewFlipper.removeAllViews();

        for (int i = 0; i < noticeList.size(); i++) {
            String str = noticeList.get(i);
            ScrollingTextView scrollText = new ScrollingTextView(mContext);
            scrollText.setText(str);

            // Each listener captures its own text and index, so the dialog title is one-based:
            // index 0 shows as 公告-1.
            scrollText.setOnClickListener(new NoticeTitleOnClickListener(mContext, str, i));
            LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            viewFlipper.addView(scrollText, lp);

        }

        // Flipping a single child would only replay the animation on the same line, so it runs
        // only with two or more.
        if (viewFlipper.getChildCount() > 1) {
            viewFlipper.startFlipping();
        } else {
            viewFlipper.stopFlipping();
        }
    }

    /**
     * Inner class; each listener holds the context and one notice's text and position.
     */
    class NoticeTitleOnClickListener implements OnClickListener {
        private Context context;
        private String noticeText;
        private int pos;

        public NoticeTitleOnClickListener(Context context, String noticeText, int pos) {
            this.context = context;
            this.noticeText = noticeText;
            this.pos = pos;
        }

        public void onClick(View view) {
            TextView textView = new TextView(context);
            textView.setText(noticeText);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(18);
            textView.setPadding(20, 20, 20, 20);
            // Turns emails, web URLs, phone numbers and map addresses in the notice into links.
            textView.setAutoLinkMask(Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS | Linkify.PHONE_NUMBERS
                    | Linkify.MAP_ADDRESSES);
            // Needed so taps on those links are handled inside the dialog's text view.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setTextIsSelectable(true);

            // The close button has no listener, so pressing it only dismisses the dialog.
            Dialog dialog = new AlertDialog.Builder(context).setTitle("公告-" + (pos + 1)).setView(textView)
                    .setNegativeButton("關閉", null).create();
            dialog.show();
        }
    }
}
