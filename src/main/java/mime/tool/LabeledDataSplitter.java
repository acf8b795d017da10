/*
 * Splits a labeled dataset file into a positive and a negative database file in the same data
 * directory, with file names from cftp.sampling.Utils. Each input line holds a class label and
 * transaction items; the label is removed and the items go to one output. The one-argument
 * splitData reads the label at the start of the line and treats the first line's label as
 * positive, while the two-argument form finds one of two given labels anywhere in the line. main
 * walks the entries of a fixed folder and splits only those lacking either output file.
 */
package mime.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;

public class LabeledDataSplitter
{
	/**
	 * Returns null when the file cannot be created; the error is only printed.
	 */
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
	
	/**
	 * 
	 * @param transaction
	 * @return Class of transaction and transaction.
	 */
	public static String[] splitOfClass(String transaction)
	{
		// Splits at the first space: "1 4 7" gives {"1", "4 7"}; a line without a space becomes
		// the label with an empty transaction.
		String[] split=new String[2];
		int indexOfSplit=transaction.indexOf(' ');
		if(indexOfSplit!=-1)
		{
			split[0]=transaction.substring(0, indexOfSplit);
			split[1]=transaction.substring(indexOfSplit+1);
		}
		else
		{
			split[0]=transaction;
			split[1]="";
		}
		return split;
	}
	
	
	public static void splitData(String dataDirPath)
	{
		BufferedReader r=openBufferedReader(cftp.sampling.Utils.getDatabaseFileName(dataDirPath));
		// A data dir without a database file is skipped; the error is printed.
		if(r==null)
			return;
		PrintStream pPos=openPrintStream(cftp.sampling.Utils.getPosDatabaseFileName(dataDirPath));
		PrintStream pNeg=openPrintStream(cftp.sampling.Utils.getNegDatabaseFileName(dataDirPath));
		
		try
		{
			// The first line fixes the positive label; every later line with any other label goes
			// to the negative file, so with more than two labels all the rest end up negative.
			String line=r.readLine();
			String[] split=splitOfClass(line);
			String posClass=split[0];
			pPos.println(split[1]);
			while((line=r.readLine())!=null)
			{
				split=splitOfClass(line);
				if(posClass.equals(split[0]))
				{
					pPos.println(split[1]);
				}
				else
				{
					pNeg.println(split[1]);
				}
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		try
		{
			r.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		pPos.close();
		pNeg.close();
	}

	/**
	 * 
	 * @param line
	 * @param classLabels
	 * @return Class of transaction and transaction.
	 */
	private static String[] splitOfClassBinary(String line, int[] classLabels)
	{
		String classLabel="";
		String transaction="";
		// The label is matched as a whole item, and the line is split at its first occurrence. If the
		// first label is not an item of the line, the line is taken to carry the second label.
		if((" "+line+" ").contains(" "+(classLabel=classLabels[0]+"")+" "))
		{
			// With labels {1, 2}, line "3 1 5" is padded to " 3 1 5 " and split on " 1 " into " 3"
			// and "5 ", giving transaction "3 5".
			String[] s=(" "+line+" ").split(" "+classLabel+" ", 2);
			transaction=s[0].trim()+" "+s[1].trim();
		}
		else
		{
			String[] s=(" "+line+" ").split(" "+(classLabel=classLabels[1]+"")+" ", 2);
			transaction=s[0].trim()+" "+s[1].trim();
		}	
		return new String[]{classLabel,transaction};
	}
	
	public static void splitData(String dataDirPath, int[] classLabels)
	{
		BufferedReader r=openBufferedReader(cftp.sampling.Utils.getDatabaseFileName(dataDirPath));
		PrintStream pPos=openPrintStream(cftp.sampling.Utils.getPosDatabaseFileName(dataDirPath));
		PrintStream pNeg=openPrintStream(cftp.sampling.Utils.getNegDatabaseFileName(dataDirPath));
		
		// All three streams are closed when the block ends, also when an exception leaves it.
		try(r; pPos; pNeg)
		{
			String line=null;
			while((line=r.readLine())!=null)
			{
				String[] split=splitOfClassBinary(line, classLabels);
				// The label comes back as text from splitOfClassBinary, so it is parsed again to
				// compare with the positive label.
				if(Integer.parseInt(split[0])==classLabels[0])
				{
					pPos.println(split[1]);
				}
				else
				{
					pNeg.println(split[1]);
				}
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	
	public static void main(String[] args)
	{
		System.out.println(Double.MAX_VALUE);
		File dir=new File("D:\\Jordan\\Desktop\\datasets");
		for(File f:dir.listFiles())
		{
			String dataDirPath=f.getAbsolutePath();
			// Entries whose path contains ".svn" or ".DS_Store" are skipped; an existing pair of
			// split files leaves the dataset untouched.
			if(!dataDirPath.contains(".svn") && !dataDirPath.contains(".DS_Store"))
			{
				if(Utils.checkFileExists(cftp.sampling.Utils.getPosDatabaseFileName(dataDirPath)) && Utils.checkFileExists(cftp.sampling.Utils.getNegDatabaseFileName(dataDirPath)))
				{
					System.out.println("Split ok for: "+dataDirPath.substring(dataDirPath.lastIndexOf(File.separator)+1));
				}
				else
				{
					System.out.println("Splitting dataset file: "+dataDirPath.substring(dataDirPath.lastIndexOf(File.separator)+1));
					splitData(dataDirPath);
				}
			}
		}
	}
}
