/*
 * Computes the relative frequency of each itemset listed in a sets file over a transaction
 * database and writes one value per line, in the order of the input lines. The public overloads
 * load a PlainTransactionDB or a positive/negative pair and pass it to the private worker, which
 * reads, evaluates and writes in one pass. main supplies default file names when no arguments are
 * given and chooses the overload by argument count.
 */
package mime.tool;

import cftp.sampling.ExperimentConstants;

import com.google.common.collect.Lists;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.StringTokenizer;

import mime.plain.PlainTransactionDB;
import mime.plain.weighting.old.PosNegWeightedTransactionDb;

public class FrequencyWriter
{
	private static String ext=".freq.txt";
	
	public static void createValuesFile(String dbFileName, String setsFileName, String outputFileName)
	{
		createValuesFile(new PlainTransactionDB(dbFileName), setsFileName, outputFileName);
	}
	
	private static void createValuesFile(PlainTransactionDB db, String setsFileName, String outputFileName)
	{
		// Kept as a double so the division below is floating point rather than integer division.
		double size=db.getTransactions().size();
		
		try
		{
			BufferedReader r=new BufferedReader(new InputStreamReader(new FileInputStream(setsFileName)));
			BufferedWriter w=new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFileName)));
			List<Integer> items=Lists.newArrayList();
			String line=null;
			while((line=r.readLine())!=null)
			{
				StringTokenizer st=new StringTokenizer(line," ");
				while(st.hasMoreTokens())
				{
					String s=st.nextToken();
					// Annotation tokens such as "(0.5)" are skipped; only plain integer tokens
					// become items.
					if(!s.contains("("))
					{
						items.add(Integer.parseInt(s));
					}
				}
				
						
				// Support count over transaction count: an itemset found in 3 of 12 transactions
				// writes 0.25.
				w.write(db.getItemSet(items).getTIDs().cardinality()/size+"\n");
				// Clearing is required because the list is shared across lines.
				items.clear();
			}
			r.close();
			w.close();
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public static void createValuesFile(String dbFileNamePos, String dbFileNameNeg, String setsFileName, String outputFileName)
	{
		createValuesFile(new PosNegWeightedTransactionDb(dbFileNamePos, dbFileNameNeg), setsFileName, outputFileName);
	}

	public static void main(String[] args)
	{
		String dataset="heartstatlog";
		String datasetPath=ExperimentConstants.pathToDataSets+File.separator+dataset+File.separator;
		// Without arguments these are used.
		if(args.length==0)
			args=new String[]{datasetPath+dataset+".dat",datasetPath+"result.txt"};
		if(args.length==2)
		{
			// "result.txt" gives "result.freq.txt"; a name without a dot keeps its full text
			// before the extension.
			createValuesFile(args[0], args[1], ((args[1].lastIndexOf('.')==-1)? args[1]:args[1].substring(0, args[1].lastIndexOf('.')))+ext);
		}
		else if(args.length==3)
		{
			// "freq.txt" is appended without a dot here, so "result.txt" gives "resultfreq.txt".
			createValuesFile(args[0], args[1], args[2], ((args[1].lastIndexOf('.')==-1)? args[1]:args[1].substring(0, args[1].lastIndexOf('.')))+"freq.txt");
		}
		else
		{
			System.out.println("Please specify: [inputFilePos] ([inputFileNeg]) [setFileName]");
		}
	}
}
