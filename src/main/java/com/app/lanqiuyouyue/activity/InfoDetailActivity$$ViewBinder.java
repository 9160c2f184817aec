/*
 * Fills and clears the view fields of InfoDetailActivity. bind() walks every annotated id in turn:
 * it finds the view in the source, then casts it to the field's declared type and assigns it
 * straight to the activity's package-private field. Each lookup carries a string naming the field,
 * which the ButterKnife Finder uses to describe which binding failed. unbind() sets every one of
 * those fields back to null, so the activity holds no view references afterwards. Any id added to
 * or removed from the activity's annotations needs the matching pair of lines here.
 */
package com.app.lanqiuyouyue.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.lanqiuyouyue.R;

public class InfoDetailActivity$$ViewBinder<T extends com.app.lanqiuyouyue.activity.InfoDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView treats the id as mandatory, so a layout missing this id fails at bind time
    // rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.imgFlag, "field 'mImgFlag'");
    // castView infers the target type from the field being assigned, here ImageView.
    target.mImgFlag = finder.castView(view, R.id.imgFlag, "field 'mImgFlag'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tvName, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tvEnName, "field 'mTvEnName'");
    target.mTvEnName = finder.castView(view, R.id.tvEnName, "field 'mTvEnName'");
    view = finder.findRequiredView(source, R.id.tvArea, "field 'mTvArea'");
    target.mTvArea = finder.castView(view, R.id.tvArea, "field 'mTvArea'");
    view = finder.findRequiredView(source, R.id.tvEInfo, "field 'mTvEInfo'");
    target.mTvEInfo = finder.castView(view, R.id.tvEInfo, "field 'mTvEInfo'");
    view = finder.findRequiredView(source, R.id.tvInfo, "field 'mTvInfo'");
    target.mTvInfo = finder.castView(view, R.id.tvInfo, "field 'mTvInfo'");
    view = finder.findRequiredView(source, R.id.tvFinfo, "field 'mTvFinfo'");
    target.mTvFinfo = finder.castView(view, R.id.tvFinfo, "field 'mTvFinfo'");
    view = finder.findRequiredView(source, R.id.imgEmblem, "field 'mImgEmblem'");
    target.mImgEmblem = finder.castView(view, R.id.imgEmblem, "field 'mImgEmblem'");
    view = finder.findRequiredView(source, R.id.tvAnthems, "field 'mTvAnthems'");
    target.mTvAnthems = finder.castView(view, R.id.tvAnthems, "field 'mTvAnthems'");
    view = finder.findRequiredView(source, R.id.tvLyrics, "field 'mTvLyrics'");
    target.mTvLyrics = finder.castView(view, R.id.tvLyrics, "field 'mTvLyrics'");
    view = finder.findRequiredView(source, R.id.tvCompose, "field 'mTvCompose'");
    target.mTvCompose = finder.castView(view, R.id.tvCompose, "field 'mTvCompose'");
    view = finder.findRequiredView(source, R.id.tvLrc, "field 'mTvLrc'");
    target.mTvLrc = finder.castView(view, R.id.tvLrc, "field 'mTvLrc'");
    view = finder.findRequiredView(source, R.id.tvOtherLrc, "field 'mTvOtherLrc'");
    target.mTvOtherLrc = finder.castView(view, R.id.tvOtherLrc, "field 'mTvOtherLrc'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same thirteen fields bind() set, in the same order, so none keeps a stale view.
    target.mImgFlag = null;
    target.mTvName = null;
    target.mTvEnName = null;
    target.mTvArea = null;
    target.mTvEInfo = null;
    target.mTvInfo = null;
    target.mTvFinfo = null;
    target.mImgEmblem = null;
    target.mTvAnthems = null;
    target.mTvLyrics = null;
    target.mTvCompose = null;
    target.mTvLrc = null;
    target.mTvOtherLrc = null;
  }
}
