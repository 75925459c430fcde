/*
 * Sends log text to a file named by a system property, or to the console, choosing once at class
 * load. In file mode each write is flushed; otherwise err, info and dumpStack use the standard
 * streams and debug output is dropped.
 */
package zalvolor.ra;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogWrapper {
	static String log_file = null;
	static boolean log_file_mode = false;
	static FileWriter lfw = null;
	public static final String lsp = System.getProperty("line.separator");

	static {
		// If the property is unset or the file fails to open, lfw stays null and file mode stays
		// off.
		log_file = System.getProperty("com.fujitsu.test.connector15.debug.file");
		if(log_file != null) {
			try {
				// Turns forward slashes into the platform separator; the true argument appends to
				// an existing file.
				String str = log_file.replace('/',File.separatorChar);
				File logDebugFile = new File(str);
				lfw = new FileWriter(logDebugFile, true);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if(lfw != null) {
			log_file_mode = true;
		}
	}

	public static void err(String info) {
		if(log_file_mode) {
			errorPrintln(info);
		} else {
			System.err.println(info);
		}
	}
	
	public static void debug(String info) {
		if(log_file_mode) {
			outPrintln(info);
		} 
	}

	public static void info(String info) {
		if(log_file_mode) {
			outPrintln(info);
		} else {
			System.out.println(info);
		}
	}
	
	public static void dumpStack(Throwable e) {
		if(log_file_mode) {
			printStackTrace(e);
		} else {
			e.printStackTrace();
		}
	}
	
	public static void errorPrintln(String info) {
		try {
			lfw.write(info + lsp);
			lfw.flush();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void outPrintln(String info) {
		try {
			lfw.write(info + lsp);
			lfw.flush();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void printStackTrace(Throwable e) {
		try {
			StackTraceElement[] element = e.getStackTrace();
			// Writes only the stack frames, not the exception's message or cause.
			for(int i = 0; i < element.length; i++) {
				lfw.write(element[i].toString() + lsp);
			}
			lfw.flush();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
