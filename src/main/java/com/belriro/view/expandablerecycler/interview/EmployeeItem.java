package com.belriro.view.expandablerecycler.interview;

import android.view.View;
import android.widget.TextView;

import com.belriro.gwy.R;
import com.belriro.view.expandablerecycler.AbstractExpandableAdapterItem;

/**
 * A leaf row of the interview tree that shows an Employee's name.
 */
public class EmployeeItem extends AbstractExpandableAdapterItem {
    private TextView mName;

    @Override
    public int getLayoutResId() {
        return R.layout.item_department;
    }

    @Override
    public void onBindViews(View root) {
        mName = (TextView) root.findViewById(R.id.tv_name);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
    }

    @Override
    public void onUpdateViews(Object model, int position) {
        super.onUpdateViews(model, position);
        mName.setText(((Employee) model).name);
    }
}
