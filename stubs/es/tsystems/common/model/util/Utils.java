package es.tsystems.common.model.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the outside library's utilities.
 */
public class Utils {

	public static String getDate() {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
	}
}
