/*
 * Entry screen: sets up the toolbar, adds the main fragment on first creation, subscribes to
 * messaging when logging is on, and starts the database update service on every creation. A
 * LifecycleHelper built in onCreate is told of each start and resume. The menu opens settings, or
 * the anekdot screen for favorites.
 */
package ru.lorvelia.shurikus.anekdots.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.external.library.helper.lifecycle.LifecycleHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import ru.lorvelia.shurikus.anekdots.Features;
import ru.lorvelia.shurikus.anekdots.R;
import ru.lorvelia.shurikus.anekdots.services.UpdateDbIntentService;
import ru.lorvelia.shurikus.anekdots.ui.fragment.MainFragment;

public class MainActivity extends AppCompatActivity {
    @Bind(R.id.toolbar_cat) Toolbar toolbar;
    private LifecycleHelper lifecycleHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setupToolbar();

        // After a restore the fragment manager brings the fragment back itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null)
            showMainFragment();

        initFirebase();
        lifecycleHelper = new LifecycleHelper(this);
        startUpdateService();

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (lifecycleHelper != null) lifecycleHelper.onActivityStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lifecycleHelper != null) lifecycleHelper.onActivityResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initFirebase(){
        // Both Firebase calls run only when Features.LOGGING is on; otherwise analytics is not
        // initialised here and no topic is subscribed.
        if (Features.LOGGING){
            FirebaseAnalytics.getInstance(this);
            FirebaseMessaging.getInstance().subscribeToTopic("/topics/global");
        }
    }

    private void startUpdateService(){
        Intent intent = new Intent(this, UpdateDbIntentService.class);
        // Passes false under "param_is_notification" on each creation, including recreations after
        // a configuration change.
        intent.putExtra("param_is_notification", false);
        startService(intent);
    }

    private void showMainFragment(){
        getSupportFragmentManager().beginTransaction().add(R.id.container_fragment, new MainFragment()).commit();
    }

    private void setupToolbar(){
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean loaded = true;

        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.id.action_favorite){
            Intent intent = new Intent(this, AnekdotActivity.class);
            // Id 20 is the value AnekdotActivity maps to its favorite list.
            intent.putExtra("id_category", 20);
            startActivity(intent);
        } else loaded = super.onOptionsItemSelected(item);
        // Returns true for the two handled items and the superclass result for any other.
        return loaded;
    }
}
