/*
 * Binds each OfferItem to an offer_row layout. The list is held by reference, so changes to it
 * appear only after the caller notifies the adapter. Each bind sets the texts, loads the icon with
 * Picasso and sets a click that views item.link.
 */
package offers;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.bralarex.app.R;

/**
 * The rows of a "more" screen: title, description with payout and icon; a tap opens the offer's
 * link.
 */
public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.Row> {
    /**
     * The caller's list itself, not a copy.
     */
    public final List<OfferItem> items;

    public OfferAdapter(List<OfferItem> items) {
        this.items = items;
    }

    public static class Row extends RecyclerView.ViewHolder {
        public Row(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Row row, int position) {
        OfferItem item = items.get(position);
        View view = row.itemView;
        ((TextView) view.findViewById(R.id.title)).setText(item.title);
        ((TextView) view.findViewById(R.id.subtitle)).setText(
                view.getContext().getString(R.string.offer_payout, item.description, item.payout));
        // A null or empty image skips loading, so a recycled row keeps the icon of the item it
        // showed before.
        if (item.image != null && !item.image.isEmpty()) {
            Picasso.get().load(item.image).into((ImageView) view.findViewById(R.id.icon));
        }
        // The listener is replaced on each bind, so a recycled row opens the link of its current
        // item.
        view.setOnClickListener(v -> v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.link))));
    }
}
