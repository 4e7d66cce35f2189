/*
 * Decides whether an incoming request passes a CSRF-related URI check, using a table built once in
 * a static initializer that maps request-root substrings to maps of operation substring to regular
 * expression. isFileHandlerRequest only asks whether the trimmed URI contains any root key.
 * isValidURI first refuses servlet names flagged by isValidRequestURI, then takes the first root
 * the URI contains and tests the servlet name against the regex of every operation key the URI
 * also contains. HashMap iteration order is unspecified, so when several roots or operations
 * match, which is tried first is not fixed.
 */
package security.web;

import com.dell.oma.common.OMALogging;

import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ScrambleException;
import unnamed.StringDecoder;
import unnamed.StringScrambler;

/**
 * OMSA CSRF Typedefs, uriPatterns and utility functions
 */
public class SecurityTypeDefs {

	/**
	 * Assigned only in the static initializer; stays null if decoding throws before this
	 * assignment.
	 */
	public static String CSRFPreventionSalt;
	public static String OMSA_CSRF_HOLDER;

	// This structure defines, loosely, valid requests: request root -> (operation -> regex)
	private static HashMap<String, HashMap<String, String>>  uriPatterns = null; 
	
	static{
		try{

			CSRFPreventionSalt = StringDecoder.decode(1656 / 245, "");
			OMSA_CSRF_HOLDER   = StringScrambler.unscramble("", 61 * 9);

			// A ScrambleException at any later step leaves the table holding only the roots put
			// before it.
			uriPatterns = new HashMap<String, HashMap<String, String>>();
			HashMap<String, String> firstRootPatterns = new HashMap<String, String>();
			// Key is an operation substring searched for in the URI; value is the regex applied to
			// the servlet name.
			firstRootPatterns.put(StringScrambler.unscramble("", 30 + 6), StringDecoder.decode(39 * 23, ""));
			firstRootPatterns.put(StringDecoder.decode(944 / 197, ""), StringScrambler.unscramble("", 18 - 13));
			uriPatterns.put(StringDecoder.decode(11 * 13, ""), firstRootPatterns);
			HashMap<String, String> secondRootPatterns = new HashMap<String, String>();
			secondRootPatterns.put(StringDecoder.decode(21 * 41, ""), StringScrambler.unscramble("", 33 * 29));
			uriPatterns.put(StringScrambler.unscramble("", 230 / 41), secondRootPatterns);
			HashMap<String, String> thirdRootPatterns = new HashMap<String, String>();
			thirdRootPatterns.put(StringDecoder.decode(35 * 23, ""), StringDecoder.decode(504 / 81, ""));
			uriPatterns.put(StringDecoder.decode(56 - 23, ""), thirdRootPatterns);
			HashMap<String, String> fourthRootPatterns = new HashMap<String, String>();
			fourthRootPatterns.put(StringDecoder.decode(13 - 46, ""), StringScrambler.unscramble("", 39 - -60));
			fourthRootPatterns.put(StringScrambler.unscramble("", 5 * 17), StringScrambler.unscramble("", 573 / 88));
			uriPatterns.put(StringScrambler.unscramble("", 1651 / 248), fourthRootPatterns);
		}catch(ScrambleException se){
			
			
		}
		
	}


	/**
	 * 
	 * Description: Attempts to filter requests for OMSA resources
	 *
	 */
	public static boolean isFileHandlerRequest(String lowercaseRequestURI){
		try{
			// Matching is plain substring containment, so a root key also matches in the middle of
			// a longer path.
			boolean isFileHandlerRequest = false;
			Iterator<String> requestRootIterator = uriPatterns.keySet().iterator();
			String currentRootPattern = "";
			while(requestRootIterator.hasNext()){
				currentRootPattern = requestRootIterator.next();
				if(StringUtil.trim(lowercaseRequestURI).contains(currentRootPattern)){
					isFileHandlerRequest = true;
					break;
				}
			}	
			return isFileHandlerRequest;			
		}catch(ScrambleException se){
			// A ScrambleException here counts as not a file handler request.
			return false;
		}
	}	
	
