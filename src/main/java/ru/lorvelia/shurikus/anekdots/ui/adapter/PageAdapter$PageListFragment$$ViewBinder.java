/*
 * Binds the text, background layout and scroll view of a joke page into a
 * PageAdapter.PageListFragment and clears them again. bind finds each required view by id in the
 * source and casts it, and unbind sets those fields to null.
 */
package ru.lorvelia.shurikus.anekdots.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import ru.lorvelia.shurikus.anekdots.R;

public class PageAdapter$PageListFragment$$ViewBinder<T extends PageAdapter.PageListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.page_text, "field 'pageText'");
    target.pageText = finder.castView(view, R.id.page_text, "field 'pageText'");
    view = finder.findRequiredView(source, R.id.page_background, "field 'pageBackground'");
    target.pageBackground = finder.castView(view, R.id.page_background, "field 'pageBackground'");
    // The page_scroll view goes into the field scrollPage. The field name differs from the id, and
    // a missing view fails with that field's description.
    view = finder.findRequiredView(source, R.id.page_scroll, "field 'scrollPage'");
    target.scrollPage = finder.castView(view, R.id.page_scroll, "field 'scrollPage'");
  }

  @Override public void unbind(T target) {
    target.pageText = null;
    target.pageBackground = null;
    target.scrollPage = null;
  }
}
