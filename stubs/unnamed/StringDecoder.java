package unnamed;

/**
 * Stand-in for the string hider's decoder: decodes nothing and hands the given string back untouched
 */
public class StringDecoder {

	/**
	 * Description: Returns the given string untouched; the number is left alone
	 *
	 */
	public static String decode(int number, String text){
		return text;
	}

}
