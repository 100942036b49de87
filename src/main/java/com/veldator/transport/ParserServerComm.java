package com.veldator.transport;

import com.veldator.mvc.DBFormatter;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.DSet;
import com.veldator.mvc.DSetStreamingEvent;
import com.veldator.mvc.ErrorMessage;
import com.veldator.mvc.Msg;
import com.veldator.mvc.MvString;
import com.veldator.mvc.OPair;
import com.veldator.mvc.OSet;
import com.veldator.mvc.RDateFormatter;
import com.veldator.mvc.RMetaColumn;
import com.veldator.mvc.RMetaData;
import com.veldator.mvc.RPkValue;
import com.veldator.mvc.RSet;
import com.veldator.mvc.Record;
import com.veldator.mvc.Security;
import com.veldator.mvc.Utility;
import com.veldator.util.TransportUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.kxml.parser.ParseEvent;
import org.kxml.parser.XmlParser;

public class ParserServerComm implements ServerComm
{
  /** Keeps track if the XTTS version has already been verified (static counter)*/
  protected static boolean versionVerified = false;
  /** The version of the last verification performed (static counter) */
  protected static String lastXTTSVersion = null;

  public static final String BINARY_SEND_MESSENGER = "com.veldator.server.binary.BinarySendMessenger";

  protected DSet dSet;
  protected RSet rSet;
  protected Record r;
  protected String rColData;
  protected RMetaColumn dElem;
  protected int rPosition;
  protected boolean newRecord; // new record is true, edit record is false
  protected String currentTag;
  protected String currentColName;
  protected String tableName;
  protected String atomData = "";
  protected Map    fieldPosXref  = new HashMap(11);
  protected String currentFieldPosition, existingFieldPosition;
  protected String remoteCallName = "";
  protected int    paramCounter   = 0;

  protected String relationName = "";

  protected boolean bInUse = false;

  protected int  iStreamingCounter = 0;
  protected int  notificationFrequency = 50;
  protected boolean bStreamingEnabled = false;
  protected boolean bStopParsing = false;

  // Maps field positions to column names
  protected Map fieldNameXref = new HashMap(11);

  protected int  tblRecCount = 0;
  protected boolean bNull = false;
  protected boolean bLockFailed = false;

  protected InputStream inputStream = null;

  protected OSet oSet = null;
  protected OPair oPair = null;
  protected int oSetSize = 0;
  protected String oSetName = "";
  protected String oSetClassName = "";
  protected Serializable objID = null;
  protected String oConName = "";

  protected Object objVal = null;

  protected Persister rawPersister = null;

  protected ServerMessage serverMessage = null;
  protected ErrorMessage errorMessage = null;

  protected boolean terminating = false;
  protected String uniqueRecordStamp = null;
  protected String autoColName = null;
  protected String autoGenValue = null;

  public static final String STATUS = "STATUS";

  /**
   * Constant for the <code>AUTOGENPK</code> tag
  */
  public static final String AUTOGENPK  = "AUTOGENPK";
  
  /**
   * Constant for the <code>UNIQUESTAMP</code> tag
  */
  public static final String ATTR_UNIQUESTAMP   = "UNIQUESTAMP";

  /**
   * Constant for the <code>AUTOCOLNAME</code> tag
  */
  public static final String ATTR_AUTOCOLNAME   = "AUTOCOLNAME";
  
  /**
   * Constant for the <code>AUTOGENVALUE</code> tag
  */
  public static final String ATTR_AUTOGENVALUE   = "AUTOGENVALUE";

  /**
   * Constant for the <code>RSETNAME</code> tag
  */
  public static final String ATTR_RSETNAME   = "RSETNAME";
  
  /**
   * Constructor.
   */
  public ParserServerComm()
  {
    initialize();
  }

  /**
   * Initializes all members to the appropriate starting value.
   */
  public void initialize()
  {
    initializeWithoutOverwritingStreaming();
    setNotificationFrequency(50);
    setStreamingEnabled(false);
  }

  /**
   * Resets per-parse state but keeps the streaming flag and frequency, so parse() honours settings
   * made before the call. initialize() also resets those to 50 and disabled.
   */
  private void initializeWithoutOverwritingStreaming()
  {
    atomData = "";
    fieldPosXref  = new HashMap(11);
    remoteCallName = "";
    paramCounter   = 0;
    relationName = "";
    iStreamingCounter = 0;
    bStopParsing = false;
    inputStream = null;
    errorMessage = null;
    terminating = false;
  }

  /**
   * Cleans up the memory for re-use.
   */
  public void cleanup()
  {
    //---- Note: Do not assign everything to null so the instance can be reused.
    errorMessage = null;
    inputStream = null;
    terminating = false;
  }

  /**
   * Use to keep track if an instance of this object is in use,
   * so that instances can be reused.
   * @param inUse
   */
  public synchronized void setInUse(boolean inUse)
  {
    bInUse = inUse;
  }


  /**
   * Returns whether an instance of this object is in use.
   * for the usage of this method, please see the description in setInUse.
   * @return boolean
   */
  public boolean isInUse()
  {
    return bInUse;
  }

