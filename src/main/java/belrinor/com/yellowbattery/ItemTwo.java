package belrinor.com.yellowbattery;

import android.graphics.drawable.Drawable;

/**
 * An Item of the One Tap grid its adapter names.
 */
public class ItemTwo extends Item {

    /**
     * Only fixes the type; label and icon live in Item.
     */
    public ItemTwo(String label, Drawable icon) {
        super(label, icon);
    }
}
