/*
 * Shows the jokes of one category in a swipeable pager and keeps their read and favorite flags in
 * the database. onCreate reads the category id from the intent, binds the views, and starts a
 * loader whose result fills the list and the repository. setupPager then builds the adapter and
 * opens at the first unread page. Each page change runs saveReadState, markPageRead and
 * updateTitles in that order, all sharing the anekdots list and the adapter's position. Menu
 * actions act on the current pager item, and the go-to dialog hands page ranges to
 * MarkReadIntentService through its static pendingBatches collection.
 */
package ru.lorvelia.shurikus.anekdots.ui.activity;

import android.app.LoaderManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import ru.lorvelia.shurikus.anekdots.R;
import ru.lorvelia.shurikus.anekdots.db.helper.DbHelperHolder;
import ru.lorvelia.shurikus.anekdots.db.model.Anekdot;
import ru.lorvelia.shurikus.anekdots.db.model.AnekdotContainer;
import ru.lorvelia.shurikus.anekdots.loader.AnekdotLoader;
import ru.lorvelia.shurikus.anekdots.services.MarkReadIntentService;
import ru.lorvelia.shurikus.anekdots.ui.adapter.PageAdapter;
import ru.lorvelia.shurikus.anekdots.ui.dialogs.TextSettingDialog;
import ru.lorvelia.shurikus.anekdots.util.AnekdotRepository;
import ru.lorvelia.shurikus.anekdots.util.DisplayPrefs;
import ru.lorvelia.shurikus.anekdots.util.ErrorReporter;
import ru.lorvelia.shurikus.anekdots.util.Prefs;

public class AnekdotActivity extends AppCompatActivity implements ActivityUiListener {

