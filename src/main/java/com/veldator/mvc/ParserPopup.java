/*
 * Builds an RPopupModel from popup XML, read either from a string or from a URL as UTF-8, by
 * pulling kXML parse events and routing them to start, end and text handlers. Start tags reset
 * per-column defaults and collect attributes, text accumulates in atomData, and end tags store
 * that text on the model or, for COL, add a finished column. The handlers share instance fields,
 * so one parser instance carries its row, cell and column-number counters across calls. TABLE
 * attributes map to the static table name only after a POPUPTYPE element with text STATIC has
 * ended.
 */
package com.veldator.mvc;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;

import org.kxml.parser.ParseEvent;
import org.kxml.parser.XmlParser;

/**
 * 
 * @see RPopupModel
 * 
 */

public class ParserPopup {
  /**
   * Model being filled; each public parse method replaces or sets it before parsing and returns it
   * afterwards.
   */
  RPopupModel globalPopupModel=new RPopupModel("");

  /**
   * Attributes of the column being parsed, reset at each COL start and consumed when that COL
   * ends.
   */
  String heading, size, visible, dataTable, formatter;
  String columnName;
   /**
    * Suffix for generated column IDs, incremented once per finished COL, giving Col0, Col1 and so
    * on.
    */
   int columnNumber=0;
   /**
    * Static cell position: ROW increments row and resets col, and each CELL increments col, so the
    * first cell of the first row is stored at (1, 1).
    */
   int row=0, col=0;
  int justification=2;

  /**
   * Tag whose text is being collected; characters ignores all text while this is empty.
   */
  private String CurrentTag;
   private String TableName;
  private String atomData="";	// Holds CDATA's, numeric data can be CDATA
  /**
   * Set when a POPUPTYPE ends with text STATIC; cleared at the start of each parse call.
   */
  private boolean staticPopup=false;

  /**
    * Constructor
    */

  public ParserPopup(){}

   /**
    * Parse a popup in a <b>String</b> form.
    *
    * @param xml	<b>String</b> inline popup xml
    *
    * @return	<b>RPopupModel</b> Returns the RPopupModel in memory
    *
    */


  public RPopupModel parse(String xml) throws IOException{
		// Each string parse starts from a fresh model and clears staticPopup, but the row, cell
		// and column counters keep their values.
		globalPopupModel=new RPopupModel("");

    	StringReader in=null;
		staticPopup=false;

		XmlParser parser;
  	try {
			in = new StringReader(xml);
			parser = new XmlParser(in);
			parsekXMLItems(parser);
  	} catch (IOException e){
  		throw e;
  	}

  	return globalPopupModel;
   }

   /**
    * Parses into a fresh model by delegating to the two-argument overload.
    */
   public RPopupModel parsePopup(String popupLocation) throws IOException {
		globalPopupModel=new RPopupModel("");
		globalPopupModel = parsePopup(popupLocation, globalPopupModel);
		return globalPopupModel;
  }

	
	/**
	 * Fills the supplied model rather than a new one, so parsed settings are added to what it
	 * already holds.
	 */
	public RPopupModel parsePopup(String popupLocation, RPopupModel popupModel) throws IOException {
		globalPopupModel=popupModel;
		staticPopup=false;
		InputStreamReader in=null;

		URL u = null;
		
		try {
    		u = new URL(popupLocation);
    		in = new InputStreamReader(u.openStream(), "UTF-8");
      } catch (MalformedURLException e) {
     	// A bad location becomes an IOException naming it; other non-I/O failures are printed and
     	// rewrapped, keeping only their message.
     	throw new IOException("PARSE: Malformed URL " + popupLocation);
      } catch (IOException ioe) {
        throw ioe;
      } catch (Exception ex) {
	  	ex.printStackTrace();
		throw new IOException(ex.getMessage());
      }

  	try {
  	XmlParser parser = new XmlParser(in);
	parsekXMLItems(parser);
  	} finally {
  		// The reader is closed even when parsing throws.
  		in.close();
  	}

  	return globalPopupModel;
  }
  
  /**
   * Abstracted routine for parsing. Passed a pre-initialized XmlParser
   * @param parser
   * @throws IOException
   */
  