  /**
   * Setting this to true enables the firing of DSetStreamingEvents when this parser
   * parses data.
   * @param streamingEnabled
   */
  public synchronized void setStreamingEnabled(boolean streamingEnabled)
  {
    bStreamingEnabled = streamingEnabled;
  }

  /**
   * Returns whether DSetStreamingEvents should be fired when this parser parses data.
   * @return boolean
   */
  public boolean isStreamingEnabled()
  {
    return bStreamingEnabled;
  }

  /**
   * Sets the frequency with which a streamingEvent should be fired.
   * The default for this is every 50 records being parsed.
   * @param notificationFreq
   */
  public synchronized void setNotificationFrequency(int notificationFreq)
  {
    notificationFrequency = notificationFreq;
  }

  /**
   * Returns the frequency with which DSetStreamingEvents are fired.
   * @return int
   */
  public int getNotificationFrequency()
  {
    return notificationFrequency;
  }

  /**
   * This is used to terminate any stream parsing that may be happening.
   */
  public synchronized void terminate() throws Exception
  {
    terminating = true;
    bStopParsing = true;
    if (!isStreamingEnabled())
    {
      try
      {
        stopParsingNow();
      }
      catch (StopParsingException ex)
      {
      }
    }
    else
    {
      // The parsing could be stuck waiting for the next PPacket, so if the
      // next PPakcet does not come within 1000 milliseconds (1 second)
      // then we will stop parsing now.

      Thread t = new Thread()
      {
        public void run()
        {
          try
          {
            Thread.sleep(1000);
          }
          catch (Exception ex) {}
          // stopParsingNow clears bStopParsing. If the flag is still set after one second, the
          // parsing thread has not reached a check point, so the stream is closed from here. The
          // thread is a daemon so it never keeps the JVM alive.
          if (bStopParsing)
          {
            try
            {
              stopParsingNow();
            }
            catch (StopParsingException ex)
            {
            }
          }
        }
      };
      t.setDaemon(true);
      t.start();
    }
  }


  /**
   * Parses the XML code from the given input stream.
   * @param inputStream
   * @param dSet
   * @throws java.io.IOException
   */
  public void parse(InputStream inputStream,DSet dSet)
      throws IOException
  {
    // A fresh DSet replaces null here. The caller then sees the results only through this
    // instance's dSet field.
    if (dSet == null)
      dSet = new DSet();

    this.dSet = dSet;

    setInUse(true);

    // This reset must come before inputStream is stored, because it sets inputStream to null.
    initializeWithoutOverwritingStreaming();

    this.inputStream = inputStream;

    // InputStreamReader decodes with the platform default charset.
    Reader reader = new BufferedReader(
        new InputStreamReader(inputStream));

    if (reader == null)
    {
      dSet.setError(
          new ErrorMessage(null,"Unable to connect to server"));
    }
    else
    {
      // StopParsingException extends IOException, so it must be caught before the IOException
      // clause. Other IOExceptions propagate and skip the cleanup below. Any other Throwable,
      // Errors included, becomes the dSet's error.
      try
      {
        XmlParser parser = new XmlParser(reader);
        parsekXMLItems(parser);
      }
      catch (StopParsingException e)
      {
      } // just stop parsing

      catch (IOException iox)
      {
        throw iox;
      }
      catch (Throwable t) //Also catches all errors
      {
        dSet.setError(new ErrorMessage(null,
            t.getMessage(),t));
      }
    }
   
    cleanup();
    setInUse(false);
  }

  private void parsekXMLItems(XmlParser parser)
      throws IOException
  {
    // The loop ends at the end-of-document event or at the first exception. A requested stop
    // leaves through stopParsingNow as a StopParsingException. An IOException caused by
    // terminate() closing the stream is swallowed. Other exceptions are stored on the dSet as a
    // stack trace, and streaming listeners still get DATASET_FINISHED.
    int type;
    boolean bNoProblem = true;
    while (bNoProblem)
    {
      try
      {
        ParseEvent event = parser.read();

        type = event.getType();

        switch (type)
        {
          case 64: // start tag
            startElement(event);
            break;

          case 128: // text
            characters(event);
            break;

          case 16: // end tag
            endElement(event);
            //Update the most recent communication time for the ServerCommListenerThread
            ServerCommListener.lastReceiveTime = System.currentTimeMillis();
            break;

          case 8: // end of document
            return;

        }
      }
      catch (Exception ex)
      {
        bNoProblem = false;
        if (shouldStopParsing())
          stopParsingNow();
        else if (!(ex instanceof StopParsingException) )
        {
          if (ex instanceof IOException)
          {
            if (!terminating)
              throw (IOException)ex;
          }
          else
            dSet.setError(new ErrorMessage(null,Utility.getStackTrace(ex)));
        }
       
        if (bStreamingEnabled)
        {
          dSet.fireStreamingEvent(
              createStreamingEvent(DSetStreamingEvent.DATASET_FINISHED,null));
          iStreamingCounter = 0;
        }
      }
    }
  }

