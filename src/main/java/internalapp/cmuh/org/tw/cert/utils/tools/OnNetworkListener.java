/*
 * Callback that NetworkChecker runs when a connectivity change finds a network.
 */
package internalapp.cmuh.org.tw.cert.utils.tools;

public interface OnNetworkListener {
    void setAction();

}
