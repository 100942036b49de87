/*
 * Keeps the wizard settings in one shared instance that is read from an XML settings file,
 * upgraded, and written back. getOptionsData calls readOptions on first use. readOptions picks the
 * IDE or development settings file, falling back to a copy bundled in the jar, decodes it with
 * TransportUtil, applies the upgrade path from options/upgrades.xml, installs the result as the
 * shared instance, adds project class paths and saves it again. saveOptions encodes the shared
 * instance back to the current save location; some setters call it at once, while others only
 * change memory until a later save. Static flags stop getOptionsData and saveOptions from
 * re-entering themselves, and the lookup helpers read through getOptionsData() rather than through
 * the receiver's own fields.
 */
package com.veldator.dev.pojo;

import com.veldator.dev.ObjectFormWizard.OFWHelper;
import com.veldator.dev.ObjectFormWizard.OptionsButtons;
import com.veldator.dev.ObjectFormWizard.OptionsControl;
import com.veldator.dev.ObjectFormWizard.OptionsNameCodePair;
import com.veldator.dev.ObjectFormWizard.OptionsPreferredLength;
import com.veldator.dev.util.DevUtilities;
import com.veldator.dev.util.UpgradePath;
import com.veldator.mvc.Msg;
import com.veldator.mvc.Utility;
import com.veldator.util.TransportUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Hashtable;

/**
 * Settings are bean-style, with getter and setter pairs; readOptions builds an instance by
 * XML-decoding the settings text into this class, and saveOptions encodes it back.
 */
public class OptionsData implements Serializable {

    /**
     * Null until getOptionsData or readOptions fills it; clearOptionsData sets it back to null so
     * that the next getOptionsData reads the file again.
     */
    private static OptionsData optionsDataInstance = null;
    private static final long serialVersionUID = 2004060917000000L;
    /**
     * Starting version of a new instance; upgrade overwrites it with 5.4 before the upgrade path
     * runs, whatever value the decoded file carried.
     */
    double version = 5.4d;
    /**
     * Classpath resource read by upgrade through the context class loader; when it is absent,
     * decoded settings are used unchanged.
     */
    private static final String upgradeFile = "options/upgrades.xml";

    // Persisted data

    // These are the jar files to populate the combobox from which you can pick classes
    // This is used by the object version of Object Form Wizard
    String[] objClassPaths = new String[]{};
    /**
     * Its setter saves the settings immediately, unlike most setters in this class.
     */
    String objClassPaths_LastOpenFolder = null;

    // These are the jar files to populate the combobox from which you can pick classes
    // This is used by the relationship version of Object Form Wizard
    String[] relClassPaths = new String[]{};
    /**
     * Also saved immediately by its setter, like the object folder above.
     */
    String relClassPaths_LastOpenFolder = null;

    // obj formatter code
    OptionsNameCodePair[] objFormatterCode = new OptionsNameCodePair[]{};

    // obj class formatters code
    OptionsNameCodePair[] objClassFormatters = new OptionsNameCodePair[]{};

    // rel formatter code
    OptionsNameCodePair[] relFormatterCode = new OptionsNameCodePair[]{};

    // rel class formatters code
    OptionsNameCodePair[] relClassFormatters = new OptionsNameCodePair[]{};

    // Renderers
    OptionsNameCodePair[] renderers = new OptionsNameCodePair[]{};

    // editors
    OptionsNameCodePair[] editors = new OptionsNameCodePair[]{};

