/*
 * Shows the category grid through CategoryAdapter and fills it with counts that AnekdotCountLoader
 * loads in the background. onCreateView binds the view, creates the adapter and starts a load.
 * onResume starts another load, and onPause cancels any load still in progress. Each finished
 * result is passed to adapter.updateCounts.
 */
package ru.lorvelia.shurikus.anekdots.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.lorvelia.shurikus.anekdots.R;
import ru.lorvelia.shurikus.anekdots.loader.AnekdotCountLoader;
import ru.lorvelia.shurikus.anekdots.ui.adapter.CategoryAdapter;

public class MainFragment extends Fragment {

    @Bind(R.id.grid_view)
    GridView gridView;

    private CategoryAdapter adapter;
    private Loader<ArrayList<Integer>> loader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, v);

        // The instance, with its adapter and loader fields, is kept across configuration changes,
        // while the view is still inflated again.
        setRetainInstance(true);

        adapter = new CategoryAdapter(getActivity(), this);

        gridView.setAdapter(adapter);

        loadCategories(adapter);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adapter!=null) loadCategories(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(loader!=null) loader.cancelLoad();
    }

    private void loadCategories(final CategoryAdapter adapter) {
        //создаем новый Loader
            loader = getLoaderManager().initLoader(2, null, new LoaderManager.LoaderCallbacks<ArrayList<Integer>>() {
                @Override
                public Loader<ArrayList<Integer>> onCreateLoader(int id, Bundle args) {
                    return new AnekdotCountLoader(getActivity());
                }

                @Override
                public void onLoadFinished(Loader<ArrayList<Integer>> loader, ArrayList<Integer> data) {
                    if (adapter != null) adapter.updateCounts(data);
                }

                @Override
                public void onLoaderReset(Loader<ArrayList<Integer>> loader) {
                }
            });
            // initLoader reuses an existing loader with id 2 rather than creating a new one, so
            // forceLoad is what starts a fresh count load on every call, including the calls from
            // onResume.
            loader.forceLoad();


    }

}
