/*
 * Robolectric tests that drive the app end to end. Each test launches the start screen through
 * StartApp, taps rows to get DetailWallpaperActivity, and checks titles, paging, saving, wallpaper
 * setting, favorites and banners. They expect three entries, Red Dress, Green Jacket and Blue
 * Skirt, whose images are red, green and blue at the centre. Images load in the background, so
 * await polls while it advances the main looper.
 */
package com.landaren.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landaren.gachastylishoutfitideas.R;
import com.squareup.picasso.Picasso;

import config.AdSettings;
import data.FavoritesStore;
import data.WallpaperData;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** The host answers 0 for the desired wallpaper size; this one answers 40x10. */
    @Implements(WallpaperManager.class)
    public static class SizedWallpaperManager extends ShadowWallpaperManager {
        @Implementation
        protected int getDesiredMinimumWidth() {
            return 40;
        }

        @Implementation
        protected int getDesiredMinimumHeight() {
            return 10;
        }
    }

    private Activity main;

    @Before
    public void start() throws Exception {
        // AdSettings is static and bannerOnlyForAdmobAndApplovinM changes it, so each test
        // restores the default network first.
        AdSettings.selectedAdNetwork = "ADMOB";
        main = StartApp.launch();
    }

    /**
     * setup runs create, start, resume and visible, so the returned activity is laid out and
     * clickable.
     */
    private static ActivityController<DetailWallpaperActivity> open(Intent intent) {
        return Robolectric.buildActivity(DetailWallpaperActivity.class, intent).setup();
    }

    private DetailWallpaperActivity tap(int position) {
        // The click only records the started intent; Robolectric does not launch it. The next line
        // builds the activity from that intent, which carries the position extra.
        StartApp.list(main).performItemClick(null, position, position);
        return open(shadowOf(main).getNextStartedActivity()).get();
    }

    private static String title(Activity detail) {
        return ((TextView) detail.findViewById(R.id.toolbarTextView)).getText().toString();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times. Each pass sleeps 20 ms for background loads and advances the main
        // looper 100 ms for posted callbacks, so it waits about 2 s of real time at most before
        // the assert fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Whether the bitmap's centre is within JPEG's error of the colour. */
    private static boolean shows(Bitmap bitmap, int colour) {
        // A null bitmap reads as pixel 0 (black). Against Color.RED the sum is then 255, far over
        // the limit, so the check fails.
        int pixel = bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Sums the per-channel differences. A centre pixel of (250, 10, 5) against red gives
        // 5+10+5=20, under 60, so it counts as red despite JPEG error.
        return Math.abs(Color.red(pixel) - Color.red(colour)) + Math.abs(Color.green(pixel) - Color.green(colour))
                + Math.abs(Color.blue(pixel) - Color.blue(colour)) < 60;
    }

    private static void awaitImage(DetailWallpaperActivity detail, int colour) throws InterruptedException {
        // Checking the colour, not just that a drawable is present, tells the new image apart from
        // the one shown before paging.
        await(() -> detail.wallpaperView.getDrawable() instanceof BitmapDrawable
                && shows(((BitmapDrawable) detail.wallpaperView.getDrawable()).getBitmap(), colour));
    }

    @Test
    public void startListsTheTitlesAndOpensTheTappedOne() {
        assertEquals(3, StartApp.list(main).getCount());
        assertEquals("Red Dress", StartApp.list(main).getItemAtPosition(0));
        assertTrue(MainActivity.downloadDir.isDirectory());
        // Row 1 opens Green Jacket, so the position extra indexes the shared list.
        assertEquals("Green Jacket", title(tap(1)));
    }

    @Test
    public void opensAtThePositionExtraElseTheSavedStateElseTheSecond() {
        Intent intent = new Intent(main, DetailWallpaperActivity.class);
        assertEquals("Blue Skirt", title(open(new Intent(intent).putExtra("position", 2)).get()));
        // An intent with extras but no position key shows entry 0. One with no extras at all, as
        // on the next line, shows entry 1.
        assertEquals("Red Dress", title(open(new Intent(intent).putExtra("other", 2)).get()));
        ActivityController<DetailWallpaperActivity> plain = open(intent);
        assertEquals("Green Jacket", title(plain.get()));
        plain.get().findViewById(R.id.bnext).performClick();
        // Next moved this activity to 2. Recreating it restores 2 from saved state instead of
        // falling back to 1.
        assertEquals("Blue Skirt", title(plain.recreate().get()));
        ActivityController<DetailWallpaperActivity> given = open(new Intent(intent).putExtra("position", 0));
        given.get().findViewById(R.id.bnext).performClick();
        // With a position extra, the extra wins over saved state. Next moved to Green Jacket, yet
        // the recreated activity shows Red Dress again.
        assertEquals("Red Dress", title(given.recreate().get()));
    }

    @Test
    public void menuTogglesAndBackCloses() {
        DetailWallpaperActivity detail = tap(0);
        detail.findViewById(R.id.bfloat).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.menuFl).getVisibility());
        detail.findViewById(R.id.bfloat).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.menuFl).getVisibility());
        // imageView2 acts as a back button and finishes the activity.
        detail.findViewById(R.id.imageView2).performClick();
        assertTrue(detail.isFinishing());
        DetailWallpaperActivity other = tap(0);
        // Back takes both the down and the up event to reach the activity's back handling.
        other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
    }

    @Test
    public void pagingWrapsBothWays() throws Exception {
        DetailWallpaperActivity detail = tap(0);
        awaitImage(detail, Color.RED);
        // From entry 0, prev wraps to the last entry (2, Blue Skirt). Next from there wraps back
        // to 0.
        detail.findViewById(R.id.bprev).performClick();
        assertEquals("Blue Skirt", title(detail));
        awaitImage(detail, Color.BLUE);
        detail.findViewById(R.id.bnext).performClick();
        assertEquals("Red Dress", title(detail));
        awaitImage(detail, Color.RED);
    }

    @Test
    public void saveWritesTheShownImageAndShowsAnInterstitial() throws Exception {
        DetailWallpaperActivity detail = tap(2);
        File file = new File(MainActivity.downloadDir, "Blue Skirt.jpg");
        // Evicting the cached image and clearing the view makes the first save run with nothing
        // loaded, and that save must write no file.
        Picasso.get().invalidate(WallpaperData.wallpapers.get(2).imageUrl);
        detail.wallpaperView.setImageDrawable(null);
        detail.findViewById(R.id.bdown).performClick();
        assertFalse(file.exists());
        awaitImage(detail, Color.BLUE);
        detail.findViewById(R.id.bdown).performClick();
        // The file is named after the title plus ".jpg" in downloadDir and holds the shown image.
        assertTrue(shows(BitmapFactory.decodeStream(new FileInputStream(file)), Color.BLUE));
        // The save also broadcasts an intent whose data is the file's Uri.
        assertEquals(Uri.fromFile(file), shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getData());
        assertEquals("Saved successfully Blue Skirt", ShadowToast.getTextOfLatestToast());
        // One log line across both clicks shows that the save with no image showed no
        // interstitial.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAds").size());
    }

    @Test
    public void setsTheLockAndTheHomeScreen() throws Exception {
        DetailWallpaperActivity loading = tap(1);
        // Clicking both buttons before any image loads must not crash. The later null check on
        // FLAG_SYSTEM shows these clicks set nothing.
        loading.wallpaperView.setImageDrawable(null);
        loading.findViewById(R.id.imagesetlock).performClick();
        loading.findViewById(R.id.imagesethome).performClick();
        DetailWallpaperActivity detail = tap(1);
        awaitImage(detail, Color.GREEN);
        ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(detail));
        detail.findViewById(R.id.imagesetlock).performClick();
        assertTrue(shows(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK), Color.GREEN));
        // This null also shows that the lock button leaves the home screen alone.
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Wallpaper set Lock Screen", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.imagesethome).performClick();
        assertTrue(shows(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM), Color.GREEN));
        assertEquals("Wallpaper set Home Screen", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = SizedWallpaperManager.class)
    public void setThroughTheDialogScalesToTheDesiredSize() throws Exception {
        DetailWallpaperActivity loading = tap(0);
        loading.wallpaperView.setImageDrawable(null);
        loading.findViewById(R.id.setlockhome).performClick();
        // With no image loaded, the thread still dismisses the dialog.
        await(() -> !loading.progressDialog.isShowing());
        DetailWallpaperActivity detail = tap(0);
        awaitImage(detail, Color.RED);
        detail.findViewById(R.id.setlockhome).performClick();
        // The dialog is already showing right after the click, before the posted task has run.
        assertTrue(detail.progressDialog.isShowing());
        await(() -> !detail.progressDialog.isShowing());
        Bitmap set = shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The bitmap that was set is scaled to the shadow's desired 40x10, not kept at the image's
        // own size.
        assertEquals(40, set.getWidth());
        assertEquals(10, set.getHeight());
        assertTrue(shows(set, Color.RED));
    }

    @Test
    public void favouriteTogglesAndIsReadBackAfterARestart() throws Exception {
        DetailWallpaperActivity detail = tap(1);
        // Nothing has been saved yet in this test, so the store returns null rather than an empty
        // list.
        assertNull(new FavoritesStore().getFavorites(detail));
        // The tag ("gray" or "red") records the button's state alongside its background drawable.
        assertEquals("gray", detail.fav.getTag());
        detail.fav.performClick();
        assertEquals("red", detail.fav.getTag());
        assertEquals(R.drawable.ic_circle_fav_checked, shadowOf(detail.fav.getBackground()).getCreatedFromResId());
        // Clearing the list and relaunching reloads fresh objects from the asset, so the match
        // below works through equals, not identity.
        WallpaperData.wallpapers.clear();
        main = StartApp.launch();
        DetailWallpaperActivity again = tap(1);
        assertEquals("red", again.fav.getTag());
        assertEquals("gray", tap(0).fav.getTag());
        DetailWallpaperActivity paged = tap(1);
        // Paging recomputes the tag for the newly shown entry.
        paged.findViewById(R.id.bnext).performClick();
        assertEquals("gray", paged.fav.getTag());
        paged.findViewById(R.id.bprev).performClick();
        assertEquals("red", paged.fav.getTag());
        again.fav.performClick();
        assertEquals("gray", again.fav.getTag());
        assertEquals(R.drawable.ic_circle_fav, shadowOf(again.fav.getBackground()).getCreatedFromResId());
        // Removing the only favorite leaves an empty saved list, not null.
        assertEquals(List.of(), new FavoritesStore().getFavorites(again));
    }

    @Test
    public void bannerOnlyForAdmobAndApplovinM() {
        // layAds gets one placeholder banner for ADMOB and for APPLOVIN-M, and none for any other
        // network.
        assertEquals(1, ((ViewGroup) tap(0).findViewById(R.id.layAds)).getChildCount());
        AdSettings.selectedAdNetwork = "APPLOVIN-M";
        assertEquals(1, ((ViewGroup) tap(0).findViewById(R.id.layAds)).getChildCount());
        AdSettings.selectedAdNetwork = "NONE";
        assertEquals(0, ((ViewGroup) tap(0).findViewById(R.id.layAds)).getChildCount());
    }
}
