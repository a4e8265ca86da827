package com.quareria.android.tujiuge.widget;

import android.view.View;

import com.a.a.a.c;

/**
 * 可选中的RecyclerView ViewHolder类
 */
public abstract class SelectableViewHolder extends com.a.a.a.b implements c {
    public boolean selected = false;
    private com.a.a.a.a_2 adapter;

    public SelectableViewHolder(View itemView, com.a.a.a.a_2 adapter) {
        super(itemView, adapter);
        this.adapter = adapter;
    }

    @Override
    public void b(boolean z) {
        itemView.setActivated(z);
    }

    @Override
    public void a(boolean z) {
        boolean flag = (z != selected);
        selected = z;
        if(flag) onSelectionChanged();
    }

    public abstract void onSelectionChanged();
}
