/*
 * Prints a message to standard output when its level is at or above a fixed threshold, judged by
 * comparing enum ordinals.
 */
package com.melnenex.corelibrary.utils;

/**
 *  TMB Logger
 */

public class TMBLogger {

	public static final boolean ENABLE_LOGGING = true;
	
	/**
	 * VERBOSE has ordinal 0, so every level passes the check and all messages print. Raising this
	 * to LOGGING_LEVEL_WARN (ordinal 3) would drop VERBOSE, INFO and DEBUG messages.
	 */
	private static final LogLevel CURRENT_LOGGING_LEVEL = LogLevel.LOGGING_LEVEL_VERBOSE;
	
	/**
	 * Different Logging Levels
	 */
	public enum LogLevel {
		/**
		 * Declaration order sets severity: ordinals run from 0 for VERBOSE to 4 for ERROR, and log
		 * compares these numbers.
		 */
		LOGGING_LEVEL_VERBOSE,
		LOGGING_LEVEL_INFO,
		LOGGING_LEVEL_DEBUG,
		LOGGING_LEVEL_WARN,
		LOGGING_LEVEL_ERROR
	};
	
	/**
	 * @param className, logMessage, logLevel; simple logging in application
	 */
	public static final void log(final String className, final String logMessage, final LogLevel logLevel) {
		switch (logLevel) {
		case LOGGING_LEVEL_VERBOSE:
			if(logLevel.ordinal() >= CURRENT_LOGGING_LEVEL.ordinal()) {
				System.out.println(logMessage);
			}
			break;

		case LOGGING_LEVEL_INFO:
			if(logLevel.ordinal() >= CURRENT_LOGGING_LEVEL.ordinal()) {
				System.out.println(logMessage);
			}
			break;
			
		case LOGGING_LEVEL_DEBUG:
			if(logLevel.ordinal() >= CURRENT_LOGGING_LEVEL.ordinal()) {
				System.out.println(logMessage);
			}
			break;
			
		case LOGGING_LEVEL_WARN:
			if(logLevel.ordinal() >= CURRENT_LOGGING_LEVEL.ordinal()) {
				System.out.println(logMessage);
			}
			break;
			
		case LOGGING_LEVEL_ERROR:
			if(logLevel.ordinal() >= CURRENT_LOGGING_LEVEL.ordinal()) {
				System.out.println(logMessage);
			}
			break;
		}
	}
	
}
