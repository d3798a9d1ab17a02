/*
 * Binds any Item subtype into grid cells. The layout id goes to ArrayAdapter and is also kept here
 * for inflating. getView reads only the base Item fields, so the typed subclasses add nothing but
 * their element type.
 */
package belrinor.com.yellowbattery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each Item's icon and label in the given layout, one grid cell per item.
 */
public class GridViewAdapter<T extends Item> extends ArrayAdapter<T> {
    private int layoutResourceId;

    public GridViewAdapter(Context context, int layoutResourceId, ArrayList<T> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // The layout must contain item_text and item_image views, or the lookups below return
            // null and binding throws. A recycled cell gets both views reset.
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        Item item = getItem(position);
        ((TextView) row.findViewById(R.id.item_text)).setText(item.label);
        ((ImageView) row.findViewById(R.id.item_image)).setImageDrawable(item.icon);
        return row;
    }
}
