/*
 * Logs an exception with its stack trace at error level, writing null when it has no message.
 */
package com.wellaren.util;

import android.util.Log;

public final class ErrorLogger {
	public static void log(Exception ex) {
		Log.e("ErrorLogger", String.valueOf(ex.getMessage()), ex);
	}
}
