/*
 * Shows one wallpaper from the shared WallpaperData.wallpapers list and lets the user page through
 * it, mark it as a favorite, save it and apply it as wallpaper. onCreate picks the starting index,
 * wires every button and loads the first image with Picasso. After that, currentPosition is the
 * shared state that the prev, next, save, favorite and set handlers all use to index the list. The
 * favorite button's tag, "gray" or "red", mirrors whether the current item is in FavoritesStore,
 * and showFavorite refreshes it after each move. A successful save or wallpaper change is followed
 * by an interstitial ad chosen by AdSettings.selectedAdNetwork, and a banner goes into layAds at
 * the end of onCreate.
 */
package com.landaren.wallpaper.activity;

import ads.BannerAds;
import ads.InterstitialAds;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.landaren.gachastylishoutfitideas.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import config.AdSettings;

import data.FavoritesStore;
import data.WallpaperData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import model.Wallpaper;

public class DetailWallpaperActivity extends AppCompatActivity {

    public ImageView wallpaperView;
    public ProgressDialog progressDialog;
    /**
     * Index into WallpaperData.wallpapers for the shown item. Every handler reads it at click
     * time, so it has to stay within 0 to size-1; the prev and next handlers keep it there by
     * wrapping.
     */
    public int currentPosition = 0;

    public FloatingActionButton menuToggle;
    /**
     * Holds 0 while menuLayout is hidden and 1 while it is shown; the toggle listener switches
     * between the two.
     */
    public int menuState = 0;
    public LinearLayout menuLayout;

    public FavoritesStore favoriteStore;
    public ImageView backBtn;
    public Button fav, setLockHomeB, setHomeB, setLockB;
    public ImageView prevBtn, nextBtn, saveBtn;
    /**
     * direct is the external storage root, and dir is the folder named after the app that onCreate
     * creates under it.
     */
    public File direct;
    public File dir;

    @SuppressLint("RestrictedApi")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        menuToggle = findViewById(R.id.bfloat);
        favoriteStore =new FavoritesStore();
        direct = Environment.getExternalStorageDirectory();
        dir = new File(direct, getString(R.string.app_name));

        // The exists check skips mkdirs when the folder is already there; mkdirs also creates any
        // missing parent folders.
        if(!dir.exists()) {
            dir.mkdirs();
        }


        menuLayout = findViewById(R.id.menuFl);

        Toolbar toolbar =  findViewById(R.id.toolbar);


        fav = findViewById(R.id.imageView4);
        setLockHomeB = findViewById(R.id.setlockhome);
        backBtn = findViewById(R.id.imageView2);

        setHomeB = findViewById(R.id.imagesethome);
        setLockB = findViewById(R.id.imagesetlock);


