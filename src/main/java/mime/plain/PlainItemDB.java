package mime.plain;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * The items of a database by id, iterated in ascending id order.
 */
public class PlainItemDB implements Iterable<PlainItem> {
	private final Map<Integer, PlainItem> items = new TreeMap<Integer, PlainItem>();

	/** Returns the item with this id, created on first request. */
	public PlainItem get(int id) {
		PlainItem item = items.get(id);
		if (item == null) {
			item = newItem(id);
			items.put(id, item);
		}
		return item;
	}

	/** Returns the item whose id is the given token, e.g. one read back from a file. */
	public PlainItem get(String id) {
		return get(Integer.parseInt(id.trim()));
	}

	public int size() {
		return items.size();
	}

	@Override
	public Iterator<PlainItem> iterator() {
		return items.values().iterator();
	}

	protected PlainItem newItem(int itemID) {
		return new PlainItem(itemID);
	}
}
