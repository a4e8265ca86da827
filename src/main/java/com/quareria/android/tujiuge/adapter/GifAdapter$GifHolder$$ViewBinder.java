/*
 * Fills a GifHolder's view fields from the views found by id in an item layout, and returns an
 * unbinder that later clears the same fields. bind looks up each required view in source. Typed
 * fields get a cast, while the up, favorite and share layouts are stored as plain View. The
 * unbinder keeps the target until unbind runs. unbind works only once: a second call throws.
 */
package com.quareria.android.tujiuge.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class GifAdapter$GifHolder$$ViewBinder<T extends GifAdapter.GifHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before the lookups so that it holds the same target whose fields are
    // filled below. createUnbinder is protected, so a subclass can supply its own unbinder.
    HolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted field name goes
    // into its message. castView then narrows the view to the field's declared type, which is
    // inferred from the assignment.
    view = finder.findRequiredView(source, R.id.gif_item_profile, "field 'profile'");
    target.profile = finder.castView(view, R.id.gif_item_profile, "field 'profile'");
    view = finder.findRequiredView(source, R.id.gif_item_nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.gif_item_nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.gif_item_level, "field 'level'");
    target.level = finder.castView(view, R.id.gif_item_level, "field 'level'");
    view = finder.findRequiredView(source, R.id.gif_item_publish_date, "field 'publishDate'");
    target.publishDate = finder.castView(view, R.id.gif_item_publish_date, "field 'publishDate'");
    view = finder.findRequiredView(source, R.id.gif_item_title, "field 'title'");
    target.title = finder.castView(view, R.id.gif_item_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.gif_item_image, "field 'image'");
    target.image = finder.castView(view, R.id.gif_item_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.gif_item_up_layout, "field 'up'");
    // up, favorite and share are declared as plain View, so they need no cast.
    target.up = view;
    view = finder.findRequiredView(source, R.id.gif_item_up_icon, "field 'upIcon'");
    target.upIcon = finder.castView(view, R.id.gif_item_up_icon, "field 'upIcon'");
    view = finder.findRequiredView(source, R.id.gif_item_up_count, "field 'upCount'");
    target.upCount = finder.castView(view, R.id.gif_item_up_count, "field 'upCount'");
    view = finder.findRequiredView(source, R.id.gif_item_favorite_layout, "field 'favorite'");
    target.favorite = view;
    view = finder.findRequiredView(source, R.id.gif_item_favorite_icon, "field 'favoriteIcon'");
    target.favoriteIcon = finder.castView(view, R.id.gif_item_favorite_icon, "field 'favoriteIcon'");
    view = finder.findRequiredView(source, R.id.gif_item_share_layout, "field 'share'");
    target.share = view;
    view = finder.findRequiredView(source, R.id.gif_item_comment_count, "field 'commentCount'");
    target.commentCount = finder.castView(view, R.id.gif_item_comment_count, "field 'commentCount'");
    return unbinder;
  }

  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<>(target);
  }

  /**
   * Holds the target only until the first unbind, which clears its fields.
   */
  protected static class HolderUnbinder<T extends GifAdapter.GifHolder> implements Unbinder {
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference releases the holder and arms the check above.
      target = null;
    }

    /**
     * Nulls the same thirteen fields that bind assigned, so the holder no longer references the
     * item's views.
     */
    protected void unbind(T target) {
      target.profile = null;
      target.nickname = null;
      target.level = null;
      target.publishDate = null;
      target.title = null;
      target.image = null;
      target.up = null;
      target.upIcon = null;
      target.upCount = null;
      target.favorite = null;
      target.favoriteIcon = null;
      target.share = null;
      target.commentCount = null;
    }
  }
}
