/*
 * Shows the user's favourite or incorrectly answered questions as an expandable category tree, and
 * opens a question list for a chosen category. The type extra picks the mode. On every resume the
 * tree is cleared, the matching range URL is requested, and the returned cateTree is turned
 * recursively into TreeNode objects whose view holders draw top-level and nested rows. Tapping a
 * row opens the list activity at the last position known for that category, and a RESULT_OK reply
 * stores the new position in positionDict so the next tap resumes there.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.util.DensityUtil;
import com.belriro.entity.ExerciseCat;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLoveExamActivity extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.header_right)
    TextView mHeaderRight;
    @BindView(R.id.linearlayout01)
    LinearLayout mTreeLayout;
    //树形结构
    private TreeNode root;

    /**
     * Maps a category id to the last question position returned by the list activity, both held as
     * strings; entries live only as long as this activity instance.
     */
    private Map<String, String> positionDict = new HashMap<>();
    private List<Map<ExerciseItem, IconTreeItem>> mExerciseItemsList = new ArrayList<>();
    //1 收藏, 其他 错题
    private int type;
    private Button load_btn_retry;
    private TextView load_tv_noresult;
    private View include_nowifi;
    private View include_noresult;
    private View layout_err;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_love_exam);
        // Binding must come after setContentView because it looks the views up in the window's
        // decor view.
        ButterKnife.bind(this);
        this.setTintColor(this, 3);
        initViewEvent();
    }

    /**
     * Reads the mode first, since the empty-result text and the header title both depend on it;
     * the retry button in the error layout is hidden.
     */
    private void initViewEvent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("type")) {
            type = bundle.getInt("type");
        }
        layout_err=findViewById(R.id.layout_err);
        include_noresult =layout_err.findViewById(R.id.include_noresult);
        load_btn_retry = layout_err.findViewById(R.id.load_btn_retry);
        load_btn_retry.setVisibility(View.GONE);
        load_tv_noresult = (TextView) layout_err.findViewById(R.id.load_tv_noresult);
        load_tv_noresult.setText(type==0 ? "暂无错题":"暂无内容");
        load_tv_noresult.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_result_melt, 0, 0);
        include_nowifi = layout_err.findViewById(R.id.include_nowifi);
        include_noresult = layout_err.findViewById(R.id.include_noresult);
        load_btn_retry = layout_err.findViewById(R.id.load_btn_retry);
        load_btn_retry.setVisibility(View.GONE);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (type == 1) {
            mHeaderTitle.setText("收藏题目");
        } else {
            mHeaderTitle.setText("我的错题");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the tree is rebuilt
        // each time the activity returns to the foreground.
        getExamCat();
    }

    private void getExamCat() {
        // Emptying the container and starting a fresh root keep repeated resumes from stacking
        // duplicate trees.
        mTreeLayout.removeAllViews();
        root = TreeNode.root(); //根节点
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<String, Object>();
        String url = type == 1 ? Urls.getFavoriteRangeUrl() : Urls.getIncorrectRangeUrl();
        mobileApiClient.sendNormalRequest(0, url, params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject result) throws JSONException {
                // The loading dialog is hidden before any check, so it goes away even when the
                // response code is negative.
                hideLoading();
                int code = response.getInt("code");
                // A negative code returns before updateView, so the container stays empty; a
                // positive code skips parsing but still adds a tree view over the empty root.
                if (code < 0) {
                    return;
                }
                if (code == 0) {
                    mExerciseItemsList.clear();
                    JSONArray cateTree = result.getJSONArray("cateTree");
                    // A non-empty cateTree shows the tree and builds nodes under root at level 0;
                    // an empty one shows the no-result layout. A missing cateTree key makes
                    // getJSONArray throw, which leaves handleResponse before updateView.
                    if(cateTree!=null && cateTree.length()>0){
                        setView(true);
                        int count = doExerciseCat(cateTree, root, 0);
                    }else{
                        setView(false);
                    }
                }
                updateView();
            }
        });
        // The dialog is shown after the request is handed to the client; handleResponse hides it.
        showLoading(this, "请稍等");
    }

    /**
     * 一级为大项目,每个一级下面可有几个二级,二级再有二级
     *
     * @return 添加到 parent 下的子节点个数
     */
    private int doExerciseCat(JSONArray treeMenu, TreeNode parent, int level) {
        // Depth-first: each child array is converted before its node's holder is chosen, because
        // the holder needs that child count. For example, two top-level entries where the first
        // has three childList items and the second has none give root 2 children: the first node
        // gets an ExerciseItem with childNum 3, the second one with childNum 0, and the three
        // nested nodes get ExerciseSubItem at level 1.
        int childs = 0;
        try {
            // A null array (optJSONArray on a missing childList) or an empty one adds nothing and
            // returns 0, which marks the parent as a leaf.
            if (treeMenu != null && treeMenu.length() > 0) { //大类别
                for (int i = 0; i < treeMenu.length(); i++) {
                    // getInt and getString throw on a missing or non-numeric field; the catch
                    // below then stops this level, keeping the nodes already added and returning
                    // only their count.
                    JSONObject treeObject = treeMenu.getJSONObject(i);
                    int cid = treeObject.getInt("id");
                    String title = treeObject.getString("name");
                    int totalNum = treeObject.getInt("num");
                    int position = treeObject.getInt("position");
                    int parentId = treeObject.getInt("parentId");

                    // Nodes carry ExamErrorActivity.IconTreeItem, the value type that both holders
                    // in this class declare, so createNodeView receives the type it expects.
                    ExamErrorActivity.IconTreeItem nodeItem = new ExamErrorActivity.IconTreeItem();
                    nodeItem.bean = new ExerciseCat(cid, title, totalNum, 0, position, parentId);
                    TreeNode node = new TreeNode(nodeItem);
                    //每个大类目下面有几个子类目
                    JSONArray children = treeObject.optJSONArray("childList");
                    int currChild = doExerciseCat(children, node, level + 1); //子类目个数
                    // Level 0 rows use the top-level holder; deeper rows get their level so they
                    // can adjust their icon and lines.
                    if (level == 0) {
                        node.setViewHolder(new MyLoveExamActivity.ExerciseItem(this, currChild));
                    } else {
                        node.setViewHolder(new MyLoveExamActivity.ExerciseSubItem(this, currChild, level));
                    }
                    node.setClickListener(new TreeNode.TreeNodeClickListener() {
                        @Override
                        public void onClick(TreeNode node, Object value) {
                            ExamErrorActivity.IconTreeItem item = (ExamErrorActivity.IconTreeItem) node.getValue();
                            node.getLevel();
                        }
                    });
                    parent.addChild(node);
                    //计数
                    childs++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return childs;
    }

    /**
     * 根据类目id查找,更新对应的值
     */
    public void updateData(int id) {
        // Checks every holder key in every map and updates next_tv for each one whose category id
        // equals id, so duplicate ids all update; with no entries nothing changes.
        for (int i = 0; i < mExerciseItemsList.size(); i++) {
            Map<ExerciseItem, IconTreeItem> map = mExerciseItemsList.get(i);
            Iterator it = map.keySet().iterator();
            while (it.hasNext()) {
                ExerciseItem key = (ExerciseItem) it.next();
                if (id == map.get(key).bean.getCid()) {
                    TextView cur = (TextView) key.getView().findViewById(R.id.next_tv);
                    cur.setVisibility(View.VISIBLE);
                    cur.setText("道");
                }
            }
        }
    }

    private void updateView() {
        // A new AndroidTreeView wraps root each time, and its view goes into the container that
        // getExamCat emptied.
        AndroidTreeView treeView = new AndroidTreeView(this, root);
        mTreeLayout.addView(treeView.getView());
    }

    public static class IconTreeItem {
        public ExerciseCat bean;
    }

    /**
     * Draws a top-level row from item_exam_fav; childNum, the number of direct subcategories,
     * decides whether the row shows line_layout or the gray separator.
     */
    public class ExerciseItem extends TreeNode.BaseNodeViewHolder<ExamErrorActivity.IconTreeItem> {
        private int childNum;
        public ExerciseItem(Context context, int childNum) {
            super(context);
            this.childNum = childNum;
        }

        @Override
        public View createNodeView(TreeNode node, ExamErrorActivity.IconTreeItem value) {
            LayoutInflater inflater = LayoutInflater.from(context);
            final ExerciseCat bean = value.bean;
            View rowView = inflater.inflate(R.layout.item_exam_fav, null, false);
            final LinearLayout linearLayout = (LinearLayout) rowView.findViewById(R.id.line_layout);
            TextView title = (TextView) rowView.findViewById(R.id.nq02_lvitem_title);
            title.setText(bean.getTitle());
            final View lineGray=rowView.findViewById(R.id.line_gray);
            final  ImageView arrow = rowView.findViewById(R.id.nq02_lvitem_arrow);
            linearLayout.setVisibility(View.GONE);
            // The two branches set opposite states, and the click listener below reuses the same
            // pairs, so a change to either state needs the matching change in both places.
            if (childNum <= 0) {
                arrow.setImageResource(R.mipmap.zhankai);
                linearLayout.setVisibility(View.GONE);
                lineGray.setVisibility(View.VISIBLE);
            }else{
                arrow.setImageResource(R.mipmap.jiahao);
                linearLayout.setVisibility(View.VISIBLE);
                lineGray.setVisibility(View.GONE);
            }
            final TextView totalNum = (TextView) rowView.findViewById(R.id.textView11);
            totalNum.setText(bean.getTotalNum() + "道");
            LinearLayout selectRow= rowView.findViewById(R.id.linearlayout01);
            // Tapping the selectRow area opens the list for this category, separately from the
            // node click that handles expansion.
            selectRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSelect(bean);
                }
            });
            // Installs the expand handler when the row view is created; rows with no subcategories
            // ignore clicks here, and the icon and section follow node.isExpanded() at the moment
            // of the click.
            node.setClickListener(new TreeNode.TreeNodeClickListener() {
                @Override
                public void onClick(TreeNode node, Object value) {
                    if (childNum > 0) {
                        if (node.isExpanded()) {
                            arrow.setImageResource(R.mipmap.jiahao);
                            linearLayout.setVisibility(View.VISIBLE);
                            lineGray.setVisibility(View.GONE);
                        } else {
                            arrow.setImageResource(R.mipmap.zhankai);
                            linearLayout.setVisibility(View.GONE);
                            lineGray.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            return rowView;
        }
    }

    /**
     * Draws a nested row from item_exam_fav_sub; level is the depth below the top level, starting
     * at 1 for direct children of a top-level item.
     */
    public class ExerciseSubItem extends TreeNode.BaseNodeViewHolder<ExamErrorActivity.IconTreeItem> {
        private int childNum;
        private int level;

        public ExerciseSubItem(Context context, int childNum, int level) {
            super(context);
            this.childNum = childNum;
            this.level = level;
        }

        @Override
        public View createNodeView(TreeNode node, ExamErrorActivity.IconTreeItem value) {
            LayoutInflater inflater = LayoutInflater.from(context);
            final ExerciseCat bean = value.bean;
            View view = inflater.inflate(R.layout.item_exam_fav_sub, null, false);
            TextView title = (TextView) view.findViewById(R.id.nq02_lvitem_title);
            LinearLayout subBgLine = (LinearLayout) view.findViewById(R.id.sub_bg_line);
            String name = bean.getTitle();
            final StringBuilder indent = new StringBuilder("".length() * (level - 1));
            for (int i = 0; i < level - 1; i++) {
                indent.append("");
            }
            StringBuilder sb = new StringBuilder(indent.toString()).append(name);
            title.setText(sb.toString());
            final ImageView expandIcon = (ImageView) view.findViewById(R.id.nq02_imgbutt);
            // Parents get dajiahao; leaves get zuizhong, shrunk to a 10dp square when they are two
            // or more levels deep, so level 2 or 3 but not level 1.
            if (childNum > 0) {
                expandIcon.setImageResource(R.mipmap.dajiahao);
            } else {
                expandIcon.setImageResource(R.mipmap.zuizhong);
                if (level > 1) {
                    ViewGroup.LayoutParams layoutParams = expandIcon.getLayoutParams();
                    layoutParams.width = DensityUtil.dip2px(context, 10);
                    layoutParams.height = DensityUtil.dip2px(context, 10);
                    expandIcon.setLayoutParams(layoutParams);
                }
            }
            View childLine = view.findViewById(R.id.nq02_child_line);
            // At level 1 only the last child of its parent shows childLine and sub_bg_line; other
            // level-1 rows keep childLine INVISIBLE, which keeps its space, and drop sub_bg_line
            // entirely.
            if (level == 1) {
                subBgLine.setVisibility(View.GONE);
                if (node.isLastChild()) {
                    childLine.setVisibility(View.VISIBLE);
                    subBgLine.setVisibility(View.VISIBLE);
                } else {
                    childLine.setVisibility(View.INVISIBLE);
                    subBgLine.setVisibility(View.GONE);
                }
            } else {
                childLine.setVisibility(View.INVISIBLE); //不显示二级的左边的浅灰色背景线
            }

            // For expandable rows the icon switches to jiahao or zhankai by the expanded state at
            // click time, so after the first click it no longer shows dajiahao.
            node.setClickListener(new TreeNode.TreeNodeClickListener() {
                @Override
                public void onClick(TreeNode node, Object value) {
                    if (childNum > 0) {
                        if (node.isExpanded()) {
                            expandIcon.setImageResource(R.mipmap.jiahao);
                        } else {
                            expandIcon.setImageResource(R.mipmap.zhankai);
                        }
                    }
                }
            });

            TextView totalNum = (TextView) view.findViewById(R.id.textView11);
            totalNum.setText(bean.getTotalNum() + "道");
            RelativeLayout selectRow = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
            selectRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSelect(bean);
                }
            });
            return view;
        }
    }

    /**
     * 选择练习,最终确定的试题
     */
    private void toSelect(ExerciseCat bean) {
        // The category id also serves as the positionDict key, and a position stored from an
        // earlier RESULT_OK wins over the bean's position. For example, if the list activity
        // returned position 7 for category 12, the next tap on 12 starts at 7 instead of the
        // server value.
        int cat = bean.getCid();
        String key = String.valueOf(cat);
        int lastPos = 0;
        if (positionDict.get(key) != null) {
            String value = positionDict.get(key);
            lastPos = Integer.parseInt(value);
        } else {
            lastPos = bean.getPosition();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("cateId", cat);
        bundle.putInt("position", lastPos);
        bundle.putString("exercise_title", bean.getTitle());
        BaseActivity nextActivity = null;
        // The list activity follows the same mode as this screen.
        if (type == 1) {
            nextActivity = new ExerciseFavoriteListActivity();
        } else {
            nextActivity = new ExerciseIncorrectListActivity();
        }
        SysUtils.startAct(this, nextActivity, bundle, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies update positions; a bundle without cateId or position stores
        // under key "0" or value "0", because getInt defaults to 0.
        if (RESULT_OK == resultCode) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String key = String.valueOf(bundle.getInt("cateId"));//类目id
                String value = String.valueOf(bundle.getInt("position"));
                this.positionDict.put(key, value);
            }
        }
    }

    /**
     * 切换列表与无结果视图
     */

    private void setView(boolean flag) {
        // false shows the no-result layout and hides the tree, and true does the reverse; the
        // no-wifi layout is hidden in both cases.
        if (!flag) {
            mTreeLayout.setVisibility(View.GONE);
            include_nowifi.setVisibility(View.GONE);
            include_noresult.setVisibility(View.VISIBLE);
            layout_err.setVisibility(View.VISIBLE);
        } else {
            include_noresult.setVisibility(View.GONE);
            include_nowifi.setVisibility(View.GONE);
            layout_err.setVisibility(View.GONE);
            mTreeLayout.setVisibility(View.VISIBLE);
        }
    }
}
