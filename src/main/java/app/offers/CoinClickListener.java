/*
 * Callback through which a coin list reports the Coin a user tapped.
 */
package app.offers;

import net.bralarex.app.model.Coin;

/**
 * Coin Click Listener
 */
public interface CoinClickListener {
    void onCoinClicked(Coin coinModel);
}
