package unnamed;

/**
 * Stand-in for the string hider's exception; unchecked, as its callers declare none
 */
public class ScrambleException extends RuntimeException {

}
