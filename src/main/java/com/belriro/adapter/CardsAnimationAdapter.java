package com.belriro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Rows of the course list come in like cards: each slides up from below the list while turning
 * flat.
 */
public class CardsAnimationAdapter extends AnimationAdapter {

    public CardsAnimationAdapter(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    @Override
    public Animator[] getAnimators(ViewGroup parent, View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "translationY", parent.getHeight(), 0),
                ObjectAnimator.ofFloat(view, "rotationX", 15, 0)
        };
    }
}
