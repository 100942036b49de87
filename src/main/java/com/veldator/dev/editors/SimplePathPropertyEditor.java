/*
 * Edits a simple path string through SimplePathPanel as its custom editor. The panel is rooted at
 * the class type of the object set named by the last used development component, or at Object when
 * that cannot be found, and it writes the selected path back through setValue.
 */
package com.veldator.dev.editors;

import com.veldator.mvc.DPanel;
import com.veldator.mvc.OViewSimple;
import com.veldator.mvc.Utility;

import java.awt.Component;

public class SimplePathPropertyEditor extends BasePropertyEditor
{
    public boolean isPaintable()
    {
        return false;
    }

    public boolean supportsCustomEditor()
    {
        return true;
    }

    public Component getCustomEditor()
    {
        updateLastDevelopmentComponent();
        Class cls = getClassType();
        String currentPath = ( String )super.getValue();

        // Passes itself as the editor so that selections in the panel call back into setValue.
        return new SimplePathPanel( this, cls, currentPath );
    }

    public String getAsText()
    {
        return ( String )getValue();
    }

    public void setAsText( String text )
    {
        setValue( text );
    }

    public void setValue( Object value )
    {
        // Only non-null strings are stored and announced; null or other types are ignored without
        // an event.
        if ( value != null && value instanceof String )
        {
            try
            {
                String newValue = new String( ( String )value );
                super.setValue( newValue );
            }
            catch ( Exception ex )
            {
                ex.printStackTrace();

                super.setValue( value );
            }
            // Fires even when the copy failed and the original value was stored.
            firePropertyChange();
        }
    }

    public String getJavaInitializationString()
    {
        if ( getValue() == null )
        {
            return "null";
        }
        // The stored text is placed between double quotes unchanged.
        return new StringBuffer().append( "\"" ). append( getValue().toString() ).append( "\"" ).toString();
    }


    private Class getClassType()
    {
        final Class cls = Object.class;

        try
        {
            updateLastDevelopmentComponent();

            Object o = Utility.getLastUsedDevelopmentComponent();

            if ( o != null && o instanceof OViewSimple )
            {
                OViewSimple soc = ( OViewSimple )o;

                if ( o instanceof Component )
                {
                    DPanel dPanel = Utility.getDPanel( ( Component )o );

                    if ( dPanel != null )
                    {
                        String oName = soc.getOSetName();
                        // The class comes from the DSet entry named by the component's
                        // getOSetName.
                        return dPanel.getDSet().getOSet( oName ).getClassType();
                    }
                }
            }
        }
        catch ( Throwable t )
        {
            // Any failure is printed, and Object is returned as the root class.
            t.printStackTrace();
        }

        return cls;
    }

}
