/*
 * Shared base for the Robolectric tests. When the class is first loaded, it starts an UpdateServer
 * on the stub file and passes its URL to the app through the "anekdots.server" system property. It
 * then gives subclasses helpers to seed rows through the DAO, set preferences, change the JSON the
 * server returns, open the reading screen, and read or click what that screen shows. The server is
 * static, so a call to serve changes what later requests get until another file is set; UpdateTest
 * resets it for that reason.
 */
package ru.lorvelia.shurikus.anekdots;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;

import ru.lorvelia.shurikus.anekdots.db.dao.AnekdotDao;
import ru.lorvelia.shurikus.anekdots.db.helper.DbHelperHolder;
import ru.lorvelia.shurikus.anekdots.db.model.Anekdot;
import ru.lorvelia.shurikus.anekdots.host.DeviceHost;
import ru.lorvelia.shurikus.anekdots.host.UpdateServer;
import ru.lorvelia.shurikus.anekdots.ui.activity.AnekdotActivity;

import static org.robolectric.Shadows.shadowOf;

/** Runs each test in the app as Robolectric hosts it, with the update-server replacement on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final UpdateServer server;

    static {
        // Static initializers cannot throw checked exceptions, so the IOException is rethrown
        // unchecked, which fails class loading and with it every test.
        try {
            server = new UpdateServer(Paths.get("stubs/host/updates.json"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The property is set only after the server exists, so server.url() already names the
        // bound address when the app reads it.
        System.setProperty("anekdots.server", server.url());
    }

    /**
     * Runs after every test method, so each test hands the database helper back before the next
     * test starts.
     */
    @After
    public void releaseDatabase() {
        DbHelperHolder.release();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected AnekdotDao dao() throws SQLException {
        return DbHelperHolder.getInstance().getAnekdotDao();
    }

    /** Stores one row as the update service would, with the given marks. */
    protected Anekdot add(int idAnekdot, int category, boolean read, boolean isNew, boolean censor) throws SQLException {
        // The text is "Анекдот " plus the id, which is the form pageText results and the server
        // rows in UpdateTest are compared against.
        Anekdot anekdot = new Anekdot();
        anekdot.setIdAnekdot(idAnekdot);
        anekdot.setCategory(category);
        anekdot.setTextAnekdot("Анекдот " + idAnekdot);
        anekdot.setMarkRead(read);
        anekdot.setMarkNew(isNew);
        anekdot.setCensor(censor);
        // Rows are written straight through the DAO, so screens built afterwards load them as if
        // an update had stored them.
        dao().create(anekdot);
        return anekdot;
    }

    protected boolean isRead(int idAnekdot) throws SQLException {
        return dao().getById(idAnekdot).isMarkRead();
    }

    protected void setPref(String key, boolean value) {
        // commit writes synchronously, so a screen or loader created on the next line already sees
        // the new value.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean(key, value).commit();
    }

    protected void serve(String json) throws IOException {
        Path file = Files.createTempFile("updates", ".json");
        // Files.writeString uses UTF-8, which keeps the Cyrillic text in the rows intact on its
        // way to the server.
        Files.writeString(file, json);
        server.setDataFile(file);
    }

    /** Opens the reading screen as a tile or the favorites item does, and waits for its list. */
    protected AnekdotActivity openCategory(int idCategory) {
        // Tile i on the main screen passes i as "id_category". For example, 2 lists the rows of
        // category 1 and 20 lists the favorites.
        return open(new Intent(context(), AnekdotActivity.class).putExtra("id_category", idCategory));
    }

    protected AnekdotActivity open(Intent intent) {
        ActivityController<AnekdotActivity> controller = Robolectric.buildActivity(AnekdotActivity.class, intent).setup();
        AnekdotActivity activity = controller.get();
        // The list is filled after setup returns, so this blocks until the progress bar is gone;
        // without it the pager could still be empty when a test asserts on it.
        DeviceHost.waitUntil(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return activity;
    }

    protected static ViewPager pager(Activity activity) {
        return (ViewPager) activity.findViewById(R.id.view_pager_anekdot);
    }

    /** The text of the page the pager shows. */
    protected static String pageText(Activity activity) {
        ViewPager pager = pager(activity);
        // instantiateItem returns the adapter's fragment for the current position, whose view
        // holds the text shown.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return ((TextView) page.getView().findViewById(R.id.page_text)).getText().toString().trim();
    }

    protected static void clickMenu(Activity activity, int toolbarId, int itemId) {
        ((Toolbar) activity.findViewById(toolbarId)).getMenu().performIdentifierAction(itemId, 0);
        // Idling the main looper runs whatever the menu action posted, so the test sees its effect
        // straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
