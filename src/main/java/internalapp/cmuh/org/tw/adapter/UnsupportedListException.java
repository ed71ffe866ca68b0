/*
 * Checked exception; getError returns the given message or, by default, a fixed notice that only
 * List, Map and basic types are supported.
 */
package internalapp.cmuh.org.tw.adapter;

public class UnsupportedListException extends Exception {
	
	private static final long serialVersionUID = 1L;

	String mistake;
	
	public UnsupportedListException(){
		mistake = "Only support List , Map , and basic data type";
	}
	
	public UnsupportedListException(String error){
		super(error);
		mistake = error;
	}
	
	public String getError(){
		return mistake;
	}

}
