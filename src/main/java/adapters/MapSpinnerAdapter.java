/*
 * Adapts a Map to a spinner. Row count and order come from the map's own iteration order, and each
 * row shows String.valueOf of one entry's value. Both the closed view and the drop-down rows go
 * through row. That method reuses convertView when one is given and otherwise inflates the row or
 * drop-down layout.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Iterator;
import java.util.Map;

/**
 * A spinner over a map's entries, in the map's order, showing each value. It reads the map as it
 * is now, so a change shows after notifyDataSetChanged.
 */
public class MapSpinnerAdapter<K, V> extends BaseAdapter {
    public final Context context;
    public final int layout;
    public final Map<K, V> map;
    /**
     * Starts equal to layout. A caller can assign a separate drop-down layout after construction,
     * as FeedbackView does.
     */
    public int dropDownLayout;

    public MapSpinnerAdapter(Context context, int layout, Map<K, V> map) {
        this.context = context;
        this.layout = layout;
        this.dropDownLayout = layout;
        this.map = map;
    }

    @Override
    public int getCount() {
        return map.size();
    }

    @Override
    public Map.Entry<K, V> getItem(int position) {
        // Walks the entry iterator from the start on every call, so one lookup costs time linear
        // in position. A position at or past the map size makes the iterator throw
        // NoSuchElementException.
        Iterator<Map.Entry<K, V>> entries = map.entrySet().iterator();
        for (int i = 0; i < position; i++) {
            entries.next();
        }
        return entries.next();
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not stay with an entry when the map changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(layout, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return row(dropDownLayout, position, convertView, parent);
    }

    private View row(int rowLayout, int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is. Any layout passed in must contain a TextView with id
        // android.R.id.text1.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(rowLayout, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(String.valueOf(getItem(position).getValue()));
        return view;
    }
}
