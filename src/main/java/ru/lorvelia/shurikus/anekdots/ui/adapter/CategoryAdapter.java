/*
 * Feeds the joke categories to a list view. Names come from a string array resource and icons from
 * twelve fixed drawables, and the two are paired by position. getView fills a new or reused row
 * holder and sets a click that opens AnekdotActivity with the row position as "id_category". It
 * also records in holders which holder shows which position. updateCounts stores per-category
 * counts, redraws badges directly on the recorded holders, then asks for a refresh so rows bound
 * later show their badges too.
 */
package ru.lorvelia.shurikus.anekdots.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.lorvelia.shurikus.anekdots.R;
import ru.lorvelia.shurikus.anekdots.util.CategoryAnalytics;
import ru.lorvelia.shurikus.anekdots.util.ErrorReporter;
import ru.lorvelia.shurikus.anekdots.ui.widget.BadgeView;
import ru.lorvelia.shurikus.anekdots.ui.activity.AnekdotActivity;

public class CategoryAdapter extends BaseAdapter {
    private Context context;
    private Fragment fragment;

    /**
     * getCount follows this list, so the name array must not hold more entries than the twelve
     * icons, or getView reads past the end of categoryIcons.
     */
    public List<String> categoryNames = new ArrayList<>();
    public List<Drawable> categoryIcons = new ArrayList<>();

    public CategoryAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
        loadCategories();
    }



    @Override
    public int getCount() {
        return categoryNames.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Maps a row position to the holder last bound to it; a recycled holder keeps only its current
     * position.
     */
    private Map<Integer, ViewHolder> holders = new HashMap<>();

    /**
     * Either inflates a row and attaches a new holder as its tag, or reuses the holder stored on a
     * recycled view. Then it fills text, icon, click target and badge for this position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // Needs the fragment to be attached to an activity whenever rows are built.
        LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
        if (view == null) {
            view = inflater.inflate(R.layout.category_row, null);
            holder = new ViewHolder(view, context);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();

        }
        holder.categoryText.setText(categoryNames.get(position));
        holder.categoryImage.setImageDrawable(categoryIcons.get(position));

        // The listener is replaced on every bind so that the captured position matches the row now
        // shown. Without this, a recycled row would open the category it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("CategoryAdapter.class", "On click: " + position);
                Intent intent = new Intent(context, AnekdotActivity.class);
                // For example, tapping the third row sends id_category 2.
                intent.putExtra("id_category", position);
                CategoryAnalytics.logCategoryClick(context, position);
                context.startActivity(intent);
            }
        });

        // Badges are shown only after updateCounts has supplied a list long enough to cover this
        // position.
        if (countList!=null) {
            if (countList.size()>position) {
                holder.showBadge(countList.get(position).toString());
            }
        }
        // Removing the holder's old entry first keeps one entry per holder. For example, a holder
        // that showed row 0 and now binds row 9 moves from key 0 to key 9.
        holders.values().remove(holder);
        holders.put(position, holder);
        return view;
    }

    public static class ViewHolder {
        @Bind(R.id.category_image)
        ImageView categoryImage;
        @Bind(R.id.category_text)
        TextView categoryText;
        @Bind(R.id.card_view)
        CardView cardView;
        private BadgeView badgeView;

        /**
         * ButterKnife.bind must run first, because the badge attaches to categoryImage, which bind
         * fills.
         */
        public ViewHolder(View view, Context context) {
            ButterKnife.bind(this, view);
            badgeView = new BadgeView(context, categoryImage);
            badgeView.setTextSize(12);
        }

        /**
         * Null text is ignored, and any failure while showing the badge is logged instead of
         * reaching the list.
         */
        public void showBadge(String txt) {
            try {
                if (badgeView!=null && txt!=null) {
                    badgeView.setText(txt);
                    badgeView.show();
                }
            } catch (Exception e) {
                ErrorReporter.logException(e);
                Log.e("CategoryAdapter.class", "Fail ShowBadgeView");
            }
        }
    }

    /**
     * Stays null until updateCounts is first called. Index i holds the count for the category at
     * row i.
     */
    private ArrayList<Integer> countList;

    public void updateCounts(ArrayList<Integer> countList) {

        // countList must not be null, because it is logged here, outside the try.
        Log.i("CategoryAdapter.class", "CountList :" + countList.toString());
        try {
            this.countList = countList;
            // Only runs with at least 12 counts, one per built-in icon. Each recorded position gets
            // its own count.
            if ( holders.size() >0 && countList.size()>=12 && holders!=null) {
                for (Map.Entry<Integer, ViewHolder> entry : holders.entrySet()) {
                    entry.getValue().showBadge(countList.get(entry.getKey()).toString());
                }
            }
            // Rebinds the visible rows, so getView reapplies badges from the stored counts.
            notifyDataSetChanged();
        } catch (Exception e) {
            // An index or badge failure is only logged, and the new counts stay stored.
            ErrorReporter.logException(e);
        };
    }


    /**
     * The order of the adds fixes which icon belongs to which name. The first name gets dog_random
     * and the twelfth gets dog_other. Calling this again would append duplicates.
     */
    private void loadCategories() {
        String[] cats = context.getResources().getStringArray(R.array.category_arrays);
        Collections.addAll(categoryNames, cats);
        categoryIcons.add(ContextCompat.getDrawable(context, R.drawable.dog_random));
        categoryIcons.add(ContextCompat.getDrawable(context, R.drawable.dog_new));
        categoryIcons.add(ContextCompat.getDrawable(context, R.drawable.dog_bitov));
        categoryIcons.add(ContextCompat.getDrawable(context, R.drawable.dog_children));
        categoryIcons.add(ContextCompat.getDrawable(context, R.drawable.dog_animal));
        categoryIcons.add(ContextCompat.getDrawable(context, R.drawable.dog_politic));
        categoryIcons.add(ContextCompat.getDrawable(context, R.drawable.dog_profess));
        categoryIcons.add(ContextCompat.getDrawable(context, R.drawable.dog_national));
        categoryIcons.add(ContextCompat.getDrawable(context, R.drawable.dog_filme));
        categoryIcons.add(ContextCompat.getDrawable(context, R.drawable.dog_nark));
        categoryIcons.add(ContextCompat.getDrawable(context, R.drawable.dog_censor));
        categoryIcons.add(ContextCompat.getDrawable(context, R.drawable.dog_other));
    }
}
