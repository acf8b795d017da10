package cftp.sampling;

/**
 * Name, path and sizes of a dataset.
 */
public class DatasetInfo {
	public String name;
	public String datasetPath;
	public double fullSize;
	public double supportedSets;
}
