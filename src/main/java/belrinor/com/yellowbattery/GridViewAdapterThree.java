package belrinor.com.yellowbattery;

import android.content.Context;

import java.util.ArrayList;

/**
 * GridViewAdapter for the One Tap grid of Itemthree.
 */
public class GridViewAdapterThree extends GridViewAdapter<Itemthree> {

    /**
     * Passes everything to GridViewAdapter; the type only fixes the item class.
     */
    public GridViewAdapterThree(Context context, int layoutResourceId, ArrayList<Itemthree> data) {
        super(context, layoutResourceId, data);
    }
}
