/*
 * Shared base for question pages. onCreate reads the exercise, question and settings from the
 * arguments, and each subclass assigns timuView in onCreateView before calling initTimuView. After
 * that, onViewCreated, onResume, setUserVisibleHint and the option-click listener branch on the
 * host activity's class and its getType() code. From that they decide whether to load notes
 * through getBijiHttp, reveal the answer, show the edit layout, enable load-more or move to the
 * next question. Most of these steps dereference timuView, so they depend on the view having been
 * created.
 */
package com.belriro.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriro.common.TimuActionListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.TimuSetting;
import com.belriro.gwy.ExerciseBaseActivity;
import com.belriro.gwy.ExerciseDoActivity;
import com.belriro.gwy.ExerciseDoneActivity;
import com.belriro.gwy.ExerciseFavoriteListActivity;
import com.belriro.gwy.ExerciseIncorrectListActivity;
import com.belriro.gwy.ExerciseNoteActivity;
import com.belriro.gwy.MyWriteNotesActivity;
import com.belriro.view.BaseLazyLoadFragment;
import com.belriro.view.TimuBaseView;

import java.util.HashMap;
import java.util.Map;

public class TimuBaseFragment extends BaseLazyLoadFragment {

	protected TimuSetting setting;
	protected Exercise exercise = null;
	protected ExerciseTimu timu = null;
	protected boolean isDo;
	protected boolean autoNext;

	protected Map<String, CheckBox> checkboxList = new HashMap<String, CheckBox>();

	public TimuBaseView timuView;

	protected TextView nq03_answer_refer_analyze;
	protected RatingBar nq03_hardness_ratingBar;
	protected TextView textView1;
	protected TextView referenceanswer;
	protected TextView nq04_refanswer_tv;
	protected TextView nq04_useranswer_tv;

	protected boolean hasInit = false;
	protected boolean initShowAnswer = false;
	boolean isLoadWrite = true;
	protected RelativeLayout relativeLayout1;
	protected LinearLayout linearlayout01;

