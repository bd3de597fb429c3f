package com.belriro.gwy.activity.exam;

import android.support.v4.app.Fragment;

import com.belriro.gwy.fragment.GeneralizeElevateFragment;

/**
 * 归纳概括提高: the same pages as GeneralizeTimuActivity, each a GeneralizeElevateFragment.
 */
public class GeneralizeTigaoActivity extends GeneralizeTimuActivity {

    @Override
    protected Fragment newPage(String id) {
        return GeneralizeElevateFragment.newInstance(id);
    }
}
