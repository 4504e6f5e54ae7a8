/*
 * Binds a lesson row the way CategoryAdapter binds a category, except that the bar's maximum comes
 * from the single totalall column instead of a sum. The name is read from catnamea, so the query
 * must label its name column that way.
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
 * One row per lesson of LessonsActivity's query: its picture, name and how many of its rows have
 * been read (tscore) of all of them (totalall).
 */
public class LessonAdapter extends ResourceCursorAdapter {

    public LessonAdapter(Context context, int layout, Cursor cursor, int flags) {
        super(context, layout, cursor, flags);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ImageView image = (ImageView) view.findViewById(R.id.lessonimg);
        image.setImageResource(context.getResources().getIdentifier(
                cursor.getString(cursor.getColumnIndexOrThrow("lesson_img")), "mipmap", context.getPackageName()));
        TextView name = (TextView) view.findViewById(R.id.lessonname);
        name.setText(cursor.getString(cursor.getColumnIndexOrThrow("catnamea")));
        ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);
        // In the tests, Physical Features of India has totalall 8, so its bar's maximum is 8.
        progress.setMax(cursor.getInt(cursor.getColumnIndexOrThrow("totalall")));
        progress.setProgress(cursor.getInt(cursor.getColumnIndexOrThrow("tscore")));
    }
}
