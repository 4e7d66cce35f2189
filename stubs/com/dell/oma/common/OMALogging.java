package com.dell.oma.common;

/**
 * Stand-in for the host server's logger: writes each message as one line to standard error
 */
public class OMALogging {

	private static final OMALogging instance = new OMALogging();

	/**
	 * Description: Returns the one shared logger
	 *
	 */
	public static OMALogging getInstance(){
		return instance;
	}

	/**
	 * Description: Writes the level and the message as one line to standard error
	 *
	 */
	public void write(int level, String message){
		System.err.println(level + " " + message);
	}

}
