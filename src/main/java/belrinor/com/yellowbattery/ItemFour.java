package belrinor.com.yellowbattery;

import android.graphics.drawable.Drawable;

/**
 * An Item of the One Tap grid its adapter names.
 */
public class ItemFour extends Item {

    /**
     * Only fixes the type; label and icon live in Item.
     */
    public ItemFour(String label, Drawable icon) {
        super(label, icon);
    }
}