    // Netbeans Templates
    public static final String $relNetbeansTemplateCurrent = "relNetbeansTemplateCurrent";
    public static final String $relJbuilderTemplateCurrent = "relJbuilderTemplateCurrent";
    public static final String $objNetbeansTemplateCurrent = "objNetbeansTemplateCurrent";
    public static final String $objJbuilderTemplateCurrent = "objJbuilderTemplateCurrent";
    /**
     * Arrays start empty rather than null, so a new OptionsData has no templates until a decoded
     * file supplies them.
     */
    String[] relNetbeansTemplates = new String[]{};
    String[] relJbuilderTemplates = new String[]{};
    String relNetbeansTemplateCurrent = null;
    String relJbuilderTemplateCurrent = null;
    String[] objNetbeansTemplates = new String[]{};
    String[] objJbuilderTemplates = new String[]{};
    String objNetbeansTemplateCurrent = null;
    String objJbuilderTemplateCurrent = null;
    // justify the labels either (L)eft, (C)enter (R)ight
    public static final String $labelJustificationLEFT = "Left";
    public static final String $labelJustificationCENTER = "Center";
    public static final String $labelJustificationRIGHT = "Right";
    /**
     * Defaults of 8 pixels per character and control widths from 10 to 800; the setters store any
     * value with no range check.
     */
    int pixelsPerCharacter = 8;
    int controlMinWidth = 10;
    int controlMaxWidth = 800;
    boolean appendColonInLabel = true;
    /**
     * Holds one of the three justification constants above, Right by default, though
     * setLabelJustification accepts any string.
     */
    String labelJustification = $labelJustificationRIGHT;
    OptionsButtons[] buttons = new OptionsButtons[]{};
    OptionsControl[] objControls = new OptionsControl[]{};
    OptionsControl[] relControls = new OptionsControl[]{};
    // Popup templates
    public static final String $objPopupButtonCodeCurrent = "objPopupButtonCodeCurrent";
    public static final String $relPopupButtonCodeCurrent = "relPopupButtonCodeCurrent";
    String objPopupButtonCodeCurrent = null;
    String relPopupButtonCodeCurrent = null;
    // Special queries
    public static final String $jdoQueryCurrent = "jdoQueryCurrent";
    public static final String $hibernateQueryCurrent = "hibernateQueryCurrent";
    public static final String $toplinkQueryCurrent = "toplinkQueryCurrent";
    public static final String $cacheQueryCurrent = "cacheQueryCurrent";
    public static final String $customQueryCurrent = "customQueryCurrent";
    String jdoQueryCurrent = null;
    String hibernateQueryCurrent = null;
    String toplinkQueryCurrent = null;
    String cacheQueryCurrent = null;
    String customQueryCurrent = null;
    String[] objPopupTemplates = new String[]{};
    String[] relPopupTemplates = new String[]{};
    String[] objPopupButtonCodes = new String[]{};
    String[] relPopupButtonCodes = new String[]{};
    String[] jdoQueries = new String[]{};
    String[] hibernateQueries = new String[]{};
    String[] toplinkQueries = new String[]{};
    String[] cacheQueries = new String[]{};
    String[] customQueries = new String[]{};
    // Preferred length
    OptionsPreferredLength[] preferredLength = new OptionsPreferredLength[]{};
    boolean showClassName = true;
    boolean simpleClassName = true;
    /**
     * Default list of four persistence types; lastUsedPersistenceType below defaults to one of
     * them, Hibernate.
     */
    String[] objectPersistanceTypes = {"Cache","JDO","Hibernate","Custom"};
    String objFormWizard_LastSaveFolder = "";
    String objPopupWizard_LastSaveFolder = "";
    String relFormWizard_LastSaveFolder = "";
    String relFormWizard_LastSavePackage = "";
    String relPopupWizard_LastSaveFolder = "";
    /**
     * Replaced as a whole by its setter, which saves at once; entries put into the table returned
     * by the getter are written only by a later save.
     */
    Hashtable lastOpenedTemplateFolder = new Hashtable();
    String lastUsedPersistenceType = "Hibernate";
    // OAF Tab Object Form Wizard
    public static final String $lastObjRootDirectoryUsed = "lastRootDirectoryUsed";
    public static final String $lastObjPackageUsed = "lastPackageUsed";
    public static final String $lastObjPersistenceTypeUsed = "lastPersistenceTypeUsed";
    public static final String $lastObjIDEUsed = "lastIDEUsed";
    public static final String $lastObjSelectedClassUsed = "lastObjSelectedClassUsed";
    public static final String $lastObjServerAddressUsed = "lastObjServerAddressUsed";
    public static final String $lastObjServerConnectionNameUsed = "lastObjServerConnectionNameUsed";
    Hashtable objWizardSetting = new Hashtable();
    Hashtable objComponentClassName = new Hashtable();
    String[] objServerAddressHistory = new String[]{};

    // OAF Tab Relationship Form Wizard
    public static final String $lastRelServerAddressUsed = "lastRelServerAddressUsed";
    public static final String $lastRelServerConnectionNameUsed = "lastRelServerConnectionNameUsed";
    /**
     * Holds the last relationship server address and connection name under the $lastRel... keys;
     * the getters cast the stored values to String and map a missing key to an empty string.
     */
    Hashtable relWizardSetting = new Hashtable();
    String[] relServerAddressHistory = new String[]{};

    /**
     * Defaults to true and is stored without saving; it reaches the file at the next saveOptions.
     */
    boolean chkEnforceSize = true;
    // Non persisted data
    public static final String $OptionsDataSaveFile = "OptionsData.xml";
    public static final String $OptionsDataSaveFilePackage = "com/veldator/dev";

    /**
     * Set while getOptionsData is inside readOptions, so a nested getOptionsData call does not
     * start another read; that nested call gets the current instance, or a new default one if none
     * is installed yet.
     */
    private static boolean insideGetOptionsData = false;
    /**
     * Set for the length of one encode-and-write in saveOptions; a save requested during that time
     * returns without writing.
     */
    private static boolean saveOptionsInProgress = false;


