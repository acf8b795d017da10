package edu.caltetra.consapt.sampling.cftp.tool;

/**
 * How far back coupling from the past looks: 1, 2, 4, ... steps.
 */
public class DoublingBlockSizeComputer {

	public int nextBlockSize(int blockSize) {
		return blockSize == 0 ? 1 : 2 * blockSize;
	}
}
