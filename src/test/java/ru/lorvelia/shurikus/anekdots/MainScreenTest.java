/*
 * Checks the category screen: the database copy on first start, the twelve tiles with their badge
 * counts, what a tile or the favorites item opens, and the settings screen. Each test seeds rows
 * through AppTestBase.add, builds MainActivity, waits through grid until all twelve tiles carry a
 * badge, and then checks counts, started intents, or the reading screen opened from those intents.
 * The expected numbers all come from the rows each test adds.
 */
package ru.lorvelia.shurikus.anekdots;

import android.content.Intent;
import android.preference.PreferenceActivity;
import android.preference.TwoStatePreference;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import ru.lorvelia.shurikus.anekdots.db.helper.DbHelperHolder;
import ru.lorvelia.shurikus.anekdots.db.model.Anekdot;
import ru.lorvelia.shurikus.anekdots.host.DeviceHost;
import ru.lorvelia.shurikus.anekdots.ui.activity.AnekdotActivity;
import ru.lorvelia.shurikus.anekdots.ui.activity.MainActivity;
import ru.lorvelia.shurikus.anekdots.ui.activity.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    private static List<String> badges(GridView grid) {
        List<String> badges = new ArrayList<>();
        // String.valueOf turns a missing badge into "null", so an absent count still gives a
        // comparable entry.
        for (int i = 0; i < grid.getChildCount(); i++) badges.add(String.valueOf(DeviceHost.badge(grid.getChildAt(i))));
        return badges;
    }

    private static GridView grid(MainActivity activity) {
        GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        // Badges appear after the tiles are drawn, so the wait holds until the last tile, index
        // 11, has one; checking only the child count would race the counting.
        DeviceHost.waitUntil(() -> grid.getChildCount() == 12 && DeviceHost.badge(grid.getChildAt(11)) != null);
        return grid;
    }

    @Test
    public void startCopiesTheDatabaseAndShowsTwelveTiles() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(ShadowLog.getLogsForTag("Fabric").isEmpty());
        assertTrue(activity.getDatabasePath("anekdots.db").exists());
        // A freshly copied database stores version 0 before any update has run.
        assertEquals(0, DbHelperHolder.getInstance().getVersionDao().getVersion().getVersion());
        assertEquals(activity.getTitle(), ((Toolbar) activity.findViewById(R.id.toolbar_cat)).getTitle());
        GridView grid = grid(activity);
        String[] names = activity.getResources().getStringArray(R.array.category_arrays);
        for (int i = 0; i < 12; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.category_text)).getText());
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.category_image)).getDrawable());
        }
    }

    @Test
    public void badgesCountUnreadNewAndCategoriesAndFollowTheCensorOnResume() throws Exception {
        add(1, 1, false, true, false);
        add(2, 1, true, true, false);
        add(3, 9, false, false, true);
        add(4, 10, false, false, false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        GridView grid = grid(controller.get());
        // Worked counts. Tile 0 counts the unread rows 1, 3 and 4. Tile 1 counts row 1, since row
        // 2 is new but read. Tile 2 counts category 1's unread row 1. Tiles 10 and 11 show
        // categories 9 and 10, one row each.
        assertEquals(Arrays.asList("3", "1", "1", "0", "0", "0", "0", "0", "0", "0", "1", "1"), badges(grid));

        setPref("pref_censor", true);
        controller.pause().resume();
        // The counts are redone after resume without blocking, so the test waits for tile 0 to
        // change before comparing the whole list. With the censor on, row 3 drops out: tile 0 goes
        // from 3 to 2 and tile 10 from 1 to 0.
        DeviceHost.waitUntil(() -> "2".equals(String.valueOf(DeviceHost.badge(grid.getChildAt(0)))));
        assertEquals(Arrays.asList("2", "1", "1", "0", "0", "0", "0", "0", "0", "0", "0", "1"), badges(grid));
    }

    @Test
    public void tileOpensItsCategoryReadOnesFirstAtTheFirstUnread() throws Exception {
        add(1, 1, true, false, false);
        add(2, 1, true, false, false);
        add(3, 1, false, false, false);
        add(4, 1, false, false, false);
        add(5, 2, false, false, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tile 2 passes id 2, which holds category 1's four rows; row 5 in category 2 stays out of
        // this list.
        grid(main).getChildAt(2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("id_category", -1));
        assertTrue(ShadowLog.getLogsForTag("Answers").get(0).msg.contains("Бытовые"));

        AnekdotActivity activity = open(intent);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar_anekdot);
        assertEquals("Бытовые", toolbar.getTitle());
        // Rows 1 and 2 are read, so the pager opens on index 2, the third of four, which the
        // subtitle shows as "3 из 4". That page holds row 4.
        assertEquals("3 из 4", toolbar.getSubtitle());
        assertEquals(2, pager(activity).getCurrentItem());
        assertEquals(4, pager(activity).getAdapter().getCount());
        assertEquals("Анекдот 4", pageText(activity));
    }

    @Test
    public void favoritesItemOpensFavoritesNewestFirstWithoutCensored() throws Exception {
        long now = System.currentTimeMillis();
        for (int id = 1; id <= 3; id++) {
            Anekdot anekdot = add(id, 1, false, false, id == 3);
            anekdot.setFavorite(true);
            // Each favorite gets a later date, one second per id, so row 3 is the newest, then row
            // 2, then row 1.
            anekdot.setDateFavorite(new Date(now + id * 1000));
            dao().update(anekdot);
        }
        add(4, 1, false, false, false);
        setPref("pref_censor", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickMenu(main, R.id.toolbar_cat, R.id.action_favorite);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(20, intent.getIntExtra("id_category", -1));

        AnekdotActivity activity = open(intent);
        assertEquals("Избранное", ((Toolbar) activity.findViewById(R.id.toolbar_anekdot)).getTitle());
        // With the censor on, row 3 is dropped and row 4 was never a favorite, which leaves two
        // rows. Newest first puts row 2 on page 0.
        assertEquals(2, pager(activity).getAdapter().getCount());
        assertEquals("Анекдот 2", pageText(activity));
    }

    @Test
    public void settingsScreenChangesTheListsAndTheScreenOnFlag() throws Exception {
        add(1, 1, true, false, false);
        add(2, 1, false, false, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickMenu(main, R.id.toolbar_cat, R.id.action_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());

        PreferenceActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        ((TwoStatePreference) settings.findPreference("pref_hide_read")).setChecked(true);
        ((TwoStatePreference) settings.findPreference("pref_screen_on")).setChecked(true);

        AnekdotActivity activity = openCategory(2);
        // With pref_hide_read on, category 1 keeps only the unread row 2.
        assertEquals(1, pager(activity).getAdapter().getCount());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        clickMenu(activity, R.id.toolbar_anekdot, R.id.action_settings);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
