package com.belriro.gwy;

import com.belriro.gwy.fragment.BaseFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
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
import com.belriro.entity.UpdateTreeBean;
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

/**
 * 题库-专项
 * 文字：一级按钮 + 当前目录 + 下级目录
 */

public class TikuSingleFragment extends BaseFragment {
    /**
     * Holds the data object of the most recent response with code 0; each such reload replaces it.
     */
    private JSONObject dataObjectTemp;
    LinearLayout treeLayout;
    private  Map<String,String>positionDict= new HashMap<>();
    private  Map<String, ArrayList<ExerciseCat>>fullList;
    private ArrayList<ExerciseCat> parentList;
    private ExpandableListView listView1;
    private int type;//type=0单题   type=1抽题
    /**
     * Root of the category tree; getExamCat swaps in a fresh root before every rebuild so the old
     * nodes are dropped.
     */
    private TreeNode root;
    /**
     * Recreated by every updateView call, which adds the new instance's view to treeLayout.
     */
    private AndroidTreeView mAndroidTreeView;
    /**
     * In draw mode, one single-entry map per first-tier node, pairing its view holder with its
     * node value. doExerciseCat appends to it, only a response with code 0 clears it, and
     * updateData reads it.
     */
    private List<Map<ExerciseItem,IconTreeItem>> mExerciseItemsList=new ArrayList<>();
    /**
     * Same as mExerciseItemsList, but for nodes below the first tier; updateSubData reads it.
     */
    private List<Map<ExerciseSubItem,IconTreeItem>> mExerciseSubItemsList=new ArrayList<>();

    /**
     * Passes the mode under the key "pos", which onCreateView reads back into type.
     */
    public static TikuSingleFragment newInstance(int type) {
        TikuSingleFragment fragment = new TikuSingleFragment();

        Bundle args = new Bundle();
        args.putInt("pos", type);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Registration lets updateEventBus receive reload events. The isRegistered check stops
            // a second onCreateView on the same instance from registering twice, which EventBus
            // rejects with an exception that the catch would otherwise only log.
            if(!EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this);//需要更新订阅数据
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        View view=inflater.inflate(R.layout.fragment_tiku_single,container,false);
        // getExamCat and updateView both use treeLayout, so it must be found before getExamCat is
        // called below.
        treeLayout= (LinearLayout) view.findViewById(R.id.linearlayout01);

        Bundle args = getArguments();
        // Without arguments or the "pos" key, type keeps its default 0 and the fragment runs in
        // browse mode.
        if (args != null && args.containsKey("pos")) {
            type = args.getInt("pos");
        }
        root = TreeNode.root();

        // The first load shows the loading dialog; reloads from visibility changes and events pass
        // false.
        getExamCat(true);
        return view;
    }

