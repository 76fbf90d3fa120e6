/*
 * Connects a TextSettingDialog to its inflated layout. bind looks up each required view by id in
 * source and casts it into the matching target field. For the seven buttons it also attaches a
 * click listener that forwards to the target's handler method; the spinner only gets its field.
 * unbind nulls all eight fields, so the target's view fields must not be used after it until bind
 * runs again.
 */
package ru.lorvelia.shurikus.anekdots.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import ru.lorvelia.shurikus.anekdots.R;

public class TextSettingDialog$$ViewBinder<T extends TextSettingDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that includes this description when the id is absent
    // from source, so every id listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.spinner_font, "field 'spinnerFont'");
    target.spinnerFont = finder.castView(view, R.id.spinner_font, "field 'spinnerFont'");
    // The description names both the field and the handler because this one view backs both of
    // them.
    view = finder.findRequiredView(source, R.id.btn_size_text_down, "field 'btnSizeTextDown' and method 'onCklickButtonSizeTextDown'");
    target.btnSizeTextDown = finder.castView(view, R.id.btn_size_text_down, "field 'btnSizeTextDown'");
    // The debouncing listener drops a click that arrives before the previous click's handling has
    // been reset on the main thread, so a very fast double tap may apply only one step.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onCklickButtonSizeTextDown(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_size_text_up, "field 'btnSizeTextUp' and method 'onClickButtonSizeTextUp'");
    target.btnSizeTextUp = finder.castView(view, R.id.btn_size_text_up, "field 'btnSizeTextUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickButtonSizeTextUp(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_size_line_down, "field 'btnSizeLineDown' and method 'onClickButtonLineDown'");
    target.btnSizeLineDown = finder.castView(view, R.id.btn_size_line_down, "field 'btnSizeLineDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickButtonLineDown(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_size_line_up, "field 'btnSizeLineUp' and method 'onClickButtonLineUp'");
    target.btnSizeLineUp = finder.castView(view, R.id.btn_size_line_up, "field 'btnSizeLineUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickButtonLineUp(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_style_def, "field 'btnStyleDef' and method 'onClickButtonThemeDef'");
    target.btnStyleDef = finder.castView(view, R.id.btn_style_def, "field 'btnStyleDef'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickButtonThemeDef(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_style_black, "field 'btnStyleBlack' and method 'onClickButtonThemeBlack'");
    target.btnStyleBlack = finder.castView(view, R.id.btn_style_black, "field 'btnStyleBlack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickButtonThemeBlack(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_style_sepia, "field 'btnStyleSepia' and method 'onClickButtonThemeSepia'");
    target.btnStyleSepia = finder.castView(view, R.id.btn_style_sepia, "field 'btnStyleSepia'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickButtonThemeSepia(v);
      }
    });
  }

  /**
   * Only the fields are cleared here; the listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.spinnerFont = null;
    target.btnSizeTextDown = null;
    target.btnSizeTextUp = null;
    target.btnSizeLineDown = null;
    target.btnSizeLineUp = null;
    target.btnStyleDef = null;
    target.btnStyleBlack = null;
    target.btnStyleSepia = null;
  }
}
