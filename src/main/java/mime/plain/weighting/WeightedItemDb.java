package mime.plain.weighting;

import mime.plain.PlainItem;
import mime.plain.PlainItemDB;

/**
 * Class that stores the information of a database of weighted items.
 */
public class WeightedItemDb extends PlainItemDB {

    /** Creates a new item of class {@link WeightedItem}. */
    protected PlainItem newItem(int itemID) {
        // Overrides the factory so every item this database creates is a WeightedItem.
        return new WeightedItem(itemID);
    }
}