    /**
     * @param posLayout 是否显示进度条显示
     */
    private void getExamCat( final boolean posLayout) {
        // In draw mode the old tree is removed at once, so nothing stale shows while the request
        // is pending; in browse mode the old tree stays until the response rebuilds it.
        if(type==1){//抽题
            root = TreeNode.root();
            treeLayout.removeAllViews();
        }
        MobileApiClient client=new MobileApiClient(getActivity());
        Map<String,Object> params=new HashMap<>();
        // The request always asks for the "danti" tree in both modes; the mode only changes how
        // nodes are labelled and what a tap does.
        params.put("type","danti");
        client.sendNormalRequest(0, Urls.getKnowledgesUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject responseObject, JSONObject dataObject) throws JSONException {
                // Pairs with the showLoading at the end of this method, which runs only for the
                // same flag.
                if(posLayout){
                    hideLoading();
                }

                int retCode=responseObject.getInt("code");
                // Any non-negative code redraws the tree from a new root. A positive code skips
                // parsing, so it redraws an empty root. A negative code leaves the screen
                // unchanged, though the loading dialog is already hidden.
                if(retCode>=0){
                    root = TreeNode.root();
                    treeLayout.removeAllViews();
                    if(retCode==0){
                        // The holder lists are cleared only here, so that they describe exactly
                        // the tree about to be built.
                        mExerciseItemsList.clear();
                        mExerciseSubItemsList.clear();
                        dataObjectTemp = dataObject; //数据存储

                        // getJSONArray throws JSONException when "cateTree" is missing, which ends
                        // this handler before updateView runs and leaves treeLayout empty after
                        // the removeAllViews above.
                        JSONArray mainList = dataObject.getJSONArray("cateTree");

                        if (mainList != null && mainList.length() > 0) {
                            // The tree is built into the root just reset above, so a second
                            // response does not add its children beside the first one's.
                            doExerciseCat(mainList, root, 0);
                        }
                    }
                    // Runs for every non-negative code; an empty cateTree, or a positive code,
                    // still adds a tree view that shows no categories.
                    updateView();
                }
            }
        });

        // The dialog is shown after the request is handed off; the response handler hides it.
        if(posLayout){
            showLoading(getActivity(),"请稍等");
        }
    }

    /**
     * function: 递归展示层级 id，pid
     *  包含最后Item的添加
     * @param itemBeanList
     * @param parent
     * @return 添加到parent下的子节点个数
     */
    private  int  doExerciseCat( JSONArray itemBeanList, TreeNode parent,int leveNum	) {
        // childNum takes the count returned by the recursive call for each item and is passed to
        // that item's view holder; count is this level's own result.
        int childNum=0;
        int count=0;
        // Any exception, such as a missing key read by getInt, stops this level. Items already
        // added stay, the failing item and every item after it are dropped, and the partial count
        // is returned so the caller carries on. Example: three items where the second lacks
        // "progress" give one child and a return value of 1.
        try {
            if (itemBeanList != null && itemBeanList.length() > 0) {

                for (int i = 0; i < itemBeanList.length(); i++) {
                    //第一步item 赋值bean
                    JSONObject childObj = itemBeanList.getJSONObject(i);
                    // "name" and all six integer keys are required; getInt and getString throw
                    // when any of them is absent.
                    int cid = childObj.getInt("id");
                    //需要启动的标题
                    String title = childObj.getString("name");
                    int totalNum = childObj.getInt("totalNum");
                    int doneNum = childObj.getInt("doneNum");
                    int position = childObj.getInt("position");
                    int exerciseId = childObj.getInt("exerciseId");
                    int jindu = childObj.getInt("progress");

                    IconTreeItem nodeItem = new IconTreeItem();
                    ExerciseCat bean;

                    bean = new ExerciseCat(cid, title, totalNum, doneNum,position, exerciseId);
                    nodeItem.bean = bean;


                    TreeNode  child0=  new TreeNode(nodeItem);

                    // optJSONArray yields null when "childList" is absent; the recursive call then
                    // returns 0, marking this node as a leaf.
                    JSONArray sonList = childObj.optJSONArray("childList");
                    // 返回该等级目录下子目录个数
                    childNum= doExerciseCat(sonList, child0,leveNum+1);

                    // Depth 0 is the first tier of cateTree and gets ExerciseItem. Every deeper
                    // node gets ExerciseSubItem, with its depth (starting at 1) as its level.
                    if(leveNum==0){
                        //第二部 ExerciseItem赋值
                        ExerciseItem ExerciseItem=new ExerciseItem(getActivity(),childNum,jindu,exerciseId);
                        // Holders are recorded only in draw mode, because updateData and
                        // updateSubData only manage the "继续答题" label that this mode shows.
                        if(type==1){ //抽题
                            Map<ExerciseItem,IconTreeItem> obj=new HashMap<>();
                            obj.put(ExerciseItem,nodeItem);
                            mExerciseItemsList.add(obj);
                            Log.e("一级分类","doExerciseCat: ---------------------------" );
                        }

                        child0.setViewHolder(ExerciseItem);
                    }else{
                        //第二部 ExerciseSubItem 赋值
                        ExerciseSubItem ExerciseSubItem=new ExerciseSubItem(getActivity(),childNum,leveNum,jindu,exerciseId);
                        if(type==1){ //抽题
                            Log.e("多级分类","doExerciseCat: ---------------------------" );
                            Map<ExerciseSubItem,IconTreeItem> obj=new HashMap<>();
                            obj.put(ExerciseSubItem,nodeItem);
                            mExerciseSubItemsList.add(obj);
                        }

                        child0.setViewHolder(ExerciseSubItem);
                    }
                    // This listener only logs and reads the node's value and level; the
                    // createNodeView of both view holders also calls setClickListener on the same
                    // node.
                    child0.setClickListener(new TreeNode.TreeNodeClickListener() {

                        @Override
                        public void onClick(TreeNode node, Object value) {
                            Log.e("整个node点击事件","onClick: ---------------------" );
                            IconTreeItem item = (IconTreeItem) node.getValue();
                            int leve=node.getLevel();
                        }
                    });

                    // Children are appended in JSON order, so categories appear in the order the
                    // server sends them.
                    parent.addChild(child0);
                    count++;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            return count;
        }
        return  count;
    }

    // 更新ui
    private void updateView() {
        // Each call wraps root in a new AndroidTreeView and appends its view to the layout that
        // getExamCat's response has just emptied.
        mAndroidTreeView = new AndroidTreeView(getActivity(), root);
        treeLayout.addView(mAndroidTreeView.getView());
    }

    /**
     * 抽题逻辑
     * @param bean
     */

    private void toSelect(final ExerciseCat bean ){
        if(  type == 1){
            if(bean.getExerciseId()>0){// 有下一题逻辑
                toDoNext(bean,type,getHasNextTipPos(bean.getCid()));
            }else{ //默认抽题逻辑
                chouti(bean,type);
            }
        } else {
            // 单题逻辑
            chouti(bean,type);
        }
    }

    /**
     * 从服务端返回的位置继续答题
     */

    private void toDoNext(final ExerciseCat bean, final int type, final int nextPos ){

        // Both branches fetch the exercise named in the response and start ExerciseDoActivity with
        // "nextdo" true and "nextpos" taken from that response. Neither branch shows or hides the
        // loading dialog, and types other than 0 and 1 send no request.
        MobileApiClient client = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("cateId", bean.getCid());
        //练习 抽题数为15
        if(type==1){
            // Draw mode always asks for a fixed batch of 15 questions.
            params.put("num", 15);
            client.sendNormalRequest(0, Urls.getExerciseChoutiUrl(), params, new MobileApiListener() {
                @Override
                public void handleResponse(JSONObject responseObject, JSONObject dataObject) throws JSONException {
                    int retCode = responseObject.getInt("code");
                    if(retCode == 0) {
                        JSONObject exerciseObject = dataObject.getJSONObject("exercise");
                        if(exerciseObject != null) {
                            int position=exerciseObject.getInt("position");
                            Log.e("服务端返回的位置", "handleResponse: "+position );
                            // ExerciseUtils.getExercise loads the exercise and its questions by id
                            // and calls onFinish with them; the activity is started only from that
                            // callback.
                            ExerciseUtils.getExercise(getActivity(),  exerciseObject.getInt("id"), new ExerciseListener() {
                                @Override
                                public void onFinish( Exercise e, ArrayList<ExerciseTimu> timus) {
                                    Bundle b = new Bundle();
                                    b.putInt("exerciseId", e.getId());
                                    b.putParcelable("exercise", e);
                                    b.putParcelableArrayList("timus", timus);
                                    b.putInt("type", type);
                                    b.putInt("cateId", bean.getCid());
                                    b.putBoolean("nextdo",true);
                                    b.putInt("nextpos",position);
                                    SysUtils.startAct(getActivity(), new ExerciseDoActivity(), b);
                                }
                            });
                        } else {
                            SysUtils.showError("抽题失败");
                        }
                    }
                }
            });
        }
        else if (type==0){
            // Browse mode uses the browse endpoint with the same cateId and no count, then follows
            // the same steps as draw mode.
            client.sendNormalRequest("xingce/browse", params, new MobileApiListener() {
                @Override
                public void handleResponse(JSONObject responseObject, JSONObject dataObject) throws JSONException {
                    int retCode = responseObject.getInt("code");
                    if(retCode == 0) {
                        JSONObject exerciseObject = dataObject.getJSONObject("exercise");
                        if(exerciseObject != null) {
                            int position=exerciseObject.getInt("position");
                            Log.e("服务端返回的位置", "handleResponse: "+position );
                            ExerciseUtils.getExercise(getActivity(),  exerciseObject.getInt("id"), new ExerciseListener() {
                                @Override
                                public void onFinish( Exercise e, ArrayList<ExerciseTimu> timus) {
                                    Bundle b = new Bundle();
                                    b.putInt("exerciseId", e.getId());
                                    b.putParcelable("exercise", e);
                                    b.putParcelableArrayList("timus", timus);
                                    b.putInt("type", type);
                                    b.putInt("cateId", bean.getCid());
                                    b.putBoolean("nextdo",true);
                                    b.putInt("nextpos",position);
                                    SysUtils.startAct(getActivity(), new ExerciseDoActivity(), b);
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
     * 判断当前抽题cateId有无下一级
     * @param cateId
     * @return
     */
    private  boolean hasNextTip(int cateId){
        // Scans the whole saved list and returns true if any entry has this cateId. It returns
        // false when nothing is saved or the list is null or empty.
        boolean ret=false;
        CateListBean cateListBean= CateBeanSaveUtils.getCateList(getActivity());
        if(cateListBean!=null){
            List<CateListBean.CateBean> cateBeanList=cateListBean.getList();
            if(cateBeanList!=null ){

                for(int i=0;i<cateBeanList.size();i++){
                    if(cateBeanList.get(i).getCateId()==cateId)
                        ret=true;
                }
            }
        }
        return  ret;
    }
    private  int getHasNextTipPos(int cateId){
        // Returns the position of the first saved entry whose cateId matches, or 0 when nothing
        // matches or nothing is saved; a saved position of 0 therefore looks the same as no saved
        // entry.
        int pos=0;
        CateListBean cateListBean= CateBeanSaveUtils.getCateList(getActivity());
        if(cateListBean!=null){
            List<CateListBean.CateBean> cateBeanList=cateListBean.getList();
            if(cateBeanList!=null ){

                for(int i=0;i<cateBeanList.size();i++){
                    CateListBean.CateBean mbean =cateBeanList.get(i);
                    if(mbean.getCateId()==cateId)
                        return mbean.getPosition();
                }
            }
        }
        return  pos;
    }

    /**
     * 单题逻辑
     */
    private  void  danti(final ExerciseCat bean,final int type){
        // Requests through "xingce/danti"; draw mode adds a count of 15 questions.
        MobileApiClient client = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("cateId", bean.getCid());
        if(type==1){
            params.put("num", 15);
        }
        client.sendNormalRequest("xingce/danti", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject responseObject, JSONObject dataObject) throws JSONException {
                // Hidden before the code is checked, so the dialog closes on failures too.
                hideLoading();

                int retCode = responseObject.getInt("code");
                if(retCode == 0) {
                    JSONObject exerciseObject = dataObject.getJSONObject("exercise");
                    if(exerciseObject != null) {
                        ExerciseUtils.getExercise(getActivity(),  exerciseObject.getInt("id"), new ExerciseListener() {
                            @Override
                            public void onFinish( Exercise e, ArrayList<ExerciseTimu> timus) {
                                Bundle b = new Bundle();
                                b.putInt("exerciseId", e.getId());
                                b.putParcelable("exercise", e);
                                b.putParcelableArrayList("timus", timus);
                                b.putInt("type", type);
                                // The category id reaches the activity only in draw mode.
                                if(type==1){
                                    b.putInt("cateId",bean.getCid());
                                }
                                SysUtils.startAct(getActivity(), new ExerciseDoActivity(), b);
                            }
                        });
                    } else {
                        SysUtils.showError("抽题失败");
                    }
                }
            }
        });
        // Shown after the request is handed off and hidden first thing in the handler.
        showLoading(getActivity(),"请稍等");
    }


    /**
     * 浏览该分类下的题目
     */

    private  void   danti(final ExerciseCat bean ){
        // 启动的逻辑
        MobileApiClient client = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();

        // Unlike the other paths, the exercise and its questions are parsed straight from this
        // response instead of going through ExerciseUtils.getExercise.
        params.put("cateId", bean.getCid());
        client.sendNormalRequest("xingce/browse", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject responseObject, JSONObject dataObject) throws JSONException {
                hideLoading();

                int retCode = responseObject.getInt("code");
                if(retCode == 0) {
                    Exercise e = Exercise.fromJsonObject(dataObject.getJSONObject("exercise"));
                    // optJSONArray gives null when "timus" is missing, which leaves an empty
                    // question list.
                    JSONArray timusArray = dataObject.optJSONArray("timus");
                    ArrayList<ExerciseTimu> timus = new ArrayList<>();
                    if(timusArray != null && timusArray.length() > 0) {
                        for(int i = 0; i < timusArray.length(); i++) {
                            JSONObject tiObject = timusArray.optJSONObject(i);
                            // An entry that is not an object is kept as null so later entries keep
                            // their index. Example: an array of object, number, object gives t0,
                            // null, t2.
                            if(tiObject == null) {
                                timus.add(null);
                            } else {
                                ExerciseTimu t = ExerciseTimu.fromJsonObject(tiObject);
                                timus.add(t);
                            }
                        }
                    }
                    Bundle b = new Bundle();
                    b.putInt("exerciseId", e.getId());
                    b.putParcelable("exercise", e);
                    b.putParcelableArrayList("timus", timus);
                    // Here type is the fragment field, because this overload has no type
                    // parameter.
                    b.putInt("type", type);
                    b.putInt("cateId", bean.getCid());
                    SysUtils.startAct(getActivity(), new ExerciseDoActivity(), b);

                } else {
                    // Unlike the draw paths, a non-zero code here shows the error message.
                    SysUtils.showError("抽题失败");
                }
            }
        });
        showLoading(getActivity(),"请稍等");
    }

    private  void chouti(final ExerciseCat bean,final int type){

        // Draw mode asks the draw endpoint for 15 fresh questions; any other type browses the
        // category through danti(bean).
        if(type==1 ){
            MobileApiClient client = new MobileApiClient(getActivity());
            Map<String, Object> params = new HashMap<>();
            params.put("cateId", bean.getCid());
            //练习 抽题数为15
            params.put("num",15);
            client.sendNormalRequest(0, Urls.getExerciseChoutiUrl(), params, new MobileApiListener() {
                @Override
                public void handleResponse(JSONObject responseObject, JSONObject dataObject) throws JSONException {
                    // Hidden before the code is checked, so every response closes the dialog.
                    hideLoading();

                    int retCode = responseObject.getInt("code");
                    if(retCode == 0) {
                        JSONObject exerciseObject = dataObject.getJSONObject("exercise");
                        if(exerciseObject != null) {
                            ExerciseUtils.getExercise(getActivity(),  exerciseObject.getInt("id"), new ExerciseListener() {
                                @Override
                                public void onFinish( Exercise e, ArrayList<ExerciseTimu> timus) {
                                    Bundle b = new Bundle();
                                    b.putInt("exerciseId", e.getId());
                                    b.putParcelable("exercise", e);
                                    b.putParcelableArrayList("timus", timus);
                                    b.putInt("type", type);
                                    b.putInt("cateId", bean.getCid());
                                    SysUtils.startAct(getActivity(), new ExerciseDoActivity(), b);
                                }
                            });
                        } else {
                            SysUtils.showError("抽题失败");
                        }
                    }

                }


            });
            // Shown after the request is handed off; the handler above hides it.
            showLoading(getActivity(),"请稍等");
        }else{
            danti(bean);
        }


    }





    /**
     * Delivered on the main thread because getExamCat touches treeLayout. Only draw mode
     * reloads, and without the loading dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEventBus(UpdateTreeBean updateTreeBean) {
        /**
         * 接收数据网络联网成功执行
         * 更新UI UI数据为链表List 根据广播重新赋值
         *  数据源 从广播接受
         */
        if(updateTreeBean!=null){
            if(updateTreeBean.isResult()){
                if(type==1){//抽题
                    Log.e("订阅更新数据","updateEventBus: ----------------" );
                    getExamCat(false);
                }
            }
        }
    }
    private void updateSubData(){
        // For each recorded lower-tier holder, sets the "继续答题" label from whether the saved
        // category list contains its category id. This replaces the exerciseId test used when the
        // view was first built.
        for(int i = 0; i< mExerciseSubItemsList.size(); i++){
            boolean hasNext=false;
            Map<ExerciseSubItem,IconTreeItem> exerciseItem= mExerciseSubItemsList.get(i);
            // doExerciseCat built each map with exactly one entry, so its first key is the holder.
            ExerciseSubItem treeItem = (ExerciseSubItem) exerciseItem.keySet().toArray()[0];
            IconTreeItem icItem =exerciseItem.get(treeItem);
            ExerciseCat mbean=icItem.bean;
            // The saved list is read again for every item; a missing list leaves hasNext false and
            // the label empty.
            CateListBean cateListBean= CateBeanSaveUtils.getCateList(getActivity());
            if(cateListBean!=null){
                List<CateListBean.CateBean> cateBeanList=cateListBean.getList();
                if(cateBeanList!=null ){

                    for(int j=0;j<cateBeanList.size();j++){
                        if(cateBeanList.get(j).getCateId()==mbean.getCid()){
                            hasNext=true;
                        }
                    }
                }
            }

            View child = treeItem.getView();
            TextView nextTv= (TextView) child.findViewById(R.id.next_tv);
            // The label is made visible with no mode check, because the lists only ever hold
            // draw-mode holders.
            nextTv.setVisibility(View.VISIBLE);
            nextTv.setText(hasNext?"继续答题":"");
        }
    }

    private void updateData() {
        // Same as updateSubData, but for the first-tier holders in mExerciseItemsList.
        for (int i = 0; i< mExerciseItemsList.size(); i++){
            boolean hasNext=false;
            Map<ExerciseItem,IconTreeItem> exerciseItem= mExerciseItemsList.get(i);
            ExerciseItem treeItem = (ExerciseItem) exerciseItem.keySet().toArray()[0];
            IconTreeItem icItem =exerciseItem.get(treeItem);
            ExerciseCat mbean=icItem.bean;

            CateListBean cateListBean= CateBeanSaveUtils.getCateList(getActivity());
            if(cateListBean!=null){
                List<CateListBean.CateBean> cateBeanList=cateListBean.getList();
                if(cateBeanList!=null ){

                    for(int j=0;j<cateBeanList.size();j++){
                        if(cateBeanList.get(j).getCateId()==mbean.getCid()){
                            hasNext=true;

                        }
                    }
                }
            }

            View child = treeItem.getView();
            TextView nextTv= (TextView) child.findViewById(R.id.next_tv);
            nextTv.setVisibility(View.VISIBLE);
            nextTv.setText(hasNext?"继续答题":"");
        }
    }

    /**
     * Reloads draw mode each time the tab becomes visible. The hint can arrive before
     * onCreateView, when treeLayout is still null and type is still 0; for type 1 that would
     * throw, and the catch swallows it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        try{
            if (isVisibleToUser) {
                if(type==1){//抽题
                    getExamCat(false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
          try{
            // Pairs with the registration in onCreateView; the catch keeps a failure here from
            // skipping super.onDestroy.
            EventBus.getDefault().unregister(this);//反注册EventBus
          }catch (Exception e){
              e.printStackTrace();
          }
         super.onDestroy();
    }
    /**
     * Node value shared by both holders; bean is the category parsed in doExerciseCat.
     */
    public static class IconTreeItem  {
        public ExerciseCat bean;
    }
    /**
     * childItem还是出题
     */
    public  class ExerciseItem extends TreeNode.BaseNodeViewHolder<IconTreeItem>{
        /**
         * Progress value from the response, drawn as up to five lit dots.
         */
        private int jindu;
        private int childNum;
        /**
         * The category's exerciseId; a positive value shows the "继续答题" label in draw mode.
         */
        private  int exerciseIdNextId;
        public ExerciseItem(Context context,int childNum,int jindu,int exerciseIdnextid) {
            super(context);
            this.jindu=jindu;
            this.childNum=childNum;
            this.exerciseIdNextId=exerciseIdnextid;
        }

        @Override
        public View createNodeView(final TreeNode node, IconTreeItem value) {
            LayoutInflater li = LayoutInflater.from(context);
            final ExerciseCat bean=value.bean;
            View view = li.inflate(R.layout.item_exercise, null, false);
            TextView tvValue = (TextView) view.findViewById(R.id.nq02_lvitem_title);
            RelativeLayout reLayout = (RelativeLayout) view.findViewById(R.id.re_layout);
            RelativeLayout selectLayout = (RelativeLayout) view.findViewById(R.id.select_layout);
            tvValue.setText(bean.getTitle());

            TextView numTv= (TextView) view.findViewById(R.id.num_tv);
            numTv.setVisibility(View.VISIBLE);
            numTv.setText(value.bean.getDoneNum()+"/"+value.bean.getTotalNum());

            ImageView iv1= (ImageView) view.findViewById(R.id.iv1);
            ImageView iv2= (ImageView) view.findViewById(R.id.iv2);
            ImageView iv3= (ImageView) view.findViewById(R.id.iv3);
            ImageView iv4= (ImageView) view.findViewById(R.id.iv4);
            ImageView iv5= (ImageView) view.findViewById(R.id.iv5);
            // All five dots are dimmed first, because the cases below only light dots and never
            // dim them.
            iv1.setImageResource(R.mipmap.sandian2);
            iv2.setImageResource(R.mipmap.sandian2);
            iv3.setImageResource(R.mipmap.sandian2);
            iv4.setImageResource(R.mipmap.sandian2);
            iv5.setImageResource(R.mipmap.sandian2);
            // Cases 1 to 4 light that many dots from the left and 0 leaves all dim; any other
            // value, negatives and values above 4 alike, lights all five. Example: jindu 3 lights
            // iv1 to iv3 and leaves iv4 and iv5 dim.
            switch (jindu){
                case 0:
                    iv1.setImageResource(R.mipmap.sandian2);
                    iv2.setImageResource(R.mipmap.sandian2);
                    iv3.setImageResource(R.mipmap.sandian2);
                    iv4.setImageResource(R.mipmap.sandian2);
                    iv5.setImageResource(R.mipmap.sandian2);
                    break;
                case 1:
                    iv1.setImageResource(R.mipmap.sandian);
                    break;
                case 2:
                    iv1.setImageResource(R.mipmap.sandian);
                    iv2.setImageResource(R.mipmap.sandian);
                    break;
                case 3:
                    iv1.setImageResource(R.mipmap.sandian);
                    iv2.setImageResource(R.mipmap.sandian);
                    iv3.setImageResource(R.mipmap.sandian);
                    break;
                case 4:
                    iv1.setImageResource(R.mipmap.sandian);
                    iv2.setImageResource(R.mipmap.sandian);
                    iv3.setImageResource(R.mipmap.sandian);
                    iv4.setImageResource(R.mipmap.sandian);
                    break;
                default:
                    iv1.setImageResource(R.mipmap.sandian);
                    iv2.setImageResource(R.mipmap.sandian);
                    iv3.setImageResource(R.mipmap.sandian);
                    iv4.setImageResource(R.mipmap.sandian);
                    iv5.setImageResource(R.mipmap.sandian);
                    break;
            }
            final ImageView arrow = (ImageView) view.findViewById(R.id.nq02_lvitem_arrow);
            View grop_line=view.findViewById(R.id.nq02_grop_line);
            final LinearLayout  line_rootLayout= (LinearLayout) view.findViewById(R.id.line_root21);
            final View line_down_up=view.findViewById(R.id.line_down_up);
            final TextView nextTv= (TextView) view.findViewById(R.id.next_tv);
            // Both branches hide grop_line; they differ only in the arrow icon, zhankai for a leaf
            // and jiahao for a node with children.
            if(childNum<=0){
                arrow.setImageResource(R.mipmap.zhankai);
                grop_line.setVisibility(View.GONE);
            }else{
                arrow.setImageResource(R.mipmap.jiahao);
                grop_line.setVisibility(View.GONE);
            }
            nextTv.setVisibility(View.GONE);
           // Browse mode never shows the label; in draw mode it is visible but empty unless
           // exerciseIdNextId is positive.
           if(type==0){
                nextTv.setVisibility(View.GONE);
            }else{
               nextTv.setVisibility(View.VISIBLE);
               nextTv.setText(exerciseIdNextId>0?"继续答题":"");
           }

            LinearLayout practiceLayout=(LinearLayout) view.findViewById(R.id.linearlayout01);
            practiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSelect(bean);
                }
            });
            // A category with no questions hides the practice area, leaving selectLayout as the
            // only way to start it.
            if(bean.getTotalNum()>0){
                practiceLayout.setVisibility(View.VISIBLE);
            }else {
                practiceLayout.setVisibility(View.GONE);
            }
            // selectLayout leads to the same toSelect as the practice area.
            selectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSelect(bean);
                }
            });

            node.setClickListener(new TreeNode.TreeNodeClickListener() {
                @Override
                public void onClick(TreeNode view, Object boolValue) {
                    // Only nodes with children react; the arrow icon and the two line views switch
                    // according to the node's isExpanded state at the time of the click.
                    if(childNum>0){
                        if(view.isExpanded()){
                            arrow.setImageResource(R.mipmap.jiahao);
                            line_down_up.setVisibility(View.GONE);
                            line_rootLayout.setVisibility(View.VISIBLE);
                        }else{
                            arrow.setImageResource(R.mipmap.zhankai);
                            line_down_up.setVisibility(View.VISIBLE);
                            line_rootLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });




            return view;
        }
    }

    /**
     * LastSubItem还是子树下展开
     */
    public  class  ExerciseSubItem extends TreeNode.BaseNodeViewHolder<IconTreeItem>{
        // 子分类个数
        private  int childNum;
        // 层级
        private  int level;
        // 进度
        private  int jindu;
        /**
         * The category's exerciseId; a positive value shows the "继续答题" label in draw mode.
         */
        private  int   exId;

        public ExerciseSubItem(Context context,int childNum,int level,int jindu,int exId) {
            super(context);
            this.childNum=childNum;
            this.level=level;
            this.jindu=jindu;
            this.exId=exId;
        }

        @Override
        public View createNodeView(TreeNode node, IconTreeItem value) {
            LayoutInflater li = LayoutInflater.from(context);
            final ExerciseCat bean=value.bean;
            View view = li.inflate(R.layout.item_exercise_sub, null, false);
            ImageView iv1= (ImageView) view.findViewById(R.id.iv1);
            ImageView iv2= (ImageView) view.findViewById(R.id.iv2);
            ImageView iv3= (ImageView) view.findViewById(R.id.iv3);
            ImageView iv4= (ImageView) view.findViewById(R.id.iv4);
            ImageView iv5= (ImageView) view.findViewById(R.id.iv5);
            TextView  numTv= (TextView) view.findViewById(R.id.num_tv);
            numTv.setVisibility(View.VISIBLE);
            numTv.setText(value.bean.getDoneNum()+"/"+value.bean.getTotalNum());
            iv1.setImageResource(R.mipmap.sandian2);
            iv2.setImageResource(R.mipmap.sandian2);
            iv3.setImageResource(R.mipmap.sandian2);
            iv4.setImageResource(R.mipmap.sandian2);
            iv5.setImageResource(R.mipmap.sandian2);
            // Same dot rule as ExerciseItem: 0 to 4 lights that many dots from the left, and any
            // other value lights all five.
            switch (jindu){
                case 0:
                    iv1.setImageResource(R.mipmap.sandian2);
                    iv2.setImageResource(R.mipmap.sandian2);
                    iv3.setImageResource(R.mipmap.sandian2);
                    iv4.setImageResource(R.mipmap.sandian2);
                    iv5.setImageResource(R.mipmap.sandian2);
                    break;
                case 1:
                    iv1.setImageResource(R.mipmap.sandian);
                    break;
                case 2:
                    iv1.setImageResource(R.mipmap.sandian);
                    iv2.setImageResource(R.mipmap.sandian);
                    break;
                case 3:
                    iv1.setImageResource(R.mipmap.sandian);
                    iv2.setImageResource(R.mipmap.sandian);
                    iv3.setImageResource(R.mipmap.sandian);
                    break;
                case 4:
                    iv1.setImageResource(R.mipmap.sandian);
                    iv2.setImageResource(R.mipmap.sandian);
                    iv3.setImageResource(R.mipmap.sandian);
                    iv4.setImageResource(R.mipmap.sandian);
                    break;
                default:
                    iv1.setImageResource(R.mipmap.sandian);
                    iv2.setImageResource(R.mipmap.sandian);
                    iv3.setImageResource(R.mipmap.sandian);
                    iv4.setImageResource(R.mipmap.sandian);
                    iv5.setImageResource(R.mipmap.sandian);
                    break;
            }
            TextView tvValue = (TextView) view.findViewById(R.id.nq02_lvitem_title);
            RelativeLayout rightlayout= (RelativeLayout) view.findViewById(R.id.rightlayout);
            RelativeLayout selectLayout = (RelativeLayout) view.findViewById(R.id.select_layout);
            LinearLayout  subBgLine= (LinearLayout) view.findViewById(R.id.sub_bg_line);
            String  contentStr= bean.getTitle();
            final StringBuilder mBuilder = new StringBuilder("".length() * (level-1));
            final  TextView nextTv= (TextView) view.findViewById(R.id.next_tv);
            for (int i = 0; i < level-1 ; i++) {
                mBuilder.append("");
            }

            tvValue.setText(mBuilder.toString()+contentStr);
            final ImageView nq02_imgbutt = (ImageView) view.findViewById(R.id.nq02_imgbutt);

                //有子节点
            if(childNum>0){
                // Nodes with children start with dajiahao; the click listener below switches the
                // icon to jiahao or zhankai and never back to dajiahao.
                nq02_imgbutt.setImageResource(R.mipmap.dajiahao);
            }else {
                nq02_imgbutt.setImageResource(R.mipmap.zuizhong);
                // Leaves below the second tier get their icon resized to a 10 dp square, converted
                // to pixels for the screen density.
                if( level>1){
                    ViewGroup.LayoutParams layoutParams= nq02_imgbutt.getLayoutParams();
                    layoutParams.width= DensityUtil.dip2px(context,10f);
                    layoutParams.height= DensityUtil.dip2px(context,10f);
                    nq02_imgbutt.setLayoutParams(layoutParams);
                }

            }

                 nextTv.setVisibility(View.GONE);

            // Browse mode never shows the label; in draw mode it is visible but empty unless exId
            // is positive.
            if(type==0){
                nextTv.setVisibility(View.GONE);
            }else{
                nextTv.setVisibility(View.VISIBLE);
                nextTv.setText(exId>0?"继续答题":"");
            }

            final ImageView nq02_showgropimg = (ImageView) view.findViewById(R.id.nq02_showgropimg);
            View nq02_child_line=view.findViewById(R.id.nq02_child_line);
            //展开箭头默认全隐藏
            if(level==1){
                nq02_showgropimg.setVisibility(View.GONE);
                subBgLine.setVisibility(View.GONE);

                // On level 1 only the last sibling shows the closing line and the background
                // strip; the other siblings hide both.
                if(node.isLastChild()){
                    nq02_child_line.setVisibility(View.VISIBLE);
                    subBgLine.setVisibility(View.VISIBLE);
                }else {
                    nq02_child_line.setVisibility(View.INVISIBLE);
                    subBgLine.setVisibility(View.GONE);
                }
            }else{//隐藏展开图片
                // Deeper levels never change subBgLine, so it keeps whatever visibility the layout
                // file gives it.
                nq02_showgropimg.setVisibility(View.GONE);
                nq02_child_line.setVisibility(View.INVISIBLE);

            }

            // selectLayout and practiceLayout both start the category through toSelect; unlike
            // ExerciseItem, practiceLayout is never hidden for an empty category.
            selectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSelect(bean);
                }
            });

            node.setClickListener(new TreeNode.TreeNodeClickListener() {
                @Override
                public void onClick(TreeNode view, Object boolValue) {
                    // Only nodes with children react to a click, switching the icon according to
                    // the node's isExpanded state.
                    if(childNum>0){
                        if(view.isExpanded()){
                            nq02_imgbutt.setImageResource(R.mipmap.jiahao);
                        }else{
                            nq02_imgbutt.setImageResource(R.mipmap.zhankai);
                        }
                    }
                }
            });

            LinearLayout practiceLayout=(LinearLayout) view.findViewById(R.id.linearlayout01);
            practiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSelect(bean);
                }
            });
            return view;
        }
    }

}
