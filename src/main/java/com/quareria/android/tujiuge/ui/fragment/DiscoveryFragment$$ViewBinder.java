/*
 * Fills the five view fields of a DiscoveryFragment from a layout source and returns an unbinder
 * that sets them back to null. Four fields pass through findRequiredView and then castView to
 * reach their declared types; statusBarHolder is stored straight from findRequiredView. The quoted
 * field names only label the finder's error message when an id is missing. The unbinder holds the
 * target until its single unbind call, after which a repeat call throws IllegalStateException.
 */
package com.quareria.android.tujiuge.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class DiscoveryFragment$$ViewBinder<T extends DiscoveryFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    DiscoveryViewUnbinder<T> unbinder = createUnbinder(target);
    target.mSearchBar = finder.castView(finder.findRequiredView(source, R.id.discovery_fragment_search_bar, "field 'mSearchBar'"), R.id.discovery_fragment_search_bar, "field 'mSearchBar'");
    target.activeUsersRecyclerView = finder.castView(finder.findRequiredView(source, R.id.discovery_fragment_active_users_recycler_view, "field 'activeUsersRecyclerView'"), R.id.discovery_fragment_active_users_recycler_view, "field 'activeUsersRecyclerView'");
    target.activeUsersMore = finder.castView(finder.findRequiredView(source, R.id.discovery_fragment_active_users_more, "field 'activeUsersMore'"), R.id.discovery_fragment_active_users_more, "field 'activeUsersMore'");
    target.categoryRecyclerView = finder.castView(finder.findRequiredView(source, R.id.discovery_fragment_category_recycler_view, "field 'categoryRecyclerView'"), R.id.discovery_fragment_category_recycler_view, "field 'categoryRecyclerView'");
    // No castView step: the field is a plain View, the type findRequiredView already returns.
    target.statusBarHolder = finder.findRequiredView(source, R.id.status_bar_holder, "field 'statusBarHolder'");
    return unbinder;
  }

  protected DiscoveryViewUnbinder<T> createUnbinder(T target) {
    return new DiscoveryViewUnbinder<>(target);
  }

  protected static class DiscoveryViewUnbinder<T extends DiscoveryFragment> implements Unbinder {
    private T target;

    protected DiscoveryViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run once for this fragment.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Overridable hook reached through createUnbinder; it clears the same five fields bind
     * assigned.
     */
    protected void unbind(T target) {
      target.mSearchBar = null;
      target.activeUsersRecyclerView = null;
      target.activeUsersMore = null;
      target.categoryRecyclerView = null;
      target.statusBarHolder = null;
    }
  }
}
