package com.veldator.mvc.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The designer asks the Introspector about OList and RTree; their BeanInfos give the declared
 * properties, with the inherited ones added from the superclass.
 */
public class BeanInfoTest
{
	/**
	 * Keyed by property name. Introspector uses the bean's own BeanInfo class when there is one.
	 */
	static Map<String, PropertyDescriptor> properties(Class<?> bean) throws Exception
	{
		BeanInfo info = Introspector.getBeanInfo(bean);
		Map<String, PropertyDescriptor> byName = new HashMap<String, PropertyDescriptor>();
		for (PropertyDescriptor p : info.getPropertyDescriptors())
			byName.put(p.getName(), p);
		return byName;
	}

	@Test
	public void introspectorGivesTheDeclaredProperties() throws Exception
	{
		Map<String, PropertyDescriptor> list = properties(OList.class);
		for (String name : new String[] { "selPathAncestor", "selPathNameToUse", "selPathNamesToUpdate", "zzzDoNotUse" })
			assertTrue(name, list.get(name).isPreferred());
		assertEquals("getSelPathNamesToUpdate", list.get("selPathNamesToUpdate").getReadMethod().getName());
		// visibleRowCount comes from the superclass, which shows the inherited properties are
		// added.
		assertNotNull(list.get("visibleRowCount"));

		Map<String, PropertyDescriptor> tree = properties(RTree.class);
		for (String name : new String[] { "hierarchicalSQL", "nodeDefinitionListener", "nodeSelectedSQL" })
			assertTrue(name, tree.get(name).isPreferred());
		assertTrue(tree.get("nodeSelectedDPanel").isExpert());
		assertEquals("The SQL to be executed every time a node in the tree is selected.",
			tree.get("nodeSelectedSQL").getShortDescription());
		// rootVisible likewise comes from the superclass.
		assertNotNull(tree.get("rootVisible"));
	}
}