  private DSetStreamingEvent createStreamingEvent(int eventType,ArrayList parameters)
  {
    if (parameters == null)
      parameters = new ArrayList(0);
    return new DSetStreamingEvent(dSet,eventType,parameters,this);
  }

  private void startElement(ParseEvent event)
  {
    String thisTag = event.getName();
    currentTag = thisTag;
    if (currentTag.equals("RMI") || currentTag.equals("STPROC"))
    {
      paramCounter = 0;
    }
    else if (currentTag.equals("REC"))
    {
      // create a new record
      r = rSet.getNew();
      // rPosition counts COL tags inside this record. Each COL start increments it, so the first
      // column is 1. It must line up with the server's POS strings that key fieldPosXref and
      // fieldNameXref.
      rPosition = 0;
      newRecord = false;
      bLockFailed = false;
    }
    else if (currentTag.equals("COL"))
    {
      //---- Set the column var to null.
      rColData = null;
      rPosition++;
      atomData = "";
      bNull    = false;
    }
    else if (currentTag.equals("ORECSET"))
    {
      oSetSize = 0;
      // Name and class default to java.lang.Object. CLASSNAME then replaces the name only while
      // ORECNAME has not set it.
      oSetClassName = "java.lang.Object";
      oSetName = oSetClassName;
      oConName = "";
    }
    else if (currentTag.equals("OBJ"))
    {
      oPair = null;
      objID = null;
      objVal = null;
      rawPersister = null;
      bLockFailed = false;
    }
    else if (currentTag.equals("SVRMSG"))
    {
      serverMessage = new ServerMessage();
    }
    else if (currentTag.equals("ERROR"))
    {
      errorMessage = new ErrorMessage();
    }
    else if (currentTag.equals("AUTOGENPK"))
    {
      uniqueRecordStamp = null;
      autoColName       = null;
      autoGenValue      = null;
    }

    String aKey, aVal;
    for (int i = 0; i < event.getAttributeCount(); i++)
    {
      aKey = event.getAttribute(i).getName();
      aVal = event.getAttribute(i).getValue();

      // CNAME needs rSet from an enclosing TBL start. Attribute order matters: CNAME must precede
      // POS, DTYPE, AINC, DNUM, PKPOS, CALC and SIZE on the same tag, since they all write to
      // dElem. existingFieldPosition is read here, before any POS attribute overwrites it.
      if (aKey.equals("CNAME"))
      {
        currentColName = aVal;
        RMetaData dict = rSet.getRMetaData();
        dElem = dict.getColumn(currentColName);
        existingFieldPosition = dElem.getElem("POS");
      }
      else if (aKey.equals("XTTSESSION"))
      {
        String existingSession = Security.getXTTSession();
        if ((existingSession.length() == 0) || !existingSession.equals(aVal))
          Security.setXTTSession(aVal);
      }
      else if (aKey.equals("XTTSVER"))
      {
          //Check to see if we already verified
          if (versionVerified && !aVal.equals(lastXTTSVersion))
          {
            //Now things have changed. A verification needs to be performed again
            versionVerified = false;
          }
          //If the version is not verified yet, then perform the verification
          if (!versionVerified)
          {
              double minVer = 5.4;
              double xttsVer = 0.0;
              try
              {
                xttsVer = Double.parseDouble(aVal);
              }
              catch (Exception ex)
              {
                xttsVer = 0.0;//If string cannot be parsed, it is definitely lower than minVer
              }
              Security.LastXTTSVersion = xttsVer;
              //------
              if (xttsVer < minVer)
              {
                Msg.show(null, "Minimum XTTS Version required : " + minVer +
                         "\nCurrent version : " + xttsVer);
              }
              //Now set as verified
              versionVerified = true;
              lastXTTSVersion = aVal;
         }
      }
      else if (aKey.equals("POS"))
      {
        dElem.setElem("POS", aVal);
      }
      else if (aKey.equals("DTYPE"))
      {
        String dType = aVal;
        dElem.setElem("DTYPE", dType);
        // Handle auto increment
        if (dType.indexOf("identity") >= 0 || dType.toLowerCase().indexOf("counter") >= 0)
        {
          dElem.setAutoIncremented(true);
        }
      }
      else if (aKey.equals("AINC"))
      {
        if (!aVal.equals("0"))
        {
          dElem.setAutoIncremented(true);
        }
      }
      else if (aKey.equals("DNUM"))
      {
        String dNum = aVal;
        dElem.setDnum(dNum);
      }
      else if (aKey.equals("PKPOS"))
      {
        dElem.setElem("PKPOS", aVal);
      }
      else if (aKey.equals("CALC"))
      {
        dElem.setElem("CALC", aVal);
      }
      else if (aKey.equals("TABLENAME"))
      {
        // relationName defaults to the table name. A RELATIONNAME, RELATIONAME or RSETNAME
        // attribute overrides it only if it comes after TABLENAME in attribute order.
        if (Security.DICTIONARY_CASE_INSENSITIVE)
          aVal = aVal.toUpperCase();
        tableName = aVal;
        relationName = tableName;
      }
      else if (aKey.equals("RELATIONNAME") || aKey.equals("RELATIONAME") || aKey.equals("RSETNAME"))
        relationName = aVal;
      else if (aKey.equals("NEW"))
      {
        String flag = aVal;
        if (flag.equals("1"))
          newRecord = true;
        else
          newRecord = false;
      }
      else if (aKey.equals("LOCKFAIL"))
      {
        bLockFailed = aVal.equals("1");
      }
      else if (aKey.equals("RMIID") || aKey.equals("PROCNAME"))
      {
        remoteCallName = aVal;
      }
      else if (aKey.equals("SIZE"))
      {
        dElem.setSize(aVal);
      }
      else if (aKey.equals("NULL"))
      {
        if (aVal.equals("1"))
          bNull = true;
      }
      //--------------Use below only when using the ORecSet tag as objectwrapper <ORECSET>
      else if (aKey.equals("CLASSNAME"))
      {//This is used as a wrapper (no object name defined) for plain java(static method) invocation
        oSetClassName = aVal;
        if (oSetName.equals("java.lang.Object"))
          oSetName = aVal;
      }
      else if (aKey.equals("ORECNAME"))
      {
        oSetName = aVal;
      }
      else if (aKey.equals("CON"))
      {
        oConName = aVal;
      }
      else if (currentTag.equals("SVRMSG"))
      {
        if (aKey.equals("PROCESSID"))
          serverMessage.setProcessID(aVal);
        else if (aKey.equals("MESSAGE"))
          serverMessage.setMessage(aVal);
        else if (aKey.equals("CONTENT"))
        {
          try
          {
            Object o = objectFromString(aVal);
            serverMessage.setContent(o);
          }
          catch (Throwable t)
          {
            dSet.setError(ErrorMessage.createMessage(t));
          }
        }
      }
      else if (currentTag.equals("ERROR"))
      {
        if (aKey.equals("ID"))
          errorMessage.setErrorID(aVal);
        else if (aKey.equals("MSG"))
          errorMessage.setErrorMessage(aVal);
        else if (aKey.equals("CONTENT"))
        {
          try
          {
            Object o = objectFromString(aVal);
            errorMessage.setContent(o);
          }
          catch (Throwable t)
          {
            t.printStackTrace();
          }
        }
      } else if(aKey.equals(ATTR_AUTOCOLNAME)) {
    	  autoColName = aVal;
      } else if(aKey.equals(ATTR_AUTOGENVALUE)) {
    	  autoGenValue = aVal;
      } else if(aKey.equals(ATTR_UNIQUESTAMP)) {
    	  uniqueRecordStamp = aVal;
      }
    }

    // These steps run after the attribute loop so the relationName, tableName and oSetName values
    // from this same tag are already known.
    if (currentTag.equals("TBL"))
    {
      tblRecCount = 0;
      rSet = dSet.getRSet(relationName);
      rSet.setLockFailed(false);
      rSet.setTableName(tableName);
      dSet.addRSet(relationName, rSet);
    }
    else if (currentTag.equals("DICT"))
    {
      // create a map to cross reference field positions
      fieldPosXref  = new HashMap(11);
      // and a map from field positions to column names
      fieldNameXref = new HashMap(11);
    }
    else if (currentTag.equals("ORECSET"))
    {
      oSetSize = 0;
      // A class name that cannot be set is only printed, and the set is still registered.
      oSet = dSet.getOSet(oSetName);
      oSet.setLockFailed(false);
      try {
      oSet.setClassName(oSetClassName); }
      catch (Exception ex) {System.err.println(ex); }

      if ((oConName != null) && (oConName.length() > 0))
        oSet.setServerConnection(oConName);

      dSet.addOSet(oSet);
    }
  }

