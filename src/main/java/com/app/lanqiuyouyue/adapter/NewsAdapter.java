/*
 * Binds content list entries to item_news rows. Each of the title, publish date, channel name and
 * description is written when present and cleared otherwise. The date string is shown as received,
 * without parsing.
 */
package com.app.lanqiuyouyue.adapter;

import android.text.TextUtils;
import android.view.View;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.beans.DetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NewsAdapter extends BaseQuickAdapter<DetailBean.ShowapiResBodyBean.PagebeanBean.ContentlistBean, BaseViewHolder> {
    public NewsAdapter(List<DetailBean.ShowapiResBodyBean.PagebeanBean.ContentlistBean> datailList) {
        super(R.layout.item_news, datailList);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetailBean.ShowapiResBodyBean.PagebeanBean.ContentlistBean item) {
        // TextUtils.isEmpty treats null and "" the same, so either one clears the view.
        if(!TextUtils.isEmpty(item.getTitle())){
            helper.setText(R.id.tvTitle, item.getTitle());
        }else{
            helper.setText(R.id.tvTitle, "");
        }
        if(!TextUtils.isEmpty(item.getPubDate())){
            helper.setText(R.id.tvTime, item.getPubDate());
        }else{
            helper.setText(R.id.tvTime, "");
        }

        if(!TextUtils.isEmpty(item.getChannelName())){
            helper.setText(R.id.tvChannelName, item.getChannelName());
        }else{
            helper.setText(R.id.tvChannelName, "");
        }
        if(!TextUtils.isEmpty(item.getDesc())){
            helper.setText(R.id.tvDesc, item.getDesc());
        }else{
            helper.setText(R.id.tvDesc, "");
        }
    }

    /**
     * This override only delegates to the base adapter.
     */
    @Override
    public void setEmptyView(View emptyView) {
        super.setEmptyView(emptyView);
    }
}
