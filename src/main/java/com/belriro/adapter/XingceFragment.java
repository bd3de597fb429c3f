/*
 * Builds a practice home screen with a stats header, shortcut tiles, pull-to-refresh and a
 * two-page tab pager. onCreateView binds the views and wires the tiles. Each resume or refresh
 * calls loadData, which fills mMainXingceBean from "xingce/home", and updateData then copies it
 * into the header. getExamCat turns the category JSON into a TreeNode tree under root by recursing
 * through doExerciseCat, with ExerciseItem drawing top-level rows and ExerciseSubItem drawing
 * deeper ones. Tapping a row's enter area runs toSelect and then chouti, which draws an exercise
 * for that category and opens ExerciseDoActivity, passing the pager's current page as the type.
 */
package com.belriro.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.unnamed.b.atv.model.TreeNode;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.util.DensityUtil;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseCat;
import com.belriro.entity.ExerciseTimu;
import com.belriro.gwy.fragment.BaseFragment;
import com.belriro.gwy.EstimateActivity;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.ExerciseDoActivity;
import com.belriro.gwy.MyLoveExamActivity;
import com.belriro.gwy.MyNotesActivity;
import com.belriro.gwy.PaperListActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.TikuSingleFragment;
import com.belriro.util.ExerciseListener;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;
import com.belriro.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view field is assigned only in onCreateView, so the handlers and view holders below rely
 * on that method having run first.
 */
public class XingceFragment extends BaseFragment {
    private ViewPager pager;
    private AppBarLayout mAppBarLayout;
    private ScrollView scrollView1;
    private ExpandableListView listView1;
    private RelativeLayout relativeLayout1, relativeLayout2, relativeLayout3;

    private LinearLayout suiji_layout, zhenti_layout,
            mokao_layout, cuoti_layout, gufen_layout, linearlayout0321;
    private CircleImageView photo;
    private TextView name, num_dati, time_dati, right_dati, time, timuTotal;

    /**
     * A single instance is reused across loads, and loadData overwrites its fields only on a code
     * 0 response, so a failed refresh leaves the previous numbers on screen.
     */
    MainXingceBean mMainXingceBean = new MainXingceBean();
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyPagerAdapter mAdapter;


    private Map<String, ArrayList<ExerciseCat>> fullList;
    private Map<String, String> positionDict = new HashMap<>();
    private ArrayList<ExerciseCat> parentList;
    /**
     * Root of the category tree. It is recreated on every onCreateView, and getExamCat appends
     * each top-level category node to it.
     */
    private TreeNode root;

    private PagerSlidingTabStrip tabs;

    public XingceFragment() {
    }

    public static XingceFragment newInstance(TikuFragment fragment) {

        return new XingceFragment();
    }

