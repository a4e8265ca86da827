package com.quareria.android.tujiuge.widget;

import android.view.View;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.MultiSelectorBindingHolder;
import com.bignerdranch.android.multiselector.SelectableHolder;

/**
 * 可选中的RecyclerView ViewHolder类
 */
public abstract class SelectableViewHolder extends MultiSelectorBindingHolder implements SelectableHolder {
    public boolean selected = false;
    private MultiSelector adapter;

    public SelectableViewHolder(View itemView, MultiSelector adapter) {
        super(itemView, adapter);
        this.adapter = adapter;
    }

    @Override
    public void setActivated(boolean z) {
        itemView.setActivated(z);
    }

    @Override
    public void setSelectable(boolean z) {
        boolean flag = (z != selected);
        selected = z;
        if(flag) onSelectionChanged();
    }

    public abstract void onSelectionChanged();
}
