/*
 * Binds a RemoteDetailRecyclerAdapter.PhotoHolder's single imageView field to the view with the
 * photo image id, requiring that view to exist, and returns an unbinder that nulls the field. The
 * unbinder keeps its target until unbind runs. After that it drops the reference and rejects any
 * further unbind with an IllegalStateException.
 */
package com.quareria.android.tujiuge.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class RemoteDetailRecyclerAdapter$PhotoHolder$$ViewBinder<T extends RemoteDetailRecyclerAdapter.PhotoHolder>
        implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    RemoteDetailRecyclerAdapter$PhotoHolder$$ViewBinder.PhotoHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.remote_photo_img, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.remote_photo_img, "field 'imageView'");
    return unbinder;
  }

  protected RemoteDetailRecyclerAdapter$PhotoHolder$$ViewBinder.PhotoHolderUnbinder<T> createUnbinder(
      T target) {
    return new PhotoHolderUnbinder<T>(target);
  }

  protected static class PhotoHolderUnbinder<T extends RemoteDetailRecyclerAdapter.PhotoHolder>
      implements Unbinder {
    private T target;

    protected PhotoHolderUnbinder(T target) {
      this.target = target;
    }


    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared last so that the unbind(T) override still receives a live target.
      target = null;
    }

    protected void unbind(T target) {
      target.imageView = null;
    }
  }
}
