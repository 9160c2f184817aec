/*
 * Shows a two-level expandable list: groups are categories from the server, and children are their
 * article titles, each opening the detail screen. initData fetches the category list once per view
 * creation, then refills the static Fistlist. That static list is shared by every instance of this
 * fragment. myAdapter5 and the child-click handler both index into Fistlist by group and child
 * position.
 */
package com.app.lanqiuyouyue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.activity.ZiliaoDetailActivity;
import com.app.lanqiuyouyue.modle.HomeLizbModle;
import com.app.lanqiuyouyue.utils.GsonUtils;
import com.app.lanqiuyouyue.utils.ApiRequests;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class BlankFragment extends Fragment {

    private View view;
    LayoutInflater inflater;
    /**
     * Static, so it outlives the fragment and is shared by all instances; the adapter and click
     * handler read it by position.
     */
    public static ArrayList<HomeLizbModle.InfoBean.ListBean> Fistlist = new ArrayList<>();
    private List<HomeLizbModle.InfoBean.ListBean.NlistBean> nlist;
    private BaseExpandableListAdapter myAdapter5;
    ImageView src;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_blank, container, false);
        // iniUI must run first so myAdapter5 exists when the response calls notifyDataSetChanged.
        iniUI();
        initData();

        return view;
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("enews", "GetClassList");
        params.put("classid", "68");
        params.put("type", "1");
        params.put("tbname", "article");
        ApiRequests.BBS(params, new AsyncHttpResponseHandler() {

            @Override

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Log.e("首页", s);
                // The old contents are dropped only when a response succeeds, so a failed request
                // leaves the previous categories visible.
                Fistlist.clear();
                HomeLizbModle homeLizbModle = GsonUtils.parseJSON(s, HomeLizbModle.class);
                HomeLizbModle.InfoBean info = homeLizbModle.getInfo();
                List<HomeLizbModle.InfoBean.ListBean> list = info.getList();
                Fistlist.addAll(list);
                myAdapter5.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "加载失败，请刷新重试", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    private void iniUI() {
        ExpandableListView mExpandableListView = (ExpandableListView) view.findViewById(R.id.mExpandableListView);
        myAdapter5 = new myAdapter5();
        mExpandableListView.setAdapter(myAdapter5);
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                String classid = Fistlist.get(groupPosition).getNlist().get(childPosition).getClassid();
                String aid = Fistlist.get(groupPosition).getNlist().get(childPosition).getAid();
                Intent intent = new Intent(getContext(), ZiliaoDetailActivity.class);
                intent.putExtra("classid", classid);
                intent.putExtra("id", aid);
                intent.putExtra("XQType", "aa");
                intent.putExtra("Title", Fistlist.get(groupPosition).getNlist().get(childPosition).getTitle());
                startActivity(intent);
                // Returning false means the click is not marked as handled.
                return false;
            }
        });
    }

    public class myAdapter5 extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return Fistlist.size();
        }

        //二级的
        @Override
        public int getChildrenCount(int groupPosition) {
            // Each group's size is the length of its nlist, so a group whose nlist is null cannot
            // be shown.
            return Fistlist.get(groupPosition).getNlist().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return Fistlist.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the child index itself rather than a data object; views and clicks read
            // Fistlist directly.
            return childPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            View inflate1 = inflater.inflate(R.layout.home_adapter, null);
            TextView mTextView = (TextView) inflate1.findViewById(R.id.home_item_title);
            ImageView home_adapter_img = (ImageView) inflate1.findViewById(R.id.home_adapter_img);
            mTextView.setText(Fistlist.get(groupPosition).getClassname());
            // The arrow points up when the group is expanded and down when it is collapsed.
            home_adapter_img.setImageDrawable(getResources().getDrawable(R.drawable.up));
            if (!isExpanded) {
                home_adapter_img.setImageDrawable(getResources().getDrawable(R.drawable.down));
            }
            return inflate1;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View inflate = inflater.inflate(R.layout.item_home1, null);
            TextView mTextView = (TextView) inflate.findViewById(R.id.tv_item);
            mTextView.setText(Fistlist.get(groupPosition).getNlist().get(childPosition).getTitle());
            return inflate;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }
}
