/*
 * Provides the base for distributions whose base objects are four transaction indices. With a
 * sparse proposer only non-decreasing tuples i <= j <= k <= l are used; otherwise every ordered
 * 4-tuple is used. initialize, computeNormalizationFactor and numberOfBaseObjects all follow the
 * same choice, so the count, the stored base objects and the summed weights cover the same tuples.
 */
package cftp.sampling.distribution.old;

import cftp.sampling.NextStateProposer;
import cftp.sampling.distribution.StateSpaceSamplingDistribution;

import mime.plain.TransactionDBInterface;
import mime.tool.DebugPrinter;
import mime.tool.Utils;

public abstract class QuadDistribution extends StateSpaceSamplingDistribution {

	public QuadDistribution(TransactionDBInterface db,
			NextStateProposer nextStateProposer,
			boolean initializeCumulatedWeights) {
		
		// The count passed here equals the number of tuples initialize writes. For n = 2, sparse
		// gives C(5,4) = 5 (0000, 0001, 0011, 0111, 1111) and non-sparse gives 2^4 = 16.
		super(db, nextStateProposer, (nextStateProposer.isSparse())?(int)Utils.combination(db.getTransactions().size()+3, 4):(int)Math.pow(db.getTransactions().size(),4));

		DebugPrinter.println(this,"Number of BaseObjects: "+numberOfBaseObjects());		
		
		// initialize runs first so baseObjects is filled before the cumulated weights are
		// computed; the other constructor does not call initialize.
		if (initializeCumulatedWeights) {
			initialize();
			computeCumulatedWeights();
		}
	}

	public QuadDistribution(TransactionDBInterface db,
			NextStateProposer nextStateProposer) {

		super(db, nextStateProposer);
		
		DebugPrinter.println(this,"Number of BaseObjects: "+numberOfBaseObjects());		
	}

	private void initialize(){
		int end = db.getTransactions().size();
		int index = 0;
		if(nextStateProposer.isSparse()){
			for(int i = 0; i < end; i++){
				for(int j = i; j < end; j++){
					for(int k = j; k < end; k++){	
						for(int l = k; l < end; l++){	
						// index advances in loop order, so tuples are stored in lexicographic
						// order of i, j, k, l.
						baseObjects[index++] = nextStateProposer.createBaseObject(new int[]{i,j,k,l});
						}
					}
				}
			}	
			return;
		}
		for(int i = 0; i < end; i++){
			for(int j = 0; j < end; j++){
				for(int k = 0; k < end; k++){	
					for(int l = 0; l < end; l++){	
					baseObjects[index++] = nextStateProposer.createBaseObject(new int[]{i,j,k,l});
					}
				}
			}
		}	
	}
	
	@Override
	protected double computeNormalizationFactor() {
		double normalizationFactor = 0;
		int end = db.getTransactions().size();
		if(nextStateProposer.isSparse()){
			for(int i = 0; i < end; i++){
				for(int j = i; j < end; j++){
					for(int k = j; k < end; k++){
						for(int l = k; l < end; l++){	
						// Builds a fresh base object for each tuple instead of reading
						// baseObjects, so the sum does not depend on initialize having run.
						normalizationFactor += baseObjectWeight(nextStateProposer.createBaseObject(new int[]{i,j,k,l}));
						}
					}
				}
			}
			return normalizationFactor;
		}		
		for(int i = 0; i < end; i++){
			for(int j = 0; j < end; j++){
				for(int k = 0; k < end; k++){
					for(int l = 0; l < end; l++){	
					normalizationFactor += baseObjectWeight(nextStateProposer.createBaseObject(new int[]{i,j,k,l}));
					}
				}
			}
		}		
		return normalizationFactor;
	}

	@Override
	public double numberOfBaseObjects() {		
		if(nextStateProposer.isSparse())
			return Utils.combination(db.getTransactions().size()+3, 4);
		return Math.pow(db.getTransactions().size(),4);
	}

	@Override
	public int cardinality() {
		return 4;
	}
}
