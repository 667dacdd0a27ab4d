package task;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.landaren.wallpaper.activity.DetailWallpaperActivity;

/** Sets the shown wallpaper as the home screen's, then dismisses the activity's progress dialog. */
public class SetLockHomeThread extends Thread {

    private final DetailWallpaperActivity activity;

    public SetLockHomeThread(DetailWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Bitmap bitmap = ((BitmapDrawable) activity.wallpaperView.getDrawable()).getBitmap();
        // setWallpaper shows a Toast, so it runs on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setWallpaper(bitmap);
                activity.progressDialog.dismiss();
            }
        });
    }
}
