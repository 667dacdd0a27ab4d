/*
 * Test helper plus a runnable test. launch finds the start activity from the package's launch
 * intent instead of naming MainActivity, so it follows the manifest. list reaches into that
 * activity's content view for the ListView it set as its only child. The start test prints each
 * title to standard output.
 */
package com.landaren.wallpaper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app under Robolectric as the launcher does, and prints the titles that it lists. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Does the host's part: sets up PicassoProvider and starts the launcher intent's activity. */
    public static Activity launch() throws ClassNotFoundException {
        // Picasso.get() takes its context from PicassoProvider, so the provider is set up before
        // any screen loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Loading the class by name means whichever activity the manifest marks as launcher is
        // started with the same intent.
        Class<?> main = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(main.asSubclass(Activity.class), intent).setup().get();
    }

    public static ListView list(Activity main) {
        // This works because MainActivity passes the ListView straight to setContentView, which
        // makes it child 0 of android.R.id.content.
        return (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void start() throws ClassNotFoundException {
        ListView list = list(launch());
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println(list.getItemAtPosition(i));
        }
    }
}
