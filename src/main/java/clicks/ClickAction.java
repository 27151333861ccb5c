package clicks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import app.offers.AltCoinItemHolder;
import app.offers.CoinClickListener;
import app.offers.CoinItemHolder;
import app.offers.OffersFragment;

/**
 * A tap on an offer row: mode 4 for a CoinItemHolder, 5 for an AltCoinItemHolder. Hands the row's
 * coin to the holder's listener, if it is still there.
 */
public final class ClickAction implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;
    public final int mode;

    public ClickAction(RecyclerView.ViewHolder holder, int mode) {
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // Any mode other than 4 is cast to AltCoinItemHolder.
        WeakReference<CoinClickListener> listenerRef = mode == 4
                ? ((CoinItemHolder) holder).listenerRef
                : ((AltCoinItemHolder) holder).listenerRef;
        // The weak reference can be cleared once the listener is gone. The tap then does nothing.
        CoinClickListener listener = listenerRef.get();
        // NO_POSITION while the row is removed or not yet bound. Such taps are ignored.
        int position = holder.getBindingAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onCoinClicked(OffersFragment.coins.get(position));
        }
    }
}
