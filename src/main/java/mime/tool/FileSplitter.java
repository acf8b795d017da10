package mime.tool;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileSplitter {
	
	/**
	 * Replaces the last extension with ".ptN.txt", e.g. data.txt with chunk 2 gives data.pt2.txt;
	 * a name without a dot just gets the suffix.
	 */
	private static String getFileNameOfChunk(String fileName, int chunkNumber) {
		int lastIndexOfDot = fileName.lastIndexOf('.');
		return (lastIndexOfDot == -1 ? fileName : fileName.substring(0, lastIndexOfDot)) + ".pt" + chunkNumber + ".txt";
	}
	
	/**
	 * Splits the file with the specified name into a given number of chunks, keeping the 
	 * sizes of the resulting chunk files equal.
	 * 
	 * @param fileName the name of the file to split.
	 * @param numberOfChunks the number of chunks to split the file to.
	 */
	public static void split(String fileName, int numberOfChunks) {
		
		try {
			double numberOfLines = Utils.countNumberOfLines(fileName);
			// Rounded up, so the earlier chunks hold full shares: 10 lines in 3 chunks gives 4, 4
			// and 2.
			int numberOfLinesPerChunk = (int) Math.ceil(numberOfLines / numberOfChunks);
			
			BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
			
			for(int i=0; i<numberOfChunks; i++) {
				BufferedWriter w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(getFileNameOfChunk(fileName, i))));
				int c=0;
				String line;
				while((line=r.readLine()) != null) {
					w.write(line+"\n");
					c++;
					// The last chunk has no limit and takes all remaining lines, so no line is
					// lost to rounding; with fewer lines than chunks, the trailing chunk files are
					// created empty.
					if(i!=numberOfChunks-1 && c==numberOfLinesPerChunk)
						break;
				}
				w.close();
			}
			r.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Splits the file with the specified name into chunks with the specified number of lines per
	 * chunk.
	 * 
	 * @param fileName the name of the file to split.
	 * @param numberOfLinesPerChunk the number of lines per chunk.
	 */
	public static void splitLines(String fileName, int numberOfLinesPerChunk) {
		
		try {
			System.out.println("Splitting in "+numberOfLinesPerChunk+" lines per file");
			BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
			int i=0;
			
			// A new chunk is started only while the reader reports more input, so an empty file
			// produces no chunk files.
			while(r.ready()) {
				BufferedWriter w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(getFileNameOfChunk(fileName, i))));
				int c=0;
				String line;
				while((line=r.readLine()) != null) {
					w.write(line+"\n");
					c++;
					if(c==numberOfLinesPerChunk)
						break;
				}
				w.close();
				i++;
			}
			r.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Main function.
	 */
	public static void main(String[] args) {
		// A third argument of any value selects splitLines and reads args[1] as lines per chunk
		// instead of the number of chunks.
		if (args.length == 2 || args.length == 3) {
			if(args.length == 3) {
				FileSplitter.splitLines(args[0], Integer.parseInt(args[1]));
			} else {
				FileSplitter.split(args[0], Integer.parseInt(args[1]));
			}
		} else {
			System.out.println("Please specify: [fileName] [numberOfChunks] [option]");
		}
	}
}
