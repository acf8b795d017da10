/*
 * Static helpers for experiment runs on datasets that each live in their own directory, where the
 * directory's last path component is the base name for every file inside it. The file-name getters
 * and getDatasetInfo build paths from that base name. getFullSize and getSupportedSets read a
 * single number from metadata files in the directory. The two sort methods then order DatasetInfo
 * lists by those numbers once a caller has stored them. getMeasureClass and getMeasure map the
 * same measure indices, 1 through 17, to a distribution class and to its name.
 */
package cftp.sampling;

import cftp.sampling.distribution.StateSpaceSamplingDistribution;
import cftp.sampling.distribution.old.AreaDistribution;
import cftp.sampling.distribution.old.DiscriminativityDistribution;
import cftp.sampling.distribution.old.FrequencyAreaDistribution;
import cftp.sampling.distribution.old.FrequencyCubicAreaDistribution;
import cftp.sampling.distribution.old.FrequencyCubicDistribution;
import cftp.sampling.distribution.old.FrequencyCubicRareDistribution;
import cftp.sampling.distribution.old.FrequencyDiscriminativityDistribution;
import cftp.sampling.distribution.old.FrequencyDistribution;
import cftp.sampling.distribution.old.FrequencyQuadDistribution;
import cftp.sampling.distribution.old.FrequencyRareDistribution;
import cftp.sampling.distribution.old.FrequencySquaredAreaDistribution;
import cftp.sampling.distribution.old.FrequencySquaredDiscriminativityDistribution;
import cftp.sampling.distribution.old.FrequencySquaredDistribution;
import cftp.sampling.distribution.old.FrequencySquaredRareDistribution;
import cftp.sampling.distribution.old.PosFrequencyDiscriminativityDistribution;
import cftp.sampling.distribution.old.PosFrequencySquaredDiscriminativityDistribution;
import cftp.sampling.distribution.old.RareDistribution;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/***
 * 
 * This class is a collection of various stand alone utilities to perform in different components of the application
 *
 */
public class Utils {
	
	/***
	 * Collects garbage by making calls to Java GC. Make sure we call it explicitly only when required.
	 */
	public static void collectGarbage() {
		// System.gc is only a request the JVM may ignore, so repeating it five times makes
		// collection more likely but still gives no guarantee.
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
	}
	
	/***
	 * Generates files names for a dataset when given the path for the dataset directory
	 * @param datasetFolderName - Path to the dataset folder
	 * @return - Dataset info object
	 */
	public static DatasetInfo getDatasetInfo(String datasetFolderName){
		DatasetInfo datasetInfo = new DatasetInfo();
		// When the path has no separator, lastIndexOf gives -1 and the substring starts at 0, so
		// the whole string becomes the name. When the path ends with a separator, the name is
		// empty.
		datasetInfo.name = datasetFolderName.substring(datasetFolderName.lastIndexOf(File.separator) + 1);
		// For example, with "/" as separator, "data/mushroom" gives name "mushroom" and path
		// "data/mushroom/mushroom.dat". This is the same string getDatabaseFileName builds.
		datasetInfo.datasetPath = datasetFolderName + File.separator + datasetFolderName.substring(datasetFolderName.lastIndexOf(File.separator) + 1) + ".dat";		
		return datasetInfo;
	}

	/***
	 * Gets the measure class corresponding to the given index
	 * @param measure - Measure index
	 * @return - Measure class, or null for an unknown index
	 */
	public static Class<? extends StateSpaceSamplingDistribution> getMeasureClass(int measure) {
		// Indices must stay in step with getMeasure, so the same number gives a class and its
		// matching name. Zero, negative values and values above 17 fall through to null, so
		// callers must check for null.
		if(measure == 1) return FrequencyDistribution.class;
		else if(measure == 2) return FrequencySquaredDistribution.class;
		else if(measure == 3) return FrequencyCubicDistribution.class;
		else if(measure == 4) return FrequencyQuadDistribution.class;
		else if(measure == 5) return RareDistribution.class;
		else if(measure == 6) return FrequencyRareDistribution.class;
		else if(measure == 7) return FrequencySquaredRareDistribution.class;
		else if(measure == 8) return FrequencyCubicRareDistribution.class;
		else if(measure == 9) return AreaDistribution.class;
		else if(measure == 10) return FrequencyAreaDistribution.class;
		else if(measure == 11) return FrequencySquaredAreaDistribution.class;
		else if(measure == 12) return FrequencyCubicAreaDistribution.class;
		else if(measure == 13) return DiscriminativityDistribution.class;
		else if(measure == 14) return PosFrequencyDiscriminativityDistribution.class;
		else if(measure == 15) return PosFrequencySquaredDiscriminativityDistribution.class;
		else if(measure == 16) return FrequencyDiscriminativityDistribution.class;
		else if(measure == 17) return FrequencySquaredDiscriminativityDistribution.class;
		else return null;
	}

