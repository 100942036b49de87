/*
 * Holds the settings gathered by the form wizard, from target directory and form name through
 * button descriptors to the DSets for controls and the tree. Every setter stores its argument as
 * given except setFormName, which turns dots into underscores, and each getter returns the stored
 * value.
 */
package com.veldator.dev.itgpFormWizard;

import com.veldator.mvc.DSet;

public class itgpFormWizardData
{
    private String sTargetDirectory = null;
    private String sFormName = null;
    private String sDataLocation = null;
    private String sConnectionName = null;
    private String sPackage = null;
    private ButtonDescriptor[] buttonArray = null;
    private boolean enforceSize;
    /**
     * Both flags default to false until set.
     */
    private boolean isPostRelational;
    /**
     * These two start as empty strings, so getMainTable and getRelations return "" rather than
     * null before any setter runs.
     */
    private String mainTable = "";
    private String relations = "";
    private DSet controlsDataSet = null;
    private DSet treeDataSet = null;

    public itgpFormWizardData()
    {
    }

    public void setTargetDirectory(String sTargetDirectory)
    {
        this.sTargetDirectory = sTargetDirectory;
    }
    
    public String getTargetDirectory()
    {
        return this.sTargetDirectory;
    }
    
    /**
     * A null name throws NullPointerException from indexOf. "Order.Entry" becomes "Order_Entry",
     * and a name without dots is stored unchanged.
     */
    public void setFormName(String sFormName)
    {
        if (sFormName.indexOf('.') >=0 )
        {
            sFormName = sFormName.replace('.', '_');
        }
        this.sFormName = sFormName;
    }
    
    public String getFormName()
    {
        return this.sFormName;
    }

    /**
     * The server address is kept in sDataLocation, and the connection name set below in
     * sConnectionName.
     */
    public void setServerAddress(String sDataLocation)
    {
        this.sDataLocation = sDataLocation;
    }
    
    public String getServerAddress()
    {
        return this.sDataLocation;
    }

    public void setServerConnection(String sConnectionName)
    {
        this.sConnectionName = sConnectionName;
    }
    
    public String getServerConnection()
    {
        return this.sConnectionName;
    }

    /**
     * The array reference itself is stored, so later changes the caller makes to its elements show
     * through getButtonArray.
     */
    public void setButtonArray(ButtonDescriptor[] buttonArray)
    {
        this.buttonArray = buttonArray;
    }

    public ButtonDescriptor[] getButtonArray()
    {
        return this.buttonArray;
    }
    
    public String getPackage()
    {
        return sPackage;
    }

    public void setPackage(String packageName)
    {
        sPackage = packageName;
    }

    public boolean isEnforceSize()
    {
        return enforceSize;
    }

    public void setEnforceSize(boolean enforceSize)
    {
        this.enforceSize = enforceSize;
    }

    public boolean isPostRelational()
    {
        return isPostRelational;
    }

    public void setPostRelational(boolean isPostRelational)
    {
        this.isPostRelational = isPostRelational;
    }

    public String getMainTable()
    {
        return mainTable;
    }

    public void setMainTable(String mainTable)
    {
        this.mainTable = mainTable;
    }

    public String getRelations()
    {
        return relations;
    }

    public void setRelations(String relations)
    {
        this.relations = relations;
    }
    
    public DSet getControlsDataSet()
    {
        return this.controlsDataSet;
    }

    public void setControlsDataSet(DSet controlsDataSet)
    {
        this.controlsDataSet = controlsDataSet;
    }
    
    public DSet getTreeDataSet()
    {
        return this.treeDataSet;
    }

    public void setTreeDataSet(DSet Dset)
    {
        this.treeDataSet = Dset;
    }

}
