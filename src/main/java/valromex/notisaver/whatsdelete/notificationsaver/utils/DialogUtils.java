/*
 * Builds and shows modal dialogs from one Context and hands button clicks back through a
 * DialogCallBack, tagging each click with a flag string that both picks the behaviour and tells
 * the caller which dialog answered. showInfoDialog uses a standard AlertDialog kept in a field, so
 * a call made while that dialog is visible shows nothing new. showOneInputDialog builds a fresh
 * custom Dialog each time, showing either a text field or a rating bar. Flags are compared
 * ignoring case.
 */
package valromex.notisaver.whatsdelete.notificationsaver.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.interfaces.DialogCallBack;

public class DialogUtils {
    private Context mContext;

    public DialogUtils(Context mContext) {
        this.mContext = mContext;
    }
    private AlertDialog alertDialog;

    public void showInfoDialog(final String dialogTitle, String message, final String flag, String pos_text, String neg_text, final DialogCallBack callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(dialogTitle);
        builder.setMessage(message);
        // Back presses and outside taps are ignored, so the dialog closes only through its
        // buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(pos_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // This flag opens the system notification-access settings instead of calling back;
                // the other listed flags reach the callback with an empty value, and an unlisted
                // flag does nothing beyond the button's own dismissal.
                if (flag.equalsIgnoreCase("fkag_allow_noti_access")) {
                    openSettings();
                } else if (flag.equalsIgnoreCase("flag_delete_group")) {
                    callBack.onPosButtonClicked(alertDialog, flag, "");
                } else if (flag.equalsIgnoreCase("flag_rate_us")) {
                    callBack.onPosButtonClicked(alertDialog, flag, "");
                } else
                    if (flag.equalsIgnoreCase("flag_exit_dialog")) {
                    callBack.onPosButtonClicked(alertDialog, flag, "");
                } else if (flag.equalsIgnoreCase("flag_delete_all_noti")) {
                    callBack.onPosButtonClicked(alertDialog, flag, "");
                }


            }
        });

        builder.setNegativeButton(neg_text, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                // The alertDialog field is read at click time, so the callback receives whichever
                // dialog is kept at that moment.
                callBack.onNegButtonClicked(alertDialog, flag);

            }

        });
        // A new dialog replaces the kept one unless that is still showing, so each call shows its
        // own title, message and buttons.
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = builder.create();
        }
        // When the kept dialog is still showing, this call's builder is dropped and its title,
        // message and buttons never appear.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }


    }
    @SuppressLint("WrongConstant")
    public void showOneInputDialog(final String title, String message, final String flag, String pos_text, String neg_text, final DialogCallBack callBack) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.dialog_input);
        dialog.setCancelable(false);
        Button btnPosButton = dialog.findViewById(R.id.btnPosDialogInput);
        Button btnNegButton = dialog.findViewById(R.id.btnNegDialogInput);
        final EditText editText = dialog.findViewById(R.id.etInputDialogInput);
        TextView tvTitle = dialog.findViewById(R.id.tvTitleDialogInput);
        final RatingBar ratingBar = dialog.findViewById(R.id.ratinngBarDialogOneInput);
        // Only these two flags set visibility; any other flag leaves both views as the layout
        // declares them.
        if (flag.equalsIgnoreCase("flag_add_group")){
            editText.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.GONE);
        }else if (flag.equalsIgnoreCase("flag_rate_us")){
            editText.setVisibility(View.GONE);
            ratingBar.setVisibility(View.VISIBLE);
        }

        tvTitle.setText(title);
        btnPosButton.setText(pos_text);
        btnNegButton.setText(neg_text);
        if (flag.equalsIgnoreCase("flag_add_group")){
            editText.setHint(mContext.getResources().getString(R.string.hint_type_group_name));
        }
        // These buttons do not close the dialog themselves; the callback receives the dialog and
        // must dismiss it.
        btnPosButton.setOnClickListener(view -> {
            if (!flag.equalsIgnoreCase("flag_add_group")){
                // Any flag but flag_add_group sends the rating truncated to a whole number, e.g.
                // 3.5 stars becomes "3".
                callBack.onPosButtonClicked(dialog,flag,String.valueOf((int)ratingBar.getRating()));
            }else {
                // An empty field keeps the dialog open and shows a toast. Text made only of spaces
                // passes this check and arrives as an empty string after trim.
                if (TextUtils.isEmpty(editText.getText())) {
                    Toast.makeText(mContext, "Please write atleast 1 char", Toast.LENGTH_SHORT).show();
                } else {
                    callBack.onPosButtonClicked(dialog, flag, editText.getText().toString().trim());

                }
            }

        });

        btnNegButton.setOnClickListener(view -> {
            callBack.onNegButtonClicked(dialog, flag);
        });

        dialog.show();
    }


    private void openSettings() {
        mContext.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));

    }
}
