/*
 * Fills a category row from the cursor row the adapter has positioned for this bindView call; the
 * cursor belongs to the list's activity. The picture is looked up at bind time as a mipmap
 * resource named by the catimg column. The bar's maximum is the sum of four count columns. The
 * query therefore has to supply catimg, catname, totallesson, the four totals and tscore, or
 * getColumnIndexOrThrow throws.
 */
package com.zaltedex.social_science_9.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.zaltedex.social_science_9.R;

/**
 * One row per category of CategoryActivity's query: its picture, name, number of lessons and how
 * many of its rows have been read (tscore) of all of them.
 */
public class CategoryAdapter extends ResourceCursorAdapter {

    public CategoryAdapter(Context context, int layout, Cursor cursor, int flags) {
        super(context, layout, cursor, flags);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ImageView image = (ImageView) view.findViewById(R.id.catimg);
        image.setImageResource(context.getResources().getIdentifier(
                cursor.getString(cursor.getColumnIndexOrThrow("catimg")), "mipmap", context.getPackageName()));
        TextView name = (TextView) view.findViewById(R.id.catname);
        name.setText(cursor.getString(cursor.getColumnIndexOrThrow("catname")));
        TextView lessons = (TextView) view.findViewById(R.id.lessoncount);
        lessons.setText("Lessons: " + cursor.getInt(cursor.getColumnIndexOrThrow("totallesson")));
        ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);
        // Example from the tests: History's four totals add up to 16, so with tscore 0 its bar
        // shows 0 of 16.
        progress.setMax(cursor.getInt(cursor.getColumnIndexOrThrow("totalqu"))
                + cursor.getInt(cursor.getColumnIndexOrThrow("totalnotes"))
                + cursor.getInt(cursor.getColumnIndexOrThrow("totalextraqu"))
                + cursor.getInt(cursor.getColumnIndexOrThrow("totalncertqu")));
        progress.setProgress(cursor.getInt(cursor.getColumnIndexOrThrow("tscore")));
    }
}
