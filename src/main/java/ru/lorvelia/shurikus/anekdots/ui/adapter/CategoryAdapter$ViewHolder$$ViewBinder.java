/*
 * Binds the three views of a category row into a CategoryAdapter.ViewHolder and clears them again.
 * bind looks up each view by its id in the given source and casts it to the field's type, and
 * unbind sets the same three fields back to null.
 */
package ru.lorvelia.shurikus.anekdots.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import ru.lorvelia.shurikus.anekdots.R;

public class CategoryAdapter$ViewHolder$$ViewBinder<T extends CategoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A view missing from the row layout makes findRequiredView fail, and the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.category_image, "field 'categoryImage'");
    target.categoryImage = finder.castView(view, R.id.category_image, "field 'categoryImage'");
    view = finder.findRequiredView(source, R.id.category_text, "field 'categoryText'");
    target.categoryText = finder.castView(view, R.id.category_text, "field 'categoryText'");
    view = finder.findRequiredView(source, R.id.card_view, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.card_view, "field 'cardView'");
  }

  @Override public void unbind(T target) {
    target.categoryImage = null;
    target.categoryText = null;
    target.cardView = null;
  }
}
