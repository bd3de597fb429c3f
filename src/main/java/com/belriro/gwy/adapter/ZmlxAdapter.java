/*
 * Pages through ExerciseInfo entries, one inflated item_zmlx page per entry, each showing a name
 * and a completion percentage. Tapping the start button or anywhere on the page opens
 * ExerciseDetailActivity with the entry's id under the "scid" extra. Pages are added to the
 * container when instantiated and removed when destroyed. The page view itself serves as the key
 * object.
 */
package com.belriro.gwy.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belriro.entity.ExerciseInfo;
import com.belriro.gwy.ExerciseDetailActivity;
import com.belriro.gwy.R;

import java.util.List;

/**
 * 真模练习适配器
 */

public class ZmlxAdapter extends PagerAdapter {
    private List<ExerciseInfo> list;

    public ZmlxAdapter(List<ExerciseInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Context context = container.getContext();
        // The view is inflated without a root and added to the container below, so the pager owns
        // it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_zmlx, null);
        Button btnStart = (Button) view.findViewById(R.id.btn_start);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvProgress = (TextView) view.findViewById(R.id.tv_progress);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        final ExerciseInfo mExerciseInfo = list.get(position);
        // A percentage of 60, for example, shows "60%" and sets the bar to 60. A null entry leaves
        // the title and text as inflated and sets the bar to 0.
        if (mExerciseInfo != null) {
            tvTitle.setText(mExerciseInfo.getName());
            tvProgress.setText(mExerciseInfo.getFinal_percent() + "%");
            progressBar.setProgress(mExerciseInfo.getFinal_percent());
        } else {
            progressBar.setProgress(0);
        }
        // The button and the whole page open the same screen with the same id.
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ExerciseDetailActivity.class)
                        .putExtra("scid", mExerciseInfo.getId()));
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ExerciseDetailActivity.class)
                        .putExtra("scid", mExerciseInfo.getId()));
            }
        });
        // The view is added here and returned as the key, which destroyItem and isViewFromObject
        // rely on.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the page view itself, so identity comparison is enough.
        return view == object;
    }
}
