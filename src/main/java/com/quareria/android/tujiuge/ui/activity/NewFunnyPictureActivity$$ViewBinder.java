/*
 * Binds NewFunnyPictureActivity's title field and long image view from the source on top of the
 * NewContentActivity binding, and nulls both on unbind after the parent's fields. Each lookup is
 * required, so a missing id makes bind fail with the quoted field name in the error.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quareria.android.tujiuge.R;

public class NewFunnyPictureActivity$$ViewBinder<T extends com.quareria.android.tujiuge.ui.activity.NewFunnyPictureActivity> extends com.quareria.android.tujiuge.base.NewContentActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast holds because createUnbinder is overridden below to produce a
    // NewFunnyPictureUnbinder.
    NewFunnyPictureUnbinder unbinder = (NewFunnyPictureUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.new_funny_picture_activity_title, "field 'title'");
    target.title = finder.castView(view, R.id.new_funny_picture_activity_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.new_funny_picture_activity_image_view, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.new_funny_picture_activity_image_view, "field 'imageView'");
    return unbinder;
  }

  @Override
  protected NewFunnyPictureUnbinder<T> createUnbinder(
      T target) {
    return new NewFunnyPictureUnbinder<T>(target);
  }

  protected static class NewFunnyPictureUnbinder<T extends com.quareria.android.tujiuge.ui.activity.NewFunnyPictureActivity> extends com.quareria.android.tujiuge.base.NewContentActivity$$ViewBinder.NewContentActivityUnbinder<T> {
    protected NewFunnyPictureUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The parent's fields are released first, then this screen's two view fields, so the
      // activity keeps no view references from this binding.
      super.unbind(target);
      target.title = null;
      target.imageView = null;
    }
  }
}
