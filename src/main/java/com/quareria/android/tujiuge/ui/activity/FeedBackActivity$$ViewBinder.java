/*
 * Binds the feedback screen's two text inputs into FeedBackActivity after the parent binder has
 * run, and clears them on unbind. It follows the same parent-first order for both bind and unbind.
 */
package com.quareria.android.tujiuge.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.UpEnabledActivity$$ViewBinder;

/** @noinspection unchecked*/
public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> extends UpEnabledActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast depends on the parent's bind returning the unbinder built by createUnbinder below.
    FeedBackActivity$$ViewBinder.FeedBackActivityUnbinder unbinder = (FeedBackActivity$$ViewBinder.FeedBackActivityUnbinder) super.bind(finder, target, source);
    // Both views are required and are cast to EditText; a missing id or another widget type fails
    // at bind time.
    target.content = finder.castView(finder.findRequiredView(source, R.id.feedback_content, "field 'content'"), R.id.feedback_content, "field 'content'");
    target.contactInfo = finder.castView(finder.findRequiredView(source, R.id.feedback_contact_info, "field 'contactInfo'"), R.id.feedback_contact_info, "field 'contactInfo'");
    return unbinder;
  }

  @Override
  protected FeedBackActivity$$ViewBinder.FeedBackActivityUnbinder<T> createUnbinder(T target) {
    return new FeedBackActivity$$ViewBinder.FeedBackActivityUnbinder(target);
  }

  protected static class FeedBackActivityUnbinder<T extends FeedBackActivity> extends UpEnabledActivity$$ViewBinder.UpEnabledActivityUnbinder<T> {
    protected FeedBackActivityUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // Parent fields are cleared first, then the two fields set in bind, so the activity holds no
      // views afterwards.
      super.unbind(target);
      target.content = null;
      target.contactInfo = null;
    }
  }
}
