package cn.ixnolin.school.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * The phone icon of a student, coach or sign-up row: asks as SearchCoachActivity does, then calls.
 */
final class ContactCall {

    private ContactCall() {
    }

    /**
     * Asks title with "拨打电话:<number>"; 是 places the call (ACTION_CALL, needs CALL_PHONE).
     */
    static void ask(final Activity activity, String title, final String number) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(String.format("拨打电话:%s", number));
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