    /**
     * Returns the shared instance, reading the settings file on first use. If readOptions throws,
     * the exception propagates, but the finally block still clears the guard. If nothing was
     * installed, a default OptionsData is created and kept, so a normal return is never null.
     */
    public static OptionsData getOptionsData() {
        if (! insideGetOptionsData) {
            insideGetOptionsData = true;
            try {
                if (optionsDataInstance == null) {
                    readOptions();
                }
            } finally {
                insideGetOptionsData = false;
            }
        }

        if (optionsDataInstance == null) {
            optionsDataInstance = new OptionsData();
        }

        return optionsDataInstance;
    }

    /**
     * Drops the shared instance without saving it; unsaved in-memory changes are lost, and the
     * next getOptionsData rereads the file.
     */
    public static void clearOptionsData() {
        optionsDataInstance = null;
    }

    /**
     * Loads the settings and replaces the shared instance. An empty IDE config path selects
     * development mode, which reads the development options file if it exists and otherwise the
     * bundled jar copy. A non-empty path selects IDE launch mode, where a missing file is first
     * created from the jar copy. Either way the chosen path becomes the save location for
     * saveOptions.
     */
    public static void readOptions() {
        StringBuffer sb = null;

        if (DevUtilities.getOptionsDataConfigFileForIDE().length() == 0) {
            DevUtilities.wizardMode = DevUtilities.$wizardMode_DEV; // the ide props are unavailable

            // location of the options file used for development
            String optionsDataFileUsedForDevelopement = DevUtilities.getOptionsDataConfigFileForDev();

            File f = new File(optionsDataFileUsedForDevelopement);
            // Recorded before reading so that the saveOptions call at the end writes back to this
            // same path, even when the content came from the jar.
            DevUtilities.setOptionsDataSaveFileCurrLocation(optionsDataFileUsedForDevelopement);

            // Check for the file in the file system
            if (f.exists()) {
                sb = loadOptionsFileFromFileSystem(optionsDataFileUsedForDevelopement);
            } else { // As a fallback, open up the options file from the jar
                // The file is not created here, but the saveOptions call at the end of readOptions
                // writes the decoded settings to the recorded path.
                sb = DevUtilities.readFileFromJar(OptionsData.$OptionsDataSaveFilePackage + "/" + OptionsData.$OptionsDataSaveFile);
            }
        } else { // This means u are in one of the supported IDE's
            DevUtilities.wizardMode = DevUtilities.$wizardMode_IDE_Launch;
            // always open file from the file location set in the ide props
            String optionsDataFile = DevUtilities.getOptionsDataConfigFileForIDE();

            File f = new File(optionsDataFile);
            DevUtilities.setOptionsDataSaveFileCurrLocation(optionsDataFile);

            if (f.exists()) { // Load existing file
                sb = loadOptionsFileFromFileSystem(optionsDataFile);
            } else {
                sb = DevUtilities.readFileFromJar(OptionsData.$OptionsDataSaveFilePackage + "/" + OptionsData.$OptionsDataSaveFile);
                Utility.writeFile(optionsDataFile, sb); // create the file so the next read loads it from the file system
            }
        }

        // A settings file that could not be read (the loader has said so) gives way to the bundled copy
        if (sb == null) {
            sb = DevUtilities.readFileFromJar(OptionsData.$OptionsDataSaveFilePackage + "/" + OptionsData.$OptionsDataSaveFile);
        }

        // XML decode the settings file
        OptionsData tempOptionsData = new OptionsData();
        // The throwaway instance only supplies the class loader for decoding; the decoded object
        // replaces it, and the cast throws ClassCastException if the XML holds another type.
        Object o = TransportUtil.xmlDecode(sb.toString(), tempOptionsData.getClass().getClassLoader());
        tempOptionsData = (OptionsData)o;
        // Upgrading before publishing means nothing reading the shared instance ever sees the
        // settings in their pre-upgrade form.
        upgrade(tempOptionsData);
        // Must be in place before saveOptions runs below, because saveOptions returns at once
        // while the shared instance is null.
        optionsDataInstance = tempOptionsData;

        // Additional initialization
        additionalOptionsInit();

        // save most current version
        saveOptions();
    }

    /**
     * Passes the common build folder and the selected IDE project source path to OFWHelper; the
     * source path goes into both the object and relationship class path lists.
     */
    private static void additionalOptionsInit() {
        // add the common project build folder to the obj class paths
        OFWHelper.addObjClassPaths(DevUtilities.getCommonProjectBuildFolder());

        // Add the IDE related project paths
        OFWHelper.addObjClassPaths(DevUtilities.getIdeProps().getProperty("ide.selected.project.src.path"));
        OFWHelper.addRelClassPaths(DevUtilities.getIdeProps().getProperty("ide.selected.project.src.path"));
    }

