/*
 * Binds NewPostActivity's title editor and image grid RecyclerView from the source after the
 * NewContentActivity binding. It provides an unbinder that nulls both after the parent's fields.
 * Both views are required, and an absent id fails bind with the quoted field name.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quareria.android.tujiuge.R;

public class NewPostActivity$$ViewBinder<T extends com.quareria.android.tujiuge.ui.activity.NewPostActivity> extends com.quareria.android.tujiuge.base.NewContentActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // super.bind obtains its unbinder from createUnbinder, overridden below, which is why the cast
    // to NewPostUnbinder holds.
    NewPostUnbinder unbinder = (NewPostUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.new_post_activity_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.new_post_activity_title, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.new_post_activity_recycler_view, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.new_post_activity_recycler_view, "field 'mRecycler'");
    return unbinder;
  }

  @Override
  protected NewPostUnbinder<T> createUnbinder(
      T target) {
    return new NewPostUnbinder<T>(target);
  }

  protected static class NewPostUnbinder<T extends com.quareria.android.tujiuge.ui.activity.NewPostActivity> extends com.quareria.android.tujiuge.base.NewContentActivity$$ViewBinder.NewContentActivityUnbinder<T> {
    protected NewPostUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // Releasing etTitle and mRecycler after the parent leaves the activity holding none of these
      // views once unbound.
      super.unbind(target);
      target.etTitle = null;
      target.mRecycler = null;
    }
  }
}
