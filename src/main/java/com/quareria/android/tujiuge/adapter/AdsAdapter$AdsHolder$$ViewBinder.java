/*
 * Connects the icon, title, size, introduction and install fields of an AdsAdapter.AdsHolder to
 * the views in its row and returns an Unbinder that clears them. Each field is found by its
 * required id and cast to the field's type. The AdsHolderUnbinder keeps the holder until its
 * single allowed unbind call nulls the five fields.
 */
package com.quareria.android.tujiuge.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class AdsAdapter$AdsHolder$$ViewBinder<T extends AdsAdapter.AdsHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    AdsAdapter$AdsHolder$$ViewBinder.AdsHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id makes the lookup fail with a message naming the quoted field.
    view = finder.findRequiredView(source, R.id.ads_item_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.ads_item_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.ads_item_title, "field 'title'");
    target.title = finder.castView(view, R.id.ads_item_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.ads_item_size, "field 'size'");
    target.size = finder.castView(view, R.id.ads_item_size, "field 'size'");
    view = finder.findRequiredView(source, R.id.ads_item_introduction, "field 'introduction'");
    target.introduction = finder.castView(view, R.id.ads_item_introduction, "field 'introduction'");
    view = finder.findRequiredView(source, R.id.ads_item_install, "field 'install'");
    target.install = finder.castView(view, R.id.ads_item_install, "field 'install'");
    return unbinder;
  }

  protected AdsAdapter$AdsHolder$$ViewBinder.AdsHolderUnbinder<T> createUnbinder(T target) {
    return new AdsAdapter$AdsHolder$$ViewBinder.AdsHolderUnbinder<T>(target);
  }

  protected static class AdsHolderUnbinder<T extends AdsAdapter.AdsHolder> implements Unbinder {
    private T target;

    protected AdsHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind again throws because the target was dropped the first time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so a subclass unbinder can clear further fields as well.
     */
    protected void unbind(T target) {
      target.icon = null;
      target.title = null;
      target.size = null;
      target.introduction = null;
      target.install = null;
    }
  }
}
