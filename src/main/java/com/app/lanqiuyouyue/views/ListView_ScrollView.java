// ListView_ScrollView (used in layouts activity_search,
// activity_xiangyue_detail, fragment_home): a ListView that shows all its rows when placed inside a ScrollView.
package com.app.lanqiuyouyue.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在 ScrollView 里的 ListView：测量时展开到全部行的高度，由外层 ScrollView 负责滚动。
 */
public class ListView_ScrollView extends ListView {

    public ListView_ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
