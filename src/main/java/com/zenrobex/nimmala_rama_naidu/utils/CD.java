/*
 * Reports whether the device has any network in the CONNECTED state. On Lollipop and later it
 * walks getAllNetworks and looks up each network's info. On older versions it walks
 * getAllNetworkInfo. It returns true at the first connected network, and false when none is found
 * or the list is empty.
 */
package com.zenrobex.nimmala_rama_naidu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class CD {
    
    private Context _context;
    
    public CD(Context context){
        this._context = context;
    }
    
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getAllNetworks exists only from API 21, so older devices use the deprecated
        // getAllNetworkInfo list instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connectivity.getAllNetworks();
            NetworkInfo networkInfo;
            for (Network mNetwork : networks) {
                networkInfo = connectivity.getNetworkInfo(mNetwork);
                // getNetworkInfo can return null for a network that disappeared between the two
                // calls; such a network is skipped.
                if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null)
                    for (NetworkInfo anInfo : info)
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
            }
        }
        return false;
    }
}
