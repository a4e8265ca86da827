/*
 * Base ViewHolder that binds its ButterKnife-annotated fields when constructed. Subclasses fill
 * those views for an adapter position in bind.
 */
package com.quareria.android.tujiuge.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * 可复用的ViewHolder
 */

public abstract class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public abstract void bind(int position);
}
