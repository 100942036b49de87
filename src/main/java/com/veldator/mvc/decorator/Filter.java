package com.veldator.mvc.decorator;

import com.veldator.mvc.Utility;

/**
 * Classes that extend this override accept(int row)
 */
public abstract class Filter implements FilterSetItem {
	/**
	 * The {@code FilterSet} the {@code Filter} is contained in
	 */
	protected FilterSet filterSet;

	/**
	 * Maps the input index to the output index, or -1 if the input index was
	 * not accepted
	 */
	protected int[] inputToOutputXref = Utility.EMPTY_INT_ARRAY;

	/**
	 * Maps the output index to the model index, such that
	 * {@code outputToModelXref[outputIndex] == modelIndex}
	 */
	protected int[] outputToModelXref = Utility.EMPTY_INT_ARRAY;

	// the order of progression for filtering
	@SuppressWarnings({"FieldCanBeLocal"})
	protected int order = -1;

	/**
	 * All {@code Filter}s must implement a {@code accept()} method that uses the
	 * model's data to accept or deny display of the data at the specified row.
	 * 
	 * @param row
	 *            The row in the model to include the filter or not
	 * @return Whether to include the row index in the view
	 */
	public abstract boolean accept(int row);

	/**
	 * Clears the input and output cross-reference indices.
	 */
	public void reset() {
		// Both cross-references return to empty, so getOutputSize reports 0 until the next
		// refresh.
		inputToOutputXref = Utility.EMPTY_INT_ARRAY;
		outputToModelXref = Utility.EMPTY_INT_ARRAY;
	}

	/**
	 * Given an input index, finds the appropriate output index, based on
	 * whether the input index is accepted. Indices outside the tracked range
	 * are returned unchanged.
	 * 
	 * @param inputIndex
	 *            The input index
	 * 
	 * @return The output index (-1 if the input index was not accepted)
	 */
	public int toOutputIndex(int inputIndex) {
		// Indices outside the tracked range pass through unchanged, so a filter that has not been
		// refreshed maps every index to itself.
		if (inputIndex < 0 || inputToOutputXref == null || inputIndex >= inputToOutputXref.length)
			return inputIndex; // anything outside the bounds of what we're
								// tracking is just 1:1
		return inputToOutputXref[inputIndex];
	}

	public int toModelIndex(int outputIndex) {
		if (outputIndex < 0 || outputToModelXref == null || outputIndex >= outputToModelXref.length)
			return outputIndex; // anything outside the bounds of what we're
								// tracking is just 1:1
		return outputToModelXref[outputIndex];
	}

	// the number of items in the data (presumably in the underlying model, but
	// it could be anything that the filters next in chain uses as a data source
	// such as another filter's output)
	public int getOutputSize() {
		return outputToModelXref.length;
	}

	public int getInputSize() {
		// The input size is whatever the owning set reports for this filter's position, possibly
		// the output of the filter before it, and 0 when it has no set.
		return getFilterSet() == null ? 0 : getFilterSet().getInputSize(this);
	}

	public FilterSet getFilterSet() {
		return filterSet;
	}

	public void setFilterSet(FilterSet filterSet) {
		this.filterSet = filterSet;
	}

	// //////////////////////////////////////////////////////////////////////////
	// /////////////////////////// Public Methods //////////////////////////////
	// //////////////////////////////////////////////////////////////////////////
	/**
	 * Re-filters all input rows from the start.
	 */
	public void refresh() {
		refresh(0);
	}

