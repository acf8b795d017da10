/*
 * Writes sets as lines of space-separated items followed by optional numeric annotations in
 * parentheses, the form SetsFileReader reads back; close flushes the buffered output.
 */
package mime.tool;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class SetsFileWriter
{
	private BufferedWriter writer;
	
	public SetsFileWriter(String setsFileName)
	{
		try
		{
			writer=new BufferedWriter(new FileWriter(setsFileName));
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	public void writeSet(List<Integer> set, double... options)
	{
		StringBuffer buffer=new StringBuffer();
		for(Integer item:set)
		{
			buffer.append(item+" ");
		}
		for(double option:options)
		{
			buffer.append("("+option+") ");
		}
		try
		{
			// The trailing space is cut: [3, 7] with option 0.5 gives "3 7 (0.5)"; an empty set
			// with no options gives an empty line.
			writer.write((buffer.length()>0? buffer.substring(0, buffer.length()-1):buffer)+"\n");
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public void close()
	{
    	try
		{
			writer.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}		
	}
}
