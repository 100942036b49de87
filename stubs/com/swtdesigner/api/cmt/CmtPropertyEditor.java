/*
 * Stand-in for an interface of the SWT Designer CMT API, which no package registry serves.
 * Only the member the project's property editors use.
 */
package com.swtdesigner.api.cmt;

public interface CmtPropertyEditor
{
	void setPropertyState(CmtPropertyState state);
}
