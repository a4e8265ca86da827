/*
 * Binds NewGifActivity's title text view and GIF image view from the source after the
 * NewContentActivity binding has run. It supplies a NewGifUnbinder that nulls both fields once the
 * parent's fields are released. Each view is required, so a missing id makes bind fail naming the
 * field.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quareria.android.tujiuge.R;

public class NewGifActivity$$ViewBinder<T extends com.quareria.android.tujiuge.ui.activity.NewGifActivity> extends com.quareria.android.tujiuge.base.NewContentActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // createUnbinder below returning a NewGifUnbinder is what makes this cast hold.
    NewGifUnbinder unbinder = (NewGifUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.new_gif_activity_title, "field 'title'");
    target.title = finder.castView(view, R.id.new_gif_activity_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.new_gif_activity_image_view, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.new_gif_activity_image_view, "field 'imageView'");
    return unbinder;
  }

  @Override
  protected NewGifUnbinder<T> createUnbinder(
      T target) {
    return new NewGifUnbinder<T>(target);
  }

  protected static class NewGifUnbinder<T extends com.quareria.android.tujiuge.ui.activity.NewGifActivity> extends com.quareria.android.tujiuge.base.NewContentActivity$$ViewBinder.NewContentActivityUnbinder<T> {
    protected NewGifUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // Parent fields go first, then the title and image view of this screen.
      super.unbind(target);
      target.title = null;
      target.imageView = null;
    }
  }
}
