/*
 * Binds the comment screen's views by resource id on top of the bindings made by the parent
 * up-enabled binder. bind first calls super.bind and then fills the six comment fields. The
 * matching CommentUnbinder clears the parent's fields first and then these six. createUnbinder is
 * overridden so that the unbinder created during super.bind is a CommentUnbinder.
 */
package com.quareria.android.tujiuge.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quareria.android.tujiuge.R;

public class BaseCommentActivity$$ViewBinder<T extends BaseCommentActivity>
    extends UpEnabledActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast relies on super.bind obtaining its unbinder through createUnbinder, which this
    // class overrides below; any other unbinder type would fail with ClassCastException here.
    CommentUnbinder<T> unbinder = (CommentUnbinder<T>) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.comment_activity_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.comment_activity_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.comment_activity_edit_text, "field 'etComment'");
    target.etComment = finder.castView(view, R.id.comment_activity_edit_text, "field 'etComment'");
    view = finder.findRequiredView(source, R.id.comment_activity_submit_button, "field 'submit'");
    target.submit = finder.castView(view, R.id.comment_activity_submit_button, "field 'submit'");
    view = finder.findRequiredView(source, R.id.spin_kit, "field 'spinKit'");
    target.spinKit = finder.castView(view, R.id.spin_kit, "field 'spinKit'");
    view = finder.findRequiredView(source, R.id.comment_activity_emoji, "field 'emojiButton'");
    target.emojiButton = finder.castView(view, R.id.comment_activity_emoji, "field 'emojiButton'");
    view = finder.findRequiredView(source, R.id.emojicons_layout, "field 'emojiconsLayout'");
    // The panel is kept as a plain View, so no castView step is needed.
    target.emojiconsLayout = view;
    return unbinder;
  }

  /**
   * Override if you need to implement your own subclass of {@link Unbinder}.
   */
  @Override
  protected CommentUnbinder<T> createUnbinder(T target) {
    return new CommentUnbinder<>(target);
  }

  protected static class CommentUnbinder<T extends BaseCommentActivity>
      extends UpEnabledActivity$$ViewBinder.UpEnabledActivityUnbinder<T> {
    protected CommentUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // Calling super first clears the parent's bound fields before the comment fields.
      super.unbind(target);
      target.recyclerView = null;
      target.etComment = null;
      target.submit = null;
      target.spinKit = null;
      target.emojiButton = null;
      target.emojiconsLayout = null;
    }
  }
}