  private void endElement(ParseEvent event)
      throws StopParsingException
  {
    String thisTag = event.getName();
    // An ERROR element ends the whole parse. Nothing after it in the response is read.
    if (thisTag.equals("ERROR"))
    {
      dSet.setError(errorMessage);
      stopParsingNow();
      throw new StopParsingException();
    }
    else if (thisTag.equals("RETVAL"))
    {
      // atomData holds the text of this element. It is ignored when no RMIID or PROCNAME was seen.
      if (!remoteCallName.equals(""))
        dSet.setRetVal(remoteCallName, atomData);
    }
    else if (thisTag.equals("RMI") || thisTag.equals("STPROC"))
    {
      if (bStreamingEnabled)
      {
        ArrayList parameters = new ArrayList(3);
        parameters.add(remoteCallName);
        parameters.add(new Integer(paramCounter));
        dSet.fireStreamingEvent(
            createStreamingEvent(DSetStreamingEvent.STPROC_ADDED,parameters));
        iStreamingCounter = 0;
      }

      if (shouldStopParsing())
        stopParsingNow();
    }
    else if (thisTag.equals("PARAM"))
    {
      if (!remoteCallName.equals(""))
      {
        // Parameters are numbered from 1, and the count restarts at each RMI or STPROC start.
        paramCounter++;
        dSet.setParam(remoteCallName, paramCounter, atomData);
      }
    }
    else if (thisTag.equals("DCOL")) // column came while parsing the rmetadata
    {
      // currentColName from attribute CNAME
      // existingFieldPosition from the column's POS when CNAME was read
      // currentFieldPosition from attribut POS

      String currentFieldPosition = dElem.getElem("POS");

      if (rSet.getRMetaData().containsColumn(currentColName))
      {
        rSet.getRMetaData().getColumn(currentColName);
      }
      else
      {
        int sz = rSet.getRMetaData().size();
        existingFieldPosition = Integer.toString(sz + 1);
      }

      // Caters for the new relation
      try
      {
        fieldPosXref.put(currentFieldPosition, existingFieldPosition);
        fieldNameXref.put(currentFieldPosition, currentColName);
      }
      catch (NullPointerException e)
      {
        e.printStackTrace();
      }

      // Force the column pos to be the existing pos
      dElem.setElem("POS", existingFieldPosition);
      rSet.addRMetaColumn(currentColName, dElem);
    }
    else if (thisTag.equals("REC"))
    {
      // The lock and new flags come from the REC tag's attributes and default to false. One lock
      // failure marks the whole rSet, and the panel if one exists, read-only.
      tblRecCount++;
      r.setLockFailed(bLockFailed);
      r.setModified(false);
      r.setNewRecord(newRecord);

      if (bLockFailed)
      {
        rSet.setLockFailed(true);
        if (dSet.getDPanel() != null)
          dSet.getDPanel().setReadOnly(true);
      }

      // When the table has key columns and a record with the same primary key already exists, the
      // existing record instance is the one passed to append, not the newly parsed one.
      if (rSet.getRMetaData().getKeyColumns().size() > 0)
      {
        RPkValue key = r.getPk();
        if (rSet.exists(key)) // check pk of last added record
          r = rSet.get(key);
      }
      // Fill the rSet
      rSet.append(r);

      if (bStreamingEnabled)
      {
        iStreamingCounter++;

        // An event fires after every notificationFrequency records, and the counter restarts after
        // each event. With 50, events come after records 50, 100 and so on. With 0 or less, every
        // record fires one.
        if (iStreamingCounter >= notificationFrequency)
        {
          ArrayList parameters = new ArrayList(3);
          parameters.add(relationName);
          parameters.add(new Integer(rSet.size()));
          dSet.fireStreamingEvent(
                 createStreamingEvent(DSetStreamingEvent.RECORDS_ADDED,parameters));
          iStreamingCounter = 0;
        }
      }

      if (shouldStopParsing())
        stopParsingNow();
    }
    else if (thisTag.equals("OBJPK"))
    {
      // A failed Persister conversion records an error and leaves objID null.
      objID = (Serializable)Utility.decodeObject(atomData);
      if (objID != null && (objID instanceof Persister))
      {
        try
        {
          objID = (Serializable)Utility.fromPersister((Persister)objID);
        }
        catch (Exception ex)
        {
          dSet.setError(new ErrorMessage(null,"fromPersister exception:\n"+Utility.getStackTrace(ex)));
          objID = null;
        }
      }
    }
    else if (thisTag.equals("OBJVAL"))
    {
      // rawPersister is kept so the OBJ end tag can rebuild a separate copy from it.
      objVal = Utility.decodeObject(atomData);
      if (objVal != null && (objVal instanceof Persister))
      {
        try
        {
          rawPersister = (Persister)objVal;
          objVal = Utility.fromPersister(rawPersister);
        }
        catch (Exception ex)
        {
          dSet.setError(new ErrorMessage(null,"fromPersister exception:\n"+Utility.getStackTrace(ex)));
          objVal = null;
          rawPersister = null;
        }
      }
    }
    else if (thisTag.equals("OBJ"))
    {
      oSetSize++;
      Object clone = null;
      // Unless the set is marked do-not-save, a second instance is rebuilt from rawPersister and
      // cloned according to its encoding type. It is stored next to objVal. Any failure records an
      // error and stores a null clone.
      if (!oSet.isDoNotSave())
      {
        try
        {
          clone = Utility.fromPersister(rawPersister);
          byte encodingType = rawPersister.getEncodingType();
          if (encodingType == TransportUtil.ENC_SERIALIZABLE)
          {
            clone = Utility.cloneSerializable((Serializable)clone);
          }
          else if (encodingType == TransportUtil.ENC_XMLENCODER)
          {
            clone = TransportUtil.cloneBean(clone,null);
          }
          oSet.setEncodingType(encodingType);
        }
        catch (Throwable t)
        {
          dSet.setError(ErrorMessage.createMessage(t));
          clone = null;
        }
      }
      int orPos = oSet.appendObject(objVal,clone,objID);
      // The per-object lock flag is always set. The whole set and the panel are marked only when a
      // panel exists.
      oSet.setLockFailed(orPos,bLockFailed);

      DPanel panel = dSet.getDPanel();
      if (panel != null)
      {
        if (bLockFailed)
        {
          oSet.setLockFailed(true);
          panel.setReadOnly(true);
        }
        panel.clearPartialKeyValues();
      }

      if (bStreamingEnabled)
      {
        iStreamingCounter++;
        if (iStreamingCounter >= notificationFrequency)
        {
          ArrayList parameters = new ArrayList(3);
          parameters.add(oSetName);
          parameters.add(new Integer(oSet.size()));
          dSet.fireStreamingEvent(
              createStreamingEvent(DSetStreamingEvent.OBJECTS_ADDED,parameters));
          iStreamingCounter = 0;
        }
      }

      if (shouldStopParsing())
        stopParsingNow();
    }
    else if (thisTag.equals("COL"))
    {
      if (bNull)
        rColData = null;
      else
      {
        try
        {
          String colName = (String)fieldNameXref.get(Integer.toString(rPosition));
          String rSetName = rSet.getRSetName();
            RMetaColumn rMetaColumn = dSet.getRSet(rSetName).getRMetaData().getColumn(colName);
            DBFormatter dbFormatter =  rMetaColumn.getDbFormatter();
            boolean bRelational     = !rMetaColumn.isMultivalued();
            if (dbFormatter != null)
            {
              if (bRelational)
              {
                Object x = dbFormatter.databaseToModel(atomData);
                atomData = (x == null) ? "" : x.toString();
              }
              else
              {
                int num_vm = MvString.fieldCount(atomData,'\u00fd');
                for (int j = 1; j <= num_vm; j++)
                {
                  String vmData = MvString.get(atomData, 1, j);
                  int num_svm = MvString.fieldCount(vmData,'\u00fc');
                  for (int k = 1; k <= num_svm; k++)
                  {
                    String svmValue = MvString.get(vmData, 1, 1, k);
                    svmValue = dbFormatter.databaseToModel(svmValue).toString();
                    atomData = MvString.set(atomData, 1, j, k, svmValue);
                  }
                }
              }
              // After the first conversion, the date formatter is told to stop updating its
              // database pattern.
              if (dbFormatter instanceof RDateFormatter)  //don't want to now mess up the original database pattern
                ((RDateFormatter)dbFormatter).setUpdateDBPattern(false);
            }
          rColData = atomData;
        }
        catch (NullPointerException ex)
        {
         ex.printStackTrace();
        }
      }

      // use crossreference map to determine position of column in r
      String cpos = (String)fieldPosXref.get(Integer.toString(rPosition));
      // if columns exist (e.g. SELECT statement)
      if (cpos != null)
      {
        int columnPosition = Integer.parseInt(cpos);
        // update record with data from this atom
        r.setValue(columnPosition, rColData);
      }
    }
    else if (thisTag.equals("TBL"))
    {
      dSet.addRSet(relationName, rSet);

      if (bStreamingEnabled)
      {
        ArrayList parameters = new ArrayList(3);
        parameters.add(relationName);
        parameters.add(new Integer(rSet.size()));
        dSet.fireStreamingEvent(createStreamingEvent(DSetStreamingEvent.TABLE_ADDED,parameters));
        iStreamingCounter = 0;
      }

      if (shouldStopParsing())
        stopParsingNow();

      tableName = "";
      relationName = "";
    }
    else if (thisTag.equals("ORECSET"))
    {
      dSet.addOSet(oSet);

      if (bStreamingEnabled)
      {
        ArrayList parameters = new ArrayList(3);
        parameters.add(oSetName);
        parameters.add(new Integer(oSet.size()));
        dSet.fireStreamingEvent(createStreamingEvent(DSetStreamingEvent.OBJECTRECORDSET_ADDED,parameters));
        iStreamingCounter = 0;
      }

      if (shouldStopParsing())
        stopParsingNow();

      // oSet is null after this, so an OBJ end outside an ORECSET fails.
      oSetName = "";
      oSetClassName = "";
      oConName = "";

      oSet = null;
    }
    else if (thisTag.equals("SVRMSG"))
    {
      try
      {
        Utility.fireServerMessage(serverMessage);
      }
      catch (Throwable t)
      {
        t.printStackTrace();
      }
      serverMessage = null;
    }
    else if (thisTag.equals(AUTOGENPK)) {
    	// relationName is cleared at every TBL end, so this tag must carry its own RSETNAME. The
    	// generated value is written into every record of that set whose unique stamp matches. A
    	// missing value, a non-numeric stamp or a negative stamp leaves the records unchanged.
    	if (relationName != null && autoColName != null && autoGenValue != null && uniqueRecordStamp != null) {
            
            int stamp = -1;
            try {
              stamp = Integer.parseInt(uniqueRecordStamp);
            } catch (Exception E) { }
            
            if (stamp >= 0) {
              RSet rs = dSet.getRSet(relationName);
              int rcount = rs.size();
              Record r;
              for (int i=0; i < rcount; i++) {
                r = rs.get(i);
                if (r.getUniqueRecordStamp() == stamp) {
                  r.set(autoColName, autoGenValue);
                }
              }
            }
    	}
    }
    else if (thisTag.equals("IDATA"))
    {
      if (bStreamingEnabled)
      {
         //Last part of data received,
         //Since all components (Rmi, Ocom, RSet, OSet) might have been received at this stage
         //fire eventually the CompletedStreaming event.

         dSet.fireStreamingEvent(createStreamingEvent(DSetStreamingEvent.DATASET_FINISHED,null));
         iStreamingCounter = 0;
      }

      if (shouldStopParsing())
        stopParsingNow();
    }
    // Every end tag clears currentTag and atomData, so text between a closing tag and the next
    // start tag is ignored by characters().
    currentTag = "";
    atomData = "";
  }

