/*
 * Connects a RemoteDetailRecyclerAdapter.HeaderHolder to its layout. bind looks up the header
 * image, upload date and hits views by id, casts them into the holder's fields, and returns an
 * Unbinder that later clears those fields. findRequiredView is used for each view, so a layout
 * lacking any of the three ids fails at bind time instead of leaving a null field. The unbinder
 * works once; a second unbind throws.
 */
package com.quareria.android.tujiuge.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class RemoteDetailRecyclerAdapter$HeaderHolder$$ViewBinder<T extends RemoteDetailRecyclerAdapter.HeaderHolder>
        implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    RemoteDetailRecyclerAdapter$HeaderHolder$$ViewBinder.HeaderHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.remote_detail_header, "field 'header'");
    target.header = finder.castView(view, R.id.remote_detail_header, "field 'header'");
    view = finder.findRequiredView(source, R.id.remote_detail_upload_date, "field 'uploadDate'");
    target.uploadDate = finder.castView(view, R.id.remote_detail_upload_date, "field 'uploadDate'");
    view = finder.findRequiredView(source, R.id.remote_detail_hits, "field 'tvHits'");
    target.tvHits = finder.castView(view, R.id.remote_detail_hits, "field 'tvHits'");
    return unbinder;
  }

  /**
   * An overridable factory, so a subclass can return an unbinder that also clears its own fields.
   */
  protected RemoteDetailRecyclerAdapter$HeaderHolder$$ViewBinder.HeaderHolderUnbinder<T> createUnbinder(T target) {
    return new HeaderHolderUnbinder<T>(target);
  }

  protected static class HeaderHolderUnbinder<T extends RemoteDetailRecyclerAdapter.HeaderHolder>
      implements Unbinder {
    private T target;

    protected HeaderHolderUnbinder(T target) {
      this.target = target;
    }


    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.header = null;
      target.uploadDate = null;
      target.tvHits = null;
    }
  }
}
