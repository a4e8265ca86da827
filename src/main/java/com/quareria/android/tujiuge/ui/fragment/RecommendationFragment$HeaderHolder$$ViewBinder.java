/*
 * Does the same lookup for the list header holder. bind finds nine required views in the source
 * and stores each in the holder. The pager, dot group, cover image and text view are cast to their
 * field types, while the moment block and the four jump views are kept as plain views. The
 * returned unbinder sets each of the nine fields back to null. findRequiredView throws as soon as
 * an id is missing, so fields after the missing one are left unset.
 */
package com.quareria.android.tujiuge.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class RecommendationFragment$HeaderHolder$$ViewBinder<T extends RecommendationFragment.HeaderHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    HeaderHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recommendation_fragment_viewpager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.recommendation_fragment_viewpager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.recommendation_fragment_dot_group, "field 'mDotGroup'");
    target.mDotGroup = finder.castView(view, R.id.recommendation_fragment_dot_group, "field 'mDotGroup'");
    // No cast is needed here because the field is declared as a plain View and is only given a
    // click listener.
    view = finder.findRequiredView(source, R.id.recommendation_fragment_moment, "field 'moment'");
    target.moment = view;
    view = finder.findRequiredView(source, R.id.recommendation_fragment_moment_cover, "field 'momentCover'");
    target.momentCover = finder.castView(view, R.id.recommendation_fragment_moment_cover, "field 'momentCover'");
    view = finder.findRequiredView(source, R.id.recommendation_fragment_moment_text, "field 'momentText'");
    target.momentText = finder.castView(view, R.id.recommendation_fragment_moment_text, "field 'momentText'");
    view = finder.findRequiredView(source, R.id.jump_to_post, "field 'jumpToPost'");
    target.jumpToPost = view;
    view = finder.findRequiredView(source, R.id.jump_to_joke, "field 'jumpToJoke'");
    target.jumpToJoke = view;
    view = finder.findRequiredView(source, R.id.jump_to_funny_picture, "field 'jumpToFunnyPicture'");
    target.jumpToFunnyPicture = view;
    view = finder.findRequiredView(source, R.id.jump_to_gif, "field 'jumpToGif'");
    target.jumpToGif = view;
    return unbinder;
  }

  protected HeaderHolderUnbinder<T> createUnbinder(T target) {
    return new HeaderHolderUnbinder<>(target);
  }

  protected static class HeaderHolderUnbinder<T extends RecommendationFragment.HeaderHolder> implements Unbinder {
    /**
     * The target doubles as the bound flag: a non-null value means the fields are still bound.
     */
    private T target;

    protected HeaderHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing the target after the first unbind makes any repeated call fail loudly instead of
      // silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * A subclass overriding this must still clear these nine fields, because the final unbind
     * calls it just before dropping the target.
     */
    protected void unbind(T target) {
      target.mPager = null;
      target.mDotGroup = null;
      target.moment = null;
      target.momentCover = null;
      target.momentText = null;
      target.jumpToPost = null;
      target.jumpToJoke = null;
      target.jumpToFunnyPicture = null;
      target.jumpToGif = null;
    }
  }
}