	/**
	 * Set to true in onCreate for every instance.
	 */
	protected boolean clickShowAnswer = false;// 是否点击了显示答案

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			exercise = getArguments().getParcelable("exercise");
			timu = getArguments().getParcelable("timu");
			setting = getArguments().getParcelable("setting");
			// The note flag defaults to false when the argument is absent.
			isMyNote = getArguments().getBoolean("isMyNote", false);
		}
		
		// This runs whether or not arguments were supplied.
		clickShowAnswer = true;
	}
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
	    // This runs after the subclass onCreateView returns, so timuView is assigned by then.
	    super.onViewCreated(view, savedInstanceState);
	    if (getActivity() instanceof ExerciseNoteActivity) {
	    	timuView.getBijiHttp(true, true);
		} 
	    // Type 0 on ExerciseDoActivity and type 998 on ExerciseDoneActivity both hide the view's
	    // number display.
	    if (getActivity() instanceof ExerciseDoActivity && ((ExerciseDoActivity) getActivity()).getType() == 0) {
	    	if(timuView!=null)
	    	timuView.setVisiableGONENum();
		} 
	    if (getActivity() instanceof ExerciseDoneActivity && ((ExerciseDoneActivity) getActivity()).getType() == 998) {
	    	if(timuView!=null)
				timuView.setVisiableGONENum();
		} 
	}
	public ExerciseTimu getTimu() {
		return timu;
	}

	protected void initTimuView(boolean flag){
		// isLoadWrite starts true and is switched off only under ExerciseDoActivity; the value is
		// then handed to initTimu.
		if (getActivity() instanceof ExerciseDoActivity) {
			 isLoadWrite=false;
			
		}
		timuView.initTimu(exercise, timu, setting,flag,isLoadWrite,getActivity());
			
			
		timuView.setActionListener(new TimuActionListener() {
			@Override
			public void onOptionClick(final ExerciseTimu timu) {
				// The listener treats every host as an ExerciseBaseActivity and casts it before
				// looking at the more specific activity types.
				final ExerciseBaseActivity activity = (ExerciseBaseActivity) getActivity();
				if (getActivity() instanceof ExerciseDoActivity) {
					final ExerciseDoActivity ex = (ExerciseDoActivity) getActivity();
					// In type 0, an answered single-choice question is revealed at once. A checked
					// question shows a submit button that reveals it, and notes are reloaded in
					// both cases.
					if (ex.getType() == 0) {
						if(timu.isRadio()&&!TextUtils.isEmpty(timu.getUserAnswer())){
							showAnswer();
							ex.editLayout(true);

							if(TimuBaseFragment.this instanceof TimuDoFragment) {
								((TimuDoFragment) TimuBaseFragment.this).setLoadMore(true);
							}else if (TimuBaseFragment.this instanceof TaotiDoFragment){
								((TaotiDoFragment) TimuBaseFragment.this).setLoadMore(true);
							}
						}
						if (timu.isCheck()){
							timuView.setVisiableSubit(true);
							timuView.setMuilt_submit_click(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showAnswer();
									ex.editLayout(true);
								}
							});
						}else{
							timuView.setVisiableSubit(false);
						}
						timuView.getBijiHttp(true, false);
					} else {
						// In other types nothing is revealed: the submit button or the autoNext
						// setting moves on to the next question.
						if (timu.isCheck()){
							timuView.setVisiableSubit(true);
							timuView.setMuilt_submit_click(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The 500 ms delay leaves a short pause after the tap before
									// toNext switches questions.
									new Handler().postDelayed(new Runnable() {
										public void run() {
											activity.toNext();
										}
									}, 500);
								}
							});
						}else{
							timuView.setVisiableSubit(false);
							if(setting.getAutoNext()){
								new Handler().postDelayed(new Runnable() {
									public void run() {
										activity.toNext();
									}
								}, 500);
							}
						}
					}
					
				} else if (getActivity() instanceof ExerciseIncorrectListActivity) {

					// The mistake-list host follows the same reveal rules as type 0, without
					// checking a type code.
					final ExerciseIncorrectListActivity ex = (ExerciseIncorrectListActivity) getActivity();
					if(timu.isRadio()&&!TextUtils.isEmpty(timu.getUserAnswer())){
						showAnswer();
						ex.editLayout(true);

						if(TimuBaseFragment.this instanceof TimuDoFragment) {
							((TimuExerciseFragment) TimuBaseFragment.this).setLoadMore(true);
						}
					}
					if (timu.isCheck()){
						timuView.setVisiableSubit(true);
						timuView.setMuilt_submit_click(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showAnswer();
								ex.editLayout(true);
							}
						});
					}else{
						timuView.setVisiableSubit(false);
					}
					timuView.getBijiHttp(true, false);
				}
				
				((ExerciseBaseActivity) getActivity()).setIsDo();
			}
		});
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every branch runs inside the try, so a failure such as a null timuView is printed and
		// not propagated.
		try {
		if (getActivity() instanceof ExerciseDoActivity) {
			if (((ExerciseDoActivity) getActivity()).getType() == 0) {
				timuView.getBijiHttp(true, true);
			}
		} else if (getActivity() instanceof ExerciseDoneActivity) {
			// Type 111 loads with (true, false); other ExerciseDoneActivity types use (true,
			// true).
			if(((ExerciseDoneActivity) getActivity()).getType()==111){
				if(timuView!=null)
					timuView.getBijiHttp(true, false);
			}else{
				timuView.getBijiHttp(true, true);
			}
		} else if (getActivity() instanceof ExerciseFavoriteListActivity) {
			// 收藏列表不加载笔记
		} else if (getActivity() instanceof ExerciseNoteActivity) {
			// 笔记页不在此加载笔记
		} else if (getActivity() instanceof ExerciseIncorrectListActivity) {
			timuView.getBijiHttp(true, true);
		} else {
			timuView.getBijiHttp(true, false);
		}
		if (getActivity() instanceof ExerciseDoActivity) {
			if (((ExerciseDoActivity) getActivity()).getType() == 0) {
				// A type-0 ExerciseDoActivity also hides the marker control on every resume.
				timuView.setBiaojiGone();
			}
		}  
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private boolean isMyNote;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		try {
			if (getUserVisibleHint()) {
				// 填充各控件的数据
				if (getActivity() instanceof ExerciseDoActivity) {
					if (((ExerciseDoActivity) getActivity()).getType() == 0) {
						timuView.getBijiHttp(true, false);
					}
				} else if (getActivity() instanceof ExerciseIncorrectListActivity) {

					// Only a question with getHasAnswer() == 1 is revealed on the mistake list.
					if (timu.getHasAnswer() == 1) {
						showAnswer();
					}

				} else if(getActivity() instanceof ExerciseNoteActivity) {
					
				} else if (timuView != null) {
					// Any other host except the note page reveals the answer and loads notes once
					// the view exists.
					showAnswer();
					timuView.getBijiHttp(true, false);
				}
				if (getActivity() instanceof ExerciseDoActivity) {
					ExerciseDoActivity activity = (ExerciseDoActivity) getActivity();
					// A type-0 page shows the edit layout and enables load-more only when the
					// question is answered. Otherwise both are switched off, so each page resets
					// them when it becomes visible.
					if (timu.getHasAnswer() == 1 && activity.getType() == 0) {
						activity.editLayout(true);
						showAnswer();
						if(this instanceof TimuDoFragment){
							((TimuDoFragment) this).setLoadMore(true);
						}else if(this instanceof TaotiDoFragment){
							((TaotiDoFragment) this).setLoadMore(true);
						}
					} else {
						activity.editLayout(false);
						if(this instanceof TimuDoFragment){
							((TimuDoFragment) this).setLoadMore(false);
						}else if(this instanceof TaotiDoFragment){
							((TaotiDoFragment) this).setLoadMore(false);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void lazyLoad() {
		// The base version only checks visibility and loads nothing.
		if (!isVisible) {
			return;
		}
	}

	public void startMyWriteActivity() {
		 // The editor gets the current question under the key "timu".
		 Intent intent = new Intent(getActivity(), MyWriteNotesActivity.class);
		 Bundle bundle =new Bundle();
		 bundle.putParcelable("timu", timu);
		 intent.putExtras(bundle);
		 startActivity(intent);
	}

	public ExerciseTimu getExerciseTimu() {
		return timu;
	}

	public void updateView(ExerciseTimu timu) {
		// This only swaps the question reference; timuView keeps what initTimu gave it.
		this.timu = timu;
	}

	public void showAnswer() {
		// Needs timuView to be assigned.
		timuView.updateAnswer();
	}
}
