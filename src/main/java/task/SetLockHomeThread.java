/*
 * Uses a separate thread only to hand the work back to the UI thread. It reads the image view's
 * drawable, then posts one task that passes its bitmap to the activity's setWallpaper and closes
 * progressDialog.
 */
package task;

import android.graphics.drawable.BitmapDrawable;

import com.landaren.wallpaper.activity.DetailWallpaperActivity;

/** Sets the shown wallpaper, once loaded, as the home screen's, then dismisses the activity's progress dialog. */
public class SetLockHomeThread extends Thread {

    private final DetailWallpaperActivity activity;

    public SetLockHomeThread(DetailWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final BitmapDrawable drawable = (BitmapDrawable) activity.wallpaperView.getDrawable();
        // setWallpaper shows a Toast, so it runs on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no image has loaded yet, the drawable is null. Nothing is set, but the
                // dialog is still dismissed, so it never stays open.
                if (drawable != null) {
                    activity.setWallpaper(drawable.getBitmap());
                }
                activity.progressDialog.dismiss();
            }
        });
    }
}
