/*
 * Shows a pageable list of mock exam history entries, loaded ten at a time from the mokao/history
 * endpoint, with pull-to-refresh and load-more both driven by the page counter. onCreate binds the
 * views, builds the adapter over mList, requests page 1 and asks for storage permission. Each
 * successful response either replaces (page 1) or extends mList, keeping only entries whose
 * exercise status is 0, and then refreshes the adapter. transForm opens the result screen for a
 * submitted exercise, del removes an entry on the server and then locally, and showToastDialog
 * shows a PDF dialog until it has once been dismissed.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sobot.chat.utils.ToastUtil;
import com.belriro.adapter.ExamHistoryAdapter;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.MokaoHistoryBean;
import com.belriro.gwy.dialogs.PagerPdfDialog;
import com.belriro.util.ExerciseListener;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.PermissionsSetUtils;
import com.belriro.util.SysUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模考历史
 */
public class MockExamHistoryActivity extends BaseActivity {
  @BindView(R.id.back_iv)
  ImageView mBackIv;
  @BindView(R.id.header_title)
  TextView mHeaderTitle;
  @BindView(R.id.header_right)
  TextView mHeaderRight;
  @BindView(R.id.swipe_recycler)
  SwipeMenuRecyclerView mSwipeRecycler;
  @BindView(R.id.load_tv_noresult)
  TextView mLoadTvNoresult;
  @BindView(R.id.load_btn_retry)
  Button mLoadBtnRetry;
  @BindView(R.id.load_tv_nowifi)
  TextView mLoadTvNowifi;
  @BindView(R.id.load_btn_refresh_net)
  Button mLoadBtnRefreshNet;
  @BindView(R.id.layout_err)
  RelativeLayout mRlErr;
  @BindView(R.id.main)
  RelativeLayout mMain;
  @BindView(R.id.smart)
  SmartRefreshLayout mSmartRefreshLayout;
  /**
   * Rows behind the adapter. Only moKaoHistory adds to it and only del removes from it, and each
   * change is followed by notifyDataSetChanged.
   */
  private List<MokaoHistoryBean.MokaosBean> mList;
  private ExamHistoryAdapter mAdapter;
  /**
   * 1-based page of the most recent load; onRefresh resets it to 1 and onLoadMore advances it
   * before calling moKaoHistory.
   */
  int page = 1;
  /**
   * Page size sent with every request; because of the status filter, a page can add fewer rows
   * than this.
   */
  int size = 10;
  PagerPdfDialog mPagerPdfDialog;
  /**
   * Cleared by the dialog's dismiss callback, so showToastDialog shows the dialog only until its
   * first dismissal.
   */
  private boolean showDialog = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mock_exam_history);
    // Must come right after setContentView. The @BindView fields stay null until bind runs, and
    // everything below uses them.
    ButterKnife.bind(this);
    setTintColor(this, 3);
    // Created before the adapter because the adapter receives it in its constructor.
    mList = new ArrayList<>();
    mBackIv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    mHeaderTitle.setText("模考历史");
    mHeaderTitle.setVisibility(View.VISIBLE);
    mHeaderRight.setText("往期试题");
    mHeaderRight.setVisibility(View.VISIBLE);
    mHeaderRight.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SysUtils.startAct(MockExamHistoryActivity.this, new OldTestActivity());
      }
    });
    mSwipeRecycler.setLayoutManager(new LinearLayoutManager(this));
    mAdapter = new ExamHistoryAdapter(this, mList, 1);
    mSwipeRecycler.setAdapter(mAdapter);
    mSmartRefreshLayout.setEnableRefresh(true);
    mSmartRefreshLayout.setEnableLoadMore(true);
    mSmartRefreshLayout.setFooterHeight(0);
    mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the request; a failed load rolls it back, while an empty
        // load still moves the next request one page further on.
        moKaoHistory(++page);
      }

      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes moKaoHistory clear mList before adding the fresh first page.
        page = 1;
        moKaoHistory(page);
      }
    });
    mSmartRefreshLayout.setRefreshHeader(new MaterialHeader(this));
    // Initial load at startup. As page 1 it clears mList, which is still empty at this point.
    moKaoHistory(page);
    mAdapter.setOnItemClickListener(new ExamHistoryAdapter.onItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
      }
    });
    mPagerPdfDialog = new PagerPdfDialog(this, new PagerPdfDialog.OnDismissListener() {
      @Override
      public void onDismiss() {
        showDialog = false;
      }
    });
    // Storage permission is requested on every creation. Only a denial has a visible effect, a
    // toast.
    changePermission();
  }

  public void transForm(int position) {
    // Fetches the full exercise for this row's exerciseId; position must be a valid index into
    // mList or get throws.
    ExerciseUtils.getExercise(this, mList.get(position).getExerciseId(), new ExerciseListener() {
      @Override
      public void onFinish(Exercise result, ArrayList<ExerciseTimu> timus) {
        // A null result ends silently, with no message.
        if (result == null) return;
        // Status 2 is the only case that opens the result screen, passing both the id and the
        // parcelable exercise; any other status just shows a short toast.
        if (result.getStatus() == 2) {
          Bundle bundle = new Bundle();
          bundle.putInt("exerciseId", result.getId());
          bundle.putParcelable("exercise", result);
          SysUtils.startAct(MockExamHistoryActivity.this, new ExerciseResultActivity(), bundle);
        } else {
          Toast.makeText(MockExamHistoryActivity.this, "未交卷", Toast.LENGTH_SHORT).show();
        }
      }
    });
  }


  private RationaleListener rationaleListener = new RationaleListener() {
    @Override
    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
      // Shows the permission library's own rationale dialog, from which the user continues or
      // cancels the request.
      AndPermission.rationaleDialog(MockExamHistoryActivity.this, rationale).show();
    }
  };

  private void changePermission() {
    // 申请权限。
    AndPermission.with(this)
        .requestCode(127)
        .permission(PermissionsSetUtils.PERMISSIONS_STORAGE)
        .rationale(rationaleListener)
        .callback(listener)
        .start();
  }

  private PermissionListener listener = new PermissionListener() {
    @Override
    public void onSucceed(int requestCode, List<String> grantPermissions) {
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {

      // Matches the request code used in changePermission, so only the storage request produces
      // this toast.
      if (requestCode == 127) {
        ToastUtil.showToast(MockExamHistoryActivity.this, "没有存储权限");

      }
    }
  };

  /**
   * pager is the page sent to the server and decides whether the list is replaced, while the
   * rollback below adjusts the field page instead.
   */
  private void moKaoHistory(final int pager) {
    MobileApiClient client = new MobileApiClient(this);
    Map<String, Object> params = new HashMap<>();
    params.put("page", pager);
    params.put("size", size);
    client.sendNormalRequest("mokao/history", params, new MobileApiListener() {
      @Override
      public void handleResponse(JSONObject jsonResponse, JSONObject data) throws JSONException {
        // Both indicators are stopped before the code is read or the JSON parsed, so no spinner
        // keeps running when the server reports an error or parsing throws.
        mSmartRefreshLayout.finishLoadMore();
        mSmartRefreshLayout.finishRefresh();
        int code = jsonResponse.getInt("code");
        if (code == 0) {
          Log.e("模考历史---", "handleResponse: 、" + data.toString());
          MokaoHistoryBean mokaoHistoryBean = new Gson().fromJson(data.toString(), MokaoHistoryBean.class);
          if (mokaoHistoryBean != null) {
            // Page 1 replaces the list; every later page appends to it.
            if (pager == 1) {
              mList.clear();
            }
            List<MokaoHistoryBean.MokaosBean> list = mokaoHistoryBean.getMokaos();
            if (list != null) {
              // Entries are removed through the iterator, which avoids a
              // ConcurrentModificationException. Any entry whose exerciseStatus is not 0 is
              // dropped, so a page of 10 with 3 such entries adds only 7 rows.
              for (Iterator<MokaoHistoryBean.MokaosBean> iterator = list.iterator(); iterator.hasNext(); ) {
                MokaoHistoryBean.MokaosBean mokaosBean = iterator.next();
                if (mokaosBean.getExerciseStatus() != 0) iterator.remove();
              }
              mList.addAll(list);
            }
            // This runs even when the response has no mokaos list, so a page-1 response without
            // one leaves the screen empty.
            mAdapter.notifyDataSetChanged();
          }
        } else if (page > 1) {
          // A non-zero code undoes the advance made in onLoadMore: if page went from 2 to 3 and
          // fails, it drops back to 2 and the next load-more asks for 3 again. Page 1 is never
          // decremented.
          page--;
        }
      }
    });
  }

  private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
    @Override
    public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
      // The delete item is as wide as the del_item_height dimension and as tall as the row.
      int width = getResources().getDimensionPixelSize(R.dimen.del_item_height);
      SwipeMenuItem deleteItem = new SwipeMenuItem(MockExamHistoryActivity.this)
          .setText("删除")
          .setBackgroundColor(Color.RED)
          .setTextColor(Color.WHITE)
          .setTextSize(16)
          .setWidth(width)
          .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
      swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。
    }
  };

  private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
    @Override
    public void onItemClick(Closeable closeable, int position, int menuPosition, int direction) {
      closeable.smoothCloseMenu();// 关闭被点击的菜单。

      // Only the first item of the right-hand menu (direction -1) deletes; any other click just
      // closes the menu.
      if (direction == -1 && menuPosition == 0) {
        del(position);
      }
    }
  };

  private void del(final int pos) {
    // The row is read by index when the request is made, and the server receives that row's id
    // rather than its exerciseId.
    final MokaoHistoryBean.MokaosBean mokas = mList.get(pos);
    MobileApiClient client = new MobileApiClient(this);
    Map<String, Object> params = new HashMap<>();
    params.put("id", mokas.getId());
    client.sendNormalRequest("exercise/delete", params, new MobileApiListener() {
      @Override
      public void handleResponse(JSONObject jsonResponse, JSONObject data) throws JSONException {
        int code = jsonResponse.getInt("code");
        // Only a zero code removes the row locally; on failure the list stays unchanged and no
        // message is shown.
        if (code == 0) {
          mList.remove(pos);
          mAdapter.notifyDataSetChanged();
        }
      }
    });
  }

  public void showToastDialog() {
    // Once the dialog has been dismissed, later calls do nothing for the life of this activity.
    if (showDialog) {
      mPagerPdfDialog.show();
    }
  }
}
