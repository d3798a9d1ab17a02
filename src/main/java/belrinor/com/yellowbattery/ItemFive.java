package belrinor.com.yellowbattery;

import android.graphics.drawable.Drawable;

/**
 * An Item of the One Tap grid its adapter names.
 */
public class ItemFive extends Item {

    /**
     * Only fixes the type; label and icon live in Item.
     */
    public ItemFive(String label, Drawable icon) {
        super(label, icon);
    }
}
