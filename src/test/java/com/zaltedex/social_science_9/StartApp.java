/*
 * The single test makes no assertions. It builds MainActivity from a launcher intent and prints
 * the app name, followed by the label of every Button that sits directly under the home layout's
 * root.
 */
package com.zaltedex.social_science_9;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a launcher would, with Robolectric as its host, and prints the home screen.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Host.knowSounds();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.zaltedex.social_science_9", MainActivity.class.getName());
        // setup() drives the activity through create, start and resume, so the layout exists
        // before it is read.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        System.out.println("Home screen of " + home.getString(R.string.app_name) + ":");
        // The content frame's first child is the inflated layout's root. Only its direct children
        // are scanned, so buttons nested deeper are not printed.
        ViewGroup root = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof Button) {
                System.out.println("  [" + ((Button) child).getText() + "]");
            }
        }
    }
}
