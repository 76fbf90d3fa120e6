/*
 * Pages through a list of jokes, one fragment per joke. An interstitial ad is loaded once at
 * construction and shown whenever the page at a position divisible by 8 is created. Each
 * PageListFragment gets its joke as a serializable argument and renders it as HTML. It then styles
 * the text from DisplayPrefs for size, line spacing, font and color theme. Because getItemPosition
 * returns POSITION_NONE, updateStyle rebuilds every page so changed preferences take effect.
 * Touches on a page go to a gesture detector that reports to the hosting activity, which must
 * implement ActivityUiListener.
 */
package ru.lorvelia.shurikus.anekdots.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.GestureDetectorCompat;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import ru.lorvelia.shurikus.anekdots.R;
import ru.lorvelia.shurikus.anekdots.util.DisplayPrefs;
import ru.lorvelia.shurikus.anekdots.util.ErrorReporter;
import ru.lorvelia.shurikus.anekdots.util.GestureListener;
import ru.lorvelia.shurikus.anekdots.db.model.Anekdot;
import ru.lorvelia.shurikus.anekdots.ui.activity.ActivityUiListener;

public class PageAdapter extends FragmentStatePagerAdapter {
    private List<Anekdot> anekdots;
    private Context context;
    /**
     * Stays null or unloaded if initAd fails. showAd's catch then logs the failure, and paging
     * still works.
     */
    private InterstitialAd interstitialAd;

    public PageAdapter(Context context, FragmentManager fm, List<Anekdot> anekdots) {
        super(fm);
        this.anekdots = anekdots;
        this.context = context;
        initAd();
    }

    /**
     * Runs once from the constructor. Any failure is logged, so the pager still works without an
     * ad.
     */
    private void initAd() {
        try {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            ErrorReporter.logException(e);
        }
    }
    /**
     * If the ad has not finished loading, nothing is shown and the chance is skipped.
     */
    private void showAd() {
        try {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception e) {
            ErrorReporter.logException(e);
        }

    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0, 8 and 16 give remainder 0 and trigger showAd. The pager also creates
        // adjacent pages ahead of time, so the ad can appear before the user reaches that page.
        int intPosition = position%8;
        Log.i("Test", Integer.toString(intPosition));
        if (intPosition == 0) {
            showAd();
        }
        return PageListFragment.newInstance(anekdots.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so a data refresh recreates all fragments.
        return POSITION_NONE;
    }

    /**
     * Holds -1 until the pager first reports a primary page, then the index of the page shown.
     */
    private int currentPosition = -1;
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentPosition = position;
    }

    @Override
    public int getCount() {
        return anekdots.size();
    }

    /**
     * Callers must handle -1, which means no page has become primary yet.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Recreates every page (getItemPosition answers POSITION_NONE), so each applies the current
     * text settings.
     */
    public void updateStyle() {
        notifyDataSetChanged();
    }

    public static class PageListFragment extends Fragment {

        private Anekdot anekdot;

        /**
         * Passing the joke through the argument bundle lets it survive fragment recreation, which
         * a constructor field would not.
         */
        public static PageListFragment newInstance(Anekdot anekdot) {
            PageListFragment f = new PageListFragment();
            Bundle args = new Bundle();
            args.putSerializable("anekdot", anekdot);
            f.setArguments(args);
            return f;
        }

        /**
         * Set in onAttach, which runs before onCreate, so the gesture listener receives the
         * activity.
         */
        private ActivityUiListener listener;
        @Bind(R.id.page_text)
        TextView pageText;
        @Bind(R.id.page_background)
        LinearLayout pageBackground;
        @Bind(R.id.page_scroll)
        ScrollView scrollPage;

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Without arguments the page falls back to a new empty Anekdot.
                anekdot = (getArguments() != null) ? (Anekdot) getArguments().getSerializable("anekdot") : new Anekdot();
                gestureDetector = new GestureDetectorCompat(getActivity(), new GestureListener(listener));
        }

        private GestureDetectorCompat gestureDetector;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_page, container, false);
            ButterKnife.bind(this, view);
            // The joke text is parsed as HTML, with a line break appended after it.
            pageText.setText(Html.fromHtml((anekdot.getTextAnekdot()).concat("<br>")));
            scrollPage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    // Returning false leaves the touch unconsumed, so the ScrollView still scrolls
                    // while the detector only observes.
                    return false;
                }
            });
            applyTextSettings();
            return view;
        }

        /**
         * Logs the failure and then rethrows it if the host activity does not implement
         * ActivityUiListener, so the fragment cannot run without a listener.
         */
        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            try {
                listener = (ActivityUiListener) activity;
            } catch (ClassCastException e) {
                ErrorReporter.logException(e);
                throw new ClassCastException(activity.toString() + " must implement ActivityUiListener");
            }
        }

        /**
         * Size and spacing are set first. A font failure is logged but does not stop the color
         * scheme from being applied.
         */
        private void applyTextSettings(){
            pageText.setTextSize(DisplayPrefs.getTextSize(getActivity()));
            pageText.setLineSpacing(0, DisplayPrefs.getTextLineSize(getActivity()));
            try {
                applyFont();
            } catch (Exception e) {
                ErrorReporter.logException(e);
            }
            applyColorScheme();
        }

        /**
         * Theme 1 gives black colors and theme 2 gives sepia. Any other value keeps the layout's
         * own colors.
         */
        private void applyColorScheme() {
            int theme = DisplayPrefs.getTheme(getActivity());
            switch (theme){
                case 1:
                    pageText.setTextColor(getResources().getColor(R.color.style_black_text));
                    pageBackground.setBackgroundColor(getResources().getColor(R.color.style_black_background));
                    break;
                case 2:
                    pageText.setTextColor(getResources().getColor(R.color.style_sepia_text));
                    pageBackground.setBackgroundColor(getResources().getColor(R.color.style_sepia_background));
                    break;
                default:
                    break;
            }
        }

        /**
         * Fonts 1 to 3 load a typeface from the app's assets each time a page is built. Any other
         * value keeps the default typeface.
         */
        private void applyFont() {
            int font = DisplayPrefs.getFonts(getActivity());
            switch (font) {
                case 1:
                    Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Regular.ttf");
                    pageText.setTypeface(tf);
                    break;
                case 2:
                    Typeface tf2 = Typeface.createFromAsset(getActivity().getAssets(),"fonts/OpenSans-Regular.ttf");
                    pageText.setTypeface(tf2);
                    break;
                case 3:
                    Typeface tf3 = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Muli-Regular.ttf");
                    pageText.setTypeface(tf3);
                    break;
                default:
                    break;
            }
        }
    }
}
