package belrinor.com.yellowbattery;

import android.graphics.drawable.Drawable;

/**
 * One installed app in a One Tap grid: its label and icon.
 */
public class Item {
    /**
     * Package-private so adapters and tests read label and icon directly.
     */
    String label;
    Drawable icon;

    public Item(String label, Drawable icon) {
        this.label = label;
        this.icon = icon;
    }
}
