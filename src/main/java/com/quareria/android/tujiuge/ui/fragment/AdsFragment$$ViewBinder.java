/*
 * Attaches the seven views of the ad detail layout to AdsFragment's fields, and returns an
 * Unbinder that nulls all of them. Each lookup uses findRequiredView and fails with the field name
 * if the layout lacks the id. castView then converts the View to the field's declared type.
 */
package com.quareria.android.tujiuge.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class AdsFragment$$ViewBinder<T extends AdsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder holds the target so it can clear these same fields later.
    AdsUnbinder<T> unbinder = createUnbinder(target);
    // If the view with this id is not an ImageView, the cast fails here and the message names the
    // field 'icon'.
    target.icon = finder.castView(
        finder.findRequiredView(source, R.id.ads_fragment_icon, "field 'icon'"),
        R.id.ads_fragment_icon, "field 'icon'");
    target.title = finder.castView(
        finder.findRequiredView(source, R.id.ads_fragment_title, "field 'title'"),
        R.id.ads_fragment_title, "field 'title'");
    target.size = finder.castView(
        finder.findRequiredView(source, R.id.ads_fragment_size, "field 'size'"),
        R.id.ads_fragment_size, "field 'size'");
    target.install = finder.castView(
        finder.findRequiredView(source, R.id.ads_fragment_install, "field 'install'"),
        R.id.ads_fragment_install, "field 'install'");
    target.recyclerView = finder.castView(
        finder.findRequiredView(source, R.id.ads_fragment_recycler_view, "field 'recyclerView'"),
        R.id.ads_fragment_recycler_view, "field 'recyclerView'");
    target.introduction = finder.castView(
        finder.findRequiredView(source, R.id.ads_fragment_introduction, "field 'introduction'"),
        R.id.ads_fragment_introduction, "field 'introduction'");
    target.description = finder.castView(
        finder.findRequiredView(source, R.id.ads_fragment_description, "field 'description'"),
        R.id.ads_fragment_description, "field 'description'");
    return unbinder;
  }

  protected AdsUnbinder<T> createUnbinder(T target) {
    return new AdsUnbinder<>(target);
  }

  protected static class AdsUnbinder<T extends AdsFragment> implements Unbinder {
    private T target;

    protected AdsUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind is allowed once: the first call clears target, and a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Lists the same seven fields as bind. A field added to bind but not here would keep its view
     * after unbinding.
     */
    protected void unbind(T target) {
      target.icon = null;
      target.title = null;
      target.size = null;
      target.install = null;
      target.recyclerView = null;
      target.introduction = null;
      target.description = null;
    }
  }
}
