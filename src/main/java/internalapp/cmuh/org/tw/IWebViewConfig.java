/*
 * Supplies the URL and the title for a web view screen.
 */
package internalapp.cmuh.org.tw;

public interface IWebViewConfig {
	String getWebUrl();
	String getWebTitle();
}
