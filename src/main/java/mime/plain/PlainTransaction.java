package mime.plain;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mime.mining.TidList;

/**
 * A transaction: its items in the order they were added, and their ids as a bit set.
 */
public class PlainTransaction implements Iterable<PlainItem> {
	private final int tid;
	private final List<PlainItem> items = new ArrayList<PlainItem>();
	private final TidList itemIds = new TidList();

	public PlainTransaction(int tid) {
		this.tid = tid;
	}

	/** Adds the item, unless already held, and records this transaction's TID on it. */
	public void add(PlainItem item) {
		if (!itemIds.get(item.getId())) {
			itemIds.set(item.getId());
			items.add(item);
			item.getTIDs().set(tid);
		}
	}

	public int size() {
		return items.size();
	}

	/** The ids of the items; the list itself, not a copy, so callers must not change it. */
	public TidList getItemsAsBitSet() {
		return itemIds;
	}

	@Override
	public Iterator<PlainItem> iterator() {
		return items.iterator();
	}

	/** The item ids in increasing order, separated by spaces, as PlainItemSet writes them. */
	@Override
	public String toString() {
		return PlainItemSet.idsToString(itemIds);
	}
}
