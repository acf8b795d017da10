package mime.plain.weighting;

import mime.plain.PlainItem;

/**
 * An item of a weighted transaction database.
 */
public class WeightedItem extends PlainItem {

	public WeightedItem(int id) {
		super(id);
	}
}
