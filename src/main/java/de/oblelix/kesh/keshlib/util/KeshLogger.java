package de.oblelix.kesh.keshlib.util;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Hands out the library's loggers. All of them, also those made with a plain
 * Logger.getLogger inside de.oblelix.kesh.keshlib, sit below one library logger,
 * whose level and handlers govern what they write.
 */
public final class KeshLogger {

	/**
	 * The parent of every logger of the library; held here so that its settings are kept.
	 */
	private static final Logger libraryLogger = Logger.getLogger("de.oblelix.kesh.keshlib");

	private KeshLogger() {
	}

	public static Logger getLogger(String name) {
		return Logger.getLogger(name);
	}

	public static void setLogLevel(Level logLevel) {
		libraryLogger.setLevel(logLevel);
	}

	public static void addLogHandler(Handler logHandler) {
		libraryLogger.addHandler(logHandler);
	}

	/**
	 * Replaces the library's handlers by the given ones.
	 */
	public static void setLogHandlers(Handler[] logHandlers) {
		for (Handler handler : libraryLogger.getHandlers()) {
			libraryLogger.removeHandler(handler);
		}
		for (Handler handler : logHandlers) {
			libraryLogger.addHandler(handler);
		}
	}

	public static void removeLogHandler(Handler logHandler) {
		libraryLogger.removeHandler(logHandler);
	}
}
