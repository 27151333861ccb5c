/*
 * Holds the views of one coin row and keeps its CoinClickListener only weakly, so the listener can
 * be collected while holders still exist. Row taps are routed to a ClickAction built from this
 * holder and the code 4, where the other holder uses 5.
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
public class CoinItemHolder extends RecyclerView.ViewHolder  {
    public TextView title;
    public TextView subtitle;
    public TextView details;
    public ImageView icon;

    public WeakReference<CoinClickListener> listenerRef;

    public CoinItemHolder(CoinClickListener listener, @NonNull View itemView) {
        super(itemView);

        // Read through listenerRef.get(), which returns null once the listener has been collected.
        listenerRef = new WeakReference<>(listener);

        icon =  itemView.findViewById(R.id.icon);
        title =  itemView.findViewById(com.pollfish.R.id.title);
        subtitle =  itemView.findViewById(R.id.subtitle);
        details =  itemView.findViewById(R.id.details);
        itemView.setOnClickListener(new ClickAction(this, 4));
    }

}
