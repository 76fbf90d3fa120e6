/*
 * Loads the anekdot list for one screen on a background thread and picks the source from the
 * category id in the arguments bundle. Id 0 gives the repository's mode 0 list, shuffled. Ids 1 to
 * 19 load that category through the repository. Id 20 reads favorites from the DAO, filtered by
 * the censor preference. Any other id leaves the list empty. Every result is wrapped, together
 * with the repository, in an AnekdotContainer.
 */
package ru.lorvelia.shurikus.anekdots.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.os.Bundle;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.lorvelia.shurikus.anekdots.db.helper.DbHelperHolder;
import ru.lorvelia.shurikus.anekdots.db.model.Anekdot;
import ru.lorvelia.shurikus.anekdots.db.model.AnekdotContainer;
import ru.lorvelia.shurikus.anekdots.util.AnekdotRepository;
import ru.lorvelia.shurikus.anekdots.util.ErrorReporter;
import ru.lorvelia.shurikus.anekdots.util.Prefs;

public class AnekdotLoader extends AsyncTaskLoader<AnekdotContainer> {

    private int categoryId;
    private AnekdotRepository repository;

    public AnekdotLoader(Context context, Bundle args, AnekdotRepository repository) {
        super(context);
        // Bundle.getInt returns 0 for a missing key, and a null bundle also leaves the id at 0, so
        // both cases load the shuffled mode 0 list.
        if (args != null) this.categoryId = args.getInt("param_id_category");
        this.repository = repository;
    }

    @Override
    public AnekdotContainer loadInBackground() {
        return loadAnekdots();
    }

    public AnekdotContainer loadAnekdots() {
        List<Anekdot> list = new ArrayList<>();
        try {
            if (categoryId == 0) {
                list = repository.loadByMode(0);
                Collections.shuffle(list);
            } else if (categoryId == 1) {
                // Ids 1 through 19 all go through loadAnekdots with their own id; only id 0 is
                // shuffled.
                list = repository.loadAnekdots(1);
            } else if (categoryId > 1 && categoryId < 20) {
                list = repository.loadAnekdots(categoryId);
            } else if (categoryId == 20) {
                list = DbHelperHolder.getInstance().getAnekdotDao().getFavorites(Prefs.isCensorEnabled(getContext()));
            }

        } catch (SQLException e) {
            // Only the favorites branch can throw SQLException here, because the repository
            // catches its own; the list then stays empty.
            ErrorReporter.logException(e);
            e.printStackTrace();
        }

        return new AnekdotContainer(repository, list);
    }
}
