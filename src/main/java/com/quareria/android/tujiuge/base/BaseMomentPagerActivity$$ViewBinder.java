/*
 * Copies views from a source into the fields of a BaseMomentPagerActivity and returns an object
 * that clears them again. bind finds each view by its id and casts it where the field type is
 * narrower than View. It then assigns the view to its field. The returned unbinder keeps the
 * target until unbind nulls the same nine fields, which it can do only once.
 */
package com.quareria.android.tujiuge.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class BaseMomentPagerActivity$$ViewBinder<T extends BaseMomentPagerActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    BaseMomentPagerActivity$$ViewBinder.BaseMomentPagerActivityUnbinder<T> unbinder
        = createUnbinder(target);
    // findRequiredView fails when the id is absent from the source, and castView converts the
    // found view to the field type, here ViewPager; the quoted field name is what that failure
    // message reports.
    target.viewPager = finder.castView(finder.findRequiredView(source, R.id.moment_pager_activity_view_pager, "field 'viewPager'"), R.id.moment_pager_activity_view_pager, "field 'viewPager'");
    target.search = finder.findRequiredView(source, R.id.moment_pager_activity_search, "field 'search'");
    target.monthList = finder.findRequiredView(source, R.id.moment_pager_activity_month_list, "field 'monthList'");
    target.upLayout = finder.findRequiredView(source, R.id.moment_pager_activity_up_layout, "field 'upLayout'");
    target.upIcon = finder.castView(finder.findRequiredView(source, R.id.moment_pager_activity_up_icon, "field 'upIcon'"), R.id.moment_pager_activity_up_icon, "field 'upIcon'");
    target.upCount = finder.castView(finder.findRequiredView(source, R.id.moment_pager_activity_up_count, "field 'upCount'"), R.id.moment_pager_activity_up_count, "field 'upCount'");
    target.favoriteLayout = finder.findRequiredView(source, R.id.moment_pager_activity_favorite_layout, "field 'favoriteLayout'");
    target.favoriteIcon = finder.castView(finder.findRequiredView(source, R.id.moment_pager_activity_favorite_icon, "field 'favoriteIcon'"), R.id.moment_pager_activity_favorite_icon, "field 'favoriteIcon'");
    target.share = finder.findRequiredView(source, R.id.moment_pager_activity_share, "field 'share'");
    return unbinder;
  }

  /**
   * Subclass binders can override this to return an unbinder that also clears their own fields.
   */
  protected BaseMomentPagerActivity$$ViewBinder.BaseMomentPagerActivityUnbinder<T> createUnbinder(
      T target) {
    return new BaseMomentPagerActivity$$ViewBinder.BaseMomentPagerActivityUnbinder<T>(target);
  }

  /**
   * Stores the target it was created for; unbind nulls out the bound fields.
   */
  protected static class BaseMomentPagerActivityUnbinder<T extends BaseMomentPagerActivity> implements Unbinder {
    /**
     * Set to null after the first unbind, which is how a second call is detected.
     */
    private T target;

    protected BaseMomentPagerActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeat call throws instead of touching the target again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Mirrors bind field for field, so a field added to one must also be added to the other or it
     * will keep its view after unbinding.
     */
    protected void unbind(T target) {
      target.viewPager = null;
      target.search = null;
      target.monthList = null;
      target.upLayout = null;
      target.upIcon = null;
      target.upCount = null;
      target.favoriteLayout = null;
      target.favoriteIcon = null;
      target.share = null;
    }
  }
}