    /**
     * Reads a file into a StringBuffer. After showing a message it returns null when the file is
     * missing or unreadable, and that null makes readOptions fall back to the jar copy.
     */
    private static StringBuffer loadOptionsFileFromFileSystem(String file) {
        StringBuffer sb = new StringBuffer();

        // FileNotFoundException must be caught before IOException because it is a subclass of it;
        // both paths null the result.
        try {
            sb = Utility.readFile(file);
        } catch (FileNotFoundException fnfe) {
            sb = null;
            Msg.show(null, "Could not find file " + file + ".  " + fnfe.toString());
        } catch (IOException ioe) {
            sb = null;
            ioe.printStackTrace();
            Msg.show(null, "File Exception for " + file + ".  " + ioe.toString());
        }
        
        return sb;
    }

    /**
     * Applies the upgrade path stored in options/upgrades.xml to the given settings in place. With
     * no resource nothing changes. Any failure, including a decode error or a failing step, is
     * printed and swallowed, so the caller goes on with the object in whatever state it was left.
     */
    public static void upgrade(OptionsData optionsData) {
        try {
            // Looked up through the running thread's context class loader, so the resource must be
            // visible to that loader.
            InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(upgradeFile);
            if (is == null) {
                return;
            }
            String xml = Utility.readInputStream(is, "UTF-8").toString();
            UpgradePath upgradePath = (UpgradePath)TransportUtil.xmlDecode(xml, new OptionsData().getClass().getClassLoader());
            // The version is forced to 5.4 first, so the upgrade path always starts from the same
            // version number.
            optionsData.setVersion(5.4d);
            upgradePath.upgrade(optionsData);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Writes the shared instance as XML to the current save location. It does nothing when no
     * instance is loaded, when the save location is empty, or when a save is already running.
     */
    public static void saveOptions() {
        if (optionsDataInstance == null) {
            return;
        }
        // =====================================
        // Write the settings file
        // =====================================
        if (DevUtilities.getOptionsDataSaveFileCurrLocation().length() == 0) {
            // An empty save location leaves nowhere to write, so the settings stay in memory only.
            return;
        }
        
        // guards against recursive calls to saveOptions()
        if (saveOptionsInProgress) {
            return;
        }
        // The flag is set only after the early returns, so none of them can leave it set; the
        // finally block clears it on every exit from the try.
        saveOptionsInProgress = true;
        
        try {
            // Encoded with the instance's own class loader, matching the loader used for decoding
            // in readOptions.
            String serializedOptions = TransportUtil.xmlEncode(optionsDataInstance, optionsDataInstance.getClass().getClassLoader());
            // A null encoding skips the write and leaves the previous file on disk.
            if (serializedOptions != null) {
                Utility.writeFile(DevUtilities.getOptionsDataSaveFileCurrLocation(), new StringBuffer(serializedOptions));
            }
        } catch (ArrayStoreException ase) {
            // An ArrayStoreException during encoding or writing is dropped without a message, and
            // the finally block still clears the flag.
            return; // swallow this
        } finally {
            saveOptionsInProgress = false;
        }
    }

    /**
     * Always returns an empty string; readOptions consults
     * DevUtilities.getOptionsDataConfigFileForIDE, not this method.
     */
    public static String getOptionsDataConfigFileForIDE() {
        return "";
    }

    /**
     * Array accessors hand out and store the array reference itself, so writing into a returned
     * array changes these settings without a setter call.
     */
    public String[] getObjClassPaths() {
        return objClassPaths;
    }

    public void setObjClassPaths(String[] classPaths) {
        this.objClassPaths = classPaths;
    }

    public String[] getRelClassPaths() {
        return relClassPaths;
    }

    public void setRelClassPaths(String[] classPaths) {
        this.relClassPaths = classPaths;
    }

    public OptionsControl[] getObjControls() {
        return objControls;
    }

    public void setObjControls(OptionsControl[] objControls) {
        this.objControls = objControls;
    }

    public OptionsNameCodePair[] getRenderers() {
        return renderers;
    }

    public void setRenderers(OptionsNameCodePair[] renderers) {
        this.renderers = renderers;
    }

    public OptionsNameCodePair[] getEditors() {
        return editors;
    }

    public void setEditors(OptionsNameCodePair[] editors) {
        this.editors = editors;
    }

    public OptionsNameCodePair[] getObjFormatterCode() {
        return objFormatterCode;
    }

    public void setObjFormatterCode(OptionsNameCodePair[] objFormatterCode) {
        this.objFormatterCode = objFormatterCode;
    }

    public OptionsNameCodePair[] getRelFormatterCode() {
        return relFormatterCode;
    }

    public void setRelFormatterCode(OptionsNameCodePair[] relFormatterCode) {
        this.relFormatterCode = relFormatterCode;
    }

    public String getObjNetbeansTemplateCurrent() {
        return objNetbeansTemplateCurrent;
    }

    public String getRelNetbeansTemplateCurrent() {
        return relNetbeansTemplateCurrent;
    }

    public void setObjNetbeansTemplateCurrent(String objNetbeansTemplateCurrent) {
        this.objNetbeansTemplateCurrent = objNetbeansTemplateCurrent;
    }

    public void setRelNetbeansTemplateCurrent(String relNetbeansTemplateCurrent) {
        this.relNetbeansTemplateCurrent = relNetbeansTemplateCurrent;
    }

    public String getObjJbuilderTemplateCurrent() {
        return objJbuilderTemplateCurrent;
    }

    public String getRelJbuilderTemplateCurrent() {
        return relJbuilderTemplateCurrent;
    }

    public void setObjJbuilderTemplateCurrent(String objJbuilderTemplateCurrent) {
        this.objJbuilderTemplateCurrent = objJbuilderTemplateCurrent;
    }

    public void setRelJbuilderTemplateCurrent(String relJbuilderTemplateCurrent) {
        this.relJbuilderTemplateCurrent = relJbuilderTemplateCurrent;
    }

    public int getPixelsPerCharacter() {
        return pixelsPerCharacter;
    }

    public void setPixelsPerCharacter(int pixelsPerCharacter) {
        this.pixelsPerCharacter = pixelsPerCharacter;
    }

    public int getControlMinWidth() {
        return controlMinWidth;
    }

    public void setControlMinWidth(int controlMinWidth) {
        this.controlMinWidth = controlMinWidth;
    }

    public int getControlMaxWidth() {
        return controlMaxWidth;
    }

    public void setControlMaxWidth(int controlMaxWidth) {
        this.controlMaxWidth = controlMaxWidth;
    }

    public boolean isAppendColonInLabel() {
        return appendColonInLabel;
    }

    public void setAppendColonInLabel(boolean appendColonInLabel) {
        this.appendColonInLabel = appendColonInLabel;
    }

    public OptionsButtons[] getButtons() {
        return buttons;
    }

    public void setButtons(OptionsButtons[] buttons) {
        this.buttons = buttons;
    }

    public String getJdoQueryCurrent() {
        return jdoQueryCurrent;
    }

    public void setJdoQueryCurrent(String jdoQueryCurrent) {
        this.jdoQueryCurrent = jdoQueryCurrent;
    }

    public String getHibernateQueryCurrent() {
        return hibernateQueryCurrent;
    }

    public void setHibernateQueryCurrent(String hibernateQueryCurrent) {
        this.hibernateQueryCurrent = hibernateQueryCurrent;
    }

    public String getCustomQueryCurrent() {
        return customQueryCurrent;
    }

    public void setCustomQueryCurrent(String customQueryCurrent) {
        this.customQueryCurrent = customQueryCurrent;
    }

    public String getToplinkQueryCurrent() {
        return toplinkQueryCurrent;
    }

    public void setToplinkQueryCurrent(String topLinkQueryCurrent) {
        this.toplinkQueryCurrent = topLinkQueryCurrent;
    }

    public String getObjPopupButtonCodeCurrent() {
        return objPopupButtonCodeCurrent;
    }

    public String getRelPopupButtonCodeCurrent() {
        return relPopupButtonCodeCurrent;
    }

    public void setObjPopupButtonCodeCurrent(String objPopupButtonCodeCurrent) {
        this.objPopupButtonCodeCurrent = objPopupButtonCodeCurrent;
    }

    public void setRelPopupButtonCodeCurrent(String relPopupButtonCodeCurrent) {
        this.relPopupButtonCodeCurrent = relPopupButtonCodeCurrent;
    }

    public OptionsNameCodePair[] getObjClassFormatters() {
        return this.objClassFormatters;
    }

    public void setObjClassFormatters(OptionsNameCodePair[] objClassFormatters) {
        this.objClassFormatters = objClassFormatters;
    }

    public OptionsNameCodePair[] getRelClassFormatters() {
        return this.relClassFormatters;
    }

    public void setRelClassFormatters(OptionsNameCodePair[] relClassFormatters) {
        this.relClassFormatters = relClassFormatters;
    }

    public String getCacheQueryCurrent() {
        return this.cacheQueryCurrent;
    }

    public void setCacheQueryCurrent(String cacheQueryCurrent) {
        this.cacheQueryCurrent = cacheQueryCurrent;
    }

    public OptionsPreferredLength[] getPreferredLength() {
        return this.preferredLength;
    }

    public void setPreferredLength(OptionsPreferredLength[] preferredLength) {
        this.preferredLength = preferredLength;
    }

    public boolean isShowClassName() {
        return this.showClassName;
    }

    public void setShowClassName(boolean showClassName) {
        this.showClassName = showClassName;
    }

    public boolean isSimpleClassName() {
        return simpleClassName;
    }

    public void setSimpleClassName(boolean simpleClassName) {
        this.simpleClassName = simpleClassName;
    }

    public OptionsControl[] getRelControls() {
        return relControls;
    }

    public void setRelControls(OptionsControl[] relControls) {
        this.relControls = relControls;
    }

    public String[] getObjectPersistanceTypes() {
        return objectPersistanceTypes;
    }

    public void setObjectPersistanceTypes(String[] objectPersistanceTypes) {
        this.objectPersistanceTypes = objectPersistanceTypes;
    }

    public String[] getRelNetbeansTemplates() {
        return relNetbeansTemplates;
    }

    public void setRelNetbeansTemplates(String[] relNetbeansTemplates) {
        this.relNetbeansTemplates = relNetbeansTemplates;
    }

    public String[] getRelJbuilderTemplates() {
        return relJbuilderTemplates;
    }

    public void setRelJbuilderTemplates(String[] relJbuilderTemplates) {
        this.relJbuilderTemplates = relJbuilderTemplates;
    }

    public String[] getObjNetbeansTemplates() {
        return objNetbeansTemplates;
    }

    public void setObjNetbeansTemplates(String[] objNetbeansTemplates) {
        this.objNetbeansTemplates = objNetbeansTemplates;
    }

    public String[] getObjJbuilderTemplates() {
        return objJbuilderTemplates;
    }

    public void setObjJbuilderTemplates(String[] objJbuilderTemplates) {
        this.objJbuilderTemplates = objJbuilderTemplates;
    }

    public String[] getObjPopupTemplates() {
        return objPopupTemplates;
    }

    public void setObjPopupTemplates(String[] objPopupTemplates) {
        this.objPopupTemplates = objPopupTemplates;
    }

    public String[] getRelPopupTemplates() {
        return relPopupTemplates;
    }

    public void setRelPopupTemplates(String[] relPopupTemplates) {
        this.relPopupTemplates = relPopupTemplates;
    }

    public String[] getObjPopupButtonCodes() {
        return objPopupButtonCodes;
    }

    public void setObjPopupButtonCodes(String[] objPopupButtonCodes) {
        this.objPopupButtonCodes = objPopupButtonCodes;
    }

    public String[] getRelPopupButtonCodes() {
        return relPopupButtonCodes;
    }

    public void setRelPopupButtonCodes(String[] relPopupButtonCodes) {
        this.relPopupButtonCodes = relPopupButtonCodes;
    }

    public String[] getJdoQueries() {
        return jdoQueries;
    }

    public void setJdoQueries(String[] jdoQueries) {
        this.jdoQueries = jdoQueries;
    }

    public String[] getHibernateQueries() {
        return hibernateQueries;
    }

    public void setHibernateQueries(String[] hibernateQueries) {
        this.hibernateQueries = hibernateQueries;
    }

    public String[] getCustomQueries() {
        return customQueries;
    }

    public void setCustomQueries(String[] customQueries) {
        this.customQueries = customQueries;
    }

    public String[] getToplinkQueries() {
        return this.toplinkQueries;
    }

    public void setToplinkQueries(String[] toplinkQueries) {
        this.toplinkQueries = toplinkQueries;
    }

    public String[] getCacheQueries() {
        return this.cacheQueries;
    }

    public void setCacheQueries(String[] cacheQueries) {
        this.cacheQueries = cacheQueries;
    }

    public String getObjFormWizard_LastSaveFolder() {
        return objFormWizard_LastSaveFolder;
    }

    public void setObjFormWizard_LastSaveFolder(String objFormWizard_LastSaveFolder) {
        this.objFormWizard_LastSaveFolder = objFormWizard_LastSaveFolder;
        // These folder setters save at once, so the folder is on disk right away; most other
        // setters leave writing to a later saveOptions call.
        saveOptions();
    }

    public String getObjPopupWizard_LastSaveFolder() {
        return objPopupWizard_LastSaveFolder;
    }

    public void setObjPopupWizard_LastSaveFolder(String objPopupWizard_LastSaveFolder) {
        this.objPopupWizard_LastSaveFolder = objPopupWizard_LastSaveFolder;
        saveOptions();
    }

    public String getRelFormWizard_LastSaveFolder() {
        return relFormWizard_LastSaveFolder;
    }

    public void setRelFormWizard_LastSaveFolder(String relFormWizard_LastSaveFolder) {
        this.relFormWizard_LastSaveFolder = relFormWizard_LastSaveFolder;
        saveOptions();
    }

    public String getRelPopupWizard_LastSaveFolder() {
        return relPopupWizard_LastSaveFolder;
    }

    public void setRelPopupWizard_LastSaveFolder(String relPopupWizard_LastSaveFolder) {
        this.relPopupWizard_LastSaveFolder = relPopupWizard_LastSaveFolder;
        saveOptions();
    }

    public String getObjClassPaths_LastOpenFolder() {
        return this.objClassPaths_LastOpenFolder;
    }

    public void setObjClassPaths_LastOpenFolder(String classPaths_LastOpenFolder) {
        this.objClassPaths_LastOpenFolder = classPaths_LastOpenFolder;
        saveOptions();
    }

    public String getRelClassPaths_LastOpenFolder() {
        return this.relClassPaths_LastOpenFolder;
    }

    public void setRelClassPaths_LastOpenFolder(String classPaths_LastOpenFolder) {
        this.relClassPaths_LastOpenFolder = classPaths_LastOpenFolder;
        saveOptions();
    }

    public Hashtable getLastOpenedTemplateFolder() {
        return lastOpenedTemplateFolder;
    }

    public void setLastOpenedTemplateFolder(Hashtable lastOpenedTemplateFolder) {
        this.lastOpenedTemplateFolder = lastOpenedTemplateFolder;
        saveOptions();
    }

    public Hashtable getObjWizardSetting() {
        return objWizardSetting;
    }

    /**
     * Replacing either wizard settings table does not save; the server address and connection
     * setters below also put into the current table without saving.
     */
    public void setObjWizardSetting(Hashtable objWizardSetting) {
        this.objWizardSetting = objWizardSetting;
    }

    public Hashtable getRelWizardSetting() {
        return relWizardSetting;
    }

    public void setRelWizardSetting(Hashtable relWizardSetting) {
        this.relWizardSetting = relWizardSetting;
    }

    public Hashtable getObjComponentClassName() {
        return this.objComponentClassName;
    }

    public void setObjComponentClassName(Hashtable objComponentClassName) {
        this.objComponentClassName = objComponentClassName;
    }

    public String getRelFormWizard_LastSavePackage() {
        return this.relFormWizard_LastSavePackage;
    }

    public void setRelFormWizard_LastSavePackage(String relFormWizard_LastSavePackage) {
        this.relFormWizard_LastSavePackage = relFormWizard_LastSavePackage;
    }

    public String getLabelJustification() {
        return this.labelJustification;
    }

    public void setLabelJustification(String labelJustification) {
        this.labelJustification = labelJustification;
    }

    public String getLastUsedPersistenceType() {
        return lastUsedPersistenceType;
    }

    public void setLastUsedPersistenceType(String lastUsedPersistenceType) {
        this.lastUsedPersistenceType = lastUsedPersistenceType;
    }

    /**
     * Reads the shared instance's relationship settings rather than this object's fields; for
     * example, an unset address yields "" instead of null.
     */
    public String getRelLastServerAddressUsed() {
        String value = (String) getOptionsData().getRelWizardSetting().get(OptionsData.$lastRelServerAddressUsed);
        if (value == null) {
            return "";
        } else {
            return value;
        }
    }

    public String getRelLastServerConnectonNameUsed() {
        String value = (String) getOptionsData().getRelWizardSetting().get(OptionsData.$lastRelServerConnectionNameUsed);
        if (value == null) {
            return "";
        } else {
            return value;
        }
    }

    /**
     * Changes memory only; the value reaches the file at the next saveOptions.
     */
    public void setRelLastServerAddressUsed(String value) {
        getOptionsData().getRelWizardSetting().put(OptionsData.$lastRelServerAddressUsed, value);
    }

    public void setRelLastServerConnectonNameUsed(String value) {
        getOptionsData().getRelWizardSetting().put(OptionsData.$lastRelServerConnectionNameUsed, value);
    }

    /**
     * Reloads the file first, which replaces the shared instance. It then passes this object's
     * history and the key to OFWHelper.appendToStringArrayUnique, stores the result on the
     * reloaded instance and saves it.
     */
    public void addRelServerAddressHistoryItem(String key) {
        getOptionsData().readOptions(); // reload current data
        getOptionsData().setRelServerAddressHistory(OFWHelper.appendToStringArrayUnique(this.relServerAddressHistory, key));
        getOptionsData().saveOptions();
    }

    /**
     * Compares entries with equals across the whole history, so with duplicates the last matching
     * index wins; for a key that is absent, nothing is reloaded, changed or saved.
     */
    public void removeRelServerAddressHistoryItem(String key) {
        int pos = -1;
        for (int i = 0; i < this.getRelServerAddressHistory().length; i++) {
            if (this.getRelServerAddressHistory()[i].equals(key)) {
                pos = i;
            }
        }
        if (pos >= 0) {
            getOptionsData().readOptions(); // reload current data
            getOptionsData().saveOptions();
            getOptionsData().readOptions(); // reload current data
            // The removal uses this object's array and the index found in it, and the shorter
            // array is stored on the instance reloaded just before.
            getOptionsData().setRelServerAddressHistory((String[]) Utility.removeFromArray(this.relServerAddressHistory, pos));
            getOptionsData().saveOptions();
        }
    }

    public String getObjLastServerAddressUsed() {
        String value = (String) getOptionsData().getRelWizardSetting().get(OptionsData.$lastObjServerAddressUsed);
        if (value == null) {
            return "";
        } else {
            return value;
        }
    }

    public String getObjLastServerConnectonNameUsed() {
        String value = (String) getOptionsData().getRelWizardSetting().get(OptionsData.$lastObjServerConnectionNameUsed);
        if (value == null) {
            return "";
        } else {
            return value;
        }
    }

    public void setObjLastServerAddressUsed(String value) {
        getOptionsData().getRelWizardSetting().put(OptionsData.$lastObjServerAddressUsed, value);
    }

    public void setObjLastServerConnectonNameUsed(String value) {
        getOptionsData().getRelWizardSetting().put(OptionsData.$lastObjServerConnectionNameUsed, value);
    }

    /**
     * Follows the same reload, append and save sequence as the relationship version, then reloads
     * once more so the shared instance reflects what was written.
     */
    public void addObjServerAddressHistoryItem(String key) {
        getOptionsData().readOptions(); // reload current data
        getOptionsData().setObjServerAddressHistory(OFWHelper.appendToStringArrayUnique(this.objServerAddressHistory, key));
        getOptionsData().saveOptions();
        getOptionsData().readOptions();
    }

    /**
     * Finds the last index whose entry equals the key; when there is none, nothing is reloaded or
     * saved.
     */
    public void removeObjServerAddressHistoryItem(String key) {
        int pos = -1;
        for (int i = 0; i < this.getObjServerAddressHistory().length; i++) {
            if (this.getObjServerAddressHistory()[i].equals(key)) {
                pos = i;
            }
        }
        if (pos >= 0) {
            getOptionsData().readOptions(); // reload current data
            // Stores this object's history minus the found index on the freshly reloaded shared
            // instance, which is then saved and read back.
            getOptionsData().setObjServerAddressHistory((String[]) Utility.removeFromArray(this.objServerAddressHistory, pos));
            getOptionsData().saveOptions();

            // Reload options data
            getOptionsData().readOptions();
        }
    }

    /**
     * Returns the enabled flag of the first relationship control whose full name equals the
     * argument, or false when none matches, including for an empty control list.
     */
    public boolean isRelControlEnabled(String controlClassName) {
        int size = getOptionsData().getRelControls().length;
        for (int i = 0; i < size; i++) {
            if (getOptionsData().getRelControls()[i].getFullControlName().equals(controlClassName)) {
                return getOptionsData().getRelControls()[i].isEnabled();
            }
        }
        return false;
    }

    /**
     * Scans every entry and keeps the last match, so for names [A, B, A] a search for A returns 2;
     * -1 means no match.
     */
    public int getRelControlIndex(String fullControlName) {
        int index = -1;
        int size = getOptionsData().getRelControls().length;
        for (int i = 0; i < size; i++) {
            if (getOptionsData().getRelControls()[i].getFullControlName().equals(fullControlName)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Uses the same last-match search over the object controls, returning -1 when the name is
     * absent.
     */
    public int getObjControlIndex(String fullControlName) {
        int index = -1;
        int size = getOptionsData().getObjControls().length;
        for (int i = 0; i < size; i++) {
            if (getOptionsData().getObjControls()[i].getFullControlName().equals(fullControlName)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Returns the flag of the first preferred-length entry whose name equals the data type, or
     * false when no entry has that name.
     */
    public boolean usePreferredLength(String datatype) {
        int size = getOptionsData().getPreferredLength().length;
        for (int i = 0; i < size; i++) {
            if (getOptionsData().getPreferredLength()[i].getName().equals(datatype)) {
                return getOptionsData().getPreferredLength()[i].getPreferredLength();
            }
        }
        return false;
    }

    /**
     * Returns the length of the first entry named for the data type and stops there. With entries
     * for String and Date, a request for Integer matches nothing and returns the default 10.
     */
    public int getPreferredLength(String datatype) {
        int length = 10; // a good default
        int size = getOptionsData().getPreferredLength().length;
        for (int i = 0; i < size; i++) {
            if (getOptionsData().getPreferredLength()[i].getName().equals(datatype)) {
                return getOptionsData().getPreferredLength()[i].getLength();
            }
        }
        return length;
    }

    public boolean isChkEnforceSize() {
        return chkEnforceSize;
    }

    public void setChkEnforceSize(boolean chkEnforceSize) {
        this.chkEnforceSize = chkEnforceSize;
    }

    /**
     * Holds 5.4 after upgrade has run on a decoded instance, unless the upgrade path sets it
     * otherwise.
     */
    public double getVersion() {
        return version;
    }

    public void setVersion(double version) {
        this.version = version;
    }

    public String[] getObjServerAddressHistory() {
        return this.objServerAddressHistory;
    }

    public void setObjServerAddressHistory(String[] objServerAddressHistory) {
        this.objServerAddressHistory = objServerAddressHistory;
    }

    public String[] getRelServerAddressHistory() {
        return this.relServerAddressHistory;
    }

    /**
     * Stores the array as given; the history add and remove methods call this on the reloaded
     * shared instance and save afterwards.
     */
    public void setRelServerAddressHistory(String[] relServerAddressHistory) {
        this.relServerAddressHistory = relServerAddressHistory;
    }
}
