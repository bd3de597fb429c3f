/*
 * Shows a category tree loaded from the "incorrect/range" endpoint and opens a per-category list
 * when a row is tapped. getExamCat fetches "cateTree", doExerciseCat turns it recursively into
 * TreeNode children of root, and updateView wraps root in an AndroidTreeView inside treeLayout.
 * Top-level nodes are drawn by ExerciseItem and deeper ones by ExerciseSubItem; both send a row
 * tap to toSelect. toSelect starts ExerciseIncorrectListActivity at a position. onActivityResult
 * stores the position returned for each category in positionDict, so reopening that category
 * resumes there.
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

public class ExamErrorActivity extends BaseActivity {
	private LinearLayout treeLayout;
	/**
	 * One root is kept for the life of the activity, and every load adds its nodes to it.
	 */
	private TreeNode root;
	private View layout_err;
	private View include_nowifi;
	private Button load_btn_refresh_net;
	private View include_noresult;
	private Button load_btn_retry;
	private TextView load_tv_noresult;

	/**
	 * Maps a category id, as a string, to the last position reported back; toSelect prefers it
	 * over the server's position.
	 */
	private Map<String, String> positionDict = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, true);
		setContentView(R.layout.activity_exam_error);
		initToolbar(this);
		root = TreeNode.root();
		treeLayout = (LinearLayout) findViewById(R.id.linearlayout01);

		layout_err = this.findViewById(R.id.layout_err);
		include_nowifi = layout_err.findViewById(R.id.include_nowifi);
		include_noresult = layout_err.findViewById(R.id.include_noresult);
		load_btn_retry = (Button) layout_err.findViewById(R.id.load_btn_retry);
		// The empty panel offers no action; retrying goes through the no-network panel's refresh
		// button.
		load_btn_retry.setVisibility(View.GONE);
		load_tv_noresult = (TextView) layout_err
				.findViewById(R.id.load_tv_noresult);
		load_tv_noresult.setText("还没有收藏过题目");
		load_tv_noresult.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.icon_no_result_melt, 0, 0);

		load_btn_refresh_net = (Button) include_nowifi
				.findViewById(R.id.load_btn_refresh_net);
		load_btn_refresh_net.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getExamCat();
			}

		});

		getExamCat();
	}

	private void getExamCat() {
		MobileApiClient client = new MobileApiClient(ExamErrorActivity.this);
		Map<String, Object> params = new HashMap<String, Object>();
		client.sendNormalRequest("incorrect/range", params,
				new MobileApiListener() {

					@Override
					public void handleResponse(JSONObject jsonObject,
							JSONObject data) throws JSONException {
						hideLoading();

						int code = jsonObject.getInt("code");

						// A negative code shows the no-network panel and returns before
						// updateView, so no tree view is added.
						if (code < 0) {
							setNoNetwork();
							return;
						}
						// Only code 0 changes the panels; other non-negative codes leave
						// visibility as it was but still reach updateView.
						if (code == 0) {
							JSONArray cateTree = data.getJSONArray("cateTree");
							if (cateTree != null && cateTree.length() > 0) {
								setView(true);
								// Level 0 marks these as top-level nodes, which get the
								// ExerciseItem layout.
								doExerciseCat(cateTree, root, 0);
							} else {
								setView(false);
							}
						}

						// Each call adds a new tree view to treeLayout without removing the
						// old one, and root keeps the nodes from earlier loads, so a retry appends
						// again.
						updateView();

					}
				});
		// Shown after the request is sent and hidden at the top of the response handler.
		showLoading(ExamErrorActivity.this, "请稍等");
	}

	private void setView(boolean flag) {
		if (!flag) {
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

	private void setNoNetwork() {

		treeLayout.setVisibility(View.GONE);
		include_noresult.setVisibility(View.GONE);
		include_nowifi.setVisibility(View.VISIBLE);
		layout_err.setVisibility(View.VISIBLE);
	}

	// Builds the tree recursively; returns the number of children added to root
	private int doExerciseCat(JSONArray cat_list, TreeNode root, int level) {
		int childnum = 0;
		try {
			if (cat_list != null && cat_list.length() > 0) {
				for (int i = 0; i < cat_list.length(); i++) {
					JSONObject json = cat_list.getJSONObject(i);

					int id = json.getInt("id");
					String name = json.getString("name");
					int num = json.getInt("num");
					int position = json.getInt("position");
					// All five keys are required; a missing one throws, the catch below prints it,
					// and the loop stops with the nodes added so far kept.
					int exerciseId = json.getInt("exerciseId");

					IconTreeItem treeItem = new IconTreeItem();
					treeItem.bean = new ExerciseCat(id, name, num, 0, position,
							exerciseId);

					TreeNode itemNode = new TreeNode(treeItem);
					// optJSONArray gives null when "childList" is absent, which the recursive call
					// treats as no children and returns 0.
					JSONArray childList = json.optJSONArray("childList");
					// Recursing first lets each node know its own child count before its view
					// holder is chosen; a category with two subcategories gets currchild_len 2 and
					// an expandable icon.
					int currchild_len = doExerciseCat(childList, itemNode,
							level + 1);
					if (level == 0) {

						itemNode.setViewHolder(new ExerciseItem(this,
								currchild_len));
					} else {
						itemNode.setViewHolder(new ExerciseSubItem(this,
								currchild_len, level));
					}

					itemNode.setClickListener(new TreeNode.TreeNodeClickListener() {
						@Override
						public void onClick(TreeNode node, Object value) {
							IconTreeItem item = (IconTreeItem) node.getValue();
							node.getLevel();
						}

					});

					// The node is attached only after its whole subtree has been built.
					root.addChild(itemNode);
					childnum++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return childnum;
	}

	private void updateView() {
		// A new AndroidTreeView is built over root on every call, and its view is appended to
		// treeLayout.
		AndroidTreeView tView = new AndroidTreeView(this, root);
		treeLayout.addView(tView.getView());
	}

	/**
	 * Value carried by each TreeNode; both view holders cast node values to this type.
	 */
	public static class IconTreeItem {
		public ExerciseCat bean;
	}

	/**
	 * Top-level row. childNum decides whether the expand icon and the connector line show; with no
	 * children the connector stays invisible and taps never change the icon.
	 */
	public class ExerciseItem extends TreeNode.BaseNodeViewHolder<IconTreeItem> {
		private int childNum;

		public ExerciseItem(Context context, int childNum) {
			super(context);
			this.childNum = childNum;
		}

		@Override
		public View createNodeView(final TreeNode node, IconTreeItem value) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			final ExerciseCat bean = value.bean;
			View rl = inflater.inflate(R.layout.item_exam_fav, null, false);
			((TextView) rl.findViewById(R.id.nq02_lvitem_title)).setText(bean
					.getTitle());
			final ImageView arrow = (ImageView) rl
					.findViewById(R.id.nq02_lvitem_arrow);
			final View arrowMiddle = rl.findViewById(R.id.nq02_grop_line);

			if (childNum <= 0) {
				arrow.setImageResource(R.mipmap.zhankai);
				arrowMiddle.setVisibility(View.INVISIBLE);
			} else {
				arrow.setImageResource(R.mipmap.jiahao);
				arrowMiddle.setVisibility(View.VISIBLE);
			}
			((TextView) rl.findViewById(R.id.textView11)).setText("共"
					+ bean.getTotalNum() + "道题");
			((LinearLayout) rl.findViewById(R.id.linearlayout01))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							toSelect(bean);
						}
					});
			// isExpanded holds the state from before this tap, so an expanded node, which is about
			// to collapse, gets jiahao, the icon a collapsed node shows when it is created.
			node.setClickListener(new TreeNode.TreeNodeClickListener() {

				@Override
				public void onClick(TreeNode node, Object value) {
					if (childNum > 0) {
						if (node.isExpanded()) {
							arrow.setImageResource(R.mipmap.jiahao);
							arrowMiddle.setVisibility(View.VISIBLE);
						} else {
							arrow.setImageResource(R.mipmap.zhankai);
							arrowMiddle.setVisibility(View.INVISIBLE);
						}
					}

				}
			});
			return rl;
		}
	}

	/**
	 * Row for level 1 and deeper; its indentation, icon size and connector lines depend on level
	 * and childNum.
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
		public View createNodeView(final TreeNode node, IconTreeItem value) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			final ExerciseCat bean = value.bean;
			View rl = inflater.inflate(R.layout.item_exam_fav_sub, null, false);
			TextView titleView = (TextView) rl.findViewById(R.id.nq02_lvitem_title);
			String name = bean.getTitle();
			// Indents by four spaces for each level beyond the first: level 1 gets none, level 3
			// gets eight spaces before the name.
			int count = (level - 1) * "    ".length();
			StringBuilder stringBuilder = new StringBuilder(count);
			for (int i = 0; i < (level - 1); i++) {
				stringBuilder.append("    ");

			}
			titleView.setText(stringBuilder.toString() + name);
			final ImageView nq02_imgbutt = (ImageView) rl.findViewById(R.id.nq02_imgbutt);
			if (childNum > 0) {
				nq02_imgbutt.setImageResource(R.mipmap.dajiahao);
			} else {
				nq02_imgbutt.setImageResource(R.mipmap.zuizhong);
				// Leaf rows below level 1 shrink the icon to a 10dp square.
				if (level > 1) {
					ViewGroup.LayoutParams layoutParams = nq02_imgbutt.getLayoutParams();
					layoutParams.width = DensityUtil.dip2px(context, 10f);
					layoutParams.height = DensityUtil.dip2px(context, 10f);
					nq02_imgbutt.setLayoutParams(layoutParams);
				}
			}
			ImageView nq02_showgropimg = (ImageView) rl
					.findViewById(R.id.nq02_showgropimg);
			final View img_childline = rl.findViewById(R.id.nq02_child_line);
			// Level-1 rows draw group connectors: the group image only on the first child and the
			// child line only on the last child. Deeper rows hide both.
			if (level == 1) {
				boolean _first = node.isFirstChild();
				boolean _last = node.isLastChild();

				if (_first) {
					nq02_showgropimg.setVisibility(View.VISIBLE);
				} else {
					nq02_showgropimg.setVisibility(View.GONE);
				}

				if (_last) {
					img_childline.setVisibility(View.VISIBLE);
				} else {
					img_childline.setVisibility(View.INVISIBLE);
				}
			} else {
				nq02_showgropimg.setVisibility(View.GONE);
				img_childline.setVisibility(View.INVISIBLE);
			}
			node.setClickListener(new TreeNode.TreeNodeClickListener() {

				@Override
				public void onClick(TreeNode node, Object value) {
					// dajiahao is only the starting icon; after the first tap the icon alternates
					// between jiahao and zhankai, using the same before-tap state as ExerciseItem.
					if (childNum > 0) {
						if (node.isExpanded()) {
							nq02_imgbutt.setImageResource(R.mipmap.jiahao);
						} else {
							nq02_imgbutt.setImageResource(R.mipmap.zhankai);
						}
					}
				}
			});
			((TextView) rl.findViewById(R.id.textView11)).setText("共"
					+ bean.getTotalNum() + "道题");
			((RelativeLayout) rl.findViewById(R.id.relativeLayout1))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							toSelect(bean);
						}
					});
			return rl;
		}
	}

	/**
	 * A saved position wins over the server's: if the list screen returned position 7 for category
	 * 12, reopening category 12 passes 7.
	 */
	private void toSelect(ExerciseCat bean) {
		final String id = String.valueOf(bean.getCid());
		int position;
		if (positionDict.get(id) != null) {
			position = Integer.parseInt(positionDict.get(id));
		} else {
			position = bean.getPosition();
		}
		Bundle bundle = new Bundle();
		bundle.putInt("cateId", bean.getCid());
		bundle.putInt("position", position);
		bundle.putString("exercise_title", bean.getTitle());

		SysUtils.startAct(ExamErrorActivity.this,
				new ExerciseIncorrectListActivity(), bundle, true);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK result is read; getInt returns 0 for a missing key, so a result without
		// "cateId" is stored under "0".
		if (resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				String cateId = String.valueOf(extras.getInt("cateId"));
				String position = String.valueOf(extras.getInt("position"));
				positionDict.put(cateId, position);

			}
		}
	}

}
