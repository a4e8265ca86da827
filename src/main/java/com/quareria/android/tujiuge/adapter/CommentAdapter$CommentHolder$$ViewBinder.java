/*
 * Connects the seven CommentHolder fields (profile, nickname, date, content, floor, author, reply)
 * to their comment_item_* views, and later clears them. bind looks up each required view and casts
 * it into the matching field. It then returns an unbinder that keeps the target. That unbinder's
 * unbind nulls all seven fields and drops the target, so it can run only once.
 */
package com.quareria.android.tujiuge.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class CommentAdapter$CommentHolder$$ViewBinder<T extends CommentAdapter.CommentHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookups, and the same object is returned once every field
    // is set.
    CommentHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.comment_item_profile_image, "field 'profile'");
    target.profile = finder.castView(view, R.id.comment_item_profile_image, "field 'profile'");
    view = finder.findRequiredView(source, R.id.comment_item_nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.comment_item_nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.comment_item_date, "field 'date'");
    target.date = finder.castView(view, R.id.comment_item_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.comment_item_content, "field 'content'");
    target.content = finder.castView(view, R.id.comment_item_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.comment_item_floor, "field 'floor'");
    target.floor = finder.castView(view, R.id.comment_item_floor, "field 'floor'");
    view = finder.findRequiredView(source, R.id.comment_item_author, "field 'author'");
    target.author = finder.castView(view, R.id.comment_item_author, "field 'author'");
    view = finder.findRequiredView(source, R.id.comment_item_reply, "field 'reply'");
    target.reply = finder.castView(view, R.id.comment_item_reply, "field 'reply'");
    return unbinder;
  }

  protected CommentHolderUnbinder<T> createUnbinder(T target) {
    return new CommentHolderUnbinder<>(target);
  }

  protected static class CommentHolderUnbinder<T extends CommentAdapter.CommentHolder> implements Unbinder {
    private T target;

    protected CommentHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind may run only once per bind; after the target is cleared a second call throws rather
      // than touching a stale holder.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the same seven fields that bind filled, so the holder no longer references views that
     * may be destroyed.
     */
    protected void unbind(T target) {
      target.profile = null;
      target.nickname = null;
      target.date = null;
      target.content = null;
      target.floor = null;
      target.author = null;
      target.reply = null;
    }
  }
}
