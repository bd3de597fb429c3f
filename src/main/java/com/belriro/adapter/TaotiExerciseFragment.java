/*
 * Shows one passage-based question in answering mode, with the passage rendered above a
 * TimuExerciseView. onCreateView sets isDo, wires the view through initTimuView(false) and renders
 * the material HTML with image loading and clickable links. The host can refresh the question
 * total or scroll back to the top through the two public methods, which do nothing until the view
 * exists.
 */
package com.belriro.adapter;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.TimuSetting;
import com.belriro.gwy.R;
import com.belriro.gwy.html.HtmlHttpImageHandler;
import com.belriro.util.URLImageParser;
import com.belriro.view.TimuExerciseView;

public class TaotiExerciseFragment extends TimuBaseFragment{
	private boolean isPrepared;
	private TextView taotiView;
	private boolean hasInit = false;

	public static TaotiExerciseFragment newInstance(Exercise exercise, ExerciseTimu timu, TimuSetting setting) {
		TaotiExerciseFragment timuExerciseFragment = new TaotiExerciseFragment();
		Bundle args = new Bundle();
		args.putParcelable("exercise", exercise);
		args.putParcelable("timu", timu);
		args.putParcelable("setting", setting);
		timuExerciseFragment.setArguments(args);
		return timuExerciseFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_taoti_exercise, container, false);
		// True marks this as an answering page, the opposite of the review fragment.
		isDo = true;
		timuView = (TimuExerciseView) view.findViewById(R.id.timuView1);
		taotiView = (TextView) view.findViewById(R.id.taotiView1);

		// false is the flag passed on to initTimu, unlike the true used by the review fragment.
		// The call also installs the option-click listener that TimuBaseFragment defines.
		initTimuView(false);

		taotiView.setMovementMethod(LinkMovementMethod.getInstance());
		taotiView.setText(Html.fromHtml(timu.getMaterial(), new URLImageParser(taotiView, getActivity()), new HtmlHttpImageHandler(getContext())));
		isPrepared = true;
		// lazyLoad only sets hasInit once the page is both prepared and visible.
		lazyLoad();
		return view;
	}
	
	public void updateTotalShow() {
		// timuView is null until onCreateView runs, so a call made earlier is dropped.
		if(timuView != null)
		timuView.updateTotalTimu();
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
	 * Scrolls the question view to the origin (0, 0), which is its top; it is ignored before the
	 * view exists.
	 */
	public void scrollTop() {
		if(timuView != null){
			timuView.smoothScrollTo(0, 0);
		}
	}
}