    @Bind(R.id.toolbar_anekdot)
    Toolbar toolbar;
    @Bind(R.id.view_pager_anekdot)
    ViewPager viewPagerAnekdot;
    @Bind(R.id.adView)
    AdView adView;
    @Bind(R.id.content_lose_text)
    TextView loseTextView;
    @Bind(R.id.anekdot_background)
    LinearLayout anekdotBackgroundLayout;
    @Bind(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * Set by setListType from the category id and read by updateTitles to pick the toolbar title.
     */
    private int listType;
    private PageAdapter pageAdapter;
    private int categoryId;
    /**
     * Null until the loader finishes; menu actions check it before use, and the page listeners are
     * only added once it is set.
     */
    List<Anekdot> anekdots;
    private AnekdotRepository anekdotRepository;
    /**
     * Guards forceLoad so a second call to loadAnekdots on the same instance does not start the
     * load again.
     */
    private boolean loaderStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anekdot);
        keepScreenOn();
        // Binding comes after setContentView, and applyBackground and setupToolbar come after the
        // bind, since both touch bound views.
        ButterKnife.bind(this);
        // getExtras must be non-null here; an intent without "id_category" yields 0, which
        // setListType treats as the random list.
        categoryId = getIntent().getExtras().getInt("id_category");
        applyBackground();
        setupToolbar();
        loadAnekdots(this,categoryId);
        setListType(categoryId);
        loadAdBanner();
    }

    @Override
    public void changeStylePage(){
        try{
            // The adapter is null until the first load has finished, so before then only the
            // background is restyled.
            if(pageAdapter != null)
                pageAdapter.updateStyle();
            applyBackground();
        } catch (Exception e){
            ErrorReporter.logException(e);
            Log.d("AnekdotActivity.class", "faile void changeStylePage", e);
        }
    }

    @Override
    public void toggleToolbar(){
        try{
            if (getSupportActionBar().isShowing()) {

                // withEndAction needs API 16, so older devices hide the bar at once without the
                // slide.
                if (Build.VERSION.SDK_INT < 16) {
                    getSupportActionBar().hide();
                } else {
                    // Slides the toolbar up by its bottom edge, e.g. a toolbar ending at 56 px
                    // moves to -56, and hides the action bar only when the slide ends.
                    toolbar.animate().translationY(- toolbar.getBottom()).setInterpolator(new AccelerateInterpolator()).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            getSupportActionBar().hide();
                        }
                    }).start();
                }

            } else {
                // Shows the bar first so it is visible while it slides back to offset 0.
                getSupportActionBar().show();
                toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).start();
            }
        } catch (Exception e){
            ErrorReporter.logException(e);
        }

    }

    private void loadAnekdots(final Context context, final int idCategory){

        final Bundle args = new Bundle();
        // The category id travels to the loader under "param_id_category".
        args.putInt("param_id_category", idCategory);
        // This repository is replaced by the one the container returns in onLoadFinished. The
        // read count must be read from that returned instance.
        anekdotRepository = new AnekdotRepository(this);

        // The LoaderManager reuses an existing loader with id 1 on later initLoader calls, in
        // which case onCreateLoader is not called again.
        Loader<AnekdotContainer> loader = getLoaderManager().initLoader(1, args, new LoaderManager.LoaderCallbacks<AnekdotContainer>() {
            private AnekdotLoader dbLoader;

            @Override
            public Loader<AnekdotContainer> onCreateLoader(int id, Bundle bundle) {
                Log.i("AnekdotActivity.class", "onCreateLoader");
                dbLoader = new AnekdotLoader(context, args, anekdotRepository);
                return dbLoader;
            }

            @Override
            public void onLoadFinished(Loader<AnekdotContainer> loader, AnekdotContainer anekdotContainer){
                Log.i("AnekdotActivity.class", "onLoadFinished");
                // Runs on the main thread, so the list, the repository and the views can be
                // updated here directly.
                anekdots = anekdotContainer.getAnekdotList();
                anekdotRepository = anekdotContainer.getRepository();
                // The progress bar is hidden in both outcomes, a filled pager or the empty-list
                // text.
                progressBar.setVisibility(View.GONE);
                setupPager();
            }



            @Override
            public void onLoaderReset(Loader<AnekdotContainer> loader) {
                Log.i("AnekdotActivity.class", "onLoaderReset");
            }
        });

        if(!loaderStarted){
            loader.forceLoad();
            loaderStarted=true;
        }
    }

    private void setupPager(){
        // An empty result shows only the empty-list text; no adapter or page listener is set up,
        // so the page callbacks never run for it.
        if (anekdots.size() > 0) {

            loseTextView.setVisibility(View.GONE);
            // The title is drawn for the read count before the adapter exists, matching the page
            // the pager is about to open.
            updateTitles(anekdotRepository.getReadCount());

            pageAdapter = new PageAdapter(this, getSupportFragmentManager(), anekdots);
            viewPagerAnekdot.setAdapter(pageAdapter);
            // The pager opens at the index equal to the read count, the first unread page. Example:
            // with 3 read it opens at page index 3, the fourth page.
            viewPagerAnekdot.setCurrentItem(anekdotRepository.getReadCount());
            viewPagerAnekdot.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Order matters: saveReadState compares position with the adapter's reported
                    // position, markPageRead then adjusts the new page itself, and updateTitles
                    // refreshes the icon and subtitle.
                    saveReadState(position);
                    markPageRead(position);
                    updateTitles(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            viewPagerAnekdot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the pager opens or shuts the toolbar overflow menu.
                    if (toolbar.isOverflowMenuShowing())
                        toolbar.hideOverflowMenu();
                    else toolbar.showOverflowMenu();
                }
            });

        } else {
            loseTextView.setVisibility(View.VISIBLE);
            // Theme 1 is the black background, so the empty-list text switches to the light icons
            // color.
            if (DisplayPrefs.getTheme(this) == 1)
                loseTextView.setTextColor(getResources().getColor(R.color.icons));
        }
    }

    // 1 - favorite, 2 - new, 3 - random, 4 - regular category
    private void setListType(int categoryId){

        // Any id other than 0, 1 and 20 is a regular category; e.g. id 5 gives 4, and id 20, sent
        // by the favorite menu of MainActivity, gives 1.
        listType = 4;

        if(categoryId == 0)
            listType = 3;
        else if (categoryId == 1)
            listType = 2;
        else if(categoryId == 20)
            listType = 1;

    }

    private void keepScreenOn() {
        // Only adds the flag and never clears it here, so a changed setting applies the next time
        // the screen is created.
        if (Prefs.isScreenOn(this))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void applyBackground() {

        // Theme 0 is white, 1 the black color and 2 the sepia color; any other value leaves the
        // layout's own background.
        switch (DisplayPrefs.getTheme(this)) {

            case 0:
                anekdotBackgroundLayout.setBackgroundColor(Color.WHITE);
                break;

            case 1:
                anekdotBackgroundLayout.setBackgroundColor(getResources().getColor(R.color.style_black_background));
                break;

            case 2:
                anekdotBackgroundLayout.setBackgroundColor(getResources().getColor(R.color.style_sepia_background));
                break;

            default:
                break;
        }

    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.inflateMenu(R.menu.menu_anekdot);
        toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
        toolbar.setSubtitleTextColor(getResources().getColor(R.color.icons));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation arrow acts as the back key and closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loadAdBanner(){
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID").build();
        adView.loadAd(adRequest);
    }

    private void updateTitles(int position) {

        String[] list = getResources().getStringArray(R.array.category_arrays);

        // position may equal anekdots.size() when the read count covers the whole list; that case
        // skips the icon and shows the last page.
        if (toolbar != null && anekdots.size() > 0) {

            // The favorite icon mirrors the flag of the joke at position.
            if (anekdots.size() != position) {
                final MenuItem item = toolbar.getMenu().findItem(R.id.action_favorite_anekdot);
                if (anekdots.get(position).getFavorite())
                    item.setIcon(R.drawable.ic_favorite_white_24dp);
                else item.setIcon(R.drawable.ic_favorite_border_white_24dp);
            }

            // Clamps to the last index; e.g. with 5 jokes and position 5 the subtitle reads "5 из
            // 5" and the title uses index 4.
            if(position == anekdots.size())
                position --;

            toolbar.setSubtitle((position+1) + " из " + anekdots.size());

            switch(listType){
                case 1:
                    getSupportActionBar().setTitle(R.string.favorite);
                    break;
                case 2:
                    getSupportActionBar().setTitle("Новые");
                    break;
                case 3:
                    getSupportActionBar().setTitle("Случайные");
                    break;
                case 4:
                    // The category array is read one past the joke's category number; e.g.
                    // category 2 takes list[3].
                    getSupportActionBar().setTitle(list[anekdots.get(position).getCategory()+1]);
                    break;
                default:

            }

        }

    }

    // Going back unmarks the pages, going forward marks the left page as read
    private void saveReadState(int position) {
        Anekdot anekdot = new Anekdot();

        // When the adapter reports -1, nothing is written.
        if(pageAdapter.getCurrentPosition() != -1){

            Anekdot anekdotUnderMark = null;

            // Moving back, e.g. from 4 to 2, unmarks both index 4 and index 2 and writes both.
            if (pageAdapter.getCurrentPosition() > position) {
                anekdot = anekdots.get(pageAdapter.getCurrentPosition());
                anekdotUnderMark = anekdots.get(position);
                anekdot.setMarkRead(false);
                anekdotUnderMark.setMarkRead(false);
            } else if (pageAdapter.getCurrentPosition() < position) {
                anekdot = anekdots.get(pageAdapter.getCurrentPosition());
                anekdot.setMarkRead(true);
            }
            try {
                // Both updates share one try, so a failure on the first skips the second.
                DbHelperHolder.getInstance().getAnekdotDao().update(anekdot);

                if(anekdotUnderMark != null)
                    DbHelperHolder.getInstance().getAnekdotDao().update(anekdotUnderMark);

            } catch (SQLException e) {
                ErrorReporter.logException(e);
                e.printStackTrace();
            }
        }

    }

    private void markPageRead(int position) {
        Anekdot anekdot = anekdots.get(position);
        // With 10 jokes, index 0 is unmarked and index 9 marked; a one-item list takes the second
        // branch and is marked, and middle pages are written back unchanged.
        if (position == 0 && anekdots.size() > 1)
            anekdot.setMarkRead(false);
        else if (position == anekdots.size() - 1)
            anekdot.setMarkRead(true);
        try {
            DbHelperHolder.getInstance().getAnekdotDao().update(anekdot);
        } catch (SQLException e) {
            ErrorReporter.logException(e);
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The same menu is also inflated into the toolbar in setupToolbar.
        getMenuInflater().inflate(R.menu.menu_anekdot, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingActivity.class));
            return true;
        } else if (id == R.id.action_favorite_anekdot) {
            Log.i("AnekdotActivity.class", "Start action favorite anekdot");
            try {
                if(anekdots != null && anekdots.size() > 0){
                    // Acts on the joke under the current pager item; making it a favorite also
                    // stamps the current date before the row is written.
                    Anekdot anekdot = anekdots.get(viewPagerAnekdot.getCurrentItem());
                    if (anekdot.getFavorite()) {
                        item.setIcon(R.drawable.ic_favorite_border_white_24dp);
                        anekdot.setFavorite(false);
                        DbHelperHolder.getInstance().getAnekdotDao().update(anekdot);
                        Snackbar.make(adView, "Удалено из избранного", Snackbar.LENGTH_SHORT).show();
                    } else {
                        item.setIcon(R.drawable.ic_favorite_white_24dp);
                        anekdot.setFavorite(true);
                        anekdot.setDateFavorite(new Date());
                        DbHelperHolder.getInstance().getAnekdotDao().update(anekdot);
                        Snackbar.make(adView, "Добалено в избранное", Snackbar.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                ErrorReporter.logException(e);
                Log.d("AnekdotActivity.class", "Fail action favorite anekdot", e);
            }
        } else if (id == R.id.action_go_to) {
            showGoToDialog();
        } else if (id == R.id.action_copy){
            copyAnekdot();
        } else if(id == R.id.action_share){
            shareAnekdot();
        } else if(id == R.id.action_text_settings){
            DialogFragment textSettingDialog = new TextSettingDialog();
            textSettingDialog.show(getSupportFragmentManager(), "textSettingDialog");
        }

        // Handled items also fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        Log.i("AnekdotActivity.class", "pause activity");
        super.onPause();
    }

    private void shareAnekdot(){
        if(anekdots != null && anekdots.size() > 0){
            try{
                // fromHtml renders the joke's markup to plain text, with the app link after two
                // line breaks.
                String text = Html.fromHtml(anekdots.get(viewPagerAnekdot.getCurrentItem()).getTextAnekdot() + "<br><br>"
                        + getResources().getString(R.string.shot_links_app)).toString();

                Intent sharingIntent = new Intent();
                sharingIntent.setAction(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));

            } catch (Exception e){
                ErrorReporter.logException(e);
                Log.d("AnekdotActivity.class", "Fail void shareTextAnekdot", e);
            }
        }
    }

    private void copyAnekdot(){
        try {
            if(anekdots != null && anekdots.size() > 0){
                Anekdot anekdot = anekdots.get(viewPagerAnekdot.getCurrentItem());

                ClipboardManager clipMan = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the same text the share action builds.
                ClipData clipData = ClipData.newPlainText("Анекдоты от Шарика",
                        Html.fromHtml(anekdot.getTextAnekdot() + "<br><br>"
                                + getResources().getString(R.string.shot_links_app)).toString());

                clipMan.setPrimaryClip(clipData);

                Snackbar.make(adView, "Анекдот скопирован", Snackbar.LENGTH_SHORT).show();
            }

        } catch (Exception e){
            ErrorReporter.logException(e);
            Log.d("AnekdotActivity.class", "Fail void copyTextAnekdot", e);
        }
    }

    private void showGoToDialog(){
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(this)
                .setTitle("Перейти к")
                .setView(input)
                .setPositiveButton("Ок", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String numberPage = input.getText().toString();

                        // An empty entry is ignored, and so is a number too long for an int, like
                        // any page out of range.
                        if(!numberPage.equals("")){
                            int page;
                            try {
                                // The dialog takes a 1-based page number; e.g. entering 7 gives
                                // index 6.
                                page = Integer.parseInt(numberPage) -1;
                            } catch (NumberFormatException e) {
                                return;
                            }
                            if(anekdots != null && page >= 0 && page <= anekdots.size()){

                                int currentItem = viewPagerAnekdot.getCurrentItem();

                                // Jumping forward, e.g. from index 2 to 6, marks and saves index 2
                                // here, and the service gets page 6, position 3 and true.
                                if(page > currentItem){
                                    try {
                                        Anekdot anekdot = anekdots.get(currentItem);
                                        anekdot.setMarkRead(true);
                                        DbHelperHolder.getInstance().getAnekdotDao().update(anekdot);
                                    } catch (SQLException e) {
                                        ErrorReporter.logException(e);
                                        e.printStackTrace();
                                    }

                                    sendMarkRead(page, currentItem+1, true);

                                } else if(page < currentItem){
                                    // Jumping back, e.g. from index 5 to 1, gives the service page
                                    // 1, position 4 and false; the current page is not written
                                    // here.
                                    sendMarkRead(page, currentItem-1, false);
                                }

                                viewPagerAnekdot.setCurrentItem(page);
                            }
                        }
                    }
                }).show();
    }

    private void sendMarkRead(int page, int position, boolean markRead){
        // The intent carries only numbers; the list itself reaches the service through the static
        // pendingBatches collection, so it is added before startService.
        MarkReadIntentService.pendingBatches.add(anekdots);
        Intent intent = new Intent(this, MarkReadIntentService.class);
        intent.putExtra("number_page", page).putExtra("position", position).
                putExtra("mark_read", markRead);
        this.startService(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
