/*
 * Records size figures for each data directory: the full size reported by WeightedTransactionDB, a
 * blank line, then the number of transactions, written to the size file named by
 * cftp.sampling.Utils. main walks the entries of a fixed folder and computes only where no size
 * file exists yet.
 */
package mime.tool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;

import mime.plain.weighting.WeightedTransactionDB;

public class SizeComputer
{
	public static void computeSize(String dataDirPath)
	{
		String dbFileName=cftp.sampling.Utils.getDatabaseFileName(dataDirPath);
		WeightedTransactionDB db=new WeightedTransactionDB(dbFileName);
		
	    PrintStream p;
		try
		{
			p=new PrintStream(cftp.sampling.Utils.getSizeFileName(dataDirPath));
			p.println(db.getFullSize());
			p.println();
			p.println(db.getTransactions().size());
			p.close();
		}
		catch(FileNotFoundException e)
		{
			// If the size file cannot be created, only the message goes to standard error and
			// nothing is written.
			System.err.println(e.getMessage());
		}
	}
	
	public static void main(String[] args)
	{
		File dir=new File("C:\\Users\\Jordan\\Desktop\\datasets");
		for(File f:dir.listFiles())
		{
			String dataDirPath=f.getAbsolutePath();
			if(!dataDirPath.contains(".svn"))
			{
				if(!Utils.checkFileExists(cftp.sampling.Utils.getSizeFileName(dataDirPath)))
				{
					System.out.println("Computing size for: "+dataDirPath.substring(dataDirPath.lastIndexOf(File.separator)+1));
					computeSize(dataDirPath);
				}
				else
				{
					System.out.println("Size file ok for: "+dataDirPath.substring(dataDirPath.lastIndexOf(File.separator)+1));
				}
			}
		}
	}
}
