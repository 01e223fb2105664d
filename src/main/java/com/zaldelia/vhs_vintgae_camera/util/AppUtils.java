/*
 * Static helpers that build a notice dialog, check for any connected network, share an image
 * through the system chooser once the media scanner has indexed it, and look up drawable ids for
 * the two filter sets by their numbered names.
 */
package com.zaldelia.vhs_vintgae_camera.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.ArrayList;

public class AppUtils {

    /**
     * Builds the dialog but does not show it; back presses and outside touches cannot close it,
     * only its single button.
     */
    public static AlertDialog createAlertDialog(Context context, String msg,
                                                String title, String btnName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(false);
        alertDialog.setButton(btnName, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        return alertDialog;

    }

    /**
     * Returns true at the first network in the CONNECTED state; a missing service, a null list or
     * an empty list all give false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {

            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {

                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {

                        return true;
                    }

                }

            }

        }
        return false;

    }
    public static void shareImage(final String subject, String filename,
                                  final Context context) {
        // Sharing waits for the scan because the callback supplies the content Uri put into
        // EXTRA_STREAM; the MIME type is always image/png.
        MediaScannerConnection.scanFile(context, new String[]{filename}, null, new MediaScannerConnection.OnScanCompletedListener() {

            @Override
            public void onScanCompleted(String arg0, Uri uri) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/png");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                shareIntent.putExtra(Intent.EXTRA_TITLE, subject);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                context.startActivity(Intent.createChooser(shareIntent, "Share to"));
            }
        });

    }


    public static ArrayList<Integer> getVhsFilterIds(Context ctx) {

        ArrayList<Integer> list = new ArrayList<Integer>();
        int min = 0;
        int max = 55;
        for (int i = min; i <= max; i++) {
            // getIdentifier returns 0 when no drawable matches, so a gap in the numbering leaves a
            // 0 instead of shortening the list; entry i holds vhs_filter_i.
            int id = ctx.getResources().getIdentifier("vhs_filter_" + i, "drawable", ctx.getPackageName());
            list.add(i, id);

        }

        return list;

    }

    public static ArrayList<Integer> getVintageFilterIds(Context ctx) {

        ArrayList<Integer> list = new ArrayList<Integer>();
        int min = 0;
        int max = 52;
        // Covers vintage_0 to vintage_51 with vintage_1 skipped, giving 51 ids; after the skip the
        // list index is one less than the number, so index 1 holds vintage_2.
        for (int i = min; i < max; i++) {

            if (i == 1) {

                continue;

            }

            int id = ctx.getResources().getIdentifier("vintage_" + i, "drawable", ctx.getPackageName());
            list.add(id);

        }

        return list;

    }


}
