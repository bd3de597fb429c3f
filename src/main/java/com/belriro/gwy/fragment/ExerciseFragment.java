package com.belriro.gwy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.util.DensityUtil;
import com.belriro.entity.CateListBean;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseCat;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.TreeInfo;
import com.belriro.entity.UpdateTreeBean;
import com.belriro.gwy.fragment.BaseFragment;
import com.belriro.gwy.ExerciseDoActivity;
import com.belriro.gwy.R;
import com.belriro.parse.TreeHandler;
import com.belriro.util.CateBeanSaveUtils;
import com.belriro.util.ExerciseListener;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseFragment extends BaseFragment {

    /**
     * Inflated once and reused on later onCreateView calls, so the tree and its state outlive a
     * destroyed and recreated view hierarchy.
     */
    private View rootView = null;
    /**
     * Read from the "pos" argument. Values 0 and 1 take the chouti request path, 1 alone enables
     * "继续答题" resumption and the item lists, and any other value falls back to danti(ExerciseCat).
     */
    private int type;
    /**
     * Sent as the "tab" parameter on the tree request and on the question requests that include
     * it.
     */
    private String tabId;
    LinearLayout mMainLayout;
    /**
     * Replaced by updateView on every load, so it only ever refers to the tree most recently added
     * to mMainLayout.
     */
    private AndroidTreeView mAndroidTreeView;
    /**
     * Invisible root whose direct children are the level-0 categories; reassigned before every
     * rebuild so old nodes are not merged with new ones.
     */
    private TreeNode root;
    //收集第一级item
    private List<Map<ExerciseItem, IconTreeItem>> mExerciseItemsList = new ArrayList<Map<ExerciseItem, IconTreeItem>>();
    //收集第2,3,4....级item
    private List<Map<ExerciseSubItem, IconTreeItem>> mExerciseSubItemsList = new ArrayList<Map<ExerciseSubItem, IconTreeItem>>();

    /**
     * Factory that stores the position under "pos" and the tab id under "tabId"; onCreateView
     * reads them back into type and tabId, so fragments built without this factory keep type 0 and
     * a null tabId.
     */
    public static ExerciseFragment newInstance(int pos, String tab) {
        ExerciseFragment fragment = new ExerciseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        bundle.putString("tabId", tab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The isRegistered check lets repeated onCreateView calls on the same instance go
            // through without registering twice; registration lasts until onDestroy.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Arguments are parsed and the first load is started only on the first inflation; later
        // calls skip straight to returning the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_exercise_single, container, false);
            mMainLayout = rootView.findViewById(R.id.ll_main);
            Bundle bundle = getArguments();
            if (bundle != null) {
                if (bundle.containsKey("pos")) {
                    type = bundle.getInt("pos");
                }
                if (bundle.containsKey("tabId")) {
                    tabId = bundle.getString("tabId");
                }
            }
            // root must exist before getExamCat runs, because types other than 0 and 1 do not
            // reset it until the response arrives.
            root = TreeNode.root();
            // show is true here, so the response handler calls hideLoading.
            getExamCat(true);
        }
        // A view can only have one parent, so the cached rootView is detached from the container
        // it was last added to before being handed back to the framework.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Requests the category tree for tabId and rebuilds the whole tree on success. show only
     * controls whether hideLoading is called in the response; this method does not itself call
     * showLoading.
     */
    private void getExamCat(final boolean show) {
        //根数据清空
        if (type == 1 || type == 0) {
            root = TreeNode.root();
            mMainLayout.removeAllViews();
        }
        MobileApiClient client = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("type", "danti");
        params.put("tab", tabId);
        client.sendNormalRequest(1, Urls.getKnowledgesUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject respHeader, JSONObject resp) throws JSONException {
                if (show) {
                    hideLoading();
                }
                int code = respHeader.getInt("code");
                // Negative codes skip updateView entirely; a positive non-zero code still redraws
                // the tree, with the root left empty because it is reset here first.
                if (code >= 0) {
                    root = TreeNode.root();
                    mMainLayout.removeAllViews();
                    if (code == 0) {
                        // The item lists are cleared only on code 0, which is also the only case
                        // that repopulates them, so they always match the last tree that was
                        // actually parsed.
                        mExerciseItemsList.clear();
                        mExerciseSubItemsList.clear();
                        JSONArray tree = resp.getJSONArray("cateTree");
                        // An empty or missing cateTree still reaches updateView, which then shows
                        // a tree with no rows.
                        if (tree != null && tree.length() > 0) {
                            doExerciseCat(tree, root, 0);
                        }
                    }
                    updateView();
                }
            }
        });
    }

    /**
     * Builds the subtree of pNode from items depth-first and returns how many direct children were
     * attached. For example, [{id:5, childList:[{id:6},{id:7}]}] at level 0 creates node 5 with an
     * ExerciseItem of childNum 2, creates nodes 6 and 7 at level 1 with childNum 0, and returns 1.
     * A null array returns 0, which the holders read as a leaf.
     */
    private int doExerciseCat(JSONArray items, TreeNode pNode, int level) {

        if (items == null) {
            return 0;
        }

        int addedCount = 0;
        try {
            if (items.length() > 0) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject jo = items.getJSONObject(i);
                    // The opt getters default missing keys to 0 or an empty name, so an entry with
                    // no exerciseId is treated as having no resumable exercise.
                    int cid = jo.optInt("id");
                    String title = jo.optString("name");
                    int totalNum = jo.optInt("totalNum");
                    int doneNum = jo.optInt("doneNum");
                    int position = jo.optInt("position");
                    int exerciseId = jo.optInt("exerciseId");
                    int jindu = jo.optInt("progress");
                    int pid = jo.optInt("parentId");

                    IconTreeItem star = new IconTreeItem();
                    star.bean = new ExerciseCat(cid, title, totalNum, doneNum, position, exerciseId, pid);
                    TreeNode childNode = new TreeNode(star);
                    //递归处理子分类，返回子节点数
                    int count = doExerciseCat(jo.optJSONArray("childList"), childNode, level + 1);

                    // Only the top level uses ExerciseItem; every deeper level uses
                    // ExerciseSubItem and passes level along, which it uses to size the leaf icon.
                    if (level == 0) {
                        ExerciseItem EI = new ExerciseItem(getActivity(), count, jindu, exerciseId);
                        // The holder-to-item pairs are recorded only for type 1, so updateData and
                        // updateSubData find nothing to refresh for other types.
                        if (type == 1) {
                            Map<ExerciseItem, IconTreeItem> exerciseItemIconTreeItemMap = new HashMap<>();
                            exerciseItemIconTreeItemMap.put(EI, star);
                            mExerciseItemsList.add(exerciseItemIconTreeItemMap);
                            Log.e("一级分类", "doExerciseCat: ---------------------------");
                        }
                        childNode.setViewHolder(EI);
                    } else {
                        ExerciseSubItem ESI = new ExerciseSubItem(getActivity(), count, level, jindu, exerciseId);
                        if (type == 1) {
                            Log.e("多级分类", "doExerciseCat: ---------------------------");
                            Map<ExerciseSubItem, IconTreeItem> exerciseItemIconTreeItemMap = new HashMap<>();
                            exerciseItemIconTreeItemMap.put(ESI, star);
                            mExerciseSubItemsList.add(exerciseItemIconTreeItemMap);
                        }
                        childNode.setViewHolder(ESI);
                    }

                    // When the node's view is built, createNodeView in ExerciseItem and in
                    // ExerciseSubItem also calls setClickListener on this same node.
                    childNode.setClickListener(new TreeNode.TreeNodeClickListener() {
                        @Override
                        public void onClick(TreeNode node, Object value) {
                            Log.e("整个node点击事件", "onClick: ---------------------");
                            final IconTreeItem item = (IconTreeItem) node.getValue();
                            node.getLevel();
                        }
                    });
                    // A JSON error stops the loop, and addedCount counts only the nodes added before it,
                    // so the parent's childNum may be lower than the array length.
                    pNode.addChild(childNode);
                    addedCount++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addedCount;
    }

    /**
     * A new AndroidTreeView is created on every load; callers that reload must remove the old view
     * first, as getExamCat does before each redraw.
     */
    private void updateView() {
        mAndroidTreeView = new AndroidTreeView(getActivity(), root);
        mMainLayout.addView(mAndroidTreeView.getView());
    }

    private void toSelect(final ExerciseCat bean) {
        if (type == 1) {
            // exerciseId comes from the tree JSON and is 0 when the server sent none, which
            // selects chouti.
            int nextStatus = bean.getExerciseId();
            if (nextStatus > 0) {
                //有继续答题标识
                toDoNext(bean, type, getHasNextTipPos(bean.getCid()));
            } else {
                //无继续答题标识
                chouti(bean, type);
            }
        } else {
            chouti(bean, type);
        }
    }

    /**
     * Requests 15 questions for the category and opens ExerciseDoActivity with "nextdo" set to
     * true and "nextpos" set to the position returned by the server, so the activity can resume
     * there. It first fetches the full exercise through ExerciseUtils.getExercise using the
     * returned id.
     */
    private void toDoNext(final ExerciseCat bean, final int type, final int nextTipPos) {
        MobileApiClient client = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("cateId", bean.getCid());
        params.put("num", 15);
        params.put("type", type);
        params.put("tab", tabId);

        // The type 1 and type 0 branches send the same parameters and build the same Bundle; any
        // other type sends no request.
        if (type == 1) {
            client.sendNormalRequest(1, Urls.getExerciseChoutiUrl(), params,
                    new MobileApiListener() {
                        @Override
                        public void handleResponse(JSONObject respHeader, JSONObject resp) throws JSONException {
                            if (respHeader.getInt("code") == 0) {
                                JSONObject exerciseObj = resp.getJSONObject("exercise");
                                if (exerciseObj != null) {
                                    // This position is read from the server response rather than
                                    // from the locally saved cate list.
                                    final int positionServer = exerciseObj.getInt("position");
                                    Log.e("服务端返回的位置", "handleResponse: " + positionServer);
                                    ExerciseUtils.getExercise(getActivity(), exerciseObj.getInt("id"), new ExerciseListener() {
                                        @Override
                                        public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timus) {
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("exerciseId", exercise.getId());
                                            bundle.putParcelable("exercise", exercise);
                                            bundle.putParcelableArrayList("timus", timus);
                                            bundle.putInt("type", type);
                                            bundle.putInt("cateId", bean.getCid());
                                            bundle.putBoolean("nextdo", true);
                                            bundle.putInt("nextpos", positionServer);
                                            SysUtils.startAct(getActivity(), new ExerciseDoActivity(), bundle);
                                        }
                                    });
                                } else {
                                    SysUtils.showError("抽题失败");
                                }
                            }
                        }
                    });
        } else if (type == 0) {
            client.sendNormalRequest(1, Urls.getExerciseChoutiUrl(), params,
                    new MobileApiListener() {
                        @Override
                        public void handleResponse(JSONObject respHeader, JSONObject resp) throws JSONException {
                            if (respHeader.getInt("code") == 0) {
                                JSONObject exerciseObj = resp.getJSONObject("exercise");
                                if (exerciseObj != null) {
                                    final int positionServer = exerciseObj.getInt("position");
                                    Log.e("服务端返回的位置", "handleResponse: " + positionServer);
                                    ExerciseUtils.getExercise(getActivity(), exerciseObj.getInt("id"), new ExerciseListener() {
                                        @Override
                                        public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timus) {
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("exerciseId", exercise.getId());
                                            bundle.putParcelable("exercise", exercise);
                                            bundle.putParcelableArrayList("timus", timus);
                                            bundle.putInt("type", type);
                                            bundle.putInt("cateId", bean.getCid());
                                            bundle.putBoolean("nextdo", true);
                                            bundle.putInt("nextpos", positionServer);
                                            SysUtils.startAct(getActivity(), new ExerciseDoActivity(), bundle);
                                        }
                                    });
                                } else {
                                    SysUtils.showError("抽题失败");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 是否有继续答题
     */
    private boolean hasNextTip(int cateId) {
        // Scans the list saved by CateBeanSaveUtils for an entry with this cateId and returns true
        // on the first match; a missing list or a list with no match gives false.
        CateListBean cateListBean = CateBeanSaveUtils.getCateList(getActivity());
        if (cateListBean != null) {
            List<CateListBean.CateBean> cateBeans = cateListBean.getList();
            if (cateBeans != null) {
                for (int i = 0; i < cateBeans.size(); i++) {
                    CateListBean.CateBean cateBean = cateBeans.get(i);
                    if (cateBean.getCateId() == cateId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //有继续答题：获取点击的cateId的position
    private int getHasNextTipPos(int cateId) {
        // Returns the saved position of the first entry whose cateId matches. A missing list, a
        // null inner list or no match gives 0, so a caller cannot tell "not found" from a saved
        // position of 0.
        CateListBean cateListBean = CateBeanSaveUtils.getCateList(getActivity());
        if (cateListBean != null) {
            List<CateListBean.CateBean> cateBeans = cateListBean.getList();
            if (cateBeans != null) {
                for (int i = 0; i < cateBeans.size(); i++) {
                    CateListBean.CateBean cateBean = cateBeans.get(i);
                    if (cateBean.getCateId() == cateId) {
                        return cateBean.getPosition();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Fetches questions through the "xingce/danti" path instead of getExerciseChoutiUrl. Only type
     * 1 adds "num" = 15 and puts "cateId" into the activity Bundle.
     */
    private void danti(final ExerciseCat bean, final int type) {
        MobileApiClient client = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("cateId", bean.getCid());
        if (type == 1) {
            params.put("num", 15);
        }
        client.sendNormalRequest("xingce/danti", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject respHeader, JSONObject resp) throws JSONException {
                hideLoading();
                if (respHeader.getInt("code") == 0) {
                    JSONObject exerciseObj = resp.getJSONObject("exercise");
                    if (exerciseObj != null) {

                        ExerciseUtils.getExercise(getActivity(), exerciseObj.getInt("id"), new ExerciseListener() {
                            @Override
                            public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timus) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("exerciseId", exercise.getId());
                                bundle.putParcelable("exercise", exercise);
                                bundle.putParcelableArrayList("timus", timus);
                                bundle.putInt("type", type);
                                if (type == 1) {
                                    bundle.putInt("cateId", bean.getCid());
                                }
                                SysUtils.startAct(getActivity(), new ExerciseDoActivity(), bundle);
                            }
                        });
                    } else {
                        SysUtils.showError("抽题失败");
                    }
                }
            }
        });
        // showLoading is called after the request has been handed to the client; the response
        // handler is what dismisses it.
        showLoading(getActivity(), "请稍等");
    }

    /**
     * Fallback used by chouti for types other than 0 and 1. It builds the Exercise and its
     * question list straight from the response, with no second ExerciseUtils.getExercise call.
     */
    private void danti(final ExerciseCat bean) {
        MobileApiClient client = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("cateId", bean.getCid());
        params.put("tab", tabId);
        client.sendNormalRequest(1, Urls.getExerciseChoutiUrl(), params,
                new MobileApiListener() {
                    @Override
                    public void handleResponse(JSONObject respHeader, JSONObject resp) throws JSONException {
                        hideLoading();
                        if (respHeader.getInt("code") == 0) {
                            Exercise exercise = Exercise.fromJsonObject(resp.getJSONObject("exercise"));
                            JSONArray timusObj = resp.optJSONArray("timus");
                            ArrayList<ExerciseTimu> timus = new ArrayList<ExerciseTimu>();
                            if (timusObj != null && timusObj.length() > 0) {
                                for (int i = 0; i < timusObj.length(); i++) {
                                    JSONObject timuObj = timusObj.optJSONObject(i);
                                    // A null is added for each entry that is not an object, so the
                                    // index of every question still matches its position in the
                                    // server's timus array.
                                    if (timuObj == null) {
                                        timus.add(null);
                                        continue;
                                    }

                                    ExerciseTimu exerciseTimu = ExerciseTimu.fromJsonObject(timuObj);
                                    timus.add(exerciseTimu);
                                }
                            }

                            Bundle bundle = new Bundle();
                            bundle.putInt("exerciseId", exercise.getId());
                            bundle.putParcelable("exercise", exercise);
                            bundle.putParcelableArrayList("timus", timus);
                            // This uses the fragment's type field, because this overload has no
                            // type parameter.
                            bundle.putInt("type", type);
                            bundle.putInt("cateId", bean.getCid());
                            SysUtils.startAct(getActivity(), new ExerciseDoActivity(), bundle);
                        } else {
                            SysUtils.showError("抽题失败");
                        }
                    }
                });
        showLoading(getActivity(), "请稍等");
    }

    /**
     * For types 0 and 1, requests 15 questions for the category and opens ExerciseDoActivity
     * without the resume extras "nextdo" and "nextpos"; every other type is delegated to
     * danti(ExerciseCat).
     */
    private void chouti(final ExerciseCat bean, final int type) {
        if (type == 1 || type == 0) {
            MobileApiClient client = new MobileApiClient(getActivity());
            Map<String, Object> params = new HashMap<>();
            params.put("cateId", bean.getCid());
            params.put("num", 15);
            params.put("tab", tabId);
            params.put("type", type);
            client.sendNormalRequest(1, Urls.getExerciseChoutiUrl(), params, new MobileApiListener() {
                @Override
                public void handleResponse(JSONObject respHeader, JSONObject resp) throws JSONException {
                    hideLoading();
                    if (respHeader.getInt("code") == 0) {
                        JSONObject exerciseObj = resp.getJSONObject("exercise");
                        if (exerciseObj != null) {
                            ExerciseUtils.getExercise(getActivity(), exerciseObj.getInt("id"), new ExerciseListener() {
                                @Override
                                public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timus) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("exerciseId", exercise.getId());
                                    bundle.putParcelable("exercise", exercise);
                                    bundle.putParcelableArrayList("timus", timus);
                                    bundle.putInt("type", type);
                                    bundle.putInt("cateId", bean.getCid());
                                    SysUtils.startAct(getActivity(), new ExerciseDoActivity(), bundle);
                                }
                            });
                        } else {
                            SysUtils.showError("抽题失败");
                        }
                    }
                }
            });
            // The loading dialog goes up only on this branch; danti(ExerciseCat) shows its own.
            showLoading(getActivity(), "请稍等");
        } else {
            danti(bean);
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, which getExamCat needs because it
     * changes mMainLayout and builds views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEventBus(UpdateTreeBean updateTreeBean) {
        // A null event or one whose result is false leaves the tree as it is.
        if (updateTreeBean != null && updateTreeBean.isResult()) {
            Log.e("订阅更新数据", "updateEventBus: ----------------");
            // show is false, so no hideLoading call is paired with this reload.
            getExamCat(false);
        }
    }

    /**
     * For each recorded sub-level holder, sets its next_tv text to "继续答题" when the saved cate list
     * contains the holder's category id, and to empty otherwise; the view stays visible in both
     * cases.
     */
    private void updateSubData() {
        for (int i = 0; i < mExerciseSubItemsList.size(); i++) {
            Map<ExerciseSubItem, IconTreeItem> exerciseSubItemIconTreeItemMap = mExerciseSubItemsList.get(i);
            //多级
            for (ExerciseSubItem eachKey : exerciseSubItemIconTreeItemMap.keySet()) {
                //有继续答题
                boolean hasNext = false;
                ExerciseCat bean = exerciseSubItemIconTreeItemMap.get(eachKey).bean;
                // The saved list is reread from CateBeanSaveUtils for every holder, so each holder
                // sees the current saved state.
                CateListBean cateListBean = CateBeanSaveUtils.getCateList(getActivity());
                if (cateListBean != null) {
                    List<CateListBean.CateBean> cateBeans = cateListBean.getList();
                    if (cateBeans != null) {
                        for (int j = 0; j < cateBeans.size(); j++) {
                            CateListBean.CateBean cateBean = cateBeans.get(j);
                            if (cateBean.getCateId() == bean.getCid()) {
                                hasNext = true;
                            }
                        }
                    }
                }
                TextView nextTv = eachKey.getView().findViewById(R.id.next_tv);
                nextTv.setVisibility(View.VISIBLE);
                if (hasNext) {
                    nextTv.setText("继续答题");
                } else {
                    nextTv.setText("");
                }
            }
        }
    }

    /**
     * Same refresh as updateSubData, but applied to the top-level ExerciseItem holders in
     * mExerciseItemsList.
     */
    private void updateData() {
        for (int i = 0; i < mExerciseItemsList.size(); i++) {
            Map<ExerciseItem, IconTreeItem> exerciseItemIconTreeItemMap = mExerciseItemsList.get(i);
            //一级
            for (ExerciseItem eachKey : exerciseItemIconTreeItemMap.keySet()) {
                //有继续答题
                boolean hasNext = false;
                ExerciseCat bean = exerciseItemIconTreeItemMap.get(eachKey).bean;
                CateListBean cateListBean = CateBeanSaveUtils.getCateList(getActivity());
                if (cateListBean != null) {
                    List<CateListBean.CateBean> cateBeans = cateListBean.getList();
                    if (cateBeans != null) {
                        for (int j = 0; j < cateBeans.size(); j++) {
                            CateListBean.CateBean cateBean = cateBeans.get(j);
                            if (cateBean.getCateId() == bean.getCid()) {
                                hasNext = true;
                            }
                        }
                    }
                }

                TextView nextTv = eachKey.getView().findViewById(R.id.next_tv);
                nextTv.setVisibility(View.VISIBLE);
                if (hasNext) {
                    nextTv.setText("继续答题");
                } else {
                    nextTv.setText("");
                }
            }
        }
    }

    /**
     * Only type 1 reloads when it becomes visible, so its "继续答题" labels and done counts are
     * refetched each time the user returns to the page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The catch stops any exception from this visibility callback, for example one raised when
        // mMainLayout has not yet been set by onCreateView, from propagating into the caller.
        try {
            if (isVisibleToUser) {
                if (type == 1) {
                    getExamCat(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * View holder for a top-level category row. It shows the title, a done/total count, an expand
     * icon and an optional "继续答题" label, and it stores each expand or collapse in TreeHandler.
     */
    public class ExerciseItem extends TreeNode.BaseNodeViewHolder<IconTreeItem> {

        private int jindu;
        private int exerciseIdNextId;
        /**
         * Number of direct children counted by doExerciseCat; zero makes the row a leaf whose
         * click never changes the icon or the saved state.
         */
        private int childNum;

        public ExerciseItem(Context context, int childNum, int jindu, int exerciseIdNextId) {
            super(context);
            this.jindu = jindu;
            this.childNum = childNum;
            this.exerciseIdNextId = exerciseIdNextId;
        }

        @Override
        public View createNodeView(final TreeNode node, final IconTreeItem value) {
            LayoutInflater inflater = LayoutInflater.from(context);
            final ExerciseCat bean = value.bean;
            final View view = inflater.inflate(R.layout.item_exercise_new, null, false);
            TextView titleTv = view.findViewById(R.id.tv_title);
            RelativeLayout select_layout = view.findViewById(R.id.select_layout);

            titleTv.setText(bean.getTitle());

            TextView num_tv = view.findViewById(R.id.num_tv);
            // Shows done over total; for example, doneNum 3 and totalNum 10 display "3/10".
            num_tv.setText(value.bean.getDoneNum() + "/" + value.bean.getTotalNum());

            final ImageView mPlusIv = view.findViewById(R.id.iv_plus);
            final View line_down_up = view.findViewById(R.id.line_down_up);
            final TextView nextTv = view.findViewById(R.id.next_tv);

            // A row with no children starts with the minus icon, and the click listener below
            // never changes it back to plus.
            if (childNum <= 0) {
                mPlusIv.setImageResource(R.drawable.ic_big_minus);
            } else {
                mPlusIv.setImageResource(R.drawable.ic_big_plus);
            }
            // next_tv is hidden first, then shown for every type except 0, with an empty text when
            // there is no exercise to resume.
            nextTv.setVisibility(View.GONE);
            //type为0时隐藏继续答题
            if (type == 0) {
                nextTv.setVisibility(View.GONE);
            } else {
                nextTv.setVisibility(View.VISIBLE);
                nextTv.setText(exerciseIdNextId > 0 ? "继续答题" : "");
            }

            LinearLayout mZuotiLayout = view.findViewById(R.id.ll_zuoti);
            mZuotiLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSelect(bean);
                }
            });
            // The practice button appears only when the category has at least one question; the
            // whole-row select_layout below calls toSelect either way.
            if (bean.getTotalNum() > 0) {
                mZuotiLayout.setVisibility(View.VISIBLE);
            } else {
                mZuotiLayout.setVisibility(View.GONE);
            }
            select_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSelect(bean);
                }
            });

            // The saved expanded state is keyed by category id, parent id and type, so the same
            // category opened under another type keeps its own state.
            TreeInfo treeInfo = TreeHandler.getTreeInfo(bean.getCid(), bean.getParentId(), type);
            if (treeInfo != null && treeInfo.isExpanded()) {
                node.setExpanded(true);
                mPlusIv.setImageResource(R.drawable.ic_big_minus);
                line_down_up.setVisibility(View.VISIBLE);
            }

            //展开/收起时切换图标并保存展开状态
            node.setClickListener(new TreeNode.TreeNodeClickListener() {
                @Override
                public void onClick(TreeNode node, Object value) {
                    // Rows without children ignore the click here, so they never write to
                    // TreeHandler.
                    if (childNum > 0) {
                        if (node.isExpanded()) {
                            mPlusIv.setImageResource(R.drawable.ic_big_plus);
                            line_down_up.setVisibility(View.GONE);
                            TreeHandler.addTreeInfo(bean.getCid(), bean.getParentId(), type, false);
                        } else {
                            mPlusIv.setImageResource(R.drawable.ic_big_minus);
                            line_down_up.setVisibility(View.VISIBLE);
                            TreeHandler.addTreeInfo(bean.getCid(), bean.getParentId(), type, true);
                        }
                    }
                }
            });
            return view;
        }
    }

    /**
     * View holder for a category at level 1 or deeper. It mirrors ExerciseItem but uses the child
     * layout, has no divider line, and shows a circle icon for leaves.
     */
    public class ExerciseSubItem extends TreeNode.BaseNodeViewHolder<IconTreeItem> {
        private int childNum;
        private int level;
        private int jindu;
        private int exId;

        public ExerciseSubItem(Context context, int childNum, int level, int jindu, int exId) {
            super(context);
            this.childNum = childNum;
            this.level = level;
            this.jindu = jindu;
            this.exId = exId;
        }

        @Override
        public View createNodeView(final TreeNode node, final IconTreeItem value) {
            LayoutInflater inflater = LayoutInflater.from(context);
            final ExerciseCat bean = value.bean;
            final View view = inflater.inflate(R.layout.item_exercise_child, null, false);
            TextView num_tv = view.findViewById(R.id.num_tv);
            num_tv.setVisibility(View.VISIBLE);
            num_tv.setText(value.bean.getDoneNum() + "/" + value.bean.getTotalNum());

            TextView titleTv = view.findViewById(R.id.nq02_lvitem_title);

            RelativeLayout select_layout = view.findViewById(R.id.select_layout);
            String titleStr = bean.getTitle();
            StringBuilder sb = new StringBuilder(level - 1);
            final TextView nextTv = view.findViewById(R.id.next_tv);

            for (int i = 0; i < level - 1; i++) {
                sb.append("");
            }
            String s = sb.toString();
            titleTv.setText(s + titleStr);
            final ImageView plusIv = (ImageView) view.findViewById(R.id.nq02_imgbutt);
            // Branches show plus until they are expanded, and leaves show a circle instead of the
            // minus icon that ExerciseItem uses for leaves.
            if (childNum > 0) {
                plusIv.setImageResource(R.drawable.ic_big_plus);
            } else {
                plusIv.setImageResource(R.drawable.ic_big_circle);
                // Only leaves below the first sub-level get a 10dp icon, converted to pixels with
                // DensityUtil.dip2px; level-1 leaves keep the layout's size.
                if (level > 1) {
                    ViewGroup.LayoutParams layoutParams = plusIv.getLayoutParams();
                    layoutParams.width = DensityUtil.dip2px(context, 10f);
                    layoutParams.height = DensityUtil.dip2px(context, 10f);
                    plusIv.setLayoutParams(layoutParams);
                }
            }
            // As in ExerciseItem, type 0 never shows the resume label, and other types show it
            // with an empty text when exId is not positive.
            nextTv.setVisibility(View.GONE);
            if (type == 0) {
                nextTv.setVisibility(View.GONE);
            } else {
                nextTv.setVisibility(View.VISIBLE);
                nextTv.setText(exId > 0 ? "继续答题" : "");
            }

            //整个item点击监听
            select_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSelect(bean);
                }
            });

            // The expanded state is restored the same way as in ExerciseItem, keyed by category
            // id, parent id and type.
            TreeInfo treeInfo = TreeHandler.getTreeInfo(bean.getCid(), bean.getParentId(), type);
            if (treeInfo != null && treeInfo.isExpanded()) {
                node.setExpanded(true);
                plusIv.setImageResource(R.drawable.ic_big_minus);
            }
            // Toggles between the plus and minus icons and records the new state in TreeHandler;
            // leaves, with childNum 0, are left untouched.
            node.setClickListener(new TreeNode.TreeNodeClickListener() {
                @Override
                public void onClick(TreeNode node, Object value) {
                    if (childNum > 0) {
                        if (node.isExpanded()) {
                            plusIv.setImageResource(R.drawable.ic_big_plus);
                            TreeHandler.addTreeInfo(bean.getCid(), bean.getParentId(), type, false);
                        } else {
                            plusIv.setImageResource(R.drawable.ic_big_minus);
                            TreeHandler.addTreeInfo(bean.getCid(), bean.getParentId(), type, true);
                        }
                    }
                }
            });

            // The practice area and select_layout both call toSelect, so tapping either one starts
            // the same question request.
            LinearLayout ll_zuoti = view.findViewById(R.id.linearlayout01);
            ll_zuoti.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSelect(bean);
                }
            });

            // The practice area is hidden for categories with no questions.
            if (bean.getTotalNum() > 0) {
                ll_zuoti.setVisibility(View.VISIBLE);
            } else {
                ll_zuoti.setVisibility(View.GONE);
            }


            return view;
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Pairs with the registration in onCreateView. Unregistering in onDestroy, not when
            // the view is destroyed, matches the cached rootView and keeps tree reload events
            // arriving while the view is torn down.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * The value held by every TreeNode; the view holders and their click handlers read the
     * category from bean.
     */
    public static class IconTreeItem {
        public ExerciseCat bean;
    }
}
