/*
 * Drives the reading screen and its loader. Lists are checked through the loader itself, with no
 * UI involved. Paging, go-to, favorites, copy and share, text styling, taps and ads are checked
 * through an opened AnekdotActivity, using fake drags, dialogs and synthetic touch events. After
 * each action the main looper is idled, and sometimes the started services are run, so that
 * database marks and view changes are in place before the assertions read them back.
 */
package ru.lorvelia.shurikus.anekdots;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ru.lorvelia.shurikus.anekdots.db.model.Anekdot;
import ru.lorvelia.shurikus.anekdots.host.DeviceHost;
import ru.lorvelia.shurikus.anekdots.loader.AnekdotLoader;
import ru.lorvelia.shurikus.anekdots.ui.activity.AnekdotActivity;
import ru.lorvelia.shurikus.anekdots.util.AnekdotRepository;
import ru.lorvelia.shurikus.anekdots.util.DisplayPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReadingTest extends AppTestBase {

    private List<Integer> load(int idCategory) {
        Bundle args = new Bundle();
        args.putInt("param_id_category", idCategory);
        List<Integer> ids = new ArrayList<>();
        // loadAnekdots runs here on the test thread, and the ids come back in the loader's order,
        // so the lists compared below also check ordering.
        for (Anekdot anekdot : new AnekdotLoader(context(), args, new AnekdotRepository(context())).loadAnekdots().getAnekdotList()) {
            ids.add(anekdot.getIdAnekdot());
        }
        return ids;
    }

    /** Drags the pager by most of a page, as a finger does, and lets the scroll settle. */
    private static void swipe(ViewPager pager, boolean forward) {
        pager.beginFakeDrag();
        // A negative drag moves to the next page. At 80% of the width, release settles on the
        // neighbour rather than snapping back.
        pager.fakeDragBy((forward ? -0.8f : 0.8f) * pager.getWidth());
        pager.endFakeDrag();
        // One second of looper time lets the settling animation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll is called by hand, as drawing would call it, so the scroll reaches the
        // target page.
        pager.computeScroll();
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String snackbar(AnekdotActivity activity) {
        return ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void listsFollowTheCategoryMappingHideReadAndCensor() throws Exception {
        add(1, 1, true, false, false);
        add(2, 1, false, true, false);
        add(3, 2, false, false, true);
        add(4, 9, false, true, false);
        // Id 0 lists every row. Its order is not checked, hence the sort.
        assertEquals(List.of(1, 2, 3, 4), load(0).stream().sorted().toList());
        // Id 1 lists the rows marked new, rows 4 and 2, in that order. Ids 2 and 3 list categories
        // 1 and 2. Id 4, category 3, has no rows.
        assertEquals(List.of(4, 2), load(1));
        assertEquals(List.of(1, 2), load(2));
        assertEquals(List.of(3), load(3));
        assertEquals(List.of(), load(4));

        setPref("pref_censor", true);
        // With the censor on, censored row 3 leaves both category 2 and the full list.
        assertEquals(List.of(), load(3));
        assertEquals(List.of(1, 2, 4), load(0).stream().sorted().toList());
        setPref("pref_hide_read", true);
        // pref_hide_read drops read row 1 from category 1. Once the censor is off again, row 3
        // comes back even though hide-read is still on.
        assertEquals(List.of(2), load(2));
        assertEquals(List.of(), load(3));
        setPref("pref_censor", false);
        assertEquals(List.of(2), load(2));
        assertEquals(List.of(3), load(3));
    }

    @Test
    public void emptyListShowsTheContentLostText() {
        AnekdotActivity activity = openCategory(5);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_lose_text).getVisibility());
        // With no rows for category 4, the screen shows the lost-content text and never sets an
        // adapter.
        assertNull(pager(activity).getAdapter());
    }

    @Test
    public void favoriteItemTogglesTheRowTheIconAndSaysSo() throws Exception {
        add(1, 1, false, false, false);
        AnekdotActivity activity = openCategory(2);
        clickMenu(activity, R.id.toolbar_anekdot, R.id.action_favorite_anekdot);
        Anekdot stored = dao().getById(1);
        assertTrue(stored.isFavorite());
        assertTrue(stored.getDateFavorite() != null);
        assertEquals("Добалено в избранное", snackbar(activity));
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar_anekdot)).getMenu().findItem(R.id.action_favorite_anekdot);
        // The icon is checked by its source resource: filled after adding, bordered after the
        // second click removes the favorite.
        assertEquals(R.drawable.ic_favorite_white_24dp, shadowOf(item.getIcon()).getCreatedFromResId());

        clickMenu(activity, R.id.toolbar_anekdot, R.id.action_favorite_anekdot);
        assertFalse(dao().getById(1).isFavorite());
        assertEquals(R.drawable.ic_favorite_border_white_24dp, shadowOf(item.getIcon()).getCreatedFromResId());
    }

    @Test
    public void swipingMarksTheLeftPageReadAndGoingBackUnmarks() throws Exception {
        add(1, 1, false, false, false);
        add(2, 1, false, false, false);
        add(3, 1, false, false, false);
        AnekdotActivity activity = openCategory(2);
        ViewPager pager = pager(activity);
        // Page 0 holds row 3, so the pages run 3, 2, 1. Moving to index 1 marks row 3 read and
        // leaves row 2 unread.
        swipe(pager, true);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(isRead(3));
        assertFalse(isRead(2));
        swipe(pager, true);
        // Reaching the last page marks both row 2 and row 1 read, and the subtitle shows "3 из 3".
        assertTrue(isRead(2));
        assertTrue(isRead(1));
        assertEquals("3 из 3", ((Toolbar) activity.findViewById(R.id.toolbar_anekdot)).getSubtitle());

        swipe(pager, false);
        // One swipe back unmarks rows 1 and 2, and the next one unmarks row 3.
        assertFalse(isRead(1));
        assertFalse(isRead(2));
        swipe(pager, false);
        assertFalse(isRead(3));
    }

    private void goTo(AnekdotActivity activity, String number) {
        clickMenu(activity, R.id.toolbar_anekdot, R.id.action_go_to);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(number);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The marking after a jump is asserted only once the started services have been run, so
        // this step keeps those assertions from reading too early.
        DeviceHost.runStartedServices();
    }

    @Test
    public void goToJumpsAndMarksTheSkippedPagesBothWays() throws Exception {
        for (int id = 1; id <= 5; id++) add(id, 1, false, false, false);
        AnekdotActivity activity = openCategory(2);
        ViewPager pager = pager(activity);
        // An empty entry, 0, and 7 with only five rows all leave the pager on index 0, and row 5
        // on that page stays unread.
        goTo(activity, "");
        goTo(activity, "0");
        goTo(activity, "7");
        assertEquals(0, pager.getCurrentItem());
        assertFalse(isRead(5));

        goTo(activity, "4");
        // Entry "4" selects index 3. Rows 5, 4 and 3 on indices 0 to 2 are marked read, while row
        // 2 on the new page is not.
        assertEquals(3, pager.getCurrentItem());
        assertTrue(isRead(5) && isRead(4) && isRead(3));
        assertFalse(isRead(2));

        goTo(activity, "2");
        // Going back to "2", index 1, unmarks row 3 on index 2 but keeps row 4 on the new page
        // read.
        assertEquals(1, pager.getCurrentItem());
        assertFalse(isRead(3));
        assertTrue(isRead(4));
    }

    @Test
    public void copyAndSharePutThePlainTextAndTheAppLink() throws Exception {
        Anekdot anekdot = add(1, 1, false, false, false);
        anekdot.setTextAnekdot("Первая строка<br>вторая");
        dao().update(anekdot);
        AnekdotActivity activity = openCategory(2);
        // The "<br>" in the stored text turns into a newline, and a blank line plus the app link
        // string is appended.
        String expected = "Первая строка\nвторая\n\n" + activity.getString(R.string.shot_links_app);

        clickMenu(activity, R.id.toolbar_anekdot, R.id.action_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(expected, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Анекдот скопирован", snackbar(activity));

        clickMenu(activity, R.id.toolbar_anekdot, R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(expected, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void textSettingsAreSavedWithinBoundsAndRestyleThePage() throws Exception {
        add(1, 1, false, false, false);
        AnekdotActivity activity = openCategory(2);
        clickMenu(activity, R.id.toolbar_anekdot, R.id.action_text_settings);
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("textSettingDialog")).getDialog();
        click(dialog, R.id.btn_size_text_up);
        click(dialog, R.id.btn_size_line_up);
        click(dialog, R.id.btn_style_black);
        // One step each raises the text size to 17 and the line spacing to 1.1. The black style is
        // stored as theme 1.
        assertEquals(17, DisplayPrefs.getTextSize(activity));
        assertEquals(1.1f, DisplayPrefs.getTextLineSize(activity), 0.001f);
        assertEquals(1, DisplayPrefs.getTheme(activity));
        TextView page = (TextView) pager(activity).findViewById(R.id.page_text);
        assertEquals(17f, page.getTextSize(), 0.01f);
        assertEquals(activity.getResources().getColor(R.color.style_black_text), page.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.style_black_background),
                ((ColorDrawable) activity.findViewById(R.id.anekdot_background).getBackground()).getColor());

        // Stored values are set at the limits directly: size 150 and spacing 3 do not grow past
        // them, and size 3 does not shrink further.
        DisplayPrefs.setTextSize(activity, 150);
        DisplayPrefs.setTextLineSize(activity, 3f);
        click(dialog, R.id.btn_size_text_up);
        click(dialog, R.id.btn_size_line_up);
        assertEquals(150, DisplayPrefs.getTextSize(activity));
        assertEquals(3f, DisplayPrefs.getTextLineSize(activity), 0.001f);
        DisplayPrefs.setTextSize(activity, 3);
        click(dialog, R.id.btn_size_text_down);
        assertEquals(3, DisplayPrefs.getTextSize(activity));

        ((Spinner) dialog.findViewById(R.id.spinner_font)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, DisplayPrefs.getFonts(activity));
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void singleTapOnAPageTogglesTheToolbar() throws Exception {
        add(1, 1, false, false, false);
        AnekdotActivity activity = openCategory(2);
        View scroll = pager(activity).findViewById(R.id.page_scroll);
        tap(scroll);
        assertFalse(activity.getSupportActionBar().isShowing());
        tap(scroll);
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the same point make a single tap, not a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // A second of looper time lets delayed tap handling run before the toolbar state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void readingScreenLoadsTheBannerAndShowsTheInterstitialOnPageZero() throws Exception {
        add(1, 1, false, false, false);
        // Clearing the log first means the counts cover only this screen: one AdView entry and one
        // InterstitialAd entry.
        ShadowLog.clear();
        openCategory(2);
        assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
