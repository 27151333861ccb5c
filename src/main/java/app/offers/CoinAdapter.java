/*
 * Binds the static OffersFragment.coins list to a RecyclerView with two row types. getItemViewType
 * asks the fragment's PackageManager about each coin's packageName. If the package is found, the
 * row is type 1 and uses the alt layout with AltCoinItemHolder; if not, it is type 0 with
 * CoinItemHolder. Both layouts must hold the title, subtitle, details and icon ids bound here.
 */
package app.offers;

import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import net.bralarex.app.R;
import net.bralarex.app.model.Coin;

/**
 * The offers list of OffersFragment.coins. An offer whose app is already installed gets the
 * alternate row.
 */
public class CoinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final OffersFragment fragment;

    public CoinAdapter(OffersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing else is called before the list is set.
        return OffersFragment.coins == null ? 0 : OffersFragment.coins.size();
    }

    @Override
    public int getItemViewType(int position) {
        String packageName = OffersFragment.coins.get(position).packageName;
        try {
            fragment.packageManager.getPackageInfo(packageName, 0);
            return 1;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            return new AltCoinItemHolder(fragment, inflater.inflate(R.layout.coin_row_alt, parent, false));
        }
        return new CoinItemHolder(fragment, inflater.inflate(R.layout.coin_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Coin coin = OffersFragment.coins.get(position);
        View row = holder.itemView;
        ((android.widget.TextView) row.findViewById(R.id.title)).setText(coin.title);
        ((android.widget.TextView) row.findViewById(R.id.subtitle)).setText(coin.note);
        ((android.widget.TextView) row.findViewById(R.id.details)).setText(coin.packageName);
        // The icon is loaded only for a non-null, non-empty image URL. Otherwise the ImageView is
        // left untouched.
        if (coin.image != null && !coin.image.isEmpty()) {
            Picasso.get().load(coin.image).into((android.widget.ImageView) row.findViewById(R.id.icon));
        }
    }
}