  private void characters(ParseEvent event)
  {
    if (!currentTag.equals("")) //to avoid handling tabs and newlines. (Only for IDATA)
      if (!currentTag.equals("IDATA"))
        atomData += event.getText();
  }

  /**
   * This method is called by the endElement method when all parsing should stop.
   * One could probably throw new StopParsingException() directly, but then it would not
   * be possible to clear the streams and close the input stream.
   * @throws StopParsingException
   */
  private void stopParsingNow() throws StopParsingException
  {
    // The flag is cleared first so the delayed thread started by terminate() does not stop a
    // second time. The stream is closed so a read blocked in another thread fails. This method
    // always ends by throwing StopParsingException.
    bStopParsing = false;

    if (isStreamingEnabled())
    {
      dSet.fireStreamingEvent(
          createStreamingEvent(DSetStreamingEvent.STREAMING_CANCELLED,null));
    }

    try
    {
      if (inputStream != null)
        inputStream.close();
    }
    catch (Exception ex)
    {}
    throw new StopParsingException();
  }

  /**
   * This exception is thrown when the parsing has to be stopped.
   */
  public class StopParsingException extends IOException{}

  private Object objectFromString(String s) throws Exception
  {
    Object o = Utility.decodeObject(s);
    if (o!= null && (o instanceof Persister))
      o = Utility.fromPersister((Persister)o);
    return o;
  }

