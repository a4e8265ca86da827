/*
 * Binds NewJokeActivity's single content editor from the source after the NewContentActivity
 * binding, and provides an unbinder that nulls it after the parent's fields. A missing view id
 * makes bind fail with the field name 'content' in the message.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quareria.android.tujiuge.R;

public class NewJokeActivity$$ViewBinder<T extends com.quareria.android.tujiuge.ui.activity.NewJokeActivity> extends com.quareria.android.tujiuge.base.NewContentActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast matches createUnbinder below, which builds a NewJokeUnbinder.
    NewJokeUnbinder unbinder = (NewJokeUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.new_joke_activity_content, "field 'content'");
    target.content = finder.castView(view, R.id.new_joke_activity_content, "field 'content'");
    return unbinder;
  }

  @Override
  protected NewJokeUnbinder<T> createUnbinder(
      T target) {
    return new NewJokeUnbinder<T>(target);
  }

  protected static class NewJokeUnbinder<T extends com.quareria.android.tujiuge.ui.activity.NewJokeActivity> extends com.quareria.android.tujiuge.base.NewContentActivity$$ViewBinder.NewContentActivityUnbinder<T> {
    protected NewJokeUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // Only one field is added here, so unbinding clears just content after the parent's views.
      super.unbind(target);
      target.content = null;
    }
  }
}
