/*
 * Counts how often each distinct line occurs in each of three coordinate files of one dataset, and
 * writes every distinct line once, followed by its count in parentheses, to a matching
 * ".update.txt" file. Counts live in a HashMap, so the output order does not follow the input
 * order.
 */
package mime.tool;

import cftp.sampling.ExperimentConstants;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class RemoveDoubles
{
	private static PrintStream openPrintStream(String filePath)
	{
		PrintStream p=null;
		try
		{
			p=new PrintStream(filePath);
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		return p;
	}

	private static BufferedReader openBufferedReader(String filePath)
	{
		BufferedReader r=null;
		try
		{
			r=new BufferedReader(new FileReader(filePath));
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		return r;
	}
	
	public static void main(String[] args)
	{
		String dataset="adult";
		for(String measure:new String[]{"freq","posfreqsymmdiscr","posfreq2symmdiscr"})
		{
			String file=ExperimentConstants.pathToDesktop+"\\"+dataset+"\\"+dataset+".freq1."+measure+".ig.coords.txt";
			String outputFileName=ExperimentConstants.pathToDesktop+"\\"+dataset+"\\"+dataset+".freq1."+measure+".ig.coords.update.txt";;
			BufferedReader r=openBufferedReader(file);
			HashMap<String,AtomicInteger> values=new HashMap<String,AtomicInteger>();
			String line=null;
			int lineCount=0;
			AtomicInteger count;
			try
			{
				while((line=r.readLine())!=null)
				{
					// A first occurrence starts a counter at 1; later occurrences increment the
					// stored counter in place, needing no further put.
					if((count=values.get(line))==null)
					{
						values.put(line,new AtomicInteger(1));
					}
					else
					{
						count.incrementAndGet();
					}
					// The check uses the count before incrementing, so progress prints 1, 100001,
					// 200001 and so on.
					if(lineCount++%100000==0) System.out.println(lineCount);
				}
				r.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			PrintStream p=openPrintStream(outputFileName);
			for(Map.Entry<String, AtomicInteger> entry :values.entrySet())
			{
				// The "line (n)" form matches the parenthesized annotations that the sets readers
				// skip.
				p.println(entry.getKey()+" ("+entry.getValue().get()+")");
			}
			p.close();
		}
	}
}
