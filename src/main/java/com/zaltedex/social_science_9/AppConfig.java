/*
 * Holds the database file name the activities open and turns text with newlines into plain text by
 * running it through Android's HTML parser.
 */
package com.zaltedex.social_science_9;

import android.text.Html;
import android.text.Spanned;

public class AppConfig {

    public static String getDatabaseName(){
        return "socialscienceclass07122018enc.sqlite";
    }

    public  String formatText(String str) {
        String textWithBr;
        Spanned spanned;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // Newlines become <br /> so the parser keeps them as line breaks; toString then drops
            // the spans and keeps only the text.
            textWithBr = str.replace("\n", "<br />");
            spanned = Html.fromHtml(textWithBr,Html.FROM_HTML_MODE_LEGACY);
        } else {
            textWithBr = str.replace("\n", "<br />");
            spanned = Html.fromHtml(textWithBr);
        }
        return spanned.toString();
    }

}
