/*
 * A RecyclerView holder for the MultiSelector library. It mirrors the activated state onto
 * itemView and tells subclasses through onSelectionChanged when selection mode turns on or off.
 */
package com.quareria.android.tujiuge.widget;

import android.view.View;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.MultiSelectorBindingHolder;
import com.bignerdranch.android.multiselector.SelectableHolder;

/**
 * 可选中的RecyclerView ViewHolder类
 */
public abstract class SelectableViewHolder extends MultiSelectorBindingHolder implements SelectableHolder {
    public boolean selectable = false;
    private MultiSelector multiSelector;

    public SelectableViewHolder(View itemView, MultiSelector multiSelector) {
        super(itemView, multiSelector);
        this.multiSelector = multiSelector;
    }

    @Override
    public void setActivated(boolean activated) {
        // Setting the view's activated state lets a state-list background mark which items are
        // selected.
        itemView.setActivated(activated);
    }

    @Override
    public void setSelectable(boolean selectable) {
        boolean changed = (selectable != this.selectable);
        this.selectable = selectable;
        // onSelectionChanged fires only when the value actually changes; setting the same value
        // again does nothing.
        if(changed) onSelectionChanged();
    }

    public abstract void onSelectionChanged();
}