    /**
     * Takes no arguments; all content is fetched after the view exists.
     */
    public static XingceFragment newInstance() {
        return new XingceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_xingce_new, container, false);
        // A fresh root here means a recreated view starts with an empty category tree rather than
        // adding to the old one.
        root = TreeNode.root();

        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.appbar_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.accent_color));
        // A pull gesture reloads the stats. loadData's handler stops the spinner once a response
        // arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        linearlayout0321 = (LinearLayout) view.findViewById(R.id.linearlayout0321);
        suiji_layout = (LinearLayout) view.findViewById(R.id.suiji_layout);
        zhenti_layout = (LinearLayout) view.findViewById(R.id.zhenti_layout);
        mokao_layout = (LinearLayout) view.findViewById(R.id.mokao_layout);
        cuoti_layout = (LinearLayout) view.findViewById(R.id.cuoti_layout);
        gufen_layout = (LinearLayout) view.findViewById(R.id.gufen_layout);

        photo = (CircleImageView) view.findViewById(R.id.photo);
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        pager = (ViewPager) view.findViewById(R.id.pager);

        timuTotal = (TextView) view.findViewById(R.id.num);
        num_dati = (TextView) view.findViewById(R.id.num_dati);
        time_dati = (TextView) view.findViewById(R.id.time_dati);
        right_dati = (TextView) view.findViewById(R.id.right_dati);
        time = (TextView) view.findViewById(R.id.time);
        name = (TextView) view.findViewById(R.id.name);

        // PREPARE DATA
        name.setText(ExamApplication.getString("nickname", ""));

        // PREPARE VIEW
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        SysUtils.loadAvator(getActivity(), photo);
        pager.setAdapter(mAdapter);
        tabs.setViewPager(pager);
        // With only two pages, a limit of 2 keeps both page fragments alive while switching tabs.
        pager.setOffscreenPageLimit(2);

        // OnClick
        zhenti_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.startAct(getActivity(), new PaperListActivity());
            }
        });

        mokao_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.startAct(getActivity(), new MyNotesActivity());
            }
        });

        gufen_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.startAct(getActivity(), new EstimateActivity());
            }
        });

        // 随机抽题
        suiji_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileApiClient client = new MobileApiClient(getActivity());
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("cateId", 0);
                params.put("num", 15);
                client.sendNormalRequest(1, Urls.getExerciseChoutiUrl(), params, new MobileApiListener() {
                    @Override
                    public void handleResponse(JSONObject header, JSONObject body) throws JSONException {
                        // hideLoading runs first on every response, so the dialog shown at the end
                        // of this click is dismissed whether or not the code is 0.
                        hideLoading();
                        int code = header.getInt("code");
                        if (code == 0) {
                            // On code 0 the exercise object in the body is parsed directly, unlike
                            // chouti, which fetches the exercise again by id.
                            Exercise exercise = Exercise.fromJsonObject(body.getJSONObject("exercise"));
                            ExerciseUtils.goToExercise(getActivity(), exercise, new ExerciseListener() {
                                @Override
                                public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timus) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("exerciseId", exercise.getId());
                                    bundle.putParcelable("exercise", exercise);
                                    bundle.putParcelableArrayList("timus", timus);
                                    // Type 2 differs from the page indices 0 and 1 that chouti
                                    // passes, which sets random draws apart from category draws.
                                    bundle.putInt("type", 2);
                                    SysUtils.startAct(getActivity(), new ExerciseDoActivity(), bundle);
                                }
                            });
                        }
                    }
                });
                // Shown after the request is sent; the response handler above is what hides it.
                showLoading(getActivity(), "请稍等");
            }
        });

        cuoti_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Opens MyLoveExamActivity with type 0 as its only extra.
                bundle.putInt("type", 0);
                SysUtils.startAct(getActivity(), new MyLoveExamActivity(), bundle);

            }
        });

        final Date date = new Date();
        // The time is formatted once, when the view is created, for example "03月21日 14:05", and is
        // not updated by later refreshes.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        time.setText("" + simpleDateFormat.format(date));

        // Pull-to-refresh is allowed only while the app bar is fully expanded at offset 0. Any
        // collapse gives a negative offset and turns it off, so scrolling the content up does not
        // start a refresh.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the stats when the user returns from any activity
        // started by this screen.
        loadData();
    }

    private void loadData() {
        MobileApiClient client = new MobileApiClient(getActivity());
        HashMap<String, Object> params = new HashMap<>();
        // The home request sends no parameters.
        client.sendNormalRequest("xingce/home", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject header, JSONObject body) throws JSONException {
                int code = header.getInt("code");
                // A negative or non-zero code leaves the bean unchanged, but the spinner is still
                // stopped below.
                if (code >= 0) {
                    if (code == 0) {
                        mMainXingceBean.setTotalTimuNum(body.getInt("totalTimuNum"));
                        mMainXingceBean.setExerciseDays(body.getInt("exerciseDays"));
                        mMainXingceBean.setTodayTimuNum(body.getInt("todayTimuNum"));
                        // The server's double is narrowed to float. updateData later truncates it
                        // to an int.
                        mMainXingceBean.setCorrectRate((float) body.getDouble("correctRate"));
                        updateData();
                    }
                }
                // Runs whatever the code is, so an error reply does not leave the refresh spinner
                // turning.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                Log.e("首页返回数据", "handleResponse: " + body.toString());
            }
        });
    }

    private void updateView() {
    }

    private void updateData() {
        if (mMainXingceBean != null) {
            // The total is followed by a trailing space, while the other counters are shown bare.
            timuTotal.setText(mMainXingceBean.getTotalTimuNum() + " ");
            num_dati.setText(mMainXingceBean.getExerciseDays() + "");
            time_dati.setText(mMainXingceBean.getTodayTimuNum() + "");
            // The cast truncates instead of rounding, so a rate of 87.9 shows as "87%". "%%"
            // prints a literal percent sign.
            right_dati.setText(String.format("%s%%", (int) mMainXingceBean.getCorrectRate()));
            name.setText(ExamApplication.getString("nickname", ""));
            SysUtils.loadAvator(getActivity(), photo);

        }

    }

    /**
     * Plain holder for the four header numbers from the home response. Fields default to 0 until
     * the first successful load.
     */
    class MainXingceBean {

        private int totalTimuNum;

        private int exerciseDays;

        private int todayTimuNum;

        private float correctRate;

        public int getTotalTimuNum() {
            return totalTimuNum;
        }

        public void setTotalTimuNum(int totalTimuNum) {
            this.totalTimuNum = totalTimuNum;
        }

        public int getExerciseDays() {
            return exerciseDays;
        }

        public void setExerciseDays(int exerciseDays) {
            this.exerciseDays = exerciseDays;
        }

        public int getTodayTimuNum() {
            return todayTimuNum;
        }

        public void setTodayTimuNum(int todayTimuNum) {
            this.todayTimuNum = todayTimuNum;
        }

        public float getCorrectRate() {
            return correctRate;
        }

        public void setCorrectRate(float correctRate) {
            this.correctRate = correctRate;
        }
    }


    /**
     * 获取所有数据
     */
    private void getExamCat() {
        MobileApiClient client = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "danti");
        // Requests the category tree for type "danti" with request code 0. hideLoading in the
        // handler dismisses the dialog shown after the call.
        client.sendNormalRequest(0, Urls.getKnowledgesUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject header, JSONObject body) throws JSONException {
                hideLoading();
                int code = header.getInt("code");
                // updateView runs for any non-negative code, but the tree is built only on code 0
                // with a non-empty cateTree.
                if (code >= 0) {
                    if (code == 0) {
                        JSONArray cateTree = body.getJSONArray("cateTree");

                        if (null != cateTree && cateTree.length() > 0) {
                            // Level 0 makes each top-level category use ExerciseItem. Deeper
                            // levels get ExerciseSubItem.
                            doExerciseCat(cateTree, root, 0);
                        }
                    }
                    updateView();
                }
            }
        });
        showLoading(getActivity(), "请稍等");
    }

    /**
     * 生成树结构
     *
     * @param data   分类数组
     * @param parent 父节点
     * @param level  当前层级
     * @return 添加到父节点的子节点数
     */
    private int doExerciseCat(JSONArray data, TreeNode parent, int level) {
        // Counts only the direct children added to parent. The caller uses that count to choose
        // the parent's icon, so a category whose childList holds 3 entries gets subChildNum 3 and
        // shows the parent icon.
        int childNum = 0;
        if (null != data && data.length() > 0) {
            try {
                for (int i = 0; i < data.length(); i++) {
                    // getInt and getString throw when a key is missing. The catch below then ends
                    // the loop for this level, keeps the siblings already added, and returns their
                    // count.
                    JSONObject item = data.getJSONObject(i);
                    int id = item.getInt("id");
                    String title = item.getString("name");
                    int totalNum = item.getInt("totalNum");
                    int doneNum = item.getInt("doneNum");
                    int position = item.getInt("position");
                    int exerciseId = item.getInt("exerciseId");

                    IconTreeItem treeItem = new IconTreeItem();
                    treeItem.bean = new ExerciseCat(id, title, totalNum, doneNum, position, exerciseId);
                    TreeNode child = new TreeNode(treeItem);

                    // Recursing before the view holder is chosen means the subtree size is known.
                    // optJSONArray gives null when there is no childList, so the nested call
                    // returns 0 and the node counts as a leaf.
                    int subChildNum = doExerciseCat(item.optJSONArray("childList"), child, level + 1);

                    // The level passed down by recursion decides the row style. For sub-items it
                    // also sets the indentation depth.
                    if (level == 0) {
                        child.setViewHolder(new XingceFragment.ExerciseItem(getActivity(), subChildNum)); // 一级目录
                    } else {
                        child.setViewHolder(new XingceFragment.ExerciseSubItem(getActivity(), subChildNum, level)); // 二级目录 +
                    }
                    child.setClickListener(new TreeNode.TreeNodeClickListener() {
                        @Override
                        public void onClick(TreeNode node, Object value) {
                            IconTreeItem item = (IconTreeItem) node.getValue();
                            int level = node.getLevel();

                        }
                    });
                    // The child is attached only after its own subtree is complete, and only those
                    // attached are counted.
                    parent.addChild(child);
                    childNum++;
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return childNum;
    }

    /**
     * Tree node value wrapping one category. Both view holders read bean from it.
     */
    public static class IconTreeItem {
        public ExerciseCat bean;
    }

    /**
     * Row view for a top-level category. childNum is the number of direct children counted by
     * doExerciseCat and decides the icon and click behaviour.
     */
    public class ExerciseItem extends TreeNode.BaseNodeViewHolder<IconTreeItem> {
        private int childNum;

        public ExerciseItem(Context context, int childNum) {
            super(context);
            this.childNum = childNum;
        }

        @Override
        public View createNodeView(final TreeNode node, IconTreeItem value) {
            LayoutInflater inflater = LayoutInflater.from(context);
            final ExerciseCat bean = value.bean;
            // Inflated without a parent; the tree view places the returned row itself.
            View view = inflater.inflate(R.layout.item_exercise, null, false);

            // 显示内容
            TextView textView = (TextView) view.findViewById(R.id.nq02_lvitem_title);
            textView.setText(bean.getTitle());
            final ImageView arrow = (ImageView) view.findViewById(R.id.nq02_lvitem_arrow);
            final View line_down_up = view.findViewById(R.id.line_down_up);

            // 暂开收缩按钮
            if (childNum <= 0) {
                arrow.setImageResource(R.mipmap.zhankai);
            } else {
                arrow.setImageResource(R.mipmap.jiahao);
            }
            line_down_up.setVisibility(View.GONE);
            //进入该知识点
            LinearLayout enter_layout = (LinearLayout) view.findViewById(R.id.linearlayout01);
            enter_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSelect(bean);
                }
            });
            // The enter area is hidden for categories with no questions, so toSelect can be
            // reached only when totalNum is above 0.
            if (bean.getTotalNum() > 0) {
                enter_layout.setVisibility(View.VISIBLE);
            } else {
                enter_layout.setVisibility(View.GONE);
            }

            // 点击展开图片
            node.setClickListener(new TreeNode.TreeNodeClickListener() {
                @Override
                public void onClick(TreeNode node, Object value) {
                    // 如果有子目录
                    if (childNum > 0) {
                        // 判断现在是否展开
                        if (node.isExpanded()) { //   已展开，暂开时
                            Log.e("数据暂开", "onClick: ");
                            arrow.setImageResource(R.mipmap.jiahao);
                            line_down_up.setVisibility(View.VISIBLE);
                        } else {
                            Log.e("数据收缩", "onClick: ");
                            arrow.setImageResource(R.mipmap.zhankai);
                            line_down_up.setVisibility(View.GONE);
                        }
                    }
                }
            });
            return view;
        }
    }

    /**
     * Row view for categories at level 1 and deeper. level controls the title indent, the leaf
     * icon size and the divider.
     */
    public class ExerciseSubItem extends TreeNode.BaseNodeViewHolder<IconTreeItem> {
        private int childNum;
        private int level;

        public ExerciseSubItem(Context context, int childNum, int level) {
            super(context);
            this.childNum = childNum;
            this.level = level;
        }

        @Override
        public View createNodeView(TreeNode node, IconTreeItem value) {
            LayoutInflater inflater = LayoutInflater.from(context);
            final ExerciseCat bean = value.bean;
            View view = inflater.inflate(R.layout.item_exercise_sub, null, false);

            // 显示内容
            TextView textView = (TextView) view.findViewById(R.id.nq02_lvitem_title);
            String title = bean.getTitle();
            String preStr = "    ";
            // Adds level minus 1 copies of four spaces, so level 1 gets no indent and level 3 gets
            // 8 spaces. The builder's capacity is sized to match.
            StringBuilder sb = new StringBuilder(preStr.length() * (level - 1));
            for (int i = 0; i < (level - 1); i++) {
                sb.append(preStr);
            }
            textView.setText(sb.toString() + title);

            // 暂开收缩按钮
            final ImageView nq02_imgbutt = (ImageView) view.findViewById(R.id.nq02_imgbutt);
            if (childNum > 0) {
                nq02_imgbutt.setImageResource(R.mipmap.dajiahao);
            } else { // 最终点
                nq02_imgbutt.setImageResource(R.mipmap.zuizhong);
                // Leaf icons are shrunk to 10 dp only at level 2 and below. Level 1 leaves keep
                // the layout's size.
                if (level > 1) {
                    ViewGroup.LayoutParams nq02_imgbuttParams = nq02_imgbutt.getLayoutParams();
                    nq02_imgbuttParams.width = DensityUtil.dip2px(context, 10);
                    nq02_imgbuttParams.height = DensityUtil.dip2px(context, 10);
                    nq02_imgbutt.setLayoutParams(nq02_imgbuttParams);
                }
            }
            // 点击展开图片
            node.setClickListener(new TreeNode.TreeNodeClickListener() {
                @Override
                public void onClick(TreeNode node, Object value) {
                    // 如果有子目录
                    if (childNum > 0) {
                        // 判断现在是否展开
                        if (node.isExpanded()) { //   已展开，暂开时
                            nq02_imgbutt.setImageResource(R.mipmap.jiahao);
                        } else {
                            nq02_imgbutt.setImageResource(R.mipmap.zhankai);
                        }
                    }
                }
            });
            // 箭头与子节点分隔线
            ImageView nq02_showgropimg = (ImageView) view.findViewById(R.id.nq02_showgropimg);
            View nq02_child_line = view.findViewById(R.id.nq02_child_line);
            // At level 1 the divider shows only under the last sibling. INVISIBLE rather than GONE
            // keeps row heights equal.
            if (level == 1) {
                nq02_showgropimg.setVisibility(View.GONE);
                // 最后一个孩子，显示分隔线
                if (node.isLastChild()) {
                    nq02_child_line.setVisibility(View.VISIBLE);
                } else {
                    nq02_child_line.setVisibility(View.INVISIBLE);
                }
            } else {
                // Deeper rows never show the divider, and the group image is hidden at every
                // level.
                nq02_showgropimg.setVisibility(View.GONE);
                nq02_child_line.setVisibility(View.INVISIBLE);
            }

            //进入该知识点
            LinearLayout enter_layout = (LinearLayout) view.findViewById(R.id.linearlayout01);
            enter_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSelect(bean);
                }
            });
            return view;
        }
    }

    /**
     * The current tab index, 0 or 1, becomes the exercise type. A category opened on the first tab
     * therefore passes 0.
     */
    private void toSelect(final ExerciseCat bean) {
        chouti(bean, pager.getCurrentItem());

    }

    /**
     * Draws an exercise for one category. On code 0 it takes the drawn exercise's id, loads the
     * full exercise and its questions through ExerciseUtils.getExercise, and opens
     * ExerciseDoActivity with the type and cateId. Other codes only dismiss the loading dialog.
     */
    private void chouti(final ExerciseCat bean, final int type) {
        MobileApiClient client = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<String, Object>();
        // Sends only cateId, with no "num", unlike the random-draw tile.
        params.put("cateId", bean.getCid());
        client.sendNormalRequest(1, Urls.getExerciseChoutiUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject header, JSONObject body) throws JSONException {
                hideLoading();
                int code = header.getInt("code");
                if (code == 0) {
                    JSONObject exercise = body.getJSONObject("exercise");
                    if (null != exercise) {
                        ExerciseUtils.getExercise(getActivity(), exercise.getInt("id"), new ExerciseListener() {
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
        // Shown after the request is sent; the handler's first step hides it.
        showLoading(getActivity(), "请稍等");
    }

    /**
     * Two fixed pages whose titles come from TITLES. getCount and getPageTitle both depend on that
     * array, so the page count and titles stay matched.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = {"来15题", "单题模式"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            Log.e("刷新数据", "getItem: ---------");
            // The index is reversed: page 0 ("来15题") gets newInstance(1), and page 1 ("单题模式") gets
            // newInstance(0).
            return TikuSingleFragment.newInstance(1 - position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
