package es.tsystems.common.model.util;

import org.apache.log4j.Logger;

/**
 * Stand-in for the outside library's logging helper, on log4j 1.2.
 */
public class LogUtil {

	public static void info(Object origen, Object missatge) {
		logger(origen).info(missatge);
	}

	public static void error(Object origen, Object missatge) {
		if (missatge instanceof Throwable) {
			logger(origen).error(missatge, (Throwable) missatge);
		} else {
			logger(origen).error(missatge);
		}
	}

	private static Logger logger(Object origen) {
		return Logger.getLogger(origen instanceof Class ? (Class<?>) origen : origen.getClass());
	}
}
