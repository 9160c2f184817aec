// GridView_ScrollView (used in layout fragment_home1):
// a GridView that shows all its cells when placed inside a ScrollView.
package com.app.lanqiuyouyue.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌在 ScrollView 里的 GridView：测量时展开到全部格子的高度，由外层 ScrollView 负责滚动。
 */
public class GridView_ScrollView extends GridView {

    public GridView_ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
