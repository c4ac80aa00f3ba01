/*
 * Stand-in for dmax.dialog.SpotsDialog (the "spots" progress dialog library, not served by any
 * registry that loads here). Only the constructor the app calls, SpotsDialog(Context, int theme);
 * the app uses it as an android.app.AlertDialog (setMessage, setCancelable, show, dismiss,
 * isShowing). It is an AlertDialog with the message and an indeterminate spinner under it.
 */
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

public class SpotsDialog extends AlertDialog {

    public SpotsDialog(Context context, int theme) {
        super(context, theme);
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        setView(progressBar);
    }
}
