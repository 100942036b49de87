/*
 * Pairs selection index paths with the providers along each path: row i of selIndexes and row i of
 * selPathProviders describe the same path, one provider per index. toMaxDepth cuts both rows to a
 * depth, and getLastSelPathProvider reads the end of the first path.
 */
package com.veldator.mvc;

public class SelPathsHolder
{

	// Selection tree paths
	int [][] selIndexes;

	// Models whose tree path have to be set
	SelPathProvider [][]selPathProviders;

	public SelPathsHolder()
	{
		super();
		// Empty outer arrays rather than null, so getLastSelPathProvider and toMaxDepth see zero
		// paths.
		selIndexes = new int[0][];
		selPathProviders = new SelPathProvider[0][];
	}

	public SelPathsHolder(int[][] selIndexes, SelPathProvider [][]selPathProviders)
	{
		this();
		setSelIndexes(selIndexes);
		setSelPathProviders(selPathProviders);
	}


	public SelPathsHolder(int[] selPath, SelPathProvider [] selPathProviders)
	{
		// Wraps one path and its providers as a holder with a single row.
		this(new int [][] {selPath}, new SelPathProvider [][] {selPathProviders});
	}

	/**
	 * Returns the selIndexes.
	 * @return int[][]
	 */
	public int[][] getSelIndexes()
	{
		return selIndexes;
	}

	/**
	 * Sets the selIndexes.
	 * @param selIndexes The selIndexes to set
	 */
	public void setSelIndexes(int[][] selIndexes)
	{
		this.selIndexes = selIndexes;
	}

	/**
	 * Returns the selPathProviders.
	 * @return SelPathProvider[][]
	 */
	public SelPathProvider[][] getSelPathProviders()
	{
		return selPathProviders;
	}

	/**
	 * Sets the selPathProviders.
	 * @param selPathProviders The selPathProviders to set
	 */
	public void setSelPathProviders(SelPathProvider[][] selPathProviders)
	{
		this.selPathProviders = selPathProviders;
	}

	public SelPathsHolder toMaxDepth(int maxDepth) {
		// A depth of zero or below leaves the holder untouched. With depth 2, the path {4,1,7}
		// becomes {4,1} and its providers keep their first two entries; rows already that short
		// are kept.
		if (maxDepth>0) {
			int [][] localSelIndexes =  getSelIndexes();
			SelPathProvider[][] localSelPathProviders = getSelPathProviders();
			int localLength;
			boolean changed = false;

			for (int outer=0; outer<localSelIndexes.length; outer++) {
				int[] indexArray = localSelIndexes[outer];
				// Requires at least as many provider rows as index rows, and a provider row at
				// least maxDepth long wherever its index row is cut, or arraycopy throws.
				SelPathProvider[] providerArray = localSelPathProviders[outer];
				localLength = indexArray.length;

				if (localLength > maxDepth) {
					int[] newIndexArray = new int[maxDepth];
					SelPathProvider[] newProviderArray = new SelPathProvider[maxDepth];

					System.arraycopy(indexArray, 0, newIndexArray, 0, maxDepth);
					System.arraycopy(providerArray, 0, newProviderArray, 0, maxDepth);

					// Rows are replaced inside the arrays this holder already references, so
					// callers holding those arrays see the shorter rows.
					localSelIndexes[outer] = newIndexArray;
					localSelPathProviders[outer] = newProviderArray;
					changed = true;
				}
			}

			if (changed) {
				new SelPathsHolder(localSelIndexes, localSelPathProviders);
			}
		}

		return this;
	}

 	public SelPathProvider getLastSelPathProvider() {

		SelPathProvider result = null;
		SelPathProvider[] providerArray = null;

		// Only the first path is considered; the result is null when there are no paths or that
		// row is null or empty. For the row {a,b,c} it is c.
		if (selPathProviders.length>0 ) { // if any index arrays
			providerArray = selPathProviders[0];
			if ((providerArray!=null) && (providerArray.length>0) ) {
					int posLastElem = providerArray.length -1;
					result = providerArray[posLastElem];
			}
		}
		return result;
	}

}
