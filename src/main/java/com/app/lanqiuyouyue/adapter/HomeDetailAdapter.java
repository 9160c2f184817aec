/*
 * Binds news list items to item_home_detail rows, showing the title and the publish time formatted
 * as a full date and time.
 */
package com.app.lanqiuyouyue.adapter;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.beans.NewsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.app.lanqiuyouyue.utils.DateFormatUtils;

import java.util.List;

public class HomeDetailAdapter extends BaseQuickAdapter<NewsBean.ListBean, BaseViewHolder> {
    public HomeDetailAdapter(List<NewsBean.ListBean> data) {
        super(R.layout.item_home_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean.ListBean item) {
        // newstime is taken as seconds in a decimal string and multiplied by 1000 into
        // milliseconds, so "1500000000" becomes 1500000000000; Long.parseLong throws on a null or
        // non-numeric value.
        helper.setText(R.id.tvTitle, item.getTitle())
                .setText(R.id.tvTime, DateFormatUtils.formatWithYMDHms(Long.parseLong(item.getNewstime()) * 1000));
    }
}
