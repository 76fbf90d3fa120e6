/*
 * Shows a small bottom-aligned dialog for reading settings: a font picker, steppers for text size
 * and line spacing, and three theme buttons. Every control first writes its new value to
 * DisplayPrefs and then calls changeStylePage on the host activity, so the page is restyled from
 * the stored values. onAttach must have captured the host as ActivityUiListener before any control
 * fires, and onCreateDialog binds the views before it configures the window.
 */
package ru.lorvelia.shurikus.anekdots.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.lorvelia.shurikus.anekdots.R;
import ru.lorvelia.shurikus.anekdots.ui.activity.ActivityUiListener;
import ru.lorvelia.shurikus.anekdots.util.DisplayPrefs;
import ru.lorvelia.shurikus.anekdots.util.ErrorReporter;

public class TextSettingDialog extends DialogFragment {

    @Bind(R.id.spinner_font)
    Spinner spinnerFont;

    @Bind(R.id.btn_size_text_down)
    Button btnSizeTextDown;
    @Bind(R.id.btn_size_text_up)
    Button btnSizeTextUp;
    @Bind(R.id.btn_size_line_down)
    Button btnSizeLineDown;
    @Bind(R.id.btn_size_line_up)
    Button btnSizeLineUp;
    @Bind(R.id.btn_style_def)
    Button btnStyleDef;
    @Bind(R.id.btn_style_black)
    Button btnStyleBlack;
    @Bind(R.id.btn_style_sepia)
    Button btnStyleSepia;

    /**
     * The spinner position is stored as the font value, so the order of these entries fixes what
     * each stored index means.
     */
    private String[] fontNames = {"По умолчанию","Roboto","OpenSans","Muli"};
    private ActivityUiListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_text_setting, null);
        ButterKnife.bind(this, view);
        setupFontSpinner();

        // requestFeature has to come before setContentView, because Android rejects it once
        // content has been added to the window.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Gravity puts the dialog at the bottom, and a dim amount of zero leaves the page behind
        // it at full brightness.
        params.dimAmount=0.0f;
        return dialog;
    }

    private void setupFontSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, fontNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerFont.setAdapter(adapter);
        // Restores the stored font index, which is expected to lie between 0 and 3 to match
        // fontNames.
        spinnerFont.setSelection(DisplayPrefs.getFonts(getActivity()));
        spinnerFont.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DisplayPrefs.setFonts(getActivity(),position);
                listener.changeStylePage();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The animation style is set here, after onCreateDialog has created the dialog and its
        // window.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement ActivityUiListener is logged and then rejected with a
            // clearer ClassCastException, so attaching fails at once.
            listener = (ActivityUiListener) activity;
        } catch (final ClassCastException e) {
            ErrorReporter.logException(e);
            throw new ClassCastException(activity.toString() + " must implement ActivityUiListener");
        }
    }

    @OnClick(R.id.btn_size_text_down)
    public void onCklickButtonSizeTextDown(View view) {
        int size = DisplayPrefs.getTextSize(getActivity());
        // Text size falls by one only while it is above 3, so 3 is the floor. For example, 4
        // becomes 3 and a further press leaves 3; the page is restyled either way.
        if (size > 3) {
            size--;
            DisplayPrefs.setTextSize(getActivity(), size);
        }
        listener.changeStylePage();
    }

    @OnClick(R.id.btn_size_text_up)
    public void onClickButtonSizeTextUp(View view) {
        int size = DisplayPrefs.getTextSize(getActivity());
        // Text size rises by one only while it is below 150, so 150 is the ceiling: 149 becomes
        // 150 and then stays.
        if (size < 150) {
            size++;
            DisplayPrefs.setTextSize(getActivity(), size);
        }
        listener.changeStylePage();
    }

    @OnClick(R.id.btn_size_line_down)
    public void onClickButtonLineDown(View view) {
        float size = DisplayPrefs.getTextLineSize(getActivity());
        // Line spacing steps by 0.1 and falls only while it is above 0.6; for example, 1.0 becomes
        // about 0.9, since float steps may not land exactly on tenths.
        if (size > 0.6) {
            size-=0.1f;
            DisplayPrefs.setTextLineSize(getActivity(),size);
        }
        listener.changeStylePage();
    }

    @OnClick(R.id.btn_size_line_up)
    public void onClickButtonLineUp(View view) {
        float size = DisplayPrefs.getTextLineSize(getActivity());
        // Spacing rises by 0.1 only while it is below 3.
        if (size < 3) {
            size+=0.1f;
            DisplayPrefs.setTextLineSize(getActivity(),size);
        }
        listener.changeStylePage();
    }

    @OnClick(R.id.btn_style_def)
    public void onClickButtonThemeDef(View view){
        // The theme buttons store 0, 1 and 2 for default, black and sepia, and anything that reads
        // the theme value must use the same numbering.
        DisplayPrefs.setTheme(getActivity(),0);
        listener.changeStylePage();
    }
    @OnClick(R.id.btn_style_black)
    public void onClickButtonThemeBlack(View view){
        DisplayPrefs.setTheme(getActivity(),1);
        listener.changeStylePage();
    }
    @OnClick(R.id.btn_style_sepia)
    public void onClickButtonThemeSepia(View view){
        DisplayPrefs.setTheme(getActivity(),2);
        listener.changeStylePage();
    }

}
