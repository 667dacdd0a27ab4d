/*
 * A Gson-mapped entry. Equality and hash use both title and imageUrl and accept nulls through
 * Objects, so copies read back from JSON match the originals.
 */
package model;

import java.util.Objects;

/** One entry of the bundled data file; favorites are matched with equals. */
public class Wallpaper {

    public String title;
    public String imageUrl;

    @Override
    public boolean equals(Object o) {
        return o instanceof Wallpaper && Objects.equals(title, ((Wallpaper) o).title)
                && Objects.equals(imageUrl, ((Wallpaper) o).imageUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, imageUrl);
    }
}
