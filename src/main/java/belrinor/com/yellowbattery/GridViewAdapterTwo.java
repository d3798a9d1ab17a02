package belrinor.com.yellowbattery;

import android.content.Context;

import java.util.ArrayList;

/**
 * GridViewAdapter for the One Tap grid of ItemTwo.
 */
public class GridViewAdapterTwo extends GridViewAdapter<ItemTwo> {

    /**
     * Passes everything to GridViewAdapter; the type only fixes the item class.
     */
    public GridViewAdapterTwo(Context context, int layoutResourceId, ArrayList<ItemTwo> data) {
        super(context, layoutResourceId, data);
    }
}
