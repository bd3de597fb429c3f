/*
 * Loads the user's favorited exercise categories from favorite/range, builds them into an
 * AndroidTreeView and opens a favorites list for a tapped category. getExamCat sends the request.
 * Its handler picks the tree, empty or no-network view through setView and setNoNetwork, turns the
 * cateTree JSON into TreeNodes recursively with doExerciseCat, then attaches the tree with
 * updateView. Top-level nodes render through ExerciseItem and deeper nodes through
 * ExerciseSubItem, and both rows call toSelect. positionDict keeps the position returned through
 * onActivityResult for each category id, so reopening a category starts from it.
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

import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.util.DensityUtil;
import com.belriro.entity.ExerciseCat;
import com.belriro.util.SysUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamFavActivity extends BaseActivity {

	/**
	 * Error container holding both the no-network and no-result layouts; it is shown whenever the
	 * tree is hidden.
	 */
	private View layout_err;
	private Button load_btn_retry; // 重试
	private TextView load_tv_noresult;
	private Button load_btn_refresh_net;
	private View include_nowifi, include_noresult;
	private LinearLayout treeLayout;

	/**
	 * Category id to last position, both kept as decimal strings; written in onActivityResult and
	 * read in toSelect.
	 */
	private Map<String, String> positionDict = new HashMap<>();

	/**
	 * Invisible root that doExerciseCat fills with level-0 nodes; it is created once in onCreate,
	 * so each successful load adds children to this same root.
	 */
	private TreeNode root;

	/**
	 * Value held by each TreeNode; the view holders and toSelect read the category from bean.
	 */
	public static class IconTreeItem {

		public ExerciseCat bean;

		public IconTreeItem() {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, true);
		setContentView(R.layout.activity_exam_fav);

		initToolbar(this);

		root = TreeNode.root();

		treeLayout = findViewById(R.id.linearlayout01);

		layout_err = findViewById(R.id.layout_err);

		include_nowifi = layout_err.findViewById(R.id.include_nowifi);
		include_noresult = layout_err.findViewById(R.id.include_noresult);

		load_btn_retry = layout_err.findViewById(R.id.load_btn_retry);
		// Retry is hidden; reloading goes through the refresh button inside the no-network layout
		// instead.
		load_btn_retry.setVisibility(View.GONE);

		load_tv_noresult = layout_err.findViewById(R.id.load_tv_noresult);
		// Empty-state text and icon for the no-result layout, shown when the category tree comes
		// back empty.
		load_tv_noresult.setText("还没有收藏过题目");
		load_tv_noresult.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_no_result_melt, 0, 0);

		load_btn_refresh_net = include_nowifi.findViewById(R.id.load_btn_refresh_net);
		load_btn_refresh_net.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getExamCat();
			}
		});

		// Initial load; the same request is repeated from the refresh button.
		getExamCat();
	}

	/**
	 * Requests the category tree with no parameters. A negative code shows the no-network view.
	 * Code 0 with a non-empty cateTree shows and fills the tree, and code 0 with an empty array
	 * shows the empty view. Any code of zero or above, including positive codes that change no
	 * visibility, ends with updateView.
	 */
	private void getExamCat() {
		MobileApiClient client = new MobileApiClient(this);
		Map<String, Object> params = new HashMap<>();
		client.sendNormalRequest("favorite/range", params, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
				// The loading dialog was shown after the request was sent below; it is dismissed
				// before the response is examined.
				hideLoading();
				int code = response.getInt("code");
				if (code >= 0) {
					//请求成功
					if (code == 0) {
						// getJSONArray throws JSONException when cateTree is missing, so the empty
						// view is reached only for a present but empty array.
						JSONArray object = data.getJSONArray("cateTree");
						if (object != null && object.length() > 0) {
							setView(true);
							// Level 0 makes the direct children of root get ExerciseItem holders.
							doExerciseCat(object, root, 0);
						} else {
							setView(false);
						}
					}
					updateView();
				} else {
					setNoNetwork();
				}
			}
		});
		showLoading(this, "请稍等");
	}

	/**
	 * 有没有数据
	 * @param show
	 */
	private void setView(boolean show){
		// true shows only the tree; false hides it and shows the error container with the
		// no-result layout, keeping the no-network layout hidden.
		if (!show) {
			treeLayout.setVisibility(View.GONE);
			include_nowifi.setVisibility(View.GONE);
			include_noresult.setVisibility(View.VISIBLE);
			layout_err.setVisibility(View.VISIBLE);
		} else {
			include_noresult.setVisibility(View.GONE);
			include_nowifi.setVisibility(View.GONE);
			layout_err.setVisibility(View.GONE);
			treeLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the no-network layout, whose refresh button calls getExamCat again.
	 */
	private void setNoNetwork() {
		treeLayout.setVisibility(View.GONE);
		include_noresult.setVisibility(View.GONE);
		include_nowifi.setVisibility(View.VISIBLE);
		layout_err.setVisibility(View.VISIBLE);
	}

	/**
	 * 处理章节数据
	 * @param artical
	 * @param treeNode
	 * @param level
	 */
	private int doExerciseCat(JSONArray artical, TreeNode treeNode, int level) {
		// Counts only the entries added at this level; the recursive calls count grandchildren and
		// do not add to this total. For example, a cateTree of two categories, one with three
		// childList entries, returns 2 for root and 3 for that category.
		int total = 0;
		// A missing childList arrives here as null through optJSONArray, so leaf categories return
		// 0.
		if (artical == null) return total;
		try {
			if (artical.length() > 0) {
				for (int j = 0; j < artical.length(); j++) {
					JSONObject jsonObject = artical.getJSONObject(j);

					// id, name, num, position and exerciseId are required: getInt or getString
					// throws on a missing key, and the catch below then stops the loop, keeping
					// the siblings already added.
					int id = jsonObject.getInt("id");
					String title = jsonObject.getString("name");
					int totalNum = jsonObject.getInt("num");
					int position = jsonObject.getInt("position");
					int positionFlag = jsonObject.getInt("exerciseId");

					IconTreeItem child = new IconTreeItem();
					child.bean = new ExerciseCat(id, title, totalNum, 0, position, positionFlag);

					TreeNode treeChild = new TreeNode(child);

					// Children are built before the view holder because the holder needs their
					// count to choose its icons.
					int num = doExerciseCat(jsonObject.optJSONArray("childList"), treeChild, level + 1);

					// Top-level rows use ExerciseItem; deeper rows use ExerciseSubItem with their
					// depth, which is at least 1.
					if (level == 0) {
						treeChild.setViewHolder(new ExerciseItem(this, num));
					} else {
						treeChild.setViewHolder(new ExerciseSubItem(this, num, level));
					}

					treeChild.setClickListener(new TreeNode.TreeNodeClickListener() {
						@Override
						public void onClick(TreeNode node, Object value) {
							IconTreeItem item = (IconTreeItem) node.getValue();
							node.getLevel();
						}
					});

					treeNode.addChild(treeChild);
					total++;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return total;
	}

	/**
	 * Each call creates a new tree view and appends it, so repeated loads stack views in
	 * treeLayout.
	 */
	private void updateView() {
		AndroidTreeView tView = new AndroidTreeView(this, root);
		treeLayout.addView(tView.getView());
	}

	/**
	 * Opens the favorites list for a category. The position comes from positionDict when an
	 * earlier result stored one for this id, otherwise from the position field parsed from the
	 * JSON.
	 */
	private void toSelect(ExerciseCat cat) {
		String cateId = String.valueOf(cat.getCid());
		int position;
		if (positionDict.get(cateId) != null) {
			position = Integer.parseInt(positionDict.get(cateId));
		} else {
			position = cat.getPosition();
		}

		Bundle bundle = new Bundle();
		bundle.putInt("cateId", cat.getCid());
		bundle.putInt("position", position);
		SysUtils.startAct(this, new ExerciseFavoriteListActivity(), bundle, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK with extras updates positionDict; a missing cateId or position reads as 0
		// through getInt.
		if (resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				String cateId = String.valueOf(extras.getInt("cateId"));
				String position = String.valueOf(extras.getInt("position"));

				// A later result for the same category overwrites the earlier entry.
				positionDict.put(cateId, position);
			}
		}
	}

	/**
	 * Row for a top-level category: title, total count, and an arrow plus group line that depend
	 * on whether it has children.
	 */
	public class ExerciseItem extends TreeNode.BaseNodeViewHolder<IconTreeItem> {

		private int childNum;

		public ExerciseItem(Context context, int childNum) {
			super(context);
			this.childNum = childNum;
		}

		@Override
		public View createNodeView(final TreeNode node, final IconTreeItem value) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			final ExerciseCat bean = value.bean;

			View view = inflater.inflate(R.layout.item_exam_fav, null, false);
			TextView nq01_lvitem_title = view.findViewById(R.id.nq02_lvitem_title);
			nq01_lvitem_title.setText(bean.getTitle());

			final ImageView nq01_lvitem_arrow = view.findViewById(R.id.nq02_lvitem_arrow);
			final View nq01_grop_line = view.findViewById(R.id.nq02_grop_line);
			// With no children the arrow shows zhankai and the line is hidden; with children it
			// starts as jiahao with the line visible.
			if (childNum <= 0) {
				nq01_lvitem_arrow.setImageResource(R.mipmap.zhankai);
				nq01_grop_line.setVisibility(View.INVISIBLE);//展开按钮不变
			} else {
				if (true) {
					nq01_lvitem_arrow.setImageResource(R.mipmap.jiahao);
					nq01_grop_line.setVisibility(View.VISIBLE);//展开按钮变
				}
			}

			TextView total = view.findViewById(R.id.textView11);
			total.setText("共"+bean.getTotalNum()+"道题");

			// Tapping this row area opens the favorites list rather than just toggling the node.
			LinearLayout selectRow = view.findViewById(R.id.linearlayout01);
			selectRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toSelect(bean);
				}
			});

			// On click, sets the arrow and line from the node's isExpanded state; rows without
			// children keep their icons.
			node.setClickListener(new TreeNode.TreeNodeClickListener() {
				@Override
				public void onClick(TreeNode node, Object value) {
					if (childNum <= 0) {//没有子展开按钮

					} else {
						if (node.isExpanded()) {//展开变加号
							nq01_lvitem_arrow.setImageResource(R.mipmap.jiahao);
							nq01_grop_line.setVisibility(View.VISIBLE);
						} else {//关闭变展开
							nq01_lvitem_arrow.setImageResource(R.mipmap.zhankai);
							nq01_grop_line.setVisibility(View.INVISIBLE);
						}
					}
				}
			});

			return view;
		}
	}

	/**
	 * Row for a nested category, indented by its depth.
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
		public View createNodeView(final TreeNode node, final IconTreeItem value) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			final ExerciseCat bean = value.bean;

			View view = inflater.inflate(R.layout.item_exam_fav_sub, null, false);
			TextView nq02_lvitem_title = view.findViewById(R.id.nq02_lvitem_title);
			String title = bean.getTitle();

			// Indents by four spaces per level beyond 1: level 1 gets none, level 3 gets eight.
			// level is at least 1 here because doExerciseCat builds this holder only for level >
			// 0, so the capacity is never negative.
			StringBuilder sb = new StringBuilder(4 * (level-1));
			for ( int i = 0; i < level-1; i++ )
			{
				sb.append("    ");
			}
			nq02_lvitem_title.setText(sb.toString() + title);

			final ImageView nq02_imgbutt = view.findViewById(R.id.nq02_imgbutt);

			// Nodes with children get dajiahao; leaves get zuizhong, shrunk to a 10dp square when
			// nested deeper than level 1.
			if (childNum > 0) {
				nq02_imgbutt.setImageResource(R.mipmap.dajiahao);
			} else {
				nq02_imgbutt.setImageResource(R.mipmap.zuizhong);

				if (level > 1) {
					//缩小末级图标
					ViewGroup.LayoutParams layoutParams = nq02_imgbutt.getLayoutParams();
					layoutParams.width = DensityUtil.dip2px(context,10);
					layoutParams.height = DensityUtil.dip2px(context,10);
					nq02_imgbutt.setLayoutParams(layoutParams);
				}
			}

			final ImageView nq02_showgropimg = view.findViewById(R.id.nq02_showgropimg);
			final View nq02_child_line = view.findViewById(R.id.nq02_child_line);

			// At level 1 the group image shows only on the first sibling and the child line only
			// on the last, so together they mark the start and end of the group; deeper levels
			// hide both.
			if (level == 1) {
				if (node.isFirstChild()) {//第一个子节点
					nq02_showgropimg.setVisibility(View.VISIBLE);
				} else {
					nq02_showgropimg.setVisibility(View.GONE);//隐藏
				}
				//最后子节点
				if (node.isLastChild()) {
					nq02_child_line.setVisibility(View.VISIBLE);
				} else {
					nq02_child_line.setVisibility(View.INVISIBLE);
				}
			} else {
				nq02_showgropimg.setVisibility(View.GONE);//隐藏
				nq02_child_line.setVisibility(View.INVISIBLE);
			}

			// For nodes with children, chooses jiahao or zhankai according to isExpanded at click
			// time.
			node.setClickListener(new TreeNode.TreeNodeClickListener() {
				@Override
				public void onClick(TreeNode node, Object value) {
					if (childNum > 0) {
						if (node.isExpanded()) {
							nq02_imgbutt.setImageResource(R.mipmap.jiahao);
						} else {
							nq02_imgbutt.setImageResource(R.mipmap.zhankai);
						}
					}
				}
			});

			TextView total = view.findViewById(R.id.textView11);
			total.setText("共"+bean.getTotalNum()+"道题");

			// Tapping the row opens the favorites list for this category.
			RelativeLayout selectLayout = view.findViewById(R.id.relativeLayout1);
			selectLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toSelect(bean);
				}
			});

			return view;
		}
	}

}
