/*
 * Builds the launch screen. On first creation it fills the shared WallpaperData list from the
 * bundled wallpapers.json asset using Gson, creates the save folder, and shows a ListView of
 * titles. Tapping a row starts DetailWallpaperActivity with the row index as the "position" extra,
 * and that index points into the same shared list.
 */
package com.landaren.wallpaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.landaren.gachastylishoutfitideas.R;

import data.WallpaperData;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

import model.Wallpaper;

/** The start: loads the bundled wallpapers, lists their titles and opens the one tapped. */
public class MainActivity extends AppCompatActivity {

    /** Where DetailWallpaperActivity saves wallpapers. */
    public static File downloadDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is static and outlives this activity, so loading only when it is empty keeps a
        // recreated activity from appending the same entries a second time.
        if (WallpaperData.wallpapers.isEmpty()) {
            try (InputStreamReader reader = new InputStreamReader(getAssets().open("wallpapers.json"))) {
                WallpaperData.wallpapers.addAll(Arrays.asList(new Gson().fromJson(reader, Wallpaper[].class)));
            } catch (IOException e) {
                // A missing or unreadable asset stops startup instead of showing an empty list.
                throw new IllegalStateException("wallpapers.json is missing", e);
            }
        }
        // This is reassigned on every onCreate: a folder named by the app_name string under the
        // external storage root, and mkdirs leaves an existing folder as it is.
        downloadDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        downloadDir.mkdirs();

        ArrayList<String> titles = new ArrayList<>();
        for (Wallpaper wallpaper : WallpaperData.wallpapers) {
            titles.add(wallpaper.title);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position equals the index in WallpaperData.wallpapers because the titles
                // were added in list order.
                startActivity(new Intent(MainActivity.this, DetailWallpaperActivity.class).putExtra("position", position));
            }
        });
        setContentView(list);
    }
}