        // Asks for SET_WALLPAPER with request code 124 only when it is not already granted. The
        // request is asynchronous, so the rest of onCreate runs without waiting for the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.SET_WALLPAPER) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SET_WALLPAPER}, 124);

        }

        setSupportActionBar(toolbar);

        // The start index comes from the intent extra first, then the saved state, then 1. The
        // launching intent is kept across recreation, so the saved position is read only when the
        // activity was started without extras.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            currentPosition = extras.getInt("position");
        } else if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("position");
        } else {
            currentPosition = 1;
        }

        menuToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // The first tap shows the menu and sets the state to 1, and the next tap hides it and
            // resets the state to 0.
            if(menuState==0){
                menuLayout.setVisibility(View.VISIBLE);
                menuState++;
            }else{
                menuLayout.setVisibility(View.GONE);
                menuState=0;
            }
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Check whether the shown wallpaper is already among the saved favorites
        Wallpaper current = WallpaperData.wallpapers.get(currentPosition);
        ArrayList<Wallpaper> favorites = favoriteStore.getFavorites(this);
        boolean contains = false;
        // A null favorites list counts as no favorites, so the button starts gray.
        if (favorites != null) {
            for (Wallpaper favorite : favorites) {
                if (favorite.equals(current)) {
                    contains = true;
                    break;
                }
            }
        }

        // The fav listener reads this tag to choose between add and remove, so the background and
        // the tag must always change together.
        if (contains) {
            fav.setBackground(getResources().getDrawable(R.drawable.ic_circle_fav_checked));
            fav.setTag("red");
        } else {
            fav.setBackground(getResources().getDrawable(R.drawable.ic_circle_fav));
            fav.setTag("gray");
        }

        final TextView tvTitle = toolbar.findViewById(R.id.toolbarTextView);

        tvTitle.setText(WallpaperData.wallpapers.get(currentPosition).title);
        // Hides the action bar's own title, so only the custom toolbar TextView shows the
        // wallpaper title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);



        wallpaperView = findViewById(R.id.imageView3);
        // Picasso loads asynchronously. The set and save handlers later use whatever drawable the
        // view holds when they are clicked.
        Picasso.get().load(WallpaperData.wallpapers.get(currentPosition).imageUrl).into(wallpaperView, null);

        nextBtn = findViewById(R.id.bnext);
        prevBtn = findViewById(R.id.bprev);
        saveBtn = findViewById(R.id.bdown);

 prevBtn.setOnClickListener(new View.OnClickListener() {
            // Adding size before the modulo keeps the index non-negative. With 5 wallpapers at
            // position 0, (-1 + 5) % 5 = 4, the last item.
            @Override
            public void onClick(View v) {

                // Wrap around to the last wallpaper
                currentPosition = (--currentPosition + WallpaperData.wallpapers.size()) % WallpaperData.wallpapers.size();


                Picasso.get().load(WallpaperData.wallpapers.get(currentPosition).imageUrl).into(wallpaperView, null);
                tvTitle.setText(WallpaperData.wallpapers.get(currentPosition).title);
                // Updates the favorite button's background and tag for the new item, so the next
                // fav click adds or removes the right entry.
                showFavorite();

            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Steps forward and wraps to the start. With 5 wallpapers at position 4, 5 % 5 =
                // 0.
                currentPosition = ++currentPosition % WallpaperData.wallpapers.size();




                Picasso.get().load(WallpaperData.wallpapers.get(currentPosition).imageUrl).into(wallpaperView, null);
                tvTitle.setText(WallpaperData.wallpapers.get(currentPosition).title);
                showFavorite();

            }
        });


        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The load started here completes later, so the null check and the drawing cache
                // below use the drawable already in the view. Nothing is written while no image
                // has loaded.
                Picasso.get().load(WallpaperData.wallpapers.get(currentPosition).imageUrl).into(wallpaperView, null);
                if (wallpaperView.getDrawable() == null) {
                    return;
                }
                wallpaperView.buildDrawingCache();

                // The bitmap comes from the view's drawing cache, so the file holds the image as
                // the view renders it, not the downloaded file.
                Bitmap bmp = wallpaperView.getDrawingCache();
                // The file goes into MainActivity.downloadDir under the title plus ".jpg", so two
                // items with the same title write to the same file.
                File file = new File(MainActivity.downloadDir, WallpaperData.wallpapers.get(currentPosition).title +".jpg");
                try
                {
                    FileOutputStream oStream = new FileOutputStream(file);
                    // Compresses to JPEG at quality 100, the highest the format allows.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, oStream);
                    oStream.close();

                    // Let the media scanner pick up the saved image
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    Toast.makeText(DetailWallpaperActivity.this, "Saved successfully " + WallpaperData.wallpapers.get(currentPosition).title, Toast.LENGTH_SHORT).show();


                    // The interstitial runs only after a successful write. A network name other
                    // than the two cases listed shows no ad.
                    switch (AdSettings.selectedAdNetwork) {
                        case "ADMOB":
                            InterstitialAds.showAdmob(DetailWallpaperActivity.this, AdSettings.commonAdSetting, AdSettings.interstitialId, AdSettings.secondaryInterstitialId, AdSettings.admobExtra1, AdSettings.admobExtra2, AdSettings.admobExtra3, AdSettings.admobExtra4, AdSettings.admobExtra5);
                            break;
                        case "APPLOVIN-M":
                            InterstitialAds.showApplovinM(DetailWallpaperActivity.this, AdSettings.commonAdSetting, AdSettings.interstitialId, AdSettings.secondaryInterstitialId);
                            break;
                    }


                } catch (FileNotFoundException e) {
                    // Both catch branches log the trace and show the same failure toast with the
                    // title.
                    e.printStackTrace();
                    Toast.makeText(DetailWallpaperActivity.this, "Save failed " + WallpaperData.wallpapers.get(currentPosition).title, Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(DetailWallpaperActivity.this, "Save failed " + WallpaperData.wallpapers.get(currentPosition).title, Toast.LENGTH_SHORT).show();
                }


            }
        });


        setLockB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses whatever bitmap the view holds right now, so nothing is set before the
                // image is loaded, and the cast only works for a BitmapDrawable.
                final BitmapDrawable bitmapDrawable = (BitmapDrawable) wallpaperView.getDrawable();
                // A null drawable means nothing has loaded yet, and the handler returns without a
                // toast.
                if (bitmapDrawable == null) {
                    return;
                }
                final Bitmap bitmap = bitmapDrawable.getBitmap();
                try {
                    WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
                    // The four-argument setBitmap and FLAG_LOCK need API 24. Below that there is no
                    // lock screen wallpaper to set, so the error toast shows instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        wm.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                    } else {
                        throw new IOException("FLAG_LOCK needs API 24");
                    }
                    Toast.makeText(DetailWallpaperActivity.this, "Wallpaper set Lock Screen", Toast.LENGTH_SHORT).show();


                    // The ad follows only a successful setBitmap, because an IOException jumps
                    // straight to the catch branch.
                    switch (AdSettings.selectedAdNetwork) {
                        case "ADMOB":
                            InterstitialAds.showAdmob(DetailWallpaperActivity.this, AdSettings.commonAdSetting, AdSettings.interstitialId, AdSettings.secondaryInterstitialId, AdSettings.admobExtra1, AdSettings.admobExtra2, AdSettings.admobExtra3, AdSettings.admobExtra4, AdSettings.admobExtra5);
                            break;
                        case "APPLOVIN-M":
                            InterstitialAds.showApplovinM(DetailWallpaperActivity.this, AdSettings.commonAdSetting, AdSettings.interstitialId, AdSettings.secondaryInterstitialId);
                            break;
                    }

                } catch (IOException e) {
                    Toast.makeText(DetailWallpaperActivity.this, "Error setting com.acmeapps.com.samplestudio.com.samplestudio.wallpaper", Toast.LENGTH_SHORT).show();
                }
            }
        });

        setLockHomeB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is stored in the public field, and the work runs on
                // task.SetLockHomeThread, which receives this activity.
                progressDialog = new ProgressDialog(DetailWallpaperActivity.this);
                progressDialog.setMessage("Loading Progress...");
                progressDialog.show();

                new task.SetLockHomeThread(DetailWallpaperActivity.this).start();

            }
        });


        setHomeB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same flow as the lock screen handler. Below API 24 it falls back to
                // the one-argument setBitmap, so the home screen can still be set on older
                // versions.
                final BitmapDrawable bitmapDrawable = (BitmapDrawable) wallpaperView.getDrawable();
                if (bitmapDrawable == null) {
                    return;
                }
                final Bitmap bitmap = bitmapDrawable.getBitmap();
                try {
                    WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        wm.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                    } else {
                        wm.setBitmap(bitmap);
                    }

                    Toast.makeText(DetailWallpaperActivity.this, "Wallpaper set Home Screen", Toast.LENGTH_SHORT).show();


                    switch (AdSettings.selectedAdNetwork) {
                        case "ADMOB":
                            InterstitialAds.showAdmob(DetailWallpaperActivity.this, AdSettings.commonAdSetting, AdSettings.interstitialId, AdSettings.secondaryInterstitialId, AdSettings.admobExtra1, AdSettings.admobExtra2, AdSettings.admobExtra3, AdSettings.admobExtra4, AdSettings.admobExtra5);
                            break;
                        case "APPLOVIN-M":
                            InterstitialAds.showApplovinM(DetailWallpaperActivity.this, AdSettings.commonAdSetting, AdSettings.interstitialId, AdSettings.secondaryInterstitialId);
                            break;
                    }

                } catch (IOException e) {
                    Toast.makeText(DetailWallpaperActivity.this, "Error setting com.acmeapps.com.samplestudio.com.samplestudio.wallpaper", Toast.LENGTH_SHORT).show();
                }
            }
        });

        fav.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"UseCompatLoadingForDrawables", "NewApi"})
            @Override
            public void onClick(View v) {
                // The tag decides the action, not a lookup in the store. "gray" adds the current
                // item, and any other tag removes it. Then the tag and background flip to the
                // opposite state.
                String tag = fav.getTag().toString();
                if (tag.equalsIgnoreCase("gray")) {
                    favoriteStore.addFavorite(DetailWallpaperActivity.this, WallpaperData.wallpapers.get(currentPosition));
                    fav.setTag("red");

                    fav.setBackground(getResources().getDrawable(R.drawable.ic_circle_fav_checked));
                } else {
                    favoriteStore.removeFavorite(DetailWallpaperActivity.this, WallpaperData.wallpapers.get(currentPosition));
                    fav.setTag("gray");

                    fav.setBackground(getResources().getDrawable(R.drawable.ic_circle_fav));
                }

            }
        });


        RelativeLayout layAds = findViewById(R.id.layAds);

        // Puts a banner into layAds for the selected network. Any other network name leaves the
        // layout empty.
        switch (AdSettings.selectedAdNetwork) {
            case "ADMOB":
                BannerAds.showAdmob(this, layAds, AdSettings.commonAdSetting, AdSettings.bannerId, AdSettings.secondaryBannerId, AdSettings.admobExtra1, AdSettings.admobExtra2, AdSettings.admobExtra3, AdSettings.admobExtra4, AdSettings.admobExtra5);
                break;
            case "APPLOVIN-M":
                BannerAds.showApplovinM(this, layAds, AdSettings.commonAdSetting, AdSettings.bannerId, AdSettings.secondaryBannerId);
                break;
        }


    }


    /** Shows whether the wallpaper at currentPosition is a favorite, as onCreate does. */
    private void showFavorite() {
        // ArrayList.contains compares with equals, so this gives the same answer as the loop in
        // onCreate.
        ArrayList<Wallpaper> favorites = favoriteStore.getFavorites(this);
        boolean contains = favorites != null && favorites.contains(WallpaperData.wallpapers.get(currentPosition));
        fav.setBackground(getResources().getDrawable(contains ? R.drawable.ic_circle_fav_checked : R.drawable.ic_circle_fav));
        fav.setTag(contains ? "red" : "gray");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "position" key that onCreate reads back when the intent has no
        // extras.
        outState.putInt("position", currentPosition);
    }


    @Override
    public final void setWallpaper(Bitmap bitmap) {

        // The target size is the desired minimum wallpaper size that the system reports, which can
        // be larger than the screen.
        int width = this.getWallpaperDesiredMinimumWidth();
        int height = this.getWallpaperDesiredMinimumHeight();


        try {
            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // Scale the bitmap to the desired wallpaper size
            matrix.postScale((float) width / bitmapWidth, (float) height / bitmapHeight);

            // createBitmap with filter false applies the matrix without bilinear filtering and
            // returns a new bitmap. The argument is left unchanged.
            Bitmap createdBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);

            // Below API 24 the scaled bitmap is built, but no wallpaper is set, and no toast or ad
            // is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                myWallpaperManager.setBitmap(createdBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                Toast.makeText(this, "Wallpaper set Home Screen", Toast.LENGTH_SHORT).show();



                // This switch handles four network names, two more than the click handlers do.
                switch (AdSettings.selectedAdNetwork) {
                    case "ADMOB":
                        InterstitialAds.showAdmob(DetailWallpaperActivity.this, AdSettings.commonAdSetting, AdSettings.interstitialId, AdSettings.secondaryInterstitialId, AdSettings.admobExtra1, AdSettings.admobExtra2, AdSettings.admobExtra3, AdSettings.admobExtra4, AdSettings.admobExtra5);
                        break;
                    case "APPLOVIN-M":
                        InterstitialAds.showApplovinM(DetailWallpaperActivity.this, AdSettings.commonAdSetting, AdSettings.interstitialId, AdSettings.secondaryInterstitialId);
                        break;
                    case "APPLOVIN-D":
                        InterstitialAds.showApplovinD(DetailWallpaperActivity.this, AdSettings.commonAdSetting, AdSettings.interstitialId, AdSettings.secondaryInterstitialId);
                        break;
                    case "FACEBOOK":
                        InterstitialAds.showFacebook(DetailWallpaperActivity.this, AdSettings.commonAdSetting, AdSettings.interstitialId, AdSettings.secondaryInterstitialId);
                        break;
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onBackPressed() {
        // Back ends the activity directly with finish.
        finish();

    }
}
