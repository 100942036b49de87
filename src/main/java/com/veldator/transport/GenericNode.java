/*
 * Holds one parsed node as a tag name, an optional text value and string attributes kept in a
 * Properties table. Child nodes passed to addXMLNode are dropped, so the node keeps no children.
 */
package com.veldator.transport;

import java.io.Serializable;
import java.util.Properties;

public class GenericNode extends AbstractMessage implements ParserNode, Serializable {

    String tagName = null;
    String value = null;
    Properties attributes = new Properties();

    public GenericNode(String tagName) {
        this(tagName, null);
    }

    public GenericNode(String tagName, String value) {
        this.tagName = tagName;
        this.value = value;
    }

    /**
     * XMLの属性値をセット
     * @param name
     * @param value
     */
    public void addAttribute(String name , String value) {
        // Properties is a Hashtable, so a null name or value throws NullPointerException, and a
        // repeated name replaces the earlier value.
        attributes.setProperty(name, value);
    }

    /**
     * XMLのネストノード（何もしない）
     */
     public void addXMLNode(ParserNode childNode){

    }

     public String getTagName() {
        return tagName;
    }

    public String getValue() {
        return value;
    }

    public void setTagName(String string) {
        tagName = string;
    }

    public void setValue(String string) {
        value = string;
    }

    /**
     * Returns the live table, so changes made through it change this node.
     */
    public Properties getAttributes() {
        return attributes;
    }

    public String getAttribute(String key) {
        return attributes.getProperty(key);
    }

    /**
     * @return the attribute value, or defaultValue if it is not set
     */
    public String getAttribute(String key, String defaultValue) {
        String tmp = attributes.getProperty(key);
        // The default applies only when the key is absent: an attribute set to "" returns "", not
        // defaultValue.
        return tmp == null ? defaultValue : tmp;
    }

}
