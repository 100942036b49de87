/*
 * Holds the details of one generated stub: its package name, WSDL location, name and description,
 * an error log, and a flag for whether the package was given. toString reports either the errors
 * or the details, never both.
 */
package com.veldator.ws;

import java.io.Serializable;

/** General description of a WS descriptor file</br>
 * 
 * Contains description of the properties</br> 
 * of every stub (name, package, WSDL file, etc.)
 * 
 */
public class StubClientDescriptor implements Serializable{
	/**
	 * The string fields start empty so that toString can measure their lengths on a freshly built
	 * instance.
	 */
	String packageName         = "";
	String wsdlLocation        = "";
	String name                = "";
	String description           = "";
	String errorLog              = "";
	boolean bPackageSpecified = true;
	/**
	 * Fixed, so serialized descriptors keep the same stream identity when this class is
	 * recompiled.
	 */
	private static final long serialVersionUID = 2508987232379869025L;
	
	public StubClientDescriptor(){ }
	
	 /**
	  * Each value goes through its setter, and the error log stays empty.
	  */
	 public StubClientDescriptor( String packageName, String wsdlLocation, String name, String description, boolean packageSpecified ){
       this();
       setPackageName( packageName );
       setWsdlLocation( wsdlLocation );
       setName( name );
       setDescription( description );
       setPackageSpecified(packageSpecified);
     }
     
     public String getPackageName(){ return packageName; } 
     
     public void setPackageName( String packageName ){ 
       this.packageName = packageName;
     }
     
     
     public String getWsdlLocation(){ return wsdlLocation; } 
     
     public void setWsdlLocation( String wsdlLocation ){ 
       this.wsdlLocation = wsdlLocation;
     }
     
     
     public String getName(){ return name; }
     
     public void setName( String name ){
       this.name = name;  
     }
     
    
     public String getDescription(){  return description;  }
     
     public void setDescription( String description ){ 
       this.description = description;
     }
     
     
     /**
      * A non-empty error log replaces the details entirely. Otherwise the package name is always
      * printed, while the name and description appear only when non-empty. For example, package
      * "a.b" with an empty name and description gives the header line, "      Package Name: a.b",
      * a newline and the footer line.
      */
     public String toString(){
       StringBuffer b = new StringBuffer();
       if( getErrorLog().length() > 0 ){
         b.append("The following errors occurred during the generation process:\n\n");
         b.append( getErrorLog() );
       }
       else {
         b.append( "========= Descriptor details ==========\n");
         b.append( "      Package Name: ");
         b.append( getPackageName() );
         
         if( getName() != null && getName().length() > 0 ){
           b.append( "\n   Descriptor Name: ");
           b.append( getName() );
         }
         if( getDescription() != null && getDescription().length() > 0 ){
           b.append( "\n      Description: ");
           b.append( getDescription() );
         }
         b.append( "\n");
         b.append( "=======================================\n");
       }
       
       return b.toString();
     }
     
     public String getErrorLog(){ return errorLog; }
     
     public void setErrorLog(String log){ errorLog = log; }
     

     public boolean isPackageSpecified(){ return bPackageSpecified;  }
     
     public void setPackageSpecified( boolean packageSpecified ){ 
       this.bPackageSpecified = packageSpecified; 
     }
   }
