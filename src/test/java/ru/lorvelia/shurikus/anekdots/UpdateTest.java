/*
 * Checks the update path: the update server's JSON flows through AnekdotApiClient and the Gson
 * converter into UpdateDbIntentService, which stores rows and the version. It also checks the push
 * and token services that trigger or log around it. Each test either serves JSON built by row or
 * resets to the stub file, starts an update from the main screen, the service or a push, and then
 * reads the version, rows and notifications back. server.requested records the versions asked for,
 * in order.
 */
package ru.lorvelia.shurikus.anekdots;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.annotation.Annotation;
import java.nio.file.Paths;
import java.util.List;

import app.converter.gson.GsonConverterFactory;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import ru.lorvelia.shurikus.anekdots.db.helper.DbHelperHolder;
import ru.lorvelia.shurikus.anekdots.db.model.AnekdotServerModel;
import ru.lorvelia.shurikus.anekdots.f_messagin.MyFirebaseInstanceIDService;
import ru.lorvelia.shurikus.anekdots.f_messagin.MyFirebaseMessagingService;
import ru.lorvelia.shurikus.anekdots.host.DeviceHost;
import ru.lorvelia.shurikus.anekdots.network.AnekdotApiClient;
import ru.lorvelia.shurikus.anekdots.services.UpdateDbIntentService;
import ru.lorvelia.shurikus.anekdots.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTestBase {

    private static String row(int idAnekdot, int category, int version, String command) {
        // Id and IdAnekdot get the same value, and the text embeds the id and version, so a stored
        // text shows which update wrote it.
        return "{\"Id\":" + idAnekdot + ",\"IdAnekdot\":" + idAnekdot + ",\"Category\":" + category
                + ",\"TextAnekdots\":\"Анекдот " + idAnekdot + " v" + version + "\",\"Censor\":false,\"Version\":"
                + version + ",\"Command\":\"" + command + "\"}";
    }

    private int version() throws Exception {
        return DbHelperHolder.getInstance().getVersionDao().getVersion().getVersion();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void mainScreenUpdatesTheJokesFromTheServerUntilAnEmptyList() throws Exception {
        // The stub file is set again because an earlier serve call would otherwise still be in
        // effect.
        server.setDataFile(Paths.get("stubs/host/updates.json"));
        Robolectric.buildActivity(MainActivity.class).setup();
        DeviceHost.runStartedServices();
        // Versions 1 to 4 are asked for in turn. Version 4 brings nothing, so the stored version
        // stops at 3.
        assertEquals(List.of(1, 2, 3, 4), server.requested);
        assertEquals(3, version());
        assertEquals(11, dao().countOf());
        // Exactly one row with id_anekdot 3 exists afterwards, and row 7 is gone by the end.
        assertEquals(1, dao().queryForEq("id_anekdot", 3).size());
        assertNull(dao().getById(7));
        assertTrue(dao().getById(2).getTextAnekdot().contains("Вырастешь"));
        assertEquals(3, dao().countNewUnread(1, false));
        // An update started from the main screen posts no notification.
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void unknownIdOnUpdateIsSkippedAndTheUpdatesGoOn() throws Exception {
        serve("[" + row(1, 1, 1, "ADD") + "," + row(2, 1, 2, "ADD") + "," + row(99, 1, 2, "UPD") + "]");
        Robolectric.buildIntentService(UpdateDbIntentService.class, new Intent()).create().handleIntent();
        // Version 3 is still requested after version 2's update for unknown id 99, so the failed
        // row does not halt the loop.
        assertEquals(List.of(1, 2, 3), server.requested);
        assertEquals(2, version());
        assertNull(dao().getById(99));
        // Only row 2, from the last version stored, keeps the new mark.
        assertTrue(dao().getById(2).isMarkNew());
        assertFalse(dao().getById(1).isMarkNew());
    }

    @Test
    public void noNetworkMeansNoUpdate() throws Exception {
        serve("[" + row(1, 1, 1, "ADD") + "]");
        // With no active network info, NetworkUtils.isNetworkAvailable returns false, so nothing
        // is requested and nothing is stored.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildIntentService(UpdateDbIntentService.class, new Intent()).create().handleIntent();
        assertTrue(server.requested.isEmpty());
        assertEquals(0, dao().countOf());
    }

    @Test
    public void updatePushStartsTheUpdateWithItsNotificationAndOthersAreIgnored() throws Exception {
        serve("[" + row(1, 1, 1, "ADD") + "]");
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtra("msg", "hello")).create().startCommand(0, 1);
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent()).create().startCommand(0, 1);
        // A push with "hello" and one with no msg extra start no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // Only "update" starts the update, which stores version 1 and posts one notification with
        // the update title.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtra("msg", "update")).create().startCommand(0, 1);
        DeviceHost.runStartedServices();
        assertEquals(1, version());
        assertEquals(1, notifications().size());
        assertEquals(context().getString(R.string.notif_update_title),
                notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void tokenRefreshReadsTheToken() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent()).create().startCommand(0, 1);
        assertEquals("Refreshed token", ShadowLog.getLogsForTag("FirebaseIIDService.java").get(0).msg);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void gsonConverterReadsServerModelsAndWritesUtf8Json() throws Exception {
        serve("[" + row(5, 3, 1, "ADD") + "]");
        AnekdotServerModel model = new AnekdotApiClient().getUpdates(1).get(0);
        assertEquals(5, model.getIdAnekdot());
        assertEquals(3, model.getCategory());
        assertEquals("Анекдот 5 v1", model.getTextAnekdots());
        assertEquals("ADD", model.getCommand());
        // The served data has only version-1 rows, so asking for version 2 yields an empty list.
        assertTrue(new AnekdotApiClient().getUpdates(2).isEmpty());

        Converter<AnekdotServerModel, RequestBody> writer = (Converter<AnekdotServerModel, RequestBody>)
                GsonConverterFactory.create().requestBodyConverter(AnekdotServerModel.class, new Annotation[0], new Annotation[0], null);
        RequestBody body = writer.convert(model);
        // The writer sends JSON marked as UTF-8, and the Cyrillic text appears as-is in the body.
        assertEquals(MediaType.parse("application/json; charset=UTF-8"), body.contentType());
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        assertTrue(buffer.readUtf8().contains("\"TextAnekdots\":\"Анекдот 5 v1\""));

        Converter<ResponseBody, List<AnekdotServerModel>> reader = (Converter<ResponseBody, List<AnekdotServerModel>>)
                GsonConverterFactory.create().responseBodyConverter(new TypeToken<List<AnekdotServerModel>>() { }.getType(), new Annotation[0], null);
        // A response body created with a null media type still parses, giving the DEL command.
        assertEquals("DEL", reader.convert(ResponseBody.create(null, "[" + row(6, 1, 1, "DEL") + "]")).get(0).getCommand());
    }
}
