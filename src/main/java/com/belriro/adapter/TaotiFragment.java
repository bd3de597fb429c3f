/*
 * Shows one passage-based question in answering mode, using a plain TimuBaseView and the
 * fragment_taoti layout. onCreateView sets isDo, wires the view through initTimuView(false) and
 * renders the passage HTML from the question's material. The image getter and the HTML tag handler
 * load pictures, and links become clickable. Everything else comes from TimuBaseFragment: argument
 * loading, note fetching, answer reveal and the option-click handling.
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
import com.belriro.view.TimuBaseView;

public class TaotiFragment extends TimuBaseFragment {
	private boolean isPrepared;
	private TextView taotiView;
	private boolean hasInit = false;

	public static TaotiFragment newInstance(Exercise exercise, ExerciseTimu timu, TimuSetting setting) {
		TaotiFragment timuFragment = new TaotiFragment();
		Bundle args = new Bundle();
		args.putParcelable("exercise", exercise);
		args.putParcelable("timu", timu);
		args.putParcelable("setting", setting);
		timuFragment.setArguments(args);
		return timuFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_taoti, container, false);
		isDo = true;
		timuView = (TimuBaseView) view.findViewById(R.id.timuView1);
		taotiView = (TextView) view.findViewById(R.id.taotiView1);
		
		initTimuView(false);

		taotiView.setMovementMethod(LinkMovementMethod.getInstance());
		// timu comes from the arguments read in TimuBaseFragment.onCreate, which runs before
		// onCreateView.
		taotiView.setText(Html.fromHtml(timu.getMaterial(), new URLImageParser(taotiView, getActivity()), new HtmlHttpImageHandler(getContext())));
		isPrepared = true;
		// The flags only record that the first visible, prepared pass has happened; lazyLoad loads
		// nothing itself.
		lazyLoad();
		return view;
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

}
