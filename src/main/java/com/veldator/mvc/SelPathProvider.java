/*
 * Contract for a model that reports its current selection paths as index arrays and can chain to
 * an ancestor.
 */
package com.veldator.mvc;

public interface SelPathProvider 
{
	public String []getSelPathNamesToUpdate() ;
	public void setSelPathNamesToUpdate(String models[]) ;
	public SelPathProvider getSelPathAncestor();
	public void setSelPathAncestor(SelPathProvider selPathAncestor);
	public int [][]getCurrentSelPaths();
}
