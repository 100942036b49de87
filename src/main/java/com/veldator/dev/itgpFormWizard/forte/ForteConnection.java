/*
 * Represents a connection entry and writes it as a self-closing Connection XML element carrying
 * code, component, name and type attributes, each only when non-null. toString and toXML both call
 * makeXML, which brackets the element with one RFWHelper.Indent and one reverseIndent.
 */
package com.veldator.dev.itgpFormWizard.forte;

import com.veldator.dev.itgpFormWizard.RFWHelper;
import com.veldator.transport.AbstractMessage;

public class ForteConnection extends AbstractMessage
{

    /**
     * Constants callers can pass as type; setType and the constructors accept any string and do
     * not check against them.
     */
    public static final String TypeMethod$ = "method";
    public static final String TypeCode$ = "code";
    private String component = null;
    private String name = null;
    private String type = null;
    private String code = null;

    public ForteConnection()
    {
        super();
    }

    public ForteConnection(String component, String name, String type)
    {
        super();
        this.component = component;
        this.name = name;
        this.type = type;
    }

    /**
     * Delegates to the three-argument constructor, then adds code.
     */
    public ForteConnection(String component, String name, String type, String code)
    {
        this(component, name, type);
        this.code = code;
    }

    public String getComponent()
    {
        return component;
    }

    public void setComponent(String component)
    {
        this.component = component;
    }


    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }


    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String toString()
    {
        return makeXML(true);
    }

    public String toXML()
    {
        return makeXML(false);
    }
    
    private String makeXML(boolean NewLineEnabled)
    {
        StringBuffer b = new StringBuffer("");

        RFWHelper.Indent(b);
        b.append("<Connection ");
        // Attribute order is fixed as code, component, name, type, whatever the constructor order.
        // For example component "btnOk", name "click" and type "method" give <Connection
        // component="btnOk" name="click" type="method" /> after the indent.
        if (code != null)
        {
            b.append("code=\"");
            b.append(getCode());
            b.append("\" ");
        }
        if (component != null)
        {
            b.append("component=\"");
            b.append(getComponent());
            b.append("\" ");
        }
        if (name != null)
        {
            b.append("name=\"");
            b.append(getName());
            b.append("\" ");
        }
        if (type != null)
        {
            b.append("type=\"");
            b.append(getType());
            b.append("\" ");
        }
        // The element always self-closes, so nothing is nested inside it.
        b.append("/>");
        
        RFWHelper.reverseIndent();
        
        return b.toString();
    }

}
