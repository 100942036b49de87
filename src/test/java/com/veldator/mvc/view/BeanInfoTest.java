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
 * properties, with the inherited ones added from the superclass. Properties it sets again take
 * their new value.
 */
public class BeanInfoTest
{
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
		assertNotNull(list.get("visibleRowCount"));

		Map<String, PropertyDescriptor> tree = properties(RTree.class);
		for (String name : new String[] { "hierarchicalSQL", "nodeDefinitionListener", "nodeSelectedSQL" })
			assertTrue(name, tree.get(name).isPreferred());
		assertTrue(tree.get("nodeSelectedDPanel").isExpert());
		assertEquals("The SQL to be executed every time a node in the tree is selected.",
			tree.get("nodeSelectedSQL").getShortDescription());
		assertNotNull(tree.get("rootVisible"));
	}

	@Test
	public void aChangedMaxSizeOrCaseTakesTheNewValue() throws Exception
	{
		RTextField field = new RTextField();
		RTextArea area = new RTextArea();
		field.setMaxSize(3);
		field.setMaxSize(6);
		field.setCase((byte) 1);
		field.setCase((byte) 2);
		field.getDocument().insertString(0, "ABCDEF", null);
		assertEquals("abcdef", field.getDocument().getText(0, field.getDocument().getLength()));
		area.setMaxSize(3);
		area.setMaxSize(6);
		area.setCase((byte) 1);
		area.setCase((byte) 2);
		area.getDocument().insertString(0, "ABCDEF", null);
		assertEquals("abcdef", area.getDocument().getText(0, area.getDocument().getLength()));
	}
}
