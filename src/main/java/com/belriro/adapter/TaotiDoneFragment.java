/*
 * Shows one passage-based question in review mode, with the shared passage above a TimuDoneView.
 * onCreateView reads the question from the arguments, wires the view through initTimuView(true)
 * and renders the passage HTML. It then sets up pull-up-to-load for notes, a back-to-top button
 * and two entry points to note writing. The fragment registers on the default EventBus while it
 * builds its view and unregisters in onDestroy. In between, ChangeTextBean events resize the
 * passage and the question text together.
 */
package com.belriro.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.belriro.entity.ChangeTextBean;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.TimuSetting;
import com.belriro.gwy.R;
import com.belriro.gwy.html.HtmlHttpImageHandler;
import com.belriro.util.URLImageParser;
import com.belriro.view.TimuDoneView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaotiDoneFragment extends TimuBaseFragment{
	private boolean isPrepared;
	SmartRefreshLayout mSmartRefreshLayout;
	private ImageView top;
	
	private TextView taotiView;
	private RelativeLayout edit_layout;
	private TextView mEditText;
	private boolean hasInit = false;

	/**
	 * The three keys must match the ones TimuBaseFragment.onCreate reads, or the fragment starts
	 * with null data.
	 */
	public static TaotiDoneFragment newInstance(Exercise exercise, ExerciseTimu timu, TimuSetting setting) {
		TaotiDoneFragment timuFragment = new TaotiDoneFragment();
		Bundle args = new Bundle();
		args.putParcelable("exercise", exercise);
		args.putParcelable("timu", timu);
		args.putParcelable("setting", setting);
		timuFragment.setArguments(args);
		return timuFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// onCreateView can run again for the same instance when its view is rebuilt. Registering
		// twice makes EventBus throw, so the guard keeps registration to once per instance.
		if (!EventBus.getDefault().isRegistered(this)) {  
		    EventBus.getDefault().register(this);  
		}
		// False here and true in the exercise fragments, marking this page as a review page rather
		// than an answering one.
		isDo = false;
		View view = inflater.inflate(R.layout.fragment_taoti_done, container, false);
		timuView = (TimuDoneView) view.findViewById(R.id.timuView1);
		edit_layout = (RelativeLayout) view.findViewById(R.id.edit_layout1);
		taotiView = (TextView) view.findViewById(R.id.taotiView1);

		// This needs timuView to be assigned first, because initTimuView calls initTimu and
		// setActionListener on it.
		initTimuView(true);

		taotiView.setMovementMethod(LinkMovementMethod.getInstance());
		// The ImageGetter fills in img tags of the material and the TagHandler handles the other
		// tags. LinkMovementMethod makes links in the passage clickable.
		taotiView.setText(Html.fromHtml(timu.getMaterial(), new URLImageParser(taotiView, getActivity()), new HtmlHttpImageHandler(getContext())));
		isPrepared = true;
		// lazyLoad does nothing until isPrepared is true and the base reports the page visible.
		// After that first pass, hasInit makes later calls return at once.
		lazyLoad();
		
		mSmartRefreshLayout=(SmartRefreshLayout) view.findViewById(R.id.smart);
		mSmartRefreshLayout.setEnableRefresh(false);//禁用下拉刷新
		mSmartRefreshLayout.setEnableLoadMore(true);//启用上拉加载
		// A zero-height footer hides the loading indicator, so the pull-up gesture serves only to
		// trigger a notes reload.
		mSmartRefreshLayout.setFooterHeight(0);
		mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				timuView.getBijiHttp(false,false);
				// The layout is closed after a fixed 2000 ms, not when the request ends, so it
				// always returns to idle whatever the request does.
				mSmartRefreshLayout.postDelayed(new Runnable(){

	                @Override
	                public void run() {
	                	mSmartRefreshLayout.finishRefresh();
	                    mSmartRefreshLayout.finishLoadMore();
	                }

	              }, 2000);
			}
		});
		
		top = (ImageView) view.findViewById(R.id.top);
		top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				timuView.onTop();
			}
		});
		mEditText=(TextView)view.findViewById(R.id.edit);
		// The edit area is forced visible in review mode, and tapping either the area or its text
		// opens the same note editor.
		edit_layout.setVisibility(View.VISIBLE);
	    edit_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startMyWriteActivity();
			}
		});
	    mEditText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startMyWriteActivity();
			}
		});
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering in onDestroy rather than onDestroyView keeps the registration across view
		// rebuilds, which matches the guard in onCreateView.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * MAIN thread mode delivers the event on the UI thread, so the text views can be changed
	 * directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void changeTextSize(ChangeTextBean changeTextBean){
		if(changeTextBean != null){
			changeTextSize(changeTextBean.getType());
		}
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		if (hasInit) {
			return;
		} else {
			hasInit = true;
		}

	}
	/**
	 * Only positive positions act. Every positive value goes to timuView, while the passage reacts
	 * only to 1, 2 or 3; for example, 2 sets the passage to 16sp.
	 */
	public void changeTextSize(int position){
		if(position > 0){
			if(timuView != null){
				timuView.changeTextSize(position);
			}
			if (taotiView != null) {
				changeTextSizeToady(position);
			}
		}
	}
	public void changeTextSizeToady(int position) {
		switch (position) {
		case 1:

			taotiView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			break;
		case 2:
			taotiView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			break;
		case 3:
			taotiView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			break;
		}
	}
	/**
	 * Converts with the display's scaled density and truncates; at a scale of 2.0, for example,
	 * 16sp gives 32 pixels.
	 */
	public static int sp2px(Context context, float sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
	}
	/**
	 * Before onCreateView has assigned timuView the call is ignored, so the marker state is not
	 * applied.
	 */
	public void changeBiaojiState(boolean flag){
		if(timuView != null){
			timuView.setBiaoJiState(flag);
		}
	}
}
