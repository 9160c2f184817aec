/*
 * Stand-in for com.lljjcoder.citypickerview.widget.CityPicker of the lljjcoder city picker library
 * (not served by any registry); only the members the app calls.
 */
package com.lljjcoder.citypickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Dialog with three lists, province / city / district, from a small built-in table, starting at
 * the Builder's province, city and district. Choosing a province or city refills the lists to its
 * right with their first entries selected. 确定 reports the three names, 取消 (or Back) reports a cancel.
 */
public class CityPicker {

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);

        void onCancel();
    }

    /** Each row: a province, then its cities as "city:district,district,...". */
    private static final String[][] TABLE = {
            {"福建省", "福州市:鼓楼区,台江区,仓山区,晋安区,马尾区", "厦门市:思明区,湖里区,集美区,海沧区",
                    "泉州市:鲤城区,丰泽区,洛江区"},
            {"广东省", "广州市:越秀区,海珠区,天河区,白云区", "深圳市:福田区,罗湖区,南山区,宝安区"},
            {"浙江省", "杭州市:上城区,西湖区,滨江区", "宁波市:海曙区,江北区,鄞州区"},
            {"北京市", "北京市:东城区,西城区,朝阳区,海淀区"},
    };
    /** A cyclic list repeats its names this many times and starts in the middle. */
    private static final int REPEAT = 100;

    private final Builder mBuilder;
    private final Dialog mDialog;
    private final int mItemHeight;
    private final Column mProvinces;
    private final Column mCities;
    private final Column mDistricts;
    private OnCityItemClickListener mListener;

    private CityPicker(Builder builder) {
        mBuilder = builder;
        Context context = builder.context;
        mItemHeight = (int) (px(TypedValue.COMPLEX_UNIT_SP, builder.textSize) * 1.5f
                + 2 * px(TypedValue.COMPLEX_UNIT_DIP, builder.itemPadding));
        mProvinces = new Column(builder.provinceCyclic);
        mCities = new Column(builder.cityCyclic);
        mDistricts = new Column(builder.districtCyclic);

        LinearLayout bar = new LinearLayout(context);
        int pad = (int) px(TypedValue.COMPLEX_UNIT_DIP, 12);
        bar.setPadding(pad, pad, pad, pad);
        bar.addView(barText("取消", builder.cancelTextColor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        }));
        TextView title = barText("选择城市", builder.titleTextColor, null);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(barText("确定", builder.confirTextColor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mListener.onSelected(mProvinces.name(), mCities.name(), mDistricts.name());
            }
        }));

        LinearLayout columns = new LinearLayout(context);
        for (Column column : new Column[]{mProvinces, mCities, mDistricts}) {
            columns.addView(column.list, new LinearLayout.LayoutParams(0, mItemHeight * builder.visibleItemsCount, 1));
        }
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.addView(bar);
        panel.addView(columns);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.BOTTOM);
        root.setBackgroundColor(builder.backgroundPop);
        root.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mListener.onCancel();
            }
        });

        // Offers only the four provinces in TABLE, with a few cities and districts each. The
        // library instead offers every province of China from the data it ships.
        String[] provinces = new String[TABLE.length];
        for (int i = 0; i < TABLE.length; i++) {
            provinces[i] = TABLE[i][0];
        }
        mProvinces.setNames(provinces, builder.province);
        mCities.setNames(cities(mProvinces.selected), builder.city);
        mDistricts.setNames(districts(mProvinces.selected, mCities.selected), builder.district);
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    public void show() {
        mDialog.show();
    }

    private static String[] cities(int province) {
        String[] names = new String[TABLE[province].length - 1];
        for (int i = 0; i < names.length; i++) {
            names[i] = TABLE[province][i + 1].split(":")[0];
        }
        return names;
    }

    private static String[] districts(int province, int city) {
        return TABLE[province][city + 1].split(":")[1].split(",");
    }

    /** A column's selection changed: the columns to its right start again at their first entry. */
    private void onColumnChanged(Column column) {
        if (column == mProvinces) {
            mCities.setNames(cities(mProvinces.selected), null);
        }
        if (column != mDistricts) {
            mDistricts.setNames(districts(mProvinces.selected, mCities.selected), null);
        }
    }

    private TextView barText(String text, String color, View.OnClickListener listener) {
        TextView view = new TextView(mBuilder.context);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(Color.parseColor(color));
        view.setOnClickListener(listener);
        return view;
    }

    private float px(int unit, int value) {
        return TypedValue.applyDimension(unit, value, mBuilder.context.getResources().getDisplayMetrics());
    }

    /** One list of names with one selected entry (highlighted); taps select. */
    private class Column extends BaseAdapter implements AdapterView.OnItemClickListener {
        final ListView list = new ListView(mBuilder.context);
        final boolean cyclic;
        String[] names = {};
        int selected;

        Column(boolean cyclic) {
            this.cyclic = cyclic;
            list.setAdapter(this);
            list.setOnItemClickListener(this);
        }

        /** Shows these names with the wanted one selected (the first when it is not among them). */
        void setNames(String[] names, String wanted) {
            this.names = names;
            selected = 0;
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(wanted)) {
                    selected = i;
                }
            }
            notifyDataSetChanged();
            // Wrap-around is imitated by repeating the names REPEAT times and starting in the
            // middle, so a long enough scroll reaches the end of the list. In the library, a
            // cyclic wheel wraps without end.
            int first = cyclic ? names.length * (REPEAT / 2) + selected : selected;
            list.setSelectionFromTop(first, mItemHeight * (mBuilder.visibleItemsCount / 2));
        }

        String name() {
            return names[selected];
        }

        @Override
        public int getCount() {
            return cyclic ? names.length * REPEAT : names.length;
        }

        @Override
        public Object getItem(int position) {
            return names[position % names.length];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            if (view == null) {
                view = new TextView(mBuilder.context);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
                view.setGravity(Gravity.CENTER);
                view.setSingleLine();
                view.setTextSize(mBuilder.textSize);
                view.setTextColor(mBuilder.textColor);
            }
            boolean isSelected = position % names.length == selected;
            view.setText(names[position % names.length]);
            view.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
            view.setBackgroundColor(isSelected ? 0xFFE8E8E8 : Color.TRANSPARENT);
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selected = position % names.length;
            notifyDataSetChanged();
            onColumnChanged(this);
        }
    }

    /** Settings of the picker; {@link #build()} makes it. */
    public static class Builder {
        private final Context context;
        private int textSize = 18;
        private String confirTextColor = "#0000FF";
        private String cancelTextColor = "#000000";
        private String titleTextColor = "#000000";
        private int backgroundPop = 0xa0000000;
        private String province;
        private String city;
        private String district;
        private int textColor = Color.BLACK;
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private int visibleItemsCount = 5;
        private int itemPadding = 5;

        public Builder(Context context) {
            this.context = context;
        }

        /** Size of the names in sp. */
        public Builder textSize(int textSize) { this.textSize = textSize; return this; }
        public Builder confirTextColor(String color) { this.confirTextColor = color; return this; }
        public Builder cancelTextColor(String color) { this.cancelTextColor = color; return this; }
        public Builder titleTextColor(String color) { this.titleTextColor = color; return this; }
        /** Colour of the screen around the picker. */
        public Builder backgroundPop(int color) { this.backgroundPop = color; return this; }
        public Builder province(String province) { this.province = province; return this; }
        public Builder city(String city) { this.city = city; return this; }
        public Builder district(String district) { this.district = district; return this; }
        public Builder textColor(int color) { this.textColor = color; return this; }
        /** Whether the province list wraps around (repeats) when scrolled. */
        public Builder provinceCyclic(boolean cyclic) { this.provinceCyclic = cyclic; return this; }
        public Builder cityCyclic(boolean cyclic) { this.cityCyclic = cyclic; return this; }
        public Builder districtCyclic(boolean cyclic) { this.districtCyclic = cyclic; return this; }
        /** How many names each list shows at once. */
        public Builder visibleItemsCount(int count) { this.visibleItemsCount = count; return this; }
        /** Space above and below each name, in dp. */
        public Builder itemPadding(int padding) { this.itemPadding = padding; return this; }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
