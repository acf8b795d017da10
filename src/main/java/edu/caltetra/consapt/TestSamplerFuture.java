/*
 * Times one sampler configuration at a time. main builds nine two-step pattern samplers over one
 * transaction database, from three factory methods each called with parameter 1, 2 and 3, and
 * hands each one to run. run submits a CFTPCallable to a single-thread pool and waits at most the
 * given seconds for its result. It then stops the task through its flag and the sampler's stop
 * setting, cancels the future, pauses and shuts the pool down. Samples collect in a
 * ResultDataStructure that run creates and the worker thread fills.
 */
package edu.caltetra.consapt;

import edu.caltetra.consapt.sampling.TwoStepPatternSampler;
import edu.caltetra.consapt.sampling.TwoStepPatternSamplerFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import mime.mining.ResultDataStructure;
import mime.plain.PlainTransactionDB;

public class TestSamplerFuture {

	private final static class CFTPCallable implements Callable<ResultDataStructure>{
		
		private final TwoStepPatternSampler tsps;
		private final ResultDataStructure result;
		private final int numberOfSamples;
		/**
		 * Volatile so that stop, called from the thread running run, is seen by the worker loop in
		 * call.
		 */
		private volatile boolean isStop;
		
		public CFTPCallable(TwoStepPatternSampler tsps, ResultDataStructure result, int numberOfSamples) {
			this.tsps = tsps;
			this.result = result;
			this.numberOfSamples = numberOfSamples;
			this.isStop = false;
		}
		
		public void  stop() {
			isStop = true;
			tsps.setStop(true);
		}

		@Override
		public ResultDataStructure call() {
			for (int i = 0; i < numberOfSamples; i++) {
				result.add(tsps.getNext());
				// The flag is checked only after each getNext returns, so a sample drawn while
				// stopping is still added before returning.
				if (this.isStop) return result;
			}
			return result;
		}
	}
	
	public static void main(String[] args) throws Exception {
		int seconds = 1;
		System.out.println("Start");
		PlainTransactionDB db = new PlainTransactionDB("/Users/exampleuser/Documents/workspaces/experiments/data/transactions/abstracts/abstracts.dat");
		TwoStepPatternSampler sampler = TwoStepPatternSamplerFactory.createFreqTimesFreqDistribution(db, 1);
		run(seconds, sampler);
		sampler = TwoStepPatternSamplerFactory.createFreqTimesFreqDistribution(db, 2);
		run(seconds, sampler);
		sampler = TwoStepPatternSamplerFactory.createFreqTimesFreqDistribution(db, 3);
		run(seconds, sampler);

		sampler = TwoStepPatternSamplerFactory.createAreaTimesFreqDistribution(db, 1);
		run(seconds, sampler);
		sampler = TwoStepPatternSamplerFactory.createAreaTimesFreqDistribution(db, 2);
		run(seconds, sampler);
		sampler = TwoStepPatternSamplerFactory.createAreaTimesFreqDistribution(db, 3);
		run(seconds, sampler);

		sampler = TwoStepPatternSamplerFactory.createRareTimesFreqDistribution(db, 1);
		run(seconds, sampler);
		sampler = TwoStepPatternSamplerFactory.createRareTimesFreqDistribution(db, 2);
		run(seconds, sampler);
		sampler = TwoStepPatternSamplerFactory.createRareTimesFreqDistribution(db, 3);
		run(seconds, sampler);

	}

	private static void run(int seconds, TwoStepPatternSampler sampler) {
		ExecutorService pool = Executors.newSingleThreadExecutor();
		ResultDataStructure lastMineResults = new ResultDataStructure.IdsListDataFactory().newDataStructure();
		CFTPCallable task = new CFTPCallable(sampler, lastMineResults, 100000000);
		Future<ResultDataStructure> fut = pool.submit(task);
		
		try{
			// Returns early only if all samples finish within the given seconds. Otherwise a
			// TimeoutException lands below and the finally block stops the task.
			fut.get(seconds, TimeUnit.SECONDS);
		}
		catch (InterruptedException e) {
			System.out.println("Interrupted");
			e.printStackTrace();
		} 
		catch (ExecutionException e) {
			System.out.println("Execution");
			e.printStackTrace();
		}
		catch (TimeoutException e) {
			System.out.println("Timeout");
		}
		finally{
			// Stopping runs whether get returned, timed out or failed. task.stop sets both the
			// loop flag and the sampler's stop, and cancel(true) also interrupts the worker
			// thread.
			task.stop();
			fut.cancel(true);
		    try {
		    	// The pauses leave the worker time to leave its loop before the message is printed
		    	// and the pool is shut down.
		    	Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		    
		    try {
		    	Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		System.out.println(seconds+" seconds have passed");
		pool.shutdownNow();
	}
}
