package security.web;

/**
 * String helpers for the CSRF checks
 */
public class StringUtil {

	/**
	 * Description: Returns the string without leading and trailing whitespace, or an empty string for null
	 *
	 */
	public static String trim(String value){
		if(value == null){
			return "";
		}
		return value.trim();
	}

}
