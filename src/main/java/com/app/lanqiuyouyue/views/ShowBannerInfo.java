// ShowBannerInfo (built by 16 screens on their banner views
// rl_ziLiao_banner / vp_ziLiao_banner / ad_defalt): fetches the ad banner list and drives the banner pager.
package com.app.lanqiuyouyue.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.lanqiuyouyue.modle.BannerUrl;
import com.app.lanqiuyouyue.utils.Constants;
import com.app.lanqiuyouyue.utils.GsonUtils;
import com.app.lanqiuyouyue.utils.ApiRequests;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 广告轮播：请求广告列表（ApiRequests.adBanner），把图片放进 ViewPager 并定时翻页，点击图片打开其链接；
 * 没有广告或请求失败时显示默认图 adDefault。removeAction() 停止翻页。
 */
public class ShowBannerInfo {

    /** 翻页间隔（毫秒） */
    private static final long TURN_DELAY = 4000;

    private final Context mContext;
    private final ViewPager mVpBanner;
    private final ImageView mAdDefault;
    /**
     * The adapter reads this list on every call. showBanners clears and refills it.
     */
    private final List<BannerUrl> mBanners = new ArrayList<BannerUrl>();
    /**
     * Bound to the main looper, so the page-turn task runs on the UI thread where the ViewPager
     * must be changed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by removeAction so that a reply arriving afterwards neither fills the pager nor starts
     * the timer.
     */
    private boolean mRemoved;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first page after the last: with 3 banners, page 2 goes to (2+1)%3 = 0.
            // The task is only posted when there is more than one banner, so the size here is
            // never 0.
            mVpBanner.setCurrentItem((mVpBanner.getCurrentItem() + 1) % mBanners.size());
            // Reposts itself, so turning continues until removeAction removes the callback.
            mHandler.postDelayed(this, TURN_DELAY);
        }
    };

    /** 广告接口的回复：{"zt":1,"info":[{"pic","url"}]} */
    private static class BannerReply {
        /**
         * Gson fills these fields by name from the reply. Only zt equal to 1 with a non-empty info
         * list is shown.
         */
        int zt;
        ArrayList<BannerUrl> info;
    }

    public ShowBannerInfo(Context context, View rlBanner, ViewPager vpBanner, ImageView adDefault) {
        mContext = context;
        mVpBanner = vpBanner;
        mAdDefault = adDefault;
        // The banner area appears at once, showing the default image until a usable reply replaces
        // it.
        rlBanner.setVisibility(View.VISIBLE);
        showDefault();
        ApiRequests.adBanner(1, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                BannerReply reply = GsonUtils.parseJSON(new String(responseBody), BannerReply.class);
                // A reply that fails to parse, reports failure, is empty, or arrives after
                // removeAction leaves the default image in place.
                if (mRemoved || reply == null || reply.zt != 1 || reply.info == null || reply.info.isEmpty()) {
                    return;
                }
                showBanners(reply.info);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request shows the default image.
                showDefault();
            }
        });
    }

    /** 停止自动翻页（页面销毁时调用） */
    public void removeAction() {
        mRemoved = true;
        // Removes a pending turn; mRemoved then keeps a late reply from posting a new one.
        mHandler.removeCallbacks(mTurn);
    }

    private void showDefault() {
        mVpBanner.setVisibility(View.GONE);
        mAdDefault.setVisibility(View.VISIBLE);
    }

    private void showBanners(List<BannerUrl> banners) {
        // Clearing first means a repeated reply replaces the banners instead of appending to them.
        mBanners.clear();
        mBanners.addAll(banners);
        // A new adapter is set after the list is filled, so the pager reads the new count.
        mVpBanner.setAdapter(new BannerAdapter());
        mVpBanner.setVisibility(View.VISIBLE);
        mAdDefault.setVisibility(View.GONE);
        // One banner stays still; rotation needs at least two pages.
        if (mBanners.size() > 1) {
            mHandler.postDelayed(mTurn, TURN_DELAY);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mBanners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's object is its ImageView itself, so an identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Captured as final so the click listener opens this page's own link.
            final BannerUrl banner = mBanners.get(position);
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Application context: a reply arriving after the screen is gone must not start a load on it.
            Glide.with(mContext.getApplicationContext()).load(Constants.UU + banner.getPic()).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A banner with no link is just an image and ignores clicks.
                    if (!TextUtils.isEmpty(banner.getUrl())) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getUrl())));
                    }
                }
            });
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem for this page.
            container.removeView((View) object);
        }
    }
}
