/*
 * Binds GlobalInfoBean list entries to item_globalinfo rows. The name, English name and area are
 * set when non-empty and cleared otherwise, and the area gets a fixed label prefix. The flag URL is
 * loaded with Glide, which falls back to an error image and cross-fades in.
 */
package com.app.lanqiuyouyue.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.beans.GlobalInfoBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GlobalInfoAdapter extends BaseQuickAdapter<GlobalInfoBean.ResultBean.DataBean.DataListBean, BaseViewHolder> {
    public GlobalInfoAdapter(List<GlobalInfoBean.ResultBean.DataBean.DataListBean> dataList) {
        super(R.layout.item_globalinfo, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, GlobalInfoBean.ResultBean.DataBean.DataListBean item) {
        // tvDetail is made visible for every row, whatever the item holds.
        helper.setVisible(R.id.tvDetail, true);
        // A null or empty value clears that view.
        if (!TextUtils.isEmpty(item.getName())) {
            helper.setText(R.id.tvName, item.getName());
        } else {
            helper.setText(R.id.tvName, "");
        }
        if (!TextUtils.isEmpty(item.getEnname())) {
            helper.setText(R.id.tvEnName, item.getEnname());
        } else {
            helper.setText(R.id.tvEnName, "");
        }
        if (!TextUtils.isEmpty(item.getArea())) {
            helper.setText(R.id.tvArea, "所属大洲: " + item.getArea());
        } else {
            helper.setText(R.id.tvArea, "");
        }
        // No image request is made when the flag is empty; the ImageView's earlier request and
        // picture are cleared instead.
        if (!TextUtils.isEmpty(item.getFlag())) {
            Glide.with(mContext)
                    .load(item.getFlag())
                    .error(R.mipmap.errorimage)
                    .crossFade()
                    .into((ImageView) helper.getView(R.id.imgFlag));
        } else {
            Glide.clear((ImageView) helper.getView(R.id.imgFlag));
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
