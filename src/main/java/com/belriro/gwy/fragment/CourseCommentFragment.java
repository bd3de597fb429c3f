/*
 * Shows a paged list of comments for one course and lets the user post a new comment or reply to
 * an existing one. The course id comes from the fragment arguments. loadData resets to page 1 and
 * calls getDataRequest, which clears the list only on page 1 and appends otherwise; the load-more
 * listener advances pageIndex to fetch later pages. Posting goes through sendComment, and the
 * outcome depends on replyIndex. A reply (index 0 or more) is inserted in place at the top of that
 * comment's replies, while a new top-level comment (index -1) triggers a full reload and a scroll.
 */
package com.belriro.gwy.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.ReplyCommentInfo;
import com.belriro.entity.UserCommentInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.course.CourseDetailActivity;
import com.belriro.gwy.adapter.CommentAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.RecommentHandler;
import com.belriro.util.DialogUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseCommentFragment extends NewBaseFragment {

    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private CommentAdapter commentAdapter;
    /**
     * Set while a page request is in flight so loadData and the load-more listener do not start a
     * second request; cleared when the response arrives.
     */
    private boolean isLoading;
    /**
     * One-based page number sent to the server; page 1 means the list is replaced rather than
     * appended to.
     */
    private int pageIndex = 1;
    /**
     * Also the threshold for detecting the last page: a response with fewer items than this ends
     * load-more.
     */
    private int pageSize = 15;
    private int courseId;
    /**
     * Position of the comment being replied to, or -1 when a top-level comment was just sent; both
     * response handlers read it to choose between an in-place update and a reload with scroll.
     */
    private int replyIndex;
    /**
     * Shared with the adapter, so it is mutated in place and followed by notify calls rather than
     * replaced.
     */
    private List<UserCommentInfo> commentInfoList = new ArrayList<>();

    /**
     * Stores the id under "courseId" in the arguments; initData reads it back with the same key,
     * and a missing argument leaves courseId at 0.
     */
    public static CourseCommentFragment newInstance(int courseId) {
        CourseCommentFragment fragment = new CourseCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("courseId", courseId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            courseId = getArguments().getInt("courseId");
        }
    }


    @Override
    protected void initEvent() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.useDefaultLoadMore();
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
        // Pull-to-refresh is turned off here; reloads come only from loadData and onRefresh.
        mRefreshLayout.setEnabled(false);

    }

    @Override
    protected void initViewData() {
        commentAdapter = new CommentAdapter(commentInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Replies are only offered when the hosting CourseDetailActivity reports a true
                // student status; the cast assumes that activity hosts this fragment.
                if (((CourseDetailActivity) getActivity()).getStudentStatus()) {
                    DialogUtils.showCommentDialog(getActivity(), new MyOnCallBackListener() {
                        @Override
                        public void onSubmit(String content) {
                            if (!TextUtils.isEmpty(content)) {
                                // position is captured at click time, so the reply response
                                // updates the comment that was tapped; for example, tapping row 3
                                // makes the new reply appear first among row 3's replies.
                                replyIndex = position;
                                sendComment(commentInfoList.get(position).getId(), content);
                            }
                        }
                    }).show();
                }
            }
        });

        mRecyclerView.setAdapter(commentAdapter);

    }

    @Override
    public void loadData() {
        // A call while a request is running is dropped entirely, including the page reset.
        if (!isLoading) {
            // Posted so that, after the current message, the load-more footer is reset to a state
            // where more items are available, since a fresh first page may allow paging again.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (mRefreshLayout != null) {
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                }
            });

            pageIndex = 1;
            getDataRequest();
        }
    }

    public void onRefresh() {
        replyIndex = 0;
        loadData();
    }


    /**
     * Sets isLoading before sending the request with the current pageIndex and pageSize.
     */
    public void getDataRequest() {
        isLoading = true;
        SchoolApiClient client = new SchoolApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", courseId);
        params.put("page", pageIndex);
        params.put("size", pageSize);
        client.sendNormalRequest(1, Urls.getCourseCommentUrl(), params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject statusInfo, JSONObject resultInfo) throws JSONException {
                isLoading = false;

                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                int code = statusInfo.getInt("code");

                if (code == 0 && resultInfo != null) {

                    // Page 1 replaces the list and later pages append; for example, page 2 adds
                    // items 16 to 30 after the first 15.
                    if (pageIndex == 1) {
                        commentInfoList.clear();
                    }
                    List<UserCommentInfo> commentInfos = RecommentHandler.getCommentInfoList(resultInfo);
                    commentInfoList.addAll(commentInfos);
                    // Fewer than pageSize items marks the end: 15 returned keeps load-more on,
                    // while 9 returned stops it.
                    if (commentInfos.size() < pageSize) {
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }

                    commentAdapter.notifyDataSetChanged();
                    ((CourseDetailActivity) getActivity()).refreshFish();
                    // After a new top-level comment, the reloaded list is scrolled to position 1.
                    if (replyIndex == -1) {
                        mRecyclerView.scrollToPosition(1);
                        replyIndex = 0;
                    }


                } else if (pageIndex > 1) {
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }


    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            replyIndex = 0;
            loadData();
        }
    };

    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page number advances before the request, so the response handler appends to the
            // list rather than clearing it.
            if (!isLoading) {
                pageIndex++;
                getDataRequest();
            }
        }
    };


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_course_comment;
    }

    /**
     * Opens the comment dialog for a top-level comment: an empty id is sent, and replyIndex -1
     * makes the response reload the whole list.
     */
    public void onComment() {
        DialogUtils.showCommentDialog(getActivity(), new MyOnCallBackListener() {
            @Override
            public void onSubmit(String content) {
                if (!TextUtils.isEmpty(content)) {
                    replyIndex = -1;
                    sendComment("", content);
                }
            }
        }).show();
    }

    /**
     * Sends the content with the parent comment id, which is empty for a top-level comment. The
     * loading indicator is shown after the request is handed off and is hidden in the response
     * handler whatever the status code.
     */
    private void sendComment(String id, String content) {
        SchoolApiClient client = new SchoolApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", courseId);
        params.put("data", content);
        params.put("id", id);
        client.sendNormalRequest(Urls.sendCourseCommentUrl(), params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject statusInfo, JSONObject resultInfo) throws JSONException {
                hideLoading();
                int code = statusInfo.getInt("code");
                if (code == 0) {
                    if (replyIndex >= 0) {
                        // The result object is parsed with Gson into the reply shape and prepended
                        // so the newest reply is shown first; only that row is redrawn.
                        ReplyCommentInfo replyCommentInfo = new Gson().fromJson(resultInfo.toString(), ReplyCommentInfo.class);
                        if (replyCommentInfo != null) {
                            commentInfoList.get(replyIndex).getReplyCommentInfoList().add(0, replyCommentInfo);
                            commentAdapter.notifyItemChanged(replyIndex);
                        }
                    } else {
                        loadData();
                    }

                }
            }
        });
        showLoading("");
    }
}