  private boolean shouldStopParsing()
  {
    return bStopParsing;
  }


  /**
   * This method call the server using the given envelope.
   * @param envelope The Envelope sent to the server.
   * @param serverAddress The IP of the web server.
   * @param dSet This set receives all the information from the server and
   * is returned.
   * @throws Exception
   * (Technical Notes: dSet is populated via the parser, using callServerPrivate(). See parse()).
   */
    public void callServer(Envelope envelope, String serverAddress, DSet dSet)
      throws Exception
  {
      // Listeners may replace the envelope, address and dSet through the params array, or veto the
      // call. A veto records an error on the original dSet, only when it has a message, and the
      // server is never contacted.
      if (envelope == null)
          throw new NullPointerException("The envelope sent to callServerStreamed cannot be null!");

      ServerCommListener.lastSendTime = System.currentTimeMillis();

      //if the array is of size 0 then do not create a ServerCommEvent to save time and perform normally
      if (Utility.getServerCommListenerSize() > 0)
      {
        try
        {
          Object [] params = new Object [] {envelope, serverAddress, dSet};
          ServerCommEnvelopeEvent event = new ServerCommEnvelopeEvent(this, params);
          //The server calls are also encapsulated in the VetoException.
          Utility.fireServerCommEvent(event);
          //Must get all modified parameters again. Might have been resetted.
          envelope = (Envelope)params[ServerCommEnvelopeEvent.POSITION_ENVELOPE];
          serverAddress = (String)params[ServerCommEnvelopeEvent.POSITION_SERVER_ADDRESS];
          dSet = (DSet)params[ServerCommEnvelopeEvent.POSITION_DSET];
        }
        catch (VetoException vex)
        {
          if (vex.getMessage() != null)
            dSet.setError(new ErrorMessage(null, vex.getMessage(), vex.getEvent()));
          //The call has been cancelled, so we exit
          return;
        }
      }

      String envelopeAsXML = envelope.toXML();
      long dt2 = 0L;
      if (Utility.clientPerformanceLogging)
      {
          String envelopeName;

          System.out.println(" Using clientPerfLogger");
          envelopeName = "";
          for (int i = 0; i < envelope.size(); i++)
          {
              AbstractMessage
                  am = envelope.getMessage(i);
              if (am instanceof RemoteCallMessage)
              {
                  RemoteCallMessage
                      rcm = (RemoteCallMessage) (envelope.getMessage(i));
                  envelopeName = envelopeName + rcm.getRemoteClassName() + "." + rcm.getRemoteMethodName() + "::";
              } else if (am instanceof RMessage)
              {
                  envelopeName = envelopeName + ((RMessage) (envelope.getMessage(i))).getTableName() + "::";
              }
          }
          Date
              dt1 = new Date();
          String
              s = Utility.getDebugTime(dt1) + " " + envelopeName;
          Utility.clientPerfLogger.finer(s);
          dt2 = System.currentTimeMillis();
      }

      callServerPrivate(envelopeAsXML, serverAddress, dSet);
      
      if (Utility.clientPerformanceLogging)
      {
          long
              diff = System.currentTimeMillis() - dt2;
          double
              secs = diff / 1000.0;
          String
              s = "Total Execution Time:  " + secs + " seconds";
          Utility.clientPerfLogger.finer(s);
      }
  }

