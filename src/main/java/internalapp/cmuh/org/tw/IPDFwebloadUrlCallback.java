/*
 * Single-method callback that returns a PDF URL string.
 */
package internalapp.cmuh.org.tw;

public interface IPDFwebloadUrlCallback {
	public String getPDFurl();
}
