/*
 * Walks the user, one step per call, through allowing the app in the device's power-manager
 * settings. Progress is kept in the "skipProtectedAppCheck" string of the private "ProtectedApps"
 * preferences. With the default "0", a one-button dialog opens the first resolvable intent in
 * UItem.POWERMANAGER_INTENTS and stores "1". With "1", a two-button dialog asks whether permission
 * was given: "no" opens the settings again, and "YES,ALLOWED" stores "2". Any other value shows
 * nothing.
 */
package com.zenrobex.nimmala_rama_naidu.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenrobex.nimmala_rama_naidu.R;

import java.util.List;

public class Utils {
    public static void startPowerSaverIntent(Context context) {

        SharedPreferences settings = context.getSharedPreferences("ProtectedApps", Context.MODE_PRIVATE);
        String skipMessage = settings.getString("skipProtectedAppCheck", "0");

        Log.e("popup,", skipMessage);

        if (skipMessage.equals("0")) {

            // Intents are tried in list order. If none resolves, no dialog is shown and the value
            // stays "0", so the check runs again on the next call.
            for (Intent intent : UItem.POWERMANAGER_INTENTS) {

                if (isCallable(context, intent)) {
                    String mess="Dear User, \nplease allow to send Notification.\nSEARCH FOR "+context.getResources().getString(R.string.app_name)+" AND ALLOW.";
                    Log.e("popup11,", skipMessage);
                    showpopup(context, intent, "1",mess);
                    break;
                }
            }
        } else if (skipMessage.equals("1")) {
            Log.e("popup22,", skipMessage);
            // Only the first intent that resolves gets the follow-up dialog.
            for (Intent intent : UItem.POWERMANAGER_INTENTS) {

                if (isCallable(context, intent)) {

                    showpopup(context, intent, "2","Did you allow permissions to get notification of your Leader.");
                    break;
                }
            }
        }


    }

    /*
     *  Check if any intent is callable or not
     */
    private static boolean isCallable(Context context, Intent intent) {

        // MATCH_DEFAULT_ONLY limits matches to activities that accept CATEGORY_DEFAULT, which
        // startActivity requires for implicit intents. An empty list means the intent would fail
        // to start.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    private static void showpopup(final Context context, final Intent intent, final String type, String txt) {
        Log.e("popup33,", type);

        final SharedPreferences settings = context.getSharedPreferences("ProtectedApps", Context.MODE_PRIVATE);
        final SharedPreferences.Editor e = settings.edit();

        final Dialog alertDialog = new Dialog(context);

        alertDialog.setCancelable(true);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.setContentView(R.layout.battery_optimization);

        final Button y = (Button) alertDialog.findViewById(R.id.yes);
        final Button n = (Button) alertDialog.findViewById(R.id.no);

        // Type "1" offers only the yes button. Any other type shows both buttons and relabels yes.
        if(type.equals("1"))
            n.setVisibility(View.GONE);
        else {
            n.setVisibility(View.VISIBLE);
            y.setText("YES,ALLOWED");
        }


        TextView tvp2=(TextView)alertDialog.findViewById(R.id.ocp_tv2);
        tvp2.setText(txt);


        // The no button leaves the dialog open and the preference unchanged.
        n.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(intent);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }

            }
        });

        y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                try {
                    // The preference is written only after startActivity returns. If starting the
                    // settings screen throws, the value stays "0" and the first dialog appears
                    // again. apply writes asynchronously.
                    if(type.equals("1")) {
                        context.startActivity(intent);
                        e.putString("skipProtectedAppCheck", "1");
                        e.apply();
                    }
                    else
                    {
                        e.putString("skipProtectedAppCheck", "2");
                        e.apply();
                    }

                } catch (Exception ee) {
                    ee.printStackTrace();
                }

            }
        });
        alertDialog.show();


    }
}