    public void callServerPrivate(String envelopeAsXML, String serverAddress,
                          DSet dSet) throws IOException
  {
     InputStream localInputStream = null;
     // An empty envelope returns without clearing errors or resetting the streaming and in-use
     // flags.
     if (envelopeAsXML == null || envelopeAsXML.length() == 0)
         return;
     dSet.setError(null);
     try
     {
         localInputStream = Utility.doHttpPost(serverAddress, null, envelopeAsXML);
         if (localInputStream != null)
             parse(localInputStream, dSet);
         else
             dSet.setError(new ErrorMessage(null, "Connection to webserver at " + serverAddress
                     + " cannot be established."));
     }
     catch (IOException e)
     {
       //-------------
       //If there is an exception, we stop streaming immediately
       setStreamingEnabled(false);
       setInUse(false);
       //-------------
       dSet.setError(new ErrorMessage(null, Utility.getStackTrace((e.getCause() == null) ? e : e.getCause())));
       throw e;
     }
     catch (Throwable t)
     {
      // When streaming, any other failure is rethrown as an IOException. Otherwise it is only
      // recorded on the dSet.
      if (isStreamingEnabled())
      {
        setStreamingEnabled(false);
        setInUse(false);
        throw new IOException(Utility.getStackTrace(t));
      }
      else
      {
        dSet.setError(new ErrorMessage(null, t.getMessage()));
      }
    }
    // Streaming is turned off after every call, so it must be enabled again before each streamed
    // call.
    setStreamingEnabled(false);

    setInUse(false);
  }

  
  
/**
   * Sends a binary file to the webserver using a POST.
   * A server push client is set up so the listener can receive messages posted back by the server.
   * @param serverAddress The address of the server.
   * @param clientInputStream The inputstream from which the data will be read.
   * @param serverClassName The name of the server class that handles the data.
   * @param headers The HTTP headers object which will be posted alongwith the binary file.
   * @param listener The listener that will be used for the webserver to post back messages to the client.
   * @exception java.io.IOException
   */
  public void sendBinary(String serverAddress, InputStream clientInputStream, String serverClassName,
                         Properties headers, ServerMessageListener listener) throws IOException
   {
       //add the listener to the list of possible listeners
       ServerPushClient serverPushClient = new ServerPushClient(BINARY_SEND_MESSENGER);
       // The push client is set up before the POST so the listener can receive the server's
       // messages during the upload.
       serverPushClient.addServerMessageListener(listener);
       serverPushClient.instantiateServerPush(serverAddress);
       String binarySendID = serverPushClient.getUniqueID();

       if (headers == null)
           headers = new Properties ();

       String processID = serverClassName + Utility.getNextClientCounter();

       headers.setProperty("xtt-class", serverClassName);

       // The process and binary IDs are sent only when there is data to upload.
       if (clientInputStream != null)
       {
           headers.setProperty("xtt-processid", processID);
           headers.setProperty("xtt-binary-id", binarySendID);
       }

       ServerCommListener.lastSendTime = System.currentTimeMillis();

       //if the array is of size 0 then do not create a ServerCommEvent to save time and perform normally
       if (Utility.getServerCommListenerSize() > 0)
       {
         try
         {
           Object [] params = new Object [] {clientInputStream, serverAddress, serverClassName, headers, listener};
           ServerCommBinaryEvent event = new ServerCommBinaryEvent(this, params);
           //The server calls are also encapsulated in the VetoException.
           Utility.fireServerCommEvent(event);
           //Must get all modified parameters again. Might have been resetted.
           clientInputStream = (InputStream)params[ServerCommBinaryEvent.POSITION_INPUTSTREAM];
           serverAddress = (String)params[ServerCommBinaryEvent.POSITION_SERVER_ADDRESS];
           serverClassName = (String)params[ServerCommBinaryEvent.POSITION_SERVERCLASS];
           headers = (Properties)params[ServerCommBinaryEvent.POSITION_HEADERS];
           listener = (ServerMessageListener)params[ServerCommBinaryEvent.POSITION_LISTENER];
         }
         catch (VetoException vex)
         {
           if (vex.getMessage() != null)
           {
             // this.dSet is the set from this instance's last parse. When none exists yet, the
             // veto message is thrown instead.
             if (this.dSet == null)
               throw new IOException(vex.getMessage());
             this.dSet.setError(new ErrorMessage(null, vex.getMessage(), vex.getEvent()));
           }
           //The call has been cancelled, so we exit
           return;
         }
       }

       InputStream serverInputStream = Utility.doHttpPostBinary(serverAddress, headers, clientInputStream);

       // This reads the request headers. Unless the caller set content-type to "binary", the reply
       // is parsed as XML, and an error in it becomes an IOException of the form "ID: message".
       if (!headers.getProperty("content-type", "").equalsIgnoreCase("binary"))
       {
           DSet dSet = new DSet ();
           parse(serverInputStream, dSet);
           if (dSet.hasErrors())
           {
               ErrorMessage error = dSet.getError();
               String message = "";
               if (error.getErrorID() != null)
               {
                   message += error.getErrorID();
                   message += ": ";
               }
               message += error.getErrorMessage();
               throw new IOException(message);
           }
       }
   }
}
