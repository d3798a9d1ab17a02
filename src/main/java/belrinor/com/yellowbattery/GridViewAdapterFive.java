package belrinor.com.yellowbattery;

import android.content.Context;

import java.util.ArrayList;

/**
 * GridViewAdapter for the One Tap grid of ItemFive.
 */
public class GridViewAdapterFive extends GridViewAdapter<ItemFive> {

    /**
     * Passes everything to GridViewAdapter; the type only fixes the item class.
     */
    public GridViewAdapterFive(Context context, int layoutResourceId, ArrayList<ItemFive> data) {
        super(context, layoutResourceId, data);
    }
}
