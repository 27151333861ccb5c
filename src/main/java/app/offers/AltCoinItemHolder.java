/*
 * Holds the views of one coin row in a RecyclerView and keeps its CoinClickListener only through a
 * weak reference, so the holder alone never keeps the listener alive. Taps anywhere on the row go
 * to a ClickAction built from this holder and the code 5.
 */
package app.offers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.bralarex.app.R;

import java.lang.ref.WeakReference;

import clicks.ClickAction;

/**
 * Coin ViewHolder
 */
public class AltCoinItemHolder extends RecyclerView.ViewHolder  {
    public TextView title;
    public TextView subtitle;
    public TextView details;
    public ImageView icon;

    public WeakReference<CoinClickListener> listenerRef;

    public AltCoinItemHolder(CoinClickListener listener, @NonNull View itemView) {
        super(itemView);
        listenerRef = new WeakReference<>(listener);

        icon =  itemView.findViewById(R.id.icon);
        // The title id comes from the com.pollfish.R class, not the app's own R, so the row layout
        // must contain a view with that id.
        title =  itemView.findViewById(com.pollfish.R.id.title);
        subtitle =  itemView.findViewById(R.id.subtitle);
        details =  itemView.findViewById(R.id.details);
        itemView.setOnClickListener(new ClickAction(this, 5));
    }

}
