/*
 * Hosts the paper-area fragment declared in its layout under a toolbar, and marks that fragment as
 * visible to the user on every resume.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.os.Bundle;

import com.belriro.adapter.PaperAreaFragment;

public class PaperAreaActivity  extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,true);
        setContentView(R.layout.activity_paper_area);
        initToolbar(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fragment is found by its layout id and cast, and setUserVisibleHint(true) is
		// repeated on each resume, not only the first.
		PaperAreaFragment myFrag = (PaperAreaFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_paper_area);
		myFrag.setUserVisibleHint(true);
	}
}