  private void parsekXMLItems(XmlParser parser) throws IOException{
  	// begin parsing xml file

	  	boolean bNoProblem = true;
	  	// Any exception stops the loop, but only an IOException propagates; other failures return
	  	// normally with the model as filled so far.
	  	while (bNoProblem) {
            try  {
                ParseEvent event=null;

                event= parser.read();

                // The event type code selects the handler; type 8 ends parsing and any other code
                // is skipped.
                switch (event.getType()) {
                    case 64:
                      	startElement(event);
                      	break;
                    case 16:
                      	endElement(event);
                      	break;
                    case 128:
                      	characters(event);
                      	break;
                    case 8:
                      	return;
                }
            } catch(Exception ex){
                 bNoProblem=false;
                 if (ex instanceof IOException) {
                  	throw ((IOException)ex);
                 }
            }
        }
  }

  //-------------------------------------------------------
  // start of event handlers
  //-------------------------------------------------------
    private void startElement(ParseEvent event){
       int elementCount;
       String thisTag=event.getName();
		// Text is collected per element, so any start tag discards text gathered before it.
		atomData="";
       CurrentTag=thisTag;

       // A COL start resets the column fields to defaults: empty name, heading, size and table,
       // visible "1", justification 2.
       if (thisTag.equalsIgnoreCase("COL")) {
            columnName=new String("");
            heading=new String("");
            size=new String("");
            visible=new String("1");
            dataTable=new String("");
            justification=2;
       }

       if (thisTag.equalsIgnoreCase("ROW")) {
            row++;
            col=0;
       }

       if (thisTag.equalsIgnoreCase("CELL")) {
           col++;
       }

       if (thisTag.equalsIgnoreCase("FORMATTER")) {
        // formatter is part of COL, set deaults
            formatter=new String("");
       }

       elementCount=event.getAttributeCount();

       // Attributes are matched case-insensitively on any element, so a SIZE on a non-COL tag
       // still overwrites the current column's size.
       for (int i=0; i < elementCount; i++)
       {
       String thisAttribute = event.getAttribute(i).getName();
       String thisValue = event.getAttribute(i).getValue();

                if (thisAttribute.equalsIgnoreCase("HEADING")) {
                        heading=thisValue;
                }
                if (thisAttribute.equalsIgnoreCase("SIZE")) {
                        size=thisValue;
                }
                if (thisAttribute.equalsIgnoreCase("VISIBLE")) {
                        visible=thisValue;
                }
                if (thisAttribute.equalsIgnoreCase("TABLE")) {
                  // For a static popup the attribute value is ignored and the column points at the
                  // static table name; otherwise the value is upper-cased when the dictionary is
                  // case-insensitive.
                  if (!staticPopup) {
                    if (Security.DICTIONARY_CASE_INSENSITIVE) {
                    	thisValue=thisValue.toUpperCase();
                    }
                    dataTable=thisValue;
                  } else  // if popup is static, each column will point to the static table name
	                dataTable=globalPopupModel.StaticTableName;
                }
                if (thisAttribute.equalsIgnoreCase("JUSTIFY")) {
                        try {	// catch format errors
	                        justification=Integer.parseInt(thisValue);
                        	}
			          catch(NumberFormatException ne){
			        	     justification=2;	// default found, set to default
			          	}
                }
                // reading in popup title
                if (thisTag.equalsIgnoreCase("POPUP") && (thisAttribute.equalsIgnoreCase("TITLE"))) {
                  // Only a TITLE attribute on a POPUP element sets the model's title.
                  globalPopupModel.setTitle(thisValue);
                }
                }
       }
   private void endElement(ParseEvent event) {

  			String thisTag=event.getName();

  			// POPUPTYPE must end before any column's TABLE attribute is read for the static
  			// mapping to take effect.
  			if (thisTag.equalsIgnoreCase("POPUPTYPE")) {
  				if (atomData.equalsIgnoreCase("STATIC")) {
  					staticPopup=true;
	  				globalPopupModel.setTableName(globalPopupModel.StaticTableName);
  				}
  			}
  			else if (thisTag.equalsIgnoreCase("TABLE")) {
                if (Security.DICTIONARY_CASE_INSENSITIVE) {
                    atomData=atomData.toUpperCase();
                }
                globalPopupModel.setTableName(atomData);
	        }
	        else if (thisTag.equalsIgnoreCase("CELL")) {
				globalPopupModel.setStaticCell(row, col, atomData);
	        }
	        else if (thisTag.equalsIgnoreCase("SORTBY")) {
				globalPopupModel.setSortCriteria(atomData);
	        }
	        else if (thisTag.equalsIgnoreCase("WHERE")) {
				globalPopupModel.setWhereCriteria(atomData);
	        }
	        else if (thisTag.equalsIgnoreCase("SPNAME")) {
				globalPopupModel.setSpSQLName(atomData);
	        }
	        else if (thisTag.equalsIgnoreCase("CLASSNAME")) {
				formatter=atomData;
	        }
	        else if (thisTag.equalsIgnoreCase("RETVAL")) {
	        	int	value;
                 try {	// catch format errors
			        value=Integer.parseInt(atomData);
			     }catch(NumberFormatException ne){
			        // A non-integer RETVAL falls back to returning the primary key.
			        value=RPopupModel.ReturnPrimaryKey;	// default found, set to default
   			    }
				globalPopupModel.setReturnValue(value);
	        }
	        else if (thisTag.equalsIgnoreCase("RETCOL")) {
	        	int	value;
                 try {	// catch format errors
			        value=Integer.parseInt(atomData);
			     }catch(NumberFormatException ne){
			        // A non-integer RETCOL falls back to column 1.
			        value=1;	// default column
   			    }
				globalPopupModel.setReturnColumn(value);
	        }
	        else if (thisTag.equalsIgnoreCase("PREPEND_TABLE")) {
                // Only the exact text "1" turns table-name prepending on; any other text turns it
                // off.
                if (atomData.equals("1")) globalPopupModel.setPrependTableName(true);
                else globalPopupModel.setPrependTableName(false);
	        }
	        else if (thisTag.equalsIgnoreCase("COL")) {
				// Fills gaps from the element's text: a third COL written as <COL>name</COL> with
				// no attributes gets ID Col2, heading from its raw text and size "80".
				if (heading.length()==0) heading=atomData;        	 // if no HEADING attribute, then column heading=column name
				if (size.length()==0) size="80";              		// no SIZE attribute?  then set to 80
         		if (visible.length()==0) visible="1";			// none  set to visibe=1
         		if (dataTable == null) dataTable=TableName; // if DATATABLE is not set, set to current TableName
         		String columnID = "Col" + columnNumber;
				if (columnName.length()==0) columnName=columnID;
			   columnNumber++;

                 globalPopupModel.addColumn(columnID, columnName, heading, size, visible, dataTable);
                 globalPopupModel.setJustification(columnID, justification);
      				// A null formatter is stored as an empty string, and the field is cleared so
      				// it cannot carry over to the next column.
      				if (formatter==null)
         					globalPopupModel.setFormatter(columnID, "");
         				else
         					globalPopupModel.setFormatter(columnID, formatter);
         			formatter="";
			}
	        else if (thisTag.equalsIgnoreCase("FORMATTER")) {
                         	// Restores COL as the text target after a nested formatter, so later
                         	// text inside the column still extends its name.
                         	CurrentTag="COL";
			}
	        else {
	            // Any other end tag stops text collection until the next start tag.
	            CurrentTag="";
            }
	        atomData="";   // reset atomData after field processed
   }

   private void characters(ParseEvent event) {
				if (!CurrentTag.equals("")) {
					// Inside COL, trimmed text (upper-cased when case-insensitive) builds the
					// column name, while atomData keeps the raw text for the heading fallback.
					if (CurrentTag.equalsIgnoreCase("COL")) {
                      String s=(event.getText()).trim();
                       if (Security.DICTIONARY_CASE_INSENSITIVE) {
                        	s=s.toUpperCase();
                       }
                       columnName+=s;
					}
						atomData+=event.getText();
				 }
     }
}