	/***
	 * Gets measure name corresponding to the index
	 * @param measure - The measure index
	 * @return the measure name, or null for an unknown index
	 */
	public static String getMeasure(int measure) {
		// Uses the same numbering as getMeasureClass, for example 5 gives cdlift here and
		// RareDistribution there, so any new index must be added to both methods.
		if(measure == 1) return ExperimentConstants.freq;
		else if(measure == 2) return ExperimentConstants.freq2;
		else if(measure == 3) return ExperimentConstants.freq3;
		else if(measure == 4) return ExperimentConstants.freq4;
		else if(measure == 5) return ExperimentConstants.cdlift;
		else if(measure == 6) return ExperimentConstants.freqcdlift;
		else if(measure == 7) return ExperimentConstants.freq2cdlift;
		else if(measure == 8) return ExperimentConstants.freq3cdlift;
		else if(measure == 9) return ExperimentConstants.area;
		else if(measure == 10) return ExperimentConstants.freqarea;
		else if(measure == 11) return ExperimentConstants.freq2area;
		else if(measure == 12) return ExperimentConstants.freq3area;
		else if(measure == 13) return ExperimentConstants.discr;
		else if(measure == 14) return ExperimentConstants.posfreqdiscr;
		else if(measure == 15) return ExperimentConstants.posfreq2discr;
		else if(measure == 16) return ExperimentConstants.freqdiscr;
		else if(measure == 17) return ExperimentConstants.freq2discr;
		else return null;
	}
	
	/***
	 * Writes a String to a file
	 * @param fileName - name of the file to write too
	 * @param toWrite - The string
	 */
	public static void writeToFile(String fileName, String toWrite) {
		try {
			// The PrintStream(String) constructor creates the file or truncates an existing one,
			// so earlier contents are replaced, not appended to.
			PrintStream p = new PrintStream(fileName);
			p.print(toWrite);
			p.close();
		} catch (FileNotFoundException e) {
			// If the file cannot be opened, only a stack trace is printed and the caller gets no
			// signal that nothing was written.
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the first line of "<dir>/<name>.size.txt" as a double. The result is NaN when the file
	 * is missing and -1 when another I/O error occurs after opening.
	 */
	public static double getFullSize(String filePath) {
		String name = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
		double dSize = -1;
		try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(filePath + File.separator + name + ".size.txt")))) {
			// An empty file makes readLine return null, and Double.parseDouble(null) throws
			// NullPointerException. Text that is not a number throws NumberFormatException.
			// Neither is caught here, so both reach the caller.
			dSize = Double.parseDouble(r.readLine());    
		} catch (FileNotFoundException e) {
			System.err.println(e.getMessage());
			return Double.NaN;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dSize;
	}
	
	/**
	 * Works like getFullSize but on "<dir>/<name>.supportedSets.txt", with the same results: NaN
	 * for a missing file and -1 for other I/O errors.
	 */
	public static double getSupportedSets(String filePath) {
		String name = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
		double supportedSets = -1;
		try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(filePath + File.separator + name + ".supportedSets" + ".txt")))) {
			supportedSets = Double.parseDouble(r.readLine());    
		} catch (FileNotFoundException e) {
			System.err.println(e.getMessage());
			return Double.NaN;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return supportedSets;
	}

	/**
	 * Sorts the list in place in ascending fullSize order. Collections.sort is stable, so datasets
	 * with equal sizes keep their earlier relative order.
	 */
	public static void sortOnFullSize(List<DatasetInfo> datasets) {
		Collections.sort(datasets, new Comparator<DatasetInfo>(){
		    public int compare(DatasetInfo d1, DatasetInfo d2){
		          // Double.compare ranks NaN above every number, so datasets whose size file was
		          // missing move to the end.
		          return Double.compare(d1.fullSize, d2.fullSize);
		    }
		});
		
	}
	
	/**
	 * Same in-place, stable ascending sort, keyed on supportedSets. NaN values again end up last.
	 */
	public static void sortOnSupportedSets(List<DatasetInfo> datasets) {
		Collections.sort(datasets, new Comparator<DatasetInfo>(){
		    public int compare(DatasetInfo d1, DatasetInfo d2){
		          return Double.compare(d1.supportedSets, d2.supportedSets);
		    }
		});
		
	}

	/**
	 * For example, "data/mushroom" gives "data/mushroom/mushroom.dat". Every getter below follows
	 * this base-name pattern and changes only the suffix.
	 */
	public static String getDatabaseFileName(String dataDirPath) {
	        return dataDirPath + File.separator + dataDirPath.substring(dataDirPath.lastIndexOf(File.separator) + 1) + ".dat";
	}

	public static String getClassInfoFileName(String dataDirPath) {
	        // Appends ".classinfo" after ".dat", so the file name is "<name>.dat.classinfo", not
	        // "<name>.classinfo".
	        return dataDirPath + File.separator + dataDirPath.substring(dataDirPath.lastIndexOf(File.separator) + 1) + ".dat" + ".classinfo";
	    }
	 
	 public static String getNoLabeldDatabaseFileName(String dataDirPath) {
	        return dataDirPath + File.separator + dataDirPath.substring(dataDirPath.lastIndexOf(File.separator) + 1) + ".nolab.dat";
	 }
	 
	public static String getPosDatabaseFileName(String dataDirPath) {
	        return dataDirPath + File.separator + dataDirPath.substring(dataDirPath.lastIndexOf(File.separator) + 1) + ".pos";
	}
	 
	public static String getNegDatabaseFileName(String dataDirPath) {
	        return dataDirPath + File.separator + dataDirPath.substring(dataDirPath.lastIndexOf(File.separator) + 1) + ".neg";
	}
	
	/**
	 * Builds the same path that getFullSize opens, so it can be used to write the file that method
	 * later reads.
	 */
	public static String getSizeFileName(String dataDirPath) {
	        return dataDirPath + File.separator + dataDirPath.substring(dataDirPath.lastIndexOf(File.separator) + 1) + ".size.txt";
	}

}
