/*
 * Callbacks that take a service response string; the user-info one may throw an encoding
 * exception.
 */
package internalapp.cmuh.org.tw.AsyncService;

import java.io.UnsupportedEncodingException;

public interface OnServiceAgentCompleted {
    void OnServiceComplete(String response);
    void OnModifyUserInfoFinish(String response) throws UnsupportedEncodingException;
}