	/**
	 * Rather than starting from scratch, starts by keeping results prior to
	 * {@code startingIndex}. Data after {@code startingIndex} is re-filtered as
	 * normal.
	 * 
	 * @param startingIndex
	 *            Where to start the re-calculation of the filtered view
	 */
	public void refresh(int startingIndex) {
		// A filter without a set shows nothing and fires no change event, since fireFilterChanged
		// would dereference the null set.
		if (filterSet == null) {
			if (inputToOutputXref.length > 0) {
				inputToOutputXref = Utility.EMPTY_INT_ARRAY; // reset to nothing
																// to show
			}
			if (outputToModelXref.length > 0) {
				outputToModelXref = Utility.EMPTY_INT_ARRAY; // reset to nothing
																// to show
			}
		} else {
			boolean inList = filterSet.contains(this);
			if (inList) {
				// If it's in the list, then when we refresh, it's likely that
				// we'll have data
				// values shift, and so we need to turn off mouse selections
				filterSet.refreshStarted();
			}

			if (startingIndex < 0)
				startingIndex = 0;

			// the number of items that WILL be in the collection when we're
			// done
			// here (it may be more or less than the number that is currently in
			// there)
			int previousSize = inputToOutputXref.length;
			int inputSize = getInputSize(); // the number of
													// items
			// if there's a prior item, keep the starting index within bounds
			if (startingIndex > 0) {
				// The start is clamped to both the previous and the current input size, so a
				// shrunk input still gives a valid copy range; for example, with previous size 10,
				// input size 6 and start 8, the start becomes 6.
				startingIndex = Math.min(previousSize, startingIndex); // make
																		// sure
																		// we
																		// don't
																		// exceed
																		// what's
																		// actually
																		// in
																		// there
																		// now
				if (startingIndex > 0)
					startingIndex = Math.min(startingIndex, inputSize); // make
																				// sure
																				// we
																				// don't
																				// go
																				// above
																				// the
																				// size
																				// of
																				// the
																				// input
																				// index
			}

			// Now figure out the starting output index we're going to keep
			int startingOutputIndex = 0;
			if (startingIndex > 0) {
				// Kept output rows end at the last accepted input before the start. Rejected
				// inputs (-1) are skipped; if none was accepted, startingOutputIndex stays 0.
				for (int i = startingIndex - 1; i >= 0; i--) {
					int prevOutputIndex = toOutputIndex(i);
					if (prevOutputIndex >= 0) {
						startingOutputIndex = prevOutputIndex + 1;
						break;
					}
				}
			}

			int numberOfModelIndexesToAdd = inputSize - startingIndex;

			int[] inputToOutputXref = new int[inputSize]; // always new since
															// very onkey to
															// maintain

			// recover the old values if relevant for this range
			// this saves some work later when creating things anew
			if (startingIndex > 0) {
				// The array copy is safe because startingIndex is never larger than the old
				// array's length or the new array's size.
				System.arraycopy(this.inputToOutputXref, 0, inputToOutputXref, 0, startingIndex);
			}
			// we have an entirely new index for this
			this.inputToOutputXref = inputToOutputXref;
			int[] newSectionOfModelIndexes = new int[numberOfModelIndexesToAdd];

			// build a top level list so that if more than one filter they are
			// strung together
			// may have different indexes than the item
			int modelIndexAt = 0;
			for (int inputIndex = startingIndex; inputIndex < inputSize; inputIndex++) {
				// at the end of the stack, the index is just the raw index
				int modelIndex = inputIndex;

				// if there are other filterSet we use them to get the index
				Filter previous = filterSet.previous(this);
				// Chaining through the previous filter's output means accept always receives an
				// index into the base model, not an index into this filter's input.
				if (previous != null)
					modelIndex = previous.toModelIndex(modelIndex); // get the
																	// model
																	// index
																	// of the
																	// next
																	// filter up
																	// the line

				if (accept(modelIndex)) {
					// resulted in a modelIndex we can accept (at the time)
					// put it in the collection list
					inputToOutputXref[inputIndex] = startingOutputIndex + modelIndexAt;
					// add to the end of the list
					newSectionOfModelIndexes[modelIndexAt++] = modelIndex;
				} else {
					// mark as not accepted so that we'll filter it out later
					inputToOutputXref[inputIndex] = -1;
				}
			}

			// Example: with 3 outputs kept and 2 newly accepted, the new output array has 5
			// entries.
			int[] outputToModelXref = new int[startingOutputIndex + modelIndexAt];
			if (startingOutputIndex > 0) {
				// if there was existing data prior to the start index then
				// preserve it
				System.arraycopy(this.outputToModelXref, 0, outputToModelXref, 0, startingOutputIndex);
			}

			// we now copy the join the unchanged and changed values, adding
			// them together
			if (modelIndexAt > 0)
				System.arraycopy(newSectionOfModelIndexes, 0, outputToModelXref, startingOutputIndex, modelIndexAt);
			this.outputToModelXref = outputToModelXref;

			// The change event fires even when nothing changed, after both arrays have been
			// replaced.
			fireFilterChanged();
		}
	}

	public void fireFilterChanged() {
		// This throws NullPointerException when the filter is not in a set.
		filterSet.filterChanged(this);
	}
}
