/*
 * Reads a sets file one line at a time, turning each line into a list of integer items; callers
 * open it, call readNext until it returns null, then close.
 */
package mime.tool;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import mime.exceptions.CheckedExceptionWrapper;

public class SetsFileReader
{
	private BufferedReader reader;
	
	public SetsFileReader(String setsFileName)
	{
		try
		{
			reader=new BufferedReader(new FileReader(setsFileName));
		}
		catch(FileNotFoundException e)
		{
			throw new CheckedExceptionWrapper(e);
		}
	}
	
	public List<Integer> readNext()
	{
		String line=null;
		try
		{
			line=reader.readLine();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		// End of file, or a failed read, ends the sequence with null.
		if(line==null) return null;

		List<Integer> set=new LinkedList<Integer>();
		
		for(String item:line.split(" "))
		{
			// Empty tokens from leading or repeated spaces and annotation tokens starting with "("
			// are ignored.
			if(item.length()==0) continue;
			if(item.charAt(0)=='(') continue;
			set.add(Integer.parseInt(item));
		}
		
		return set;
	}
	
	public void close()
	{
		try
		{
			reader.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}		
	}
}
