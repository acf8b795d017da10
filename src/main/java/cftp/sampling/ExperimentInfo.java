package cftp.sampling;

import java.util.HashMap;
import java.util.Map;

/**
 * One row of an experiment summary: the dataset's figures plus the measured values by key.
 */
public class ExperimentInfo {
	public String fileName;
	public int numberOfSamples;
	public int m;
	public int n;
	public int fullSize;
	public boolean isRectangular;
	public Map<String, Object> info = new HashMap<String, Object>();
}
