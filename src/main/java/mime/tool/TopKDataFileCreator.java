package mime.tool;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Reads a sets file, ie. each line contains some items separated by a space.
 * Creates a new set file in which the items are renumbered in order of their first appearance.
 * Each written line is sorted and prefixed with the size of the original set.
 * Writes a map file, containing in each line one mapping in the form mappedValue=item.
 * Writes a spec file, containing 
 * 1. the filename of the created set file,
 * 2. the number of items,
 * 3. the maximum set size,
 * 4. the number of lines.    
 */
public class TopKDataFileCreator
{
	public static void main(String[] args)
	{
		if(args.length!=1)
		{
			System.out.println("Please specify: [dataFileName]");
			return;
		}
		String dataFileName=args[0];
		SetsFileReader r=new SetsFileReader(dataFileName);
		SetsFileWriter w=new SetsFileWriter(dataFileName+".topk");
		try
		{
			PrintStream f=new PrintStream(dataFileName+".topk.map");
			List<Integer> set;
			Map<Integer, Integer> mapping=Maps.newHashMap();
			List<Integer> newSet;
			int maxSize=0;
			int numberOfLines=0;
			while((set=r.readNext())!=null)
			{		
				newSet=Lists.newArrayList();
				for(Integer i:set)
				{
					Integer mappedValue=mapping.get(i);
					if(mappedValue==null)
					{
						// Ids are dense, starting at 0 in order of first appearance, because the
						// map grows by one per new item. For example, a first line "9 4" maps 9 to
						// 0 and 4 to 1.
						mappedValue=mapping.size();
						mapping.put(i,mappedValue);
						// Each mapping is printed as soon as it is created, so the map file lists
						// ids in ascending order.
						f.println(mappedValue+"="+i);
					}
					newSet.add(mappedValue);
				}
				// Sorting must happen before the size is prepended, or the size would be sorted in
				// among the ids.
				Collections.sort(newSet);
				// The prepended size equals the number of ids that follow it on the line.
				newSet.add(0, set.size());
				w.writeSet(newSet);
				if(set.size()>maxSize) maxSize=set.size();
				numberOfLines++;
			}
			r.close();
			w.close();
			f.close();
			PrintStream p=new PrintStream(dataFileName+".topk.spec");
			p.println(dataFileName+".topk");
			// This is the number of distinct items, which is also one more than the largest id.
			p.println(mapping.size());
			p.println(maxSize);
			p.println(numberOfLines);
			p.close();
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
	}
}
