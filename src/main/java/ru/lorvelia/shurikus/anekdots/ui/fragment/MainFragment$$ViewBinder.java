/*
 * Looks up the required grid_view in source and stores it in the target's gridView field. unbind
 * sets that field back to null, so the fragment no longer holds the view.
 */
package ru.lorvelia.shurikus.anekdots.ui.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import ru.lorvelia.shurikus.anekdots.R;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid_view, "field 'gridView'");
  }

  @Override public void unbind(T target) {
    target.gridView = null;
  }
}
