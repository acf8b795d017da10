/*
 * Draws one result from a SequentialSubsetSampler over the item database of a transaction file,
 * using the additive star operation with arguments 1 and 0. The context is a list holding only the
 * first transaction. It is printed and set on the sampler, and then the result of getNext is
 * printed.
 */
package mime;

import cftp.sampling.distribution.GeneralDistribution.StarOperation;

import com.google.common.collect.Maps;

import edu.caltetra.consapt.sampling.SequentialSubsetSampler;

import java.util.ArrayList;
import java.util.Map;

import mime.plain.PlainItem;
import mime.plain.PlainTransaction;
import mime.plain.PlainTransactionDB;

public class Testje {

  public static void main(String[] args) {
    PlainTransactionDB db = new PlainTransactionDB(new StringBuilder().append("/Users/exampleuser/Documents/workspaces/experiments/data/transactions/mammals").append("/mammals_sparse.dat")
        .toString());

    Map<Integer, Double> w = Maps.newHashMap();
    for (PlainItem item : db.getItemDB())
      w.put(item.getId(), 5.0);
    SequentialSubsetSampler sss = new SequentialSubsetSampler(db.getItemDB(), StarOperation.ADDITIVE, 1, 0);
    ArrayList<PlainTransaction> context = new ArrayList<PlainTransaction>();
    context.add(db.getTransactions().get(0));
    System.out.println(context);
    sss.setContext(context);
    System.out.println(sss.getNext());
  }

}
