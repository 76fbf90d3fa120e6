/*
 * Fills the view fields of an AnekdotActivity from its layout and clears them again. bind looks up
 * six views by id, each one required, and casts each into the matching package-visible field of
 * the target. unbind sets the same six fields back to null. The field names in the description
 * strings appear in the error raised when a view is missing.
 */
package ru.lorvelia.shurikus.anekdots.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import ru.lorvelia.shurikus.anekdots.R;

public class AnekdotActivity$$ViewBinder<T extends AnekdotActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run after the layout is set, since every lookup is required and fails on an absent id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_anekdot, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar_anekdot, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.view_pager_anekdot, "field 'viewPagerAnekdot'");
    target.viewPagerAnekdot = finder.castView(view, R.id.view_pager_anekdot, "field 'viewPagerAnekdot'");
    view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = finder.castView(view, R.id.adView, "field 'adView'");
    view = finder.findRequiredView(source, R.id.content_lose_text, "field 'loseTextView'");
    target.loseTextView = finder.castView(view, R.id.content_lose_text, "field 'loseTextView'");
    view = finder.findRequiredView(source, R.id.anekdot_background, "field 'anekdotBackgroundLayout'");
    target.anekdotBackgroundLayout = finder.castView(view, R.id.anekdot_background, "field 'anekdotBackgroundLayout'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.viewPagerAnekdot = null;
    target.adView = null;
    target.loseTextView = null;
    target.anekdotBackgroundLayout = null;
    target.progressBar = null;
  }
}
