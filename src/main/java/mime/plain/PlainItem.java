package mime.plain;

import mime.mining.TidList;

/**
 * An item with the TIDs of the transactions holding it.
 */
public class PlainItem {
	private final int id;
	private final TidList tids = new TidList();

	public PlainItem(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/** The TIDs of the transactions holding this item; set as transactions are added. */
	public TidList getTIDs() {
		return tids;
	}

	@Override
	public String toString() {
		return String.valueOf(id);
	}
}
