/*
 * Binds the single required toolbar view of a MainActivity from its layout into its toolbar field,
 * and unbind sets that field back to null.
 */
package ru.lorvelia.shurikus.anekdots.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import ru.lorvelia.shurikus.anekdots.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_cat, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar_cat, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
