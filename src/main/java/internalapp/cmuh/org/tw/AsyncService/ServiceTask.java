/*
 * AsyncTask base with a String result; subclasses select their request type.
 */
package internalapp.cmuh.org.tw.AsyncService;

import android.os.AsyncTask;

public abstract class ServiceTask extends AsyncTask<Void, Void, String> {
    public abstract void ServiceUrl(ServiceAgent.Type mType);
}
