/*
 * Computes one measure value per itemset in a sets file and writes the values one per line, so
 * output line n belongs to input line n. The public overloads load either a single
 * WeightedTransactionDB or a positive/negative pair and pass it to the private worker, which does
 * the whole read-evaluate-write pass. main picks the overload by argument count and derives the
 * output name from the sets file name.
 */
package mime.tool;

import cftp.sampling.distribution.old.FrequencySquaredRareDistribution;

import com.google.common.collect.Lists;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.StringTokenizer;

import mime.plain.weighting.WeightedTransactionDB;
import mime.plain.weighting.old.PosNegWeightedTransactionDb;

public class FrequencySquaredCDLiftWriter
{
	private static String ext=".freq2cdlift.txt";
	
	public static void createValuesFile(String dbFileName, String setsFileName, String outputFileName)
	{
		createValuesFile(new WeightedTransactionDB(dbFileName), setsFileName, outputFileName);
	}
	
	private static void createValuesFile(WeightedTransactionDB db, String setsFileName, String outputFileName)
	{
		// One tester is built per database and reused for every line of the sets file.
		FrequencySquaredRareDistribution.FrequencySquaredCDLiftTester tester=new FrequencySquaredRareDistribution.FrequencySquaredCDLiftTester(db);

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
					// Tokens containing "(" are annotations such as "(0.5)", as written by
					// SetsFileWriter, and are not items.
					if(!s.contains("("))
					{
						items.add(Integer.parseInt(s));
					}
				}
				w.write(tester.computeMeasureValue(db.getItemSet(items))+"\n");
				// The list is reused, so without clearing each line's itemset would also hold the
				// items of all earlier lines.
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
		if(args.length==2)
		{
			// The name is cut at the last dot: "sets.txt" gives "sets.freq2cdlift.txt", and "sets"
			// with no dot gives "sets.freq2cdlift.txt".
			createValuesFile(args[0], args[1], ((args[1].lastIndexOf('.')==-1)? args[1]:args[1].substring(0, args[1].lastIndexOf('.')))+ext);
		}
		else if(args.length==3)
		{
			// Here "freq.txt" is appended without a dot, so "sets.txt" gives "setsfreq.txt".
			createValuesFile(args[0], args[1], args[2], ((args[1].lastIndexOf('.')==-1)? args[1]:args[1].substring(0, args[1].lastIndexOf('.')))+"freq.txt");
		}
		else
		{
			System.out.println("Please specify: [inputFilePos] ([inputFileNeg]) [setFileName]");
		}
	}
}
