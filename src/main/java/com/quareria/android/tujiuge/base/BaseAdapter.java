/*
 * Wraps a subclass's data rows in a RecyclerView list that has a fixed header row at position 0
 * and a footer row after the last item. getItemViewType maps positions to types 0 (header), 1
 * (footer) and 2 (data), and onCreateViewHolder inflates the matching layout. Only data holders
 * are bound, with their index shifted past the header. The footer-state methods reach the footer
 * through the saved footerHolder. They do nothing until a FooterHolder has been created while
 * showFooter was true.
 */
package com.quareria.android.tujiuge.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.quareria.android.tujiuge.R;

public abstract class BaseAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read only when the footer holder is created, so setting this false beforehand leaves
     * footerHolder null and turns every footer-state method into a no-op.
     */
    protected boolean showFooter = true;

    /**
     * Stays null until the footer row is first created. After that it holds the most recently
     * created FooterHolder.
     */
    private FooterHolder footerHolder;

    public abstract Context getContext();
    public abstract int getItemLayoutId();
    public abstract int getDataCount();
    public abstract ItemViewHolder createItemHolder(View itemView);
    public int getHeaderLayoutId() { return R.layout.header_recycler_view; }
    public ItemViewHolder createHeaderHolder(View headerView) {
        return new PlaceholderHolder(headerView);
    }

    public int getFooterLayoutId() { return R.layout.footer_recycler_view; }
    public ItemViewHolder createFooterHolder(View footerView) {
        return new FooterHolder(footerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder;
        // The type values come from getItemViewType below: 0 is the header, 1 is the footer, and
        // anything else is a data row.
        if (viewType == 0) {
            View view = LayoutInflater.from(getContext()).inflate(
                    getHeaderLayoutId(), parent, false);

            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Full span makes the header cover every column of a staggered grid; with other layout
            // managers, lp is not this type and nothing changes.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }

            holder = createHeaderHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(getContext()).inflate(
                    getFooterLayoutId(), parent, false);

            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }

            holder = createFooterHolder(view);

            // A createFooterHolder override that returns some other holder type leaves
            // footerHolder unset, so showLoading, updateFooter, hideFooter and showError have no
            // effect.
            if (holder instanceof FooterHolder && showFooter) {
                footerHolder = (FooterHolder) holder;
            }
        } else {
            View view = LayoutInflater.from(getContext()).inflate(
                    getItemLayoutId(), parent, false);
            holder = createItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder || holder instanceof PlaceholderHolder) {
            // Do nothing.
        } else {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Subtracting one skips the header: with 3 data items, adapter positions 1 to 3 bind
            // data indexes 0 to 2.
            itemHolder.bind(position - 1);
        }
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the header and the footer, so an empty data set still shows 2
        // rows.
        return getDataCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == getDataCount() + 1) {
            return 1;
        }
        return 2;
    }

    public void showLoading() {
        if (footerHolder != null) {
            footerHolder.showLoading();
        }
    }

    /**
     * A positive addedCount shows "加载更多". Zero shows a no-more text chosen by append. A negative
     * count changes nothing.
     */
    public void updateFooter(boolean append, int addedCount) {
        if (footerHolder != null) {
            if (addedCount > 0) {
                footerHolder.showLoadMore();
            } else if (addedCount == 0) {
                // append tells a later page that came back empty (first text) apart from a first
                // load that found nothing (second text).
                if (append) {
                    footerHolder.showNoMore("没有更多了...");
                } else {
                    footerHolder.showNoMore("空空如也...");
                }
            }
        }
    }

    public void hideFooter() {
        if (footerHolder != null) {
            footerHolder.hide();
        }
    }

    public void showError() {
        if (footerHolder != null) {
            footerHolder.showError();
        }
    }

    private class PlaceholderHolder extends ItemViewHolder {
        public PlaceholderHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
        }
    }

    /**
     * The generated binder fills imageView and textView. Each show method swaps both the icon and
     * the text to display one footer state.
     */
    class FooterHolder extends ItemViewHolder {
        @BindView(R.id.recycler_view_footer_image) ImageView imageView;
        @BindView(R.id.recycler_view_footer_text) TextView textView;

        /**
         * Holds the latest no-more text; it is written only by showNoMore.
         */
        private String message = "没有更多了...";

        FooterHolder(View view) {
            super(view);
            // Every new footer holder starts visible, whatever an earlier holder was set to by
            // hide.
            itemView.setVisibility(View.VISIBLE);
        }

        @Override
        public void bind(int position) {
        }

        void showLoading() {
            imageView.setImageResource(R.drawable.ic_loading);
            textView.setText("加载中...");
        }

        void showLoadMore() {
            imageView.setImageResource(R.drawable.ic_load_more);
            textView.setText("加载更多");
        }

        void showNoMore(String message) {
            this.message = message;
            imageView.setImageResource(R.drawable.ic_no_more);
            textView.setText(this.message);
        }

        void hide() {
            // INVISIBLE keeps the row's space in the layout. In this class, only the constructor
            // sets the row visible.
            itemView.setVisibility(View.INVISIBLE);
        }

        void showError() {
            imageView.setImageResource(R.drawable.ic_load_error_small);
            textView.setText("加载错误...");
        }
    }
}
