/*
 * Wraps a list of transactions for one distribution factor; the list is stored as given, not
 * copied, so later changes to it show through.
 */
package edu.caltetra.consapt.sampling;

import java.util.List;

import mime.plain.PlainTransaction;

/**
 * The transactions a distribution factor counts.
 */
public class DataPortion {

	private final List<PlainTransaction> transactions;

	public DataPortion(List<PlainTransaction> transactions) {
		this.transactions = transactions;
	}

	public List<PlainTransaction> getTransactions() {
		return transactions;
	}

	public String toString() {
		return "DataPortion[" + transactions.size() + " transactions]";
	}
}
