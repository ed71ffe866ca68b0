/*
 * Holds one PDF URL in a static field shared across the process; the last setPDFUrl call wins.
 */
package internalapp.cmuh.org.tw;

public final class PDFutilCommand {
    public static String Url;

    public static void setPDFUrl(String pdfurl){
        Url = pdfurl;
    }

    public static String getPDFUrl(){
        return Url;
    }
}
