/*
 * Contract with one method, setButtonId, taking and returning nothing.
 */
package internalapp.cmuh.org.tw.adapter;

public interface IButtonSwitch {
    public abstract void setButtonId();
}
