/*
 * Shows a Shenlun category page with a title, intro text, an optional intro video and a list of
 * items. Tapping an item opens a different screen depending on the category type sent by the
 * server. There are two start modes. With "isZhengTi" false, the intent's "cid" is used to load
 * that category's detail directly. With it true, the page fetches the learn-type list, then the
 * areas for the first type, picks the first area, and only then loads the detail with that areaid;
 * the title bar then works as an area picker whose choice reloads the detail. The player is
 * created empty in initView and gets its play auth later, once a detail response names a video id.
 */
package com.belriro.gwy.activity.exam;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.alivcplayerexpand.util.AliyunVodUtils;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.source.VidAuth;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.ExamAreaInfo;
import com.belriro.entity.ExamCateInfo;
import com.belriro.entity.IntroduceItemInfo;
import com.belriro.entity.LearnTypeInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.adapter.ShenlunItemAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.ExamHandler;
import com.belriro.parse.ShenlunHandler;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.belriro.util.video.VideoUtils;
import com.belriro.view.ExamAreaPopupWindow;
import com.belriro.view.FullyLinearLayoutManager;
import com.belriro.view.RoundAngleFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申论首页
 */
public class ShenlunIntroduceActivity extends NewBaseActivity {

  @BindView(R.id.iv_back)
  ImageView ivBack;
  @BindView(R.id.fl_video)
  RoundAngleFrameLayout mVideoLayout;
  @BindView(R.id.rv_exam)
  RecyclerView mExamRv;
  @BindView(R.id.tv_shenlun_title)
  TextView tvShenlunTitle;
  @BindView(R.id.tv_shenlun_desc)
  TextView tvShenlunDesc;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.rl_head)
  RelativeLayout rlHead;

  private ShenlunItemAdapter itemAdapter;
  /**
   * Shared with the adapter and passed whole to the next screen; it is refilled in place with
   * clear then addAll, so the adapter always sees the same list object.
   */
  private List<IntroduceItemInfo> itemInfoList = new ArrayList<>(15);
  private AliyunVodPlayerView mAliyunVodPlayerView;
  /**
   * Category type from the last detail response; it is null until one arrives, and while null,
   * item taps open nothing.
   */
  private String type;
  /**
   * areaid stays null until the area chain or the picker sets it; getShenlunCatedetail sends each
   * value only when it is non-empty.
   */
  private String cid, areaid;
  private boolean isZhengTi;
  private ExamAreaPopupWindow popupWindow;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_shenlun_introduce);

    // Views must be bound before initView touches tvTitle, mVideoLayout and the list.
    ButterKnife.bind(this);

    initView();
    initData();

  }

  private void initView() {

    // Without the flag the page requires a cid; an empty one shows a toast and finishes the
    // activity.
    cid = getIntent().getStringExtra("cid");
    isZhengTi = getIntent().getBooleanExtra("isZhengTi", false);
    if (!isZhengTi) {
      tvTitle.setVisibility(View.GONE);
      if (TextUtils.isEmpty(cid)) {
        ToastUtils.show(this,"数据异常");
        finish();
        return;
      }
    } else {
      // In whole mode this label is replaced by the first area's name once getAreaList returns a
      // non-empty list.
      tvTitle.setText("全部");
    }

    // The player has to exist before any detail response, because getVideoAuth hands the auth
    // straight to mAliyunVodPlayerView.
    initVideo();
    mExamRv.setLayoutManager(new FullyLinearLayoutManager(this));
    itemAdapter = new ShenlunItemAdapter(itemInfoList, new MyItemClickListener() {
      @Override
      public void onItemClick(View v, int pos) {
        // Types "1" and "2" pass the full item list, the tapped index and the category name; type
        // "0" opens only the tapped item by its id, with that item's own title.
        if ("1".equals(type)) {
          // The cast to Serializable works because the field always holds the ArrayList created at
          // its declaration.
          startActivity(new Intent(ShenlunIntroduceActivity.this,GeneralizeTimuActivity.class)
            .putExtra("items", (Serializable) itemInfoList)
            .putExtra("position", pos)
            .putExtra("timu_title",tvShenlunTitle.getText().toString()));

        }else if ("2".equals(type)) {
          startActivity(new Intent(ShenlunIntroduceActivity.this,GeneralizeTigaoActivity.class)
            .putExtra("items", (Serializable) itemInfoList)
            .putExtra("position", pos)
            .putExtra("timu_title",tvShenlunTitle.getText().toString()));
        } else if ("0".equals(type)) {
          startActivity(new Intent(ShenlunIntroduceActivity.this, ExpoundDetailActivity.class)
            .putExtra("id", itemInfoList.get(pos).getId())
            .putExtra("type", "type_shenlun_wdtx")
            .putExtra("timu_title",itemInfoList.get(pos).getTitle()));
        }
      }
    });
    mExamRv.setAdapter(itemAdapter);

    //获取分类详情
    if (isZhengTi) {
      getTypeList();
    } else {
      getShenlunCatedetail();
    }
  }

  public void initVideo() {
    // The player view is created here and handed to AliyunVodUtils together with mVideoLayout for
    // setup.
    mAliyunVodPlayerView = new AliyunVodPlayerView(this);
    AliyunVodUtils aliyunVodUtils = new AliyunVodUtils(mAliyunVodPlayerView, this, mVideoLayout);
    aliyunVodUtils.initVideoPlay();
  }

  /**
   * 获取申论分类详情 （申论首页）
   */
  private void getShenlunCatedetail() {
    MobileApiClient client = new MobileApiClient(this);
    Map<String, Object> params = new HashMap<>();
    if (!TextUtils.isEmpty(cid)) {
      params.put("cid", cid);
    }
    if (!TextUtils.isEmpty(areaid)) {
      params.put("areaid", areaid);
    }
    // Sends cid and/or areaid, whichever is set. The loading indicator is shown just after the
    // request is issued and hidden at the start of the response handler.
    client.sendNormalRequest(1, Urls.getShenlunCatedetail(), params, new MobileApiListener() {
      @Override
      public void handleResponse(JSONObject json, JSONObject j) throws JSONException {
        hideLoading();
        // A null parse result leaves the previous title, list and type unchanged.
        ExamCateInfo cateInfo = ShenlunHandler.getCateInfo(j);
        if (cateInfo != null) {
          type = cateInfo.getType();
          tvShenlunTitle.setText(cateInfo.getName());
          tvShenlunDesc.setText(cateInfo.getIntro());
          String videoId = cateInfo.getVideo_url();
          //无视频则隐藏布局
          if (TextUtils.isEmpty(videoId)) {
            mVideoLayout.setVisibility(View.GONE);
          } else {
            mVideoLayout.setVisibility(View.VISIBLE);
            getVideoAuth(videoId);
          }
          // Each reload replaces the items instead of appending, so changing area never mixes
          // lists from two areas.
          itemInfoList.clear();
          itemInfoList.addAll(cateInfo.getTimuInfoList());
          itemAdapter.notifyDataSetChanged();
        }
      }
    });
    showLoading(this);
  }

  private void getVideoAuth(String vid) {
    SchoolApiClient client = new SchoolApiClient(this);
    Map<String, Object> params = new HashMap<>();
    params.put("vid", vid);
    client.sendNormalRequest(Urls.getTimuAliyunPlayauthUrl(), params, new SchoolApiListener() {
      @Override
      public void handleResponse(JSONObject json, JSONObject j) throws JSONException {
        // Only a response with code 0 sets auth; the null check skips a response that arrives
        // after onDestroy has released the player.
        int code = json.getInt("code");
        if (code == 0) {
          String playauth = j.optString("playauth");
          if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.setAuthInfo(getVidAuth(playauth, vid));
          }
        }
      }
    });
  }

  /**
   * Builds vid-based auth from the video id, the global player region and the play auth string
   * returned by the server.
   */
  private VidAuth getVidAuth(String playAuth, String vid) {
    VidAuth vidAuth = new VidAuth();
    vidAuth.setVid(vid);
    vidAuth.setRegion(GlobalPlayerConfig.mRegion);
    vidAuth.setPlayAuth(playAuth);
    return vidAuth;
  }

  @Override
  protected void onPause() {
    super.onPause();

    // Pauses only a video that is playing; nothing in this class resumes it afterwards.
    if (mAliyunVodPlayerView != null) {
      boolean isPlaying = mAliyunVodPlayerView.isPlaying();
      if (isPlaying) {
        mAliyunVodPlayerView.pause();
      }
    }

  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Lets VideoUtils resize the player and its layout for the new orientation.
    VideoUtils.updatePlayerViewMode(this, mAliyunVodPlayerView, mVideoLayout);
  }

  @Override
  public void onDestroy() {
    // The player is released before super.onDestroy, and the field is nulled so a late auth
    // response skips it.
    if (mAliyunVodPlayerView != null) {
      mAliyunVodPlayerView.onDestroy();
      mAliyunVodPlayerView = null;
    }
    super.onDestroy();
  }

  private void initData() {

  }

  /**
   * Filled by getTypeList; only its first entry is ever used.
   */
  private List<LearnTypeInfo> learnTypeList = new ArrayList<>();
  /**
   * The same list object is given to the area popup, so its selected flags and contents are shared
   * with it.
   */
  private List<ExamAreaInfo> areaInfoList = new ArrayList<>();

  //学习类型列表
  private void getTypeList() {
    HttpApiClient apiClient = new HttpApiClient(this);
    HashMap<String, Object> params = new HashMap<String, Object>();
    apiClient.sendNormalRequest(0, Urls.getQuizIndexUrl(), params,
      new HttpApiListener() {
        @Override
        public void handleResponse(JSONObject json, JSONObject j) throws JSONException {
          if (json.optInt("code") == 0) {
            if (j != null) {
              learnTypeList.clear();
              learnTypeList.addAll(ExamHandler.getLearnTypeList(j));
              if (!learnTypeList.isEmpty()) {
                // Only the first learn type's areas are requested; an empty type list ends the
                // chain and no detail is loaded.
                getAreaList(learnTypeList.get(0).getId());
              }
            }
          }
        }
      });
  }

  //地区列表
  private void getAreaList(String typeId) {
    HttpApiClient apiClient = new HttpApiClient(this);
    HashMap<String, Object> params = new HashMap<String, Object>();
    apiClient.sendNormalRequest(0, Urls.getQuizAreaUrl(typeId), params,
      new HttpApiListener() {
        @Override
        public void handleResponse(JSONObject json, JSONObject j) throws JSONException {
          if (json.optInt("code") == 0) {
            if (j != null) {
              areaInfoList.clear();
              areaInfoList.addAll(ExamHandler.getExamAreaList(j));
              //默认为第一个
              if (!areaInfoList.isEmpty()) {
                // The first area starts selected so the popup marks it, and its id feeds the
                // detail request below.
                areaInfoList.get(0).setSelected(true);
                areaid = areaInfoList.get(0).getId();
                tvTitle.setText(areaInfoList.get(0).getName());
                //获取分类详情
                getShenlunCatedetail();
              }
            }
          }
        }
      });
  }

  @OnClick({R.id.iv_back, R.id.tv_title})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.tv_title:
        // The popup is built lazily and dropped after each choice, so the next tap builds a fresh
        // one from the current areaInfoList.
        if (popupWindow == null) {
          popupWindow = new ExamAreaPopupWindow(this, areaInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
              areaid = areaInfoList.get(pos).getId();
              tvTitle.setText(areaInfoList.get(pos).getName());
              // Leaves exactly one area selected, the tapped one, so the popup shows a single mark
              // next time.
              for (int i = 0; i < areaInfoList.size(); i++) {
                if (pos == i) {
                  areaInfoList.get(i).setSelected(true);
                } else {
                  areaInfoList.get(i).setSelected(false);
                }
              }
              popupWindow.dismiss();
              popupWindow = null;
              //获取分类详情
              getShenlunCatedetail();
            }
          });
        }
        // Drops down below the header bar.
        popupWindow.showAsDropDown(rlHead);

        break;
    }
  }
}
