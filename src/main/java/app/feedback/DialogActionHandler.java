/*
 * Handles the positive and negative actions of a support dialog. Mode 0 opens an email chooser to
 * the support address with a subject that lists the current time and device details; any other
 * mode opens the FAQ page in a browser. Both paths dismiss the dialog once the activity has been
 * started.
 */
package app.feedback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import net.bralarex.app.ui.splash.Auth;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

import toasts.Toaster;

public final class DialogActionHandler
implements AbstractDialog.OnClickListener {
    public final int mode;
    public final SupportClickListener target;

    public DialogActionHandler(SupportClickListener supportClickListener, int n) {
        this.mode = n;
        this.target = supportClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogHost, int n) {
        switch (this.mode) {
            case 0: {
                SupportClickListener supportClickListener = this.target;
                // The subject joins the current epoch milliseconds, Auth.appVersionName, 1051,
                // Build.BRAND, Build.MODEL and the SDK level, separated by semicolons.
                String string = "Ticket #" + System.currentTimeMillis() + "; " + Auth.appVersionName + "; 1051; " + Build.BRAND + "; "
                        + Build.MODEL + "; " + Build.VERSION.SDK_INT;
                Intent object = new Intent("android.intent.action.SENDTO");
                object.setData(Uri.parse("mailto:"));
                Intent object2 = new Intent("android.intent.action.SEND");
                object2.putExtra("android.intent.extra.EMAIL", new String[]{Auth.supportEmail});
                object2.putExtra("android.intent.extra.SUBJECT", string);
                object2.putExtra("android.intent.extra.TEXT", "");
                // A SEND intent with a SENDTO mailto: selector makes the chooser list only apps
                // that handle mailto links, while the recipient, subject and body still travel as
                // SEND extras.
                object2.setSelector(object);
                try {
                    supportClickListener.owner.context.startActivity(Intent.createChooser(object2, "Send email..."));
                }
                catch (ActivityNotFoundException activityNotFoundException) {
                    Toaster.infoToast(supportClickListener.owner.context, "Email App not installed").show();
                }
                ((AbstractDialog)dialogHost).dismiss();
                return;
            }
            default: {
                SupportClickListener supportClickListener = this.target;
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://app.example/faqs"));
                // This branch starts the activity through the owner itself, not its context, and
                // catches no exception.
                supportClickListener.owner.startActivity(intent);
                ((AbstractDialog)dialogHost).dismiss();
                return;
            }
        }
    }
}
