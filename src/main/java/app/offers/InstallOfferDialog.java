/*
 * Inflates one offer's dialog from its argument bundle. A tap on the install button opens the
 * tracking link in an ACTION_VIEW intent and then dismisses the dialog. requireArguments throws if
 * the fragment was shown without a bundle. The OID argument is never read here.
 */
package app.offers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.squareup.picasso.Picasso;

import net.bralarex.app.R;

/**
 * Shows one offer (arguments OID, IMG, TITLE, NOTE, TRACKING, PKGNAME); its button opens the
 * offer's tracking link.
 */
public class InstallOfferDialog extends DialogFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        View view = inflater.inflate(R.layout.dialog_install_offer, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("TITLE"));
        ((TextView) view.findViewById(R.id.subtitle)).setText(args.getString("NOTE"));
        ((TextView) view.findViewById(R.id.details)).setText(args.getString("PKGNAME"));
        // Picasso loads the icon only when IMG is non-null and non-empty.
        String image = args.getString("IMG");
        if (image != null && !image.isEmpty()) {
            Picasso.get().load(image).into((ImageView) view.findViewById(R.id.icon));
        }
        // Read once at creation and captured by the click lambda, so the bundle is not consulted
        // again at tap time.
        String tracking = args.getString("TRACKING");
        view.findViewById(R.id.install_button).setOnClickListener(v -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tracking)));
            // Dismissed only after startActivity returns, so a throwing start leaves the dialog
            // open.
            dismiss();
        });
        return view;
    }
}
