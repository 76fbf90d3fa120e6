// Stand-in for the device: Robolectric hosts the app here. main() starts the update-server
// replacement with the data file it is given, points the app at it (system property
// anekdots.server), launches MyApplication and the launcher activity, runs each service the app
// starts, as a device would, and prints each tile of the main screen with its badge.
package ru.lorvelia.shurikus.anekdots.host;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import ru.lorvelia.shurikus.anekdots.R;
import ru.lorvelia.shurikus.anekdots.ui.activity.MainActivity;
import ru.lorvelia.shurikus.anekdots.ui.widget.BadgeView;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceHost {

    public static void main(String[] args) throws Exception {
        UpdateServer server = new UpdateServer(Paths.get(args[0]));
        System.setProperty("anekdots.server", server.url());
        Result result = JUnitCore.runClasses(DeviceHost.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        runStartedServices();
        controller.start().resume().visible();
        GridView grid = (GridView) controller.get().findViewById(R.id.grid_view);
        waitUntil(() -> grid.getChildCount() == 12 && badge(grid.getChildAt(11)) != null);
        System.out.println(controller.get().getTitle());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            TextView name = tile.findViewById(R.id.category_text);
            System.out.println(i + "\t" + name.getText() + "\t" + badge(tile));
        }
    }

    /** The text of the badge shown on a tile, or null when there is none. */
    public static CharSequence badge(View view) {
        if (view instanceof BadgeView) return view.getVisibility() == View.VISIBLE ? ((BadgeView) view).getText() : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CharSequence text = badge(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    /** Runs every service the app has started, in order, until none is left. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<?> type = Class.forName(intent.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(type)) {
                    // handleIntent runs onHandleIntent on this thread, unlike a device, where an
                    // IntentService works on its own background thread; each service here ends
                    // before the next one starts.
                    Robolectric.buildIntentService((Class<IntentService>) type, intent).create().handleIntent().destroy();
                } else {
                    Robolectric.buildService((Class<Service>) type, intent).create().startCommand(0, 1).destroy();
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the main looper and the app's background loaders run until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out waiting");
    }
}
