package mime.mining;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mime.plain.PlainItemSet;

/**
 * Collects sampled patterns. Samples may be added from another thread while callers read size()
 * and iterate, so implementations are thread safe.
 */
public interface ResultDataStructure extends Iterable<PlainItemSet> {

	public void add(PlainItemSet itemSet);

	public int size();

	/**
	 * A synchronized list; iterators and getList() work on a snapshot.
	 */
	public static class PlainList implements ResultDataStructure {
		private final List<PlainItemSet> list = new ArrayList<PlainItemSet>();

		@Override
		public synchronized void add(PlainItemSet itemSet) {
			list.add(itemSet);
		}

		@Override
		public synchronized int size() {
			return list.size();
		}

		/** Returns a copy of the patterns added so far. */
		public synchronized List<PlainItemSet> getList() {
			return new ArrayList<PlainItemSet>(list);
		}

		@Override
		public Iterator<PlainItemSet> iterator() {
			return getList().iterator();
		}
	}

	public static class IdsListDataFactory {
		public ResultDataStructure newDataStructure() {
			return new PlainList();
		}
	}
}
