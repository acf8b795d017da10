package mime.plain;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mime.mining.TidList;

/**
 * A set of items; two sets are equal when they hold the same item ids.
 */
public class PlainItemSet implements Iterable<PlainItem> {
	private final List<PlainItem> items = new ArrayList<PlainItem>();
	private final TidList ids = new TidList();

	/** Adds the item unless an item with its id is already in the set. */
	public void add(PlainItem item) {
		if (!ids.get(item.getId())) {
			ids.set(item.getId());
			items.add(item);
		}
	}

	public int size() {
		return items.size();
	}

	/** The TIDs of the transactions holding every item; empty for the empty set. */
	public TidList getTIDs() {
		TidList tids = new TidList();
		if (!items.isEmpty()) {
			tids.or(items.get(0).getTIDs());
			for (PlainItem item : items)
				tids.and(item.getTIDs());
		}
		return tids;
	}

	@Override
	public Iterator<PlainItem> iterator() {
		return items.iterator();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PlainItemSet && ids.equals(((PlainItemSet) o).ids);
	}

	@Override
	public int hashCode() {
		return ids.hashCode();
	}

	/** The item ids in ascending order, separated by spaces. */
	@Override
	public String toString() {
		return idsToString(ids);
	}

	/** The ids in ascending order, separated by spaces; PlainTransaction writes its items so too. */
	static String idsToString(TidList ids) {
		StringBuilder b = new StringBuilder();
		for (int i = ids.nextSetBit(0); i >= 0; i = ids.nextSetBit(i + 1))
			b.append(b.length() == 0 ? "" : " ").append(i);
		return b.toString();
	}
}
