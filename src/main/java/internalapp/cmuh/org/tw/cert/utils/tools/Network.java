/*
 * Reports whether a network is connected, using the ConnectivityManager service from the stored
 * Context. On API 21 and later it walks every Network and returns true at the first one in the
 * CONNECTED state. On older versions it scans all NetworkInfo entries and counts only Wi-Fi or
 * mobile entries that are both connected and available. Subclasses supply the other Net methods.
 */
package internalapp.cmuh.org.tw.cert.utils.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public abstract class Network implements Net{
    private Context context;

    public Network(Context context){

        this.context = context;
    }


    @Override
    public boolean isNetwork(){
        boolean isWifiConn = false;
        boolean isMobileConn = false;
        ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (android.net.Network network : connMgr.getAllNetworks()) {
                NetworkInfo networkInfo = connMgr.getNetworkInfo(network);
                // A network lost after the listing has no info any more.
                if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            if (connMgr != null) {
                NetworkInfo[] networkInfos = connMgr.getAllNetworkInfo();
                if (networkInfos != null) {
                    for (NetworkInfo netInfo : networkInfos) {
                        // On this older path, other network types such as Ethernet are ignored,
                        // while the newer branch accepts any connected network.
                        if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            if (netInfo.isConnected() && netInfo.isAvailable()) {
                                isWifiConn = true;
                            }
                        }
                        if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            if (netInfo.isConnected() && netInfo.isAvailable()) {
                                isMobileConn = true;
                            }
                        }
                    }
                }
            }
        }

        // The newer path reaches this only when no network was connected, where both flags are
        // still false.
        return isWifiConn | isMobileConn;
    }

}
