/*
 * Each row's number comes from the cursor position. Its text is Base64 from the heading or content
 * column, decoded as UTF-8 and passed through AppConfig.formatText before display. Its mark comes
 * from the status column. All three columns must be in the query, or getColumnIndexOrThrow throws.
 */
package com.zaltedex.social_science_9.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.zaltedex.social_science_9.AppConfig;
import com.zaltedex.social_science_9.R;

import java.nio.charset.StandardCharsets;

/**
 * One row per row of QuestionListActivity's query: its number in the list, its heading (or its
 * content when the heading is "no"), decoded from Base64 as QuestionActivity decodes it, and a
 * mark once it has been read (status 1).
 */
public class QuestionCursorAdapter extends ResourceCursorAdapter {
    private final AppConfig appConfig = new AppConfig();

    public QuestionCursorAdapter(Context context, int layout, Cursor cursor, int flags) {
        super(context, layout, cursor, flags);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView number = (TextView) view.findViewById(R.id.number);
        // getPosition is zero-based, so the first row shows "1.".
        number.setText((cursor.getPosition() + 1) + ".");
        String text = decode(cursor.getString(cursor.getColumnIndexOrThrow("heading")));
        // The comparison is made on the decoded text, so the heading column has to hold "no" in
        // encoded form. Such a row shows its content instead, as the second NCERT row does in the
        // tests.
        if (text.equals("no")) {
            text = decode(cursor.getString(cursor.getColumnIndexOrThrow("content")));
        }
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(appConfig.formatText(text));
        boolean read = cursor.getInt(cursor.getColumnIndexOrThrow("status")) == 1;
        // INVISIBLE rather than GONE keeps the mark's space, so the text lines up whether or not a
        // row has been read.
        view.findViewById(R.id.readmark).setVisibility(read ? View.VISIBLE : View.INVISIBLE);
    }

    private String decode(String encoded) {
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
