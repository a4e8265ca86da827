/*
 * Looks up the recycler view, empty-list hint and spinner of a UserContentFragment by resource id
 * and assigns them to its fields. The returned unbinder sets those fields to null and drops the
 * target, so calling unbind a second time throws IllegalStateException.
 */
package com.quareria.android.tujiuge.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

/**
 * castView converts the found views to the fields' declared types, RecyclerView and SpinKitView,
 * while the hint stays a plain View.
 */
public class UserContentFragment$$ViewBinder<T extends UserContentFragment> implements ViewBinder<T> { @Override public Unbinder bind(final Finder finder, final T target, Object source) { ViewUnbinder<T> unbinder = createUnbinder(target); target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.user_content_fragment_recycler_view, "field 'recyclerView'"), R.id.user_content_fragment_recycler_view, "field 'recyclerView'"); target.emptyListHint = finder.findRequiredView(source, R.id.empty_list_hint, "field 'emptyListHint'"); target.spinKit = finder.castView(finder.findRequiredView(source, R.id.spin_kit, "field 'spinKit'"), R.id.spin_kit, "field 'spinKit'"); return unbinder; }  protected ViewUnbinder<T> createUnbinder(T target) { return new ViewUnbinder<T>(target); }  protected static class ViewUnbinder<T extends UserContentFragment> implements Unbinder { private T target;  protected ViewUnbinder(T target) { this.target = target; }  @Override public void unbind() { if (target == null) throw new IllegalStateException("Bindings already cleared."); target.recyclerView = null; target.emptyListHint = null; target.spinKit = null; target = null; }  } }
