package unnamed;

/**
 * Stand-in for the string hider's scrambler: unscrambles nothing and hands the given string back untouched
 */
public class StringScrambler {

	/**
	 * Description: Returns the given string untouched; the number is left alone
	 *
	 */
	public static String unscramble(String text, int number){
		return text;
	}

}
