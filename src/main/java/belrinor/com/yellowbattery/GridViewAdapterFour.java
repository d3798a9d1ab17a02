package belrinor.com.yellowbattery;

import android.content.Context;

import java.util.ArrayList;

/**
 * GridViewAdapter for the One Tap grid of ItemFour.
 */
public class GridViewAdapterFour extends GridViewAdapter<ItemFour> {

    /**
     * Passes everything to GridViewAdapter; the type only fixes the item class.
     */
    public GridViewAdapterFour(Context context, int layoutResourceId, ArrayList<ItemFour> data) {
        super(context, layoutResourceId, data);
    }
}
