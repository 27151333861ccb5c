/*
 * A single stateless enum constant, so one shared listener can be passed to any dialog button.
 */
package callbacks;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

/**
 * A dialog button that closes its dialog.
 */
public enum DefaultButtonAction implements AbstractDialog.OnClickListener {
    INSTANCE;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
