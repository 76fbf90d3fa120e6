/*
 * Sends an Answers custom event named Click, whose attribute is the category name at the given
 * position in the category_arrays resource. Any exception, including a position outside the array,
 * is reported and swallowed, so analytics never interrupt the click.
 */
package ru.lorvelia.shurikus.anekdots.util;

import android.content.Context;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import ru.lorvelia.shurikus.anekdots.Features;
import ru.lorvelia.shurikus.anekdots.R;

public class CategoryAnalytics {
    public static void logCategoryClick(Context context, int position) {
        if (Features.ANALYTICS_ENABLED) {
            try {
                String categoryNames[] = context.getResources().
                        getStringArray(R.array.category_arrays);

                Answers.getInstance().logCustom(new CustomEvent("Click")
                        .putCustomAttribute("Категории", categoryNames[position]));
            } catch (Exception e){
                ErrorReporter.logException(e);
            }
        }
    }
}
