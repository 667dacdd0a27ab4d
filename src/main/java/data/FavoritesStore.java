/*
 * Keeps favorite wallpapers as a Gson JSON array under "favorites" in a private SharedPreferences
 * file of the same name. Each add or remove reads the whole list, changes it and writes it back,
 * so no state is cached between calls.
 */
package data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import model.Wallpaper;

/** The favorite wallpapers, kept as JSON in SharedPreferences. */
public class FavoritesStore {

    private static final String KEY = "favorites";

    /** The saved favorites, or null when none was ever saved. */
    public ArrayList<Wallpaper> getFavorites(Context context) {
        String json = prefs(context).getString(KEY, null);
        // The array is wrapped in an ArrayList so callers can change it. Once the last favorite is
        // removed, this returns an empty list, not null.
        return json == null ? null : new ArrayList<>(Arrays.asList(new Gson().fromJson(json, Wallpaper[].class)));
    }

    public void addFavorite(Context context, Wallpaper wallpaper) {
        ArrayList<Wallpaper> favorites = getFavorites(context);
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        // There is no duplicate check, so adding the same wallpaper twice stores it twice.
        favorites.add(wallpaper);
        save(context, favorites);
    }

    public void removeFavorite(Context context, Wallpaper wallpaper) {
        ArrayList<Wallpaper> favorites = getFavorites(context);
        // remove matches by Wallpaper.equals (same title and imageUrl) and drops only the first
        // match. Nothing is written when nothing matched.
        if (favorites != null && favorites.remove(wallpaper)) {
            save(context, favorites);
        }
    }

    private void save(Context context, ArrayList<Wallpaper> favorites) {
        // apply writes to disk later, but reads in this process see the new value at once.
        prefs(context).edit().putString(KEY, new Gson().toJson(favorites)).apply();
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    }
}