	/**
	 * Description: This function tries to make sure no one is trying to pull something over on CSRF filter
	 * 
	 */
	public static boolean isValidURI(String lowercaseRequestURI, String clientIPAddress, String servletName){
		boolean isValid = false;
		try{
			OMALogging.getInstance().write(9, StringScrambler.unscramble("", 55 * 61) + clientIPAddress
					+ StringScrambler.unscramble("", 65 + 124) + servletName);
			
			// This check runs before any table lookup, so a flagged servlet name is refused even
			// for URIs outside every root.
			if(!isValidRequestURI(servletName)){
				return false;
			}
			
			HashMap<String, String> validOperations = null;
			Iterator<String> requestRootIterator = uriPatterns.keySet().iterator();
			String currentRootPattern = "";
			while(requestRootIterator.hasNext()){
				currentRootPattern = requestRootIterator.next();
				// Only the first root found by iteration is used; operations of other roots the
				// URI also contains are never consulted.
				if(StringUtil.trim(lowercaseRequestURI).contains(currentRootPattern)){
					validOperations = uriPatterns.get(currentRootPattern);
					break;
				}
			}
			
			if(validOperations == null){
				// No known request root matched; the request is let through
				OMALogging.getInstance().write(9, StringDecoder.decode(165 / 51, "") + lowercaseRequestURI
						+ StringScrambler.unscramble("", 77 + 65));
				return true;
			}
			
			Iterator<String> operationsIterator = validOperations.keySet().iterator();
			String currentPattern = "";
			String currentRegEx = "";
			Pattern pattern = null;
			Matcher matcher = null;
			// Counts applicable operations whose regex failed: with two operation keys in the URI,
			// a failing first regex (count 1) and a matching second gives true, while both failing
			// leaves count 2 and false.
			short trueOnce = 0;
			while(operationsIterator.hasNext()){
				currentPattern = operationsIterator.next();
				currentRegEx = validOperations.get(currentPattern);
				if(StringUtil.trim(lowercaseRequestURI).contains(currentPattern)){
					// The regex is compiled again for each applicable operation, and find()
					// accepts a match anywhere in the servlet name unless the regex is anchored.
					pattern = Pattern.compile(currentRegEx);
					matcher = pattern.matcher(servletName);
					if(matcher.find()){
						isValid = true;
						break;
					}else{
						trueOnce++;
						continue;
					}	
				}
			}
			
			// No applicable pattern failed to match
			if(trueOnce == 0){
				OMALogging.getInstance().write(9, StringDecoder.decode(1422 / 247, ""));
				isValid = true;
			}
		}catch(Exception e){
			// Any exception, including a regex syntax error from compile, is logged here and
			// leaves isValid as last set.
			OMALogging.getInstance().write(9, StringScrambler.unscramble("", 1036 / 228) + lowercaseRequestURI
					+ StringScrambler.unscramble("", 49 * 57) + clientIPAddress
					+ StringDecoder.decode(49 * 33, "") + servletName
					+ StringDecoder.decode(825 / 190, "") + e);
		}
		
		// The early returns for a flagged name or an unmatched root skip this result log.
		OMALogging.getInstance().write(9, StringDecoder.decode(1526 / 220, "") + isValid);
		return isValid;
	}
	
	/**
	 * Description: Rejects the request URI when it matches a disallowed pattern
	 * 
	 */
	public static boolean isValidRequestURI(String servletName){
		try{
			// Any find() of this single pattern in the servlet name rejects it.
			String disallowedPattern = StringDecoder.decode(57 - 18, "");
			Pattern pattern = Pattern.compile(disallowedPattern);
			Matcher matcher = pattern.matcher(servletName);
			if(matcher.find()){
				OMALogging.getInstance().write(9, StringDecoder.decode(41 * 7, "") + servletName);
				return false;
			}
			return true;
		}catch(ScrambleException se){
			// A ScrambleException while decoding the pattern or its log text also rejects the
			// name.
			return false;
		}
	} 
	
}
