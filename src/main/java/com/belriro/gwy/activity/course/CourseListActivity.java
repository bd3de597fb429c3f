/*
 * Shows a paged, pull-to-refresh list of courses from the course/search endpoint for the category
 * in tag_id. A dropdown grid lets the user switch between sibling subcategories. Every load goes
 * through loadData: loadFirst resets PAGE to 1, and the response handler rebuilds or extends
 * cat_list, advances PAGE and sets loadingMore. After that, setView chooses between the list and
 * the empty panel, and updateAdapter tells the paging list whether more pages remain. The list's
 * load-more callback re-enters loadData only while loadingMore is true, and picking a category,
 * returning a tag_id result, pulling to refresh or the first layout pass all restart from page
 * one.
 */
package com.belriro.gwy.activity.course;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belriro.adapter.CardsAnimationAdapter;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.SchoolCat;
import com.belriro.entity.SchoolCourse;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.gwy.adapter.PopAdapter;
import com.belriro.listview.PagingListView;
import com.belriro.util.SchoolUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.view.GridSpacingItemDecoration;
import com.belriro.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseListActivity extends BaseActivity {
    private PagingListView lv_content;
    private SchoolAdapter adapter = null;
    /**
     * Number of the next page to request. It starts at 1, is reset by loadFirst and is incremented
     * after each successful response, so it is already 2 once the first page has been shown.
     */
    int PAGE = 1;
    /**
     * Advanced by loadFirst so responses to requests made before the latest restart are dropped.
     */
    private int loadGeneration = 0;
    /**
     * Page size sent to the server, and also the threshold for deciding whether another page may
     * exist.
     */
    int NUM_PER_PAGE = 20;
    /**
     * True when the last page came back full, for example 20 rows of 20, so another page may
     * exist. A page of 7 rows sets it false and stops further loads.
     */
    boolean loadingMore = false;
    private View layout_err, include_nowifi, include_noresult;
    private TextView load_tv_noresult;
    private Button load_btn_retry, load_btn_refresh_net;
    /**
     * Backing list for SchoolAdapter. It is cleared only when a page-one response arrives; every
     * later page is appended to it.
     */
    public ArrayList<SchoolCourse> cat_list;
    private int tag_id = 0; // 当前分类id
    private int tag_id_save = 0; // 防止被换了的分类
    private RelativeLayout totop;
    private ImageButton btn_expand;
    // 一级分类
    private int first_cat;
    // 二级分类
    private int second_cat;
    // 一二级分类数据列表
    private List<SchoolCat> sub_cat_list;
    private SwipeRefreshLayout refresh_header;
    private boolean isPulicCourse; // 是否是公开课,默认不是

    /**
     * Created on first use and then reused; its content view is replaced every time the popup
     * opens.
     */
    private PopupWindow mPopupWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        initToolbar(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("tag_id")) {
                tag_id = bundle.getInt("tag_id");
                // The starting tag is kept so the popup's "全部" entry can return to it after tag_id
                // has been switched to a subcategory.
                tag_id_save = tag_id;
            }
            if (bundle.containsKey("title")) {
                String title = bundle.getString("title");
                // Only a case-insensitive match on the public-course title turns on public-course
                // mode. That mode fixes the toolbar title and disables the category popup.
                if (!TextUtils.isEmpty(title) && title.equalsIgnoreCase("公开课")) {
                    isPulicCourse = true;
                }
            }

        }

        // Must run after the extras are read, because the title depends on isPulicCourse and
        // tag_id.
        updateTitle();
        totop = (RelativeLayout) findViewById(R.id.totop);
        totop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls back to the first item below any header views.
                lv_content.setSelectionAfterHeaderView();
            }
        });

        LinearLayout toolbar_line = (LinearLayout) findViewById(R.id.toolbar_line);

        btn_expand = (ImageButton) findViewById(R.id.btn_expand);

        btn_expand.setVisibility(View.VISIBLE);
        // Public-course mode hides the expand arrow. showPopWindows also returns early in that
        // mode, so tapping the toolbar line does nothing.
        if(isPulicCourse){
            btn_expand.setVisibility(View.GONE);
        }

        toolbar_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindows();
            }
        });

        btn_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindows();
            }
        });

        layout_err = findViewById(R.id.layout_err);
        include_noresult = layout_err.findViewById(R.id.include_noresult);
        load_btn_retry = (Button) layout_err.findViewById(R.id.load_btn_retry);
        // Retry is hidden on the empty-result panel; recovery from the no-network panel goes
        // through load_btn_refresh_net instead.
        load_btn_retry.setVisibility(View.GONE);
        load_tv_noresult = (TextView) layout_err.findViewById(R.id.load_tv_noresult);
        load_tv_noresult.setText("啊哦，翻山越岭都没有找到数据");
        load_tv_noresult.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_no_result_melt, 0, 0);
        include_nowifi = layout_err.findViewById(R.id.include_nowifi);
        load_btn_refresh_net = (Button) include_nowifi.findViewById(R.id.load_btn_refresh_net);
        load_btn_refresh_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirst();
            }
        });
        cat_list = new ArrayList<SchoolCourse>();
        lv_content = (PagingListView) findViewById(R.id.lv_content);
        lv_content.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // 滚过一屏后显示回到顶部按钮
                if (firstVisibleItem > visibleItemCount) {
                    // Example: with 8 rows visible, the button appears once the first visible row
                    // index is 9 or more.
                    totop.setVisibility(View.VISIBLE);
                } else {
                    totop.setVisibility(View.GONE);
                }
            }
        });
        lv_content.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                // While loadingMore is true, the next PAGE is fetched. Otherwise updateAdapter
                // only reports to the list that nothing more remains, which ends its loading
                // state.
                if (loadingMore) {
                    loadData();
                } else {
                    updateAdapter();
                }

            }
        });

        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include header views, so those are subtracted. With one header,
                // position 3 maps to cat_list index 2, and taps on headers or footers fail the
                // range check.
                int _id = position - lv_content.getHeaderViewsCount();
                if (_id >= 0 && _id < cat_list.size()) {
                    SchoolCourse course = cat_list.get(_id);
                    Bundle bundle = new Bundle();
                    bundle.putInt("course_id", course.getId());
                    SysUtils.startAct(CourseListActivity.this, new CourseDetailActivity(), bundle);
                }
            }
        });

        refresh_header = (SwipeRefreshLayout) findViewById(R.id.refresh_header);
        refresh_header.setColorSchemeResources(R.color.ptr_red, R.color.ptr_blue, R.color.ptr_green,
                R.color.ptr_yellow);
        refresh_header.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirst();
            }
        });
        // Posted so the spinner and the first load start after the SwipeRefreshLayout has been
        // laid out.
        refresh_header.post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                loadFirst();
            }
        });
    }

    /**
     * Toggles the category popup: a tap while it is open only dismisses it. Otherwise it finds the
     * first-level category for tag_id, loads that category's children, marks the current one and
     * shows them in a four-column grid below the toolbar.
     */
    private void showPopWindows() {
        if (isPulicCourse) {
            return;
        }
        if(mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
            return;
        }

        // If tag_id is a subcategory (positive parent id), the parent becomes first_cat and tag_id
        // becomes second_cat. For example, tag 12 with parent 5 gives first_cat from category 5
        // and second_cat 12. A top-level tag becomes first_cat with second_cat 0.
        int _pid = SchoolUtils.getCatInfo(CourseListActivity.this, tag_id).getPid();
        if (_pid > 0) {
            first_cat = SchoolUtils.getCatInfo(CourseListActivity.this, _pid).getCid();
            second_cat = tag_id;
        } else {
            first_cat = tag_id;
            second_cat = 0;
        }

        sub_cat_list = SchoolUtils.getCatList(CourseListActivity.this, first_cat, true);
        if (sub_cat_list != null && sub_cat_list.size() > 0) {
            // The loop stops at the first entry whose cid equals second_cat and flags that entry
            // as current.
            for (int i = 0; i < sub_cat_list.size(); i++) {
                SchoolCat catInfo = sub_cat_list.get(i);
                if (catInfo.getCid() == second_cat) {
                    catInfo.setCurrent(true);
                    sub_cat_list.set(i, catInfo);
                    break;
                }
            }
        }
        View view = LayoutInflater.from(this).inflate(R.layout.popup_cat_layout, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(5,4));
        recyclerView.setHasFixedSize(true);
        PopAdapter popAdapter = new PopAdapter(this, sub_cat_list, tag_id);
        popAdapter.setOnItemClickListener(new PopAdapter.OnItemClick() {
            @Override
            public void onClick(int position, View itemView) {
                // Selecting an entry switches tag_id to its cid. An entry titled "全部" instead
                // restores tag_id_save, the tag this screen was opened with.
                SchoolCat catInfo = sub_cat_list.get(position);
                tag_id = catInfo.getCid();
                String catTitle = catInfo.getTitle();
                if(!TextUtils.isEmpty(catTitle) && catTitle.equalsIgnoreCase("全部")){
                    tag_id = tag_id_save;
                }
                    updateTitle();
                    // Reloads from page one for the new tag, using the same posted refresh as the
                    // initial load.
                    refresh_header.post(new Runnable() {
                        @Override
                        public void run() {
                            setRefreshing(true);
                            loadFirst();
                        }
                    });

                    if(mPopupWindow != null) mPopupWindow.dismiss();
            }
        });
        recyclerView.setAdapter(popAdapter);


        if( mPopupWindow == null){
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }
        /*改变背景为默认颜色*/
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Combined with the background drawable set above, this lets a tap outside the popup
        // dismiss it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setContentView(view);
        // Anchored below the inherited toolbar view, spanning the full width.
        mPopupWindow.showAsDropDown(toolbar);
    }


    /**
     * Resetting PAGE makes the response handler clear cat_list before adding the first page.
     */
    private void loadFirst() {
        PAGE = 1;
        loadGeneration++;
        loadData();
    }

    private void setRefreshing(boolean state) {
        refresh_header.setRefreshing(state);
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip the view lookups. Each
     * holder carries its own image display options.
     */
    static class ViewHolder {
        public TextView tv_content;
        public RoundAngleImageView iv_picture;
        public ImageView ic_icon;
        public TextView tv_subtitle;
        public TextView tv_price;
        public TextView people;
        public TextView time;
        public DisplayImageOptions options = SysUtils.imageOption();
    }

    /**
     * Renders cat_list directly, so any change to the list must be followed by
     * notifyDataSetChanged through updateAdapter.
     */
    public class SchoolAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public SchoolAdapter() {
            inflater = LayoutInflater.from(CourseListActivity.this);
        }


        @Override
        public int getCount() {
            return cat_list.size();
        }

        @Override
        public Object getItem(int position) {
            return cat_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows are inflated and their views cached in a holder; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                try {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.item_shcool_index_content_new, null);
                    holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    holder.iv_picture = (RoundAngleImageView) convertView.findViewById(R.id.imageView1);
                    holder.iv_picture.setIsOld(true);
                    holder.ic_icon = (ImageView) convertView.findViewById(R.id.ic_icon);
                    holder.tv_subtitle = (TextView) convertView.findViewById(R.id.textView2);
                    holder.tv_price = (TextView) convertView.findViewById(R.id.textView3);
                    holder.people = (TextView) convertView.findViewById(R.id.people);
                    holder.time = (TextView) convertView.findViewById(R.id.time);
                    convertView.setTag(holder);
                } catch (Exception e) {

                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SchoolCourse course = cat_list.get(position);
            if (course != null) {
                String type = course.getType();

                holder.ic_icon.setVisibility(View.GONE);
                // The live icon shows only when the type is "live", compared case-insensitively.
                // It is set hidden first because rows are recycled.
                if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("live")) {
                    holder.ic_icon.setVisibility(View.VISIBLE);
                } else {
                    holder.ic_icon.setVisibility(View.GONE);
                }
                holder.tv_content.setText(course.getTitle());
                String picture_path = course.getMiddlePicture();
                // Rows without a middle picture get the default placeholder, which also replaces
                // any image left over from a recycled row.
                if (!StringUtils.isEmpty(picture_path)) {
                    imageLoader.displayImage(picture_path, holder.iv_picture, holder.options);
                } else {
                    holder.iv_picture.setImageResource(R.drawable.placeholder_default);
                }
                holder.time.setText(course.getLessonNum() + "课时");
                holder.people.setText(course.getStudentNum() + "人已购买");
                // Appending to an empty string means a null subtitle is shown as the text "null"
                // instead of failing.
                holder.tv_subtitle.setText(course.getSubTitle() + "");
                holder.tv_price.setText("￥" + course.getPrice());
            }
            return convertView;
        }

    }

    /**
     * Requests page PAGE of course/search for tag_id with NUM_PER_PAGE rows. The handler ignores
     * negative codes entirely. Code 0 replaces the list (page one) or extends it, then advances
     * PAGE and updates loadingMore; any non-negative code refreshes the views.
     */
    private void loadData() {
        SchoolApiClient apiClient = new SchoolApiClient(this);
        final int generation = loadGeneration;
        Map<String, Object> params = new HashMap<>();
        params.put("tag", tag_id);
        params.put("page", PAGE);
        params.put("size", NUM_PER_PAGE);
        params.put("from", "android");

        apiClient.sendNormalRequest("course/search", params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject json) throws JSONException {
                if (generation != loadGeneration) {
                    return;
                }
                // The spinner is stopped first, so it ends even if the parsing below throws.
                setRefreshing(false);
                int code = response.getInt("code");
                if (code >= 0) {
                    if (code == 0) {
                        // On page one the old rows are dropped, so a refresh or category change
                        // replaces the list instead of appending to it.
                        if (PAGE <= 1) {
                            cat_list.clear();
                        }
                        JSONArray rows = json.getJSONArray("courses");
                        if (rows != null && rows.length() > 0) {
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject row = rows.optJSONObject(i);
                                // Fields the list does not display are filled with 0 or empty
                                // strings.
                                SchoolCourse course = new SchoolCourse(
                                        row.getInt("id"),
                                        row.getString("title"),
                                        row.getString("subtitle"),
                                        row.getDouble("price"),
                                        row.getInt("lessonNum"),
                                        0,
                                        row.getString("largePicture"),
                                        row.getInt("studentNum"),
                                        "",
                                        row.getString("smallPicture"),
                                        0,
                                        row.getString("middlePicture"),
                                        0
                                );
                                course.setType(row.getString("type"));

                                cat_list.add(course);
                            }
                        }
                        json.getInt("count");


                        PAGE++;
                        loadingMore = rows.length() < NUM_PER_PAGE ? false : true;
                    }
                    // Also runs for positive codes, which refresh the panels and list without
                    // changing PAGE or cat_list.
                    setView();
                    updateAdapter();
                } else {
                    updateAdapter();
                }
            }
        });
    }

    /**
     * Tells PagingListView whether more pages exist. On the first call it creates the adapter,
     * wrapped in a card animation bound to the list; after that it only notifies the existing
     * adapter.
     */
    private void updateAdapter() {
        lv_content.onFinishLoading(loadingMore, null);
        if (adapter == null) {
            adapter = new SchoolAdapter();
            AnimationAdapter animAdapter = new CardsAnimationAdapter(adapter);
            animAdapter.setAbsListView(lv_content);
            lv_content.setAdapter(animAdapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Acts only around the first page: PAGE is 2 after a successful first page, or still 1 after a
     * positive non-zero code. It then shows either the list or the empty-result panel, depending
     * on whether cat_list has any rows.
     */
    private void setView() {
        if (PAGE <= 2) {
            if (cat_list.size() < 1) {
                lv_content.setVisibility(View.GONE);
                include_nowifi.setVisibility(View.GONE);
                include_noresult.setVisibility(View.VISIBLE);
                layout_err.setVisibility(View.VISIBLE);
            } else {
                include_noresult.setVisibility(View.GONE);
                include_nowifi.setVisibility(View.GONE);
                layout_err.setVisibility(View.GONE);
                lv_content.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * When nothing has loaded yet, shows the no-network panel, skipping the change if that panel
     * is already on screen. Once rows exist, it shows a general network error through SysUtils and
     * leaves the list in place.
     */
    private void setNoNetwork() {
        if (PAGE <= 2 && cat_list.size() < 1) {
            if (!include_nowifi.isShown()) {
                lv_content.setVisibility(View.GONE);
                include_noresult.setVisibility(View.GONE);
                include_nowifi.setVisibility(View.VISIBLE);
                layout_err.setVisibility(View.VISIBLE);
            }
        } else {
            SysUtils.showNetworkError();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A returned tag_id replaces the current category and reloads from page one; results
        // without a tag_id change nothing.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.containsKey("tag_id")) {
                tag_id = bundle.getInt("tag_id");
                updateTitle();
                refresh_header.post(new Runnable() {
                    @Override
                    public void run() {
                        setRefreshing(true);
                        loadFirst();
                    }
                });
            }
        }
    }

    /**
     * Public-course mode always uses its fixed title, and tag 0 shows the general course-center
     * title. Any positive tag shows that category's own title, whether it is top-level or a child.
     */
    private void updateTitle() {
        if (isPulicCourse) {
            setToolbarTitle("公开课");
        } else {
            if (tag_id > 0) {
                SchoolCat catInfo = SchoolUtils.getCatInfo(CourseListActivity.this, tag_id);
                int _pid = catInfo.getPid();
                if (_pid > 0) {
                    SchoolUtils.getCatInfo(CourseListActivity.this, _pid);
                    setToolbarTitle(catInfo.getTitle());
                } else {
                    setToolbarTitle(catInfo.getTitle());
                }
            } else {
                setToolbarTitle("课程中心");
            }
        }
    }


}
