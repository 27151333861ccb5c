/*
 * Volley success listener for a top-up lookup. When "success" is 1 it shows the provider's logo
 * and name, turns up to four products into coin-priced entries in the shared TreeMap and in
 * owner.productsByCoin, writes a text summary and sets up the amount spinner. Otherwise it shows a
 * non-cancelable dialog holding the server's message and status. In every case, including a parse
 * failure that only shows an error toast, the result view is shown at the end and the send button
 * is re-enabled with its text reset.
 */
package app.feedback;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;

import com.squareup.picasso.Picasso;

import java.util.TreeMap;

import net.bralarex.app.ui.splash.Auth;

import org.json.JSONArray;
import org.json.JSONObject;

import adapters.MapSpinnerAdapter;

import callbacks.DefaultButtonAction;

import dev.shreyaspatil.MaterialDialog.model.DialogTitle;

import dev.shreyaspatil.MaterialDialog.MaterialDialog;

import dev.shreyaspatil.MaterialDialog.model.DialogButton;
import dev.shreyaspatil.MaterialDialog.model.DialogMessage;
import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import toasts.Toaster;

public final class ProductsLoadListener
implements Response.Listener {
    public final FeedbackView owner;
    public final ImageView logoView;
    public final TextView nameView;
    /**
     * Filled here and cleared first on each successful response; its integer keys are coin prices,
     * with 0 holding the choose-an-item entry.
     */
    public final TreeMap amounts;
    public final TextView infoView;
    /**
     * Attached to the amount spinner after the map is refilled; it is passed in at construction,
     * not built here.
     */
    public final MapSpinnerAdapter adapter;

    public ProductsLoadListener(FeedbackView feedbackView, ImageView imageView, TextView textView, TreeMap treeMap, TextView textView2, MapSpinnerAdapter productListAdapter) {
        this.owner = feedbackView;
        this.logoView = imageView;
        this.nameView = textView;
        this.amounts = treeMap;
        this.infoView = textView2;
        this.adapter = productListAdapter;
    }

    @Override
    public final void onResponse(Object object) {
        FeedbackView feedbackView = this.owner;
        ImageView imageView = this.logoView;
        TextView textView = this.nameView;
        TreeMap treeMap = this.amounts;
        TextView textView2 = this.infoView;
        MapSpinnerAdapter productListAdapter = this.adapter;
        JSONObject jSONObject = (JSONObject)object;
        TextAlignment position = TextAlignment.CENTER;
        try {
            // A missing or non-integer "success" throws and goes to the catch, which shows the
            // error toast.
            if (jSONObject.getInt("success") == 1) {
                // The message value is read but not used in this branch.
                jSONObject.getString("message");
                feedbackView.phoneNo = jSONObject.getString("phoneno");
                // Only the first provider in the "Items" array is used; an empty array throws and
                // goes to the catch.
                JSONObject provider = jSONObject.getJSONObject("provider").getJSONArray("Items").getJSONObject(0);
                imageView.setVisibility(View.VISIBLE);
                Picasso.get().load(provider.getString("LogoUrl")).into(imageView, null);
                textView.setText(provider.getString("Name").concat("\n- - -"));
                textView.setVisibility(View.VISIBLE);
                JSONArray items = jSONObject.getJSONObject("products").getJSONArray("Items");
                StringBuilder builder = new StringBuilder();
                // Clearing drops the previous entries before the placeholder and new prices are
                // added.
                treeMap.clear();
                treeMap.put(0, ">>> Choose an item <<<");
                // A fresh object replaces the previous lookup, so no coin keys from an earlier
                // response remain.
                feedbackView.productsByCoin = new JSONObject();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject product = items.getJSONObject(i);
                    JSONObject minimum = product.getJSONObject("Minimum");
                    double receiveValue = minimum.getDouble("ReceiveValue");
                    String currency = minimum.getString("ReceiveCurrencyIso");
                    // price in coins: send value minus half the commission rate, scaled by 10000
                    double coins = (minimum.getDouble("SendValue") - product.getDouble("CommissionRate") / 2.0)
                            * 10000.0;
                    JSONObject productsByCoin = feedbackView.productsByCoin;
                    // The cast truncates toward zero; SendValue 1.0 and CommissionRate 0.5 give
                    // (1.0 - 0.25) * 10000 = 7500 coins.
                    int coinCount = (int) coins;
                    // Keyed by the coin count as a string; two products with the same count keep
                    // only the later one, here and in the TreeMap.
                    productsByCoin.put(String.valueOf(coinCount), product);
                    // The TreeMap orders entries by coin count, so the spinner lists them cheapest
                    // first whatever order the server used.
                    treeMap.put(coinCount, receiveValue + " " + currency + " TOP_UP");
                    builder.append(coinCount);
                    builder.append(" coins = ");
                    builder.append(receiveValue);
                    builder.append(" ");
                    builder.append(currency);
                    builder.append("\n");
                    // The check runs after the product is added, so the first product that costs
                    // more than Auth.coinBalance is still listed, and i >= 3 caps the list at
                    // four; with balance 5000 and prices 3000 and 7500 both are listed and then
                    // the loop stops.
                    if (coins > Auth.coinBalance || i >= 3) {
                        break;
                    }
                }
                textView2.setVisibility(View.VISIBLE);
                textView2.setText(builder.toString());
                feedbackView.amountSpinner.setAdapter(productListAdapter);
                productListAdapter.notifyDataSetChanged();
                // From now on, choosing position 0 disables submit again.
                feedbackView.amountSpinner.setOnItemSelectedListener(new SelectionEnableListener(feedbackView));
                feedbackView.submitButton.setEnabled(true);
            } else {
                int success = jSONObject.getInt("success");
                int status = jSONObject.getInt("status");
                // This branch runs only when success is not 1, so the first title resource is
                // never chosen here.
                String title = success == 1 ? feedbackView.context.getString(2131953843) : feedbackView.context.getString(2131953712);
                String message = jSONObject.getString("message");
                // Status codes other than 200, 201 and 202 are appended, e.g. message "Invalid
                // number" with status 400 becomes "Invalid number code: 400".
                if (status != 200 && status != 201 && status != 202) {
                    message = message.concat(" code: ".concat(String.valueOf(status)));
                }
                // A suggestion, when present, follows the message after a blank line.
                String fullMessage = jSONObject.has("suggestion") ? message + "\n\n" + jSONObject.getString("suggestion") : message;
                Activity activity = feedbackView.activity;
                DialogTitle dialogTitle = new DialogTitle(title, position);
                DialogMessage<String> dialogMessage = DialogMessage.text(fullMessage, position);
                String buttonText = feedbackView.context.getString(2131951892);
                DefaultButtonAction buttonAction = DefaultButtonAction.INSTANCE;
                DialogButton dialogButton = new DialogButton(buttonText, 2131231312, buttonAction);
                // The dialog cannot be cancelled, so it closes only through its single positive
                // button with DefaultButtonAction.
                new MaterialDialog.Builder(activity).setTitle(dialogTitle.getText(), dialogTitle.getTextAlignment())
                .setMessage(dialogMessage.getText(), dialogMessage.getTextAlignment()).setCancelable(false)
                .setPositiveButton(dialogButton.getTitle(), dialogButton.getIcon(), dialogButton.getOnClickListener()).build().show();
            }
        }
        catch (Exception exception) {
            // Any exception, including one thrown halfway through the success branch, ends up
            // here, so views already changed stay changed.
            Toaster.errorToast(feedbackView.context, 2131951934).show();
        }
        // Runs after both branches and after the catch, so the send button is always re-enabled
        // once a response arrives.
        feedbackView.resultView.setVisibility(View.VISIBLE);
        feedbackView.sendButton.setEnabled(true);
        feedbackView.sendButton.setText(feedbackView.context.getString(2131951830));
    }
}
