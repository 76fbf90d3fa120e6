/*
 * Sets the read flag on a range of stored anekdots on a background worker thread. A caller first
 * appends a list to the static pendingBatches queue, then sends an intent with number_page,
 * position and mark_read. Each handled intent takes the head list, walks the indices from position
 * toward number_page and saves each item, then drops that list. An intent that arrives while the
 * queue is empty changes nothing.
 */
package ru.lorvelia.shurikus.anekdots.services;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.lorvelia.shurikus.anekdots.db.helper.DbHelperHolder;
import ru.lorvelia.shurikus.anekdots.db.model.Anekdot;
import ru.lorvelia.shurikus.anekdots.util.ErrorReporter;

public class MarkReadIntentService extends IntentService {
    // Queued lists; each run handles and removes the first one.
    public static List<List> pendingBatches = new ArrayList<>();
    private List<Anekdot> anekdots;
    private int pageNumber;
    private int position;
    private boolean markRead;

    public MarkReadIntentService() {
        super("MarkReadIntentService");
    }

    @SuppressLint("LongLogTag")
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("MarkReadIntentService.class", "start void onHandleIntent");
        pageNumber = intent.getIntExtra("number_page", 0);
        position = intent.getIntExtra("position", 0);
        markRead = intent.getBooleanExtra("mark_read", true);
        // With no queued list the extras are read but nothing is updated.
        if (pendingBatches.size() > 0) {
            anekdots = pendingBatches.get(0);
            if (markRead)
                markAsRead();
            else
                markAsUnread();
            // The list is removed only after processing, so it stays at the head of the queue
            // while it is in use.
            pendingBatches.remove(0);
            Log.i("MarkReadIntentService.class", "End mark anekdot");
        }
    }

    private void markAsUnread() {
        // Walks downward, and pageNumber itself is excluded: position 5 with pageNumber 2 updates
        // indices 5, 4 and 3.
        while (position != pageNumber) {
            try {
                Anekdot anekdot = anekdots.get(position);
                anekdot.setMarkRead(false);
                DbHelperHolder.getInstance().getAnekdotDao().update(anekdot);

            } catch (SQLException e) {
                ErrorReporter.logException(e);
                e.printStackTrace();
            } catch (Exception e) {
                ErrorReporter.logException(e);
                e.printStackTrace();
            }
            // The index moves on even after a failed item, so one bad row doesn't stop the rest.
            position--;
        }
    }

    private void markAsRead() {
        // Walks upward with pageNumber excluded: position 2 with pageNumber 5 updates indices 2, 3
        // and 4.
        while (position != pageNumber) {
            try {
                Anekdot anekdot = anekdots.get(position);
                anekdot.setMarkRead(true);
                DbHelperHolder.getInstance().getAnekdotDao().update(anekdot);
            } catch (SQLException e) {
                ErrorReporter.logException(e);

                e.printStackTrace();
            } catch (Exception e) {
                ErrorReporter.logException(e);
                e.printStackTrace();
            }
            position++;
        }
    }

}
