/*
 * Reads maxmemory and maxruntime from a key=value text file at construction and exposes them
 * through getters.
 */
package cftp.sampling;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class ExperimentsConfig {
	
	private int maxMemory;
	
	private long maxRunTime;
	
	public ExperimentsConfig(String configFileName) {
		readConfig(configFileName);
	}
	
	/**
	 * Each line is key=value. Text after a second '=' is dropped, and unknown keys, blank lines
	 * and lines without a value are ignored.
	 */
	public void readConfig(String configFileName) {
		// A missing file is printed and leaves both limits at 0, the same as a missing key.
		try {
			BufferedReader r = new BufferedReader(new FileReader(configFileName));
			
			String line;
			while ((line = r.readLine()) != null) {
				String[] split = line.split("=");
				if (split.length > 1)
					processParam(split[0], split[1]);
			}
			
			r.close();
		} 
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	private void processParam(String key, String value) {
		// Keys match ignoring case but are not trimmed, so "maxMemory = 5" is skipped. A value
		// that is not a plain number throws NumberFormatException, which readConfig does not
		// catch.
		if (key.equalsIgnoreCase("maxmemory")) {
			maxMemory = Integer.parseInt(value);
		}
		else if (key.equalsIgnoreCase("maxruntime")) {
			maxRunTime = Long.parseLong(value);
		}
	}
	
	public int getMaxMemory() {
		return maxMemory;
	}
	
	public long getMaxRunTime() {
		return maxRunTime;
	}
}
