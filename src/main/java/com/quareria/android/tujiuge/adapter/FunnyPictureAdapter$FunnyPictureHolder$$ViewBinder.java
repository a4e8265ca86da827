/*
 * Binds the thirteen view fields of a FunnyPictureHolder to views looked up by resource id in a
 * source, and returns an unbinder that later sets them all back to null. bind does every lookup in
 * one pass and casts wherever a field is typed more narrowly than View. The returned
 * HolderUnbinder keeps the target until its one allowed unbind call.
 */
package com.quareria.android.tujiuge.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class FunnyPictureAdapter$FunnyPictureHolder$$ViewBinder<T extends FunnyPictureAdapter.FunnyPictureHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup and keeps a reference to the same target whose
    // fields it will later clear.
    HolderUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field in that failure; castView then converts the view to the field's declared type, here an
    // ImageView.
    target.profile = finder.castView(finder.findRequiredView(source, R.id.funny_picture_item_profile, "field 'profile'"), R.id.funny_picture_item_profile, "field 'profile'");
    target.nickname = finder.castView(finder.findRequiredView(source, R.id.funny_picture_item_nickname, "field 'nickname'"), R.id.funny_picture_item_nickname, "field 'nickname'");
    target.level = finder.castView(finder.findRequiredView(source, R.id.funny_picture_item_level, "field 'level'"), R.id.funny_picture_item_level, "field 'level'");
    target.publishDate = finder.castView(finder.findRequiredView(source, R.id.funny_picture_item_publish_date, "field 'publishDate'"), R.id.funny_picture_item_publish_date, "field 'publishDate'");
    target.title = finder.castView(finder.findRequiredView(source, R.id.funny_picture_item_title, "field 'title'"), R.id.funny_picture_item_title, "field 'title'");
    target.image = finder.castView(finder.findRequiredView(source, R.id.funny_picture_item_image, "field 'image'"), R.id.funny_picture_item_image, "field 'image'");
    // up, favorite and share are declared as plain View, so they are assigned without a cast.
    target.up = finder.findRequiredView(source, R.id.funny_picture_item_up_layout, "field 'up'");
    target.upIcon = finder.castView(finder.findRequiredView(source, R.id.funny_picture_item_up_icon, "field 'upIcon'"), R.id.funny_picture_item_up_icon, "field 'upIcon'");
    target.upCount = finder.castView(finder.findRequiredView(source, R.id.funny_picture_item_up_count, "field 'upCount'"), R.id.funny_picture_item_up_count, "field 'upCount'");
    target.favorite = finder.findRequiredView(source, R.id.funny_picture_item_favorite_layout, "field 'favorite'");
    target.favoriteIcon = finder.castView(finder.findRequiredView(source, R.id.funny_picture_item_favorite_icon, "field 'favoriteIcon'"), R.id.funny_picture_item_favorite_icon, "field 'favoriteIcon'");
    target.share = finder.findRequiredView(source, R.id.funny_picture_item_share_layout, "field 'share'");
    target.commentCount = finder.castView(finder.findRequiredView(source, R.id.funny_picture_item_comment_count, "field 'commentCount'"), R.id.funny_picture_item_comment_count, "field 'commentCount'");
    return unbinder;
  }

  /**
   * This is a protected factory, so a subclass binder can return an unbinder that also clears
   * fields of its own.
   */
  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<>(target);
  }

  protected static class HolderUnbinder<T extends FunnyPictureAdapter.FunnyPictureHolder> implements Unbinder {
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind works once per bind; after the first call target is null, so a second call throws
      // instead of touching the holder again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference is what marks the bindings as cleared for the check above.
      target = null;
    }

    /**
     * This clears exactly the set of fields that bind assigns, so any field added to bind must
     * also be nulled here.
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
