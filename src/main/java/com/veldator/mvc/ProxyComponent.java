/*
 * Exposes get and set access to one held proxy component.
 */
package com.veldator.mvc;

public interface ProxyComponent 
{
	Object getProxyComponent();
	
	void setProxyComponent(Object component);
}
