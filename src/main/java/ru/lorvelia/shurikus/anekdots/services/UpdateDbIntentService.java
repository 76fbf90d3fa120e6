/*
 * Brings the local anekdot database up to the server's version, one version per round.
 * onHandleIntent reads the stored version and asks AnekdotApiClient for the changes of the next
 * version. applyUpdates then replays that batch's ADD, DEL and UPD commands and stores the new
 * version inside one transaction. This repeats until the server returns an empty or null list or
 * the round cap is reached. Instance fields carry the batch and the versions between the loop and
 * the transaction callback. When the start came from a push message, the service ends by posting a
 * notification that opens MainActivity.
 */
package ru.lorvelia.shurikus.anekdots.services;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.j256.ormlite.misc.TransactionManager;

import java.net.SocketTimeoutException;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

import ru.lorvelia.shurikus.anekdots.R;
import ru.lorvelia.shurikus.anekdots.db.dao.AnekdotDao;
import ru.lorvelia.shurikus.anekdots.db.helper.DbHelperHolder;
import ru.lorvelia.shurikus.anekdots.db.model.Anekdot;
import ru.lorvelia.shurikus.anekdots.db.model.AnekdotServerModel;
import ru.lorvelia.shurikus.anekdots.network.AnekdotApiClient;
import ru.lorvelia.shurikus.anekdots.network.NetworkUtils;
import ru.lorvelia.shurikus.anekdots.ui.activity.MainActivity;
import ru.lorvelia.shurikus.anekdots.util.AnekdotMapper;
import ru.lorvelia.shurikus.anekdots.util.ErrorReporter;

public class UpdateDbIntentService extends IntentService {
    /**
     * Local version, raised by one after each applied batch, so the next request asks for
     * dbVersion + 1.
     */
    private int dbVersion;
    /**
     * Version of the last command applied in the current batch, stored alongside dbVersion.
     */
    private int serverVersion;
    private List<AnekdotServerModel> serverModels;
    private boolean fromNotification;
    /**
     * Counts fetch-and-apply rounds, so the loop ends after 5000 even if the server keeps
     * returning batches.
     */
    private int updateRounds = 0;


    public UpdateDbIntentService() {
        super("UpdateDbIntentService");
    }

    @SuppressLint("LongLogTag")
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            readIntentExtras(intent);
            Log.i("UpdateDbIntentService.class", "Start service onHandleIntent");
            // Without a network nothing is fetched, and no notification is shown even for a
            // push-started run.
            if (NetworkUtils.isNetworkAvailable(this)) {
                dbVersion = DbHelperHolder.getInstance().getVersionDao().getVersion().getVersion();
                AnekdotApiClient apiClient = new AnekdotApiClient();
                // Requests the batch just after the local version: local version 12 asks for 13.
                this.serverModels = apiClient.getUpdates(dbVersion + 1);
                while (this.serverModels != null && this.serverModels.size() > 0) {
                    this.applyUpdates();
                    // Reached only after the transaction has committed; if applyUpdates throws,
                    // the catch ends the run with the version unchanged.
                    dbVersion++;
                    this.serverModels = apiClient.getUpdates(dbVersion + 1);
                    updateRounds++;
                    // Upper bound on update rounds
                    if (updateRounds > 5000)
                        break;
                }
                if (fromNotification) {
                    showUpdateNotification();
                }
            }

        } catch (SQLException e) {
            Log.e("UpdateDbIntentService.class", "Fail Update db;", e);
            ErrorReporter.logException(e);
        } catch (SocketTimeoutException e) {
            Log.e("UpdateDbIntentService.class", "SocketTimeoutException", e);
            ErrorReporter.logException(e);
        } catch (Exception e) {
            Log.e("UpdateDbIntentService.class", "Fail Update db;", e);
            ErrorReporter.logException(e);
        }
    }

    private void applyUpdates() throws SQLException {
        // ORMLite commits only when call returns normally, and any exception rolls back the whole
        // batch together with the version update.
        TransactionManager.callInTransaction(DbHelperHolder.getInstance().getConnectionSource(), new Callable<Void>() {
            @SuppressLint("LongLogTag")
            @Override
            public Void call() throws Exception {
                final AnekdotDao anekdotDao = DbHelperHolder.getInstance().getAnekdotDao();
                // Runs once per batch, before any of the batch's items are written.
                anekdotDao.clearNewMarks();
                for (AnekdotServerModel model : UpdateDbIntentService.this.serverModels) {
                    // A command other than ADD, DEL or UPD matches no case but still sets
                    // serverVersion below.
                    switch (model.getCommand()) {
                        case "ADD":
                            Anekdot serverItem = AnekdotMapper.toAnekdot(model);
                            // An ADD whose idAnekdot is already stored is skipped, so a replayed
                            // batch creates no duplicate rows.
                            if (!existsInDb(serverItem)) {
                                anekdotDao.create(serverItem);
                            }
                            break;
                        case "DEL":

                            // The row is chosen by the server's idAnekdot, not by the local id.
                            anekdotDao.deleteById(model.getIdAnekdot());
                            Log.i("UpdateDbIntentService.class", "Del success");
                            break;
                        case "UPD":
                            Anekdot anekdot = AnekdotMapper.toAnekdot(model);
                            // An id that is not stored has nothing to update and is skipped.
                            Anekdot storedAnekdot = anekdotDao.getById(model.getIdAnekdot());
                            if (storedAnekdot != null) {
                                // Copies the stored row's local id onto the mapped object so that
                                // update overwrites that row.
                                anekdot.setId(storedAnekdot.getId());
                                anekdotDao.update(anekdot);
                                Log.i("UpdateDbIntentService.class", "Update success");
                            }
                            break;
                    }
                    // After the loop this holds the last model's version, since each command
                    // overwrites it.
                    serverVersion = model.getVersion();

                }
                // Runs inside the same transaction as the item changes, so the stored version
                // moves only when the whole batch succeeds.
                DbHelperHolder.getInstance().getVersionDao().updateVersion(dbVersion, serverVersion);
                return null;
            }
        });
    }

    private boolean existsInDb(Anekdot serverItem) {
        boolean result = false;
        try {
            Anekdot checkedItem = DbHelperHolder.getInstance().getAnekdotDao().getById(serverItem.getIdAnekdot());
            // A null result and a row whose local id is 0 both count as absent.
            if (checkedItem != null && checkedItem.getId() != 0) {
                result = true;
            }
        } catch (Exception e) {
            // A failed lookup is treated as absent, so the ADD goes ahead with create.
            ErrorReporter.logException(e);
        }
        return result;
    }

    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            // Defaults to false, so a start without this extra skips the notification; a null
            // intent leaves the previous value.
            fromNotification = intent.getBooleanExtra("param_is_notification", false);
        }
    }

    private void showUpdateNotification() {
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        NotificationCompat.Builder mBuilder = (NotificationCompat.Builder)
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_cloud_done)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setContentTitle(getString(R.string.notif_update_title))
                        .setAutoCancel(true)
                        .setSound(alarmSound)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(getResources().getString(R.string.notif_msg)))
                        .setContentText(getResources().getString(R.string.notif_msg))
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        mBuilder.setContentIntent(resultPendingIntent);
        // Uses the fixed id 1, so a newer update notification replaces one still showing.
        notificationManager.notify(1, mBuilder.build());
    }
}
