package com.belriro.gwy;

/**
 * The grid spacing of com.belriro.view.GridSpacingItemDecoration, under the name the pages of this
 * package use.
 */
public class GridSpacingItemDecoration extends com.belriro.view.GridSpacingItemDecoration {

    public GridSpacingItemDecoration(int spacing, int spanCount) {
        super(spacing, spanCount);
    }
}
