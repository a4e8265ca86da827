/*
 * Attaches an ImageCoverHolder's image view and its two text views, counts and hits, by layout id.
 * Each view must be present and is cast to its field's type, and the method returns an unbinder
 * tied to that holder. Calling unbind nulls all three fields and then forgets the holder, so a
 * repeated call raises IllegalStateException instead of clearing twice.
 */
package com.quareria.android.tujiuge.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class RemoteImageCoverAdapter$ImageCoverHolder$$ViewBinder<T extends RemoteImageCoverAdapter.ImageCoverHolder>
        implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    RemoteImageCoverAdapter$ImageCoverHolder$$ViewBinder.ImageCoverHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.remote_photo_img_item, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.remote_photo_img_item, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.remote_photo_img_counts, "field 'counts'");
    target.counts = finder.castView(view, R.id.remote_photo_img_counts, "field 'counts'");
    view = finder.findRequiredView(source, R.id.remote_photo_img_hits, "field 'hits'");
    target.hits = finder.castView(view, R.id.remote_photo_img_hits, "field 'hits'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return an unbinder that clears additional fields on their own
   * holder type.
   */
  protected RemoteImageCoverAdapter$ImageCoverHolder$$ViewBinder.ImageCoverHolderUnbinder<T> createUnbinder(
      T target) {
    return new ImageCoverHolderUnbinder<T>(target);
  }

  protected static class ImageCoverHolderUnbinder<T extends RemoteImageCoverAdapter.ImageCoverHolder>
      implements Unbinder {
    private T target;

    protected ImageCoverHolderUnbinder(T target) {
      this.target = target;
    }


    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the three fields that bind set.
     */
    protected void unbind(T target) {
      target.imageView = null;
      target.counts = null;
      target.hits = null;
    }
  }
}
