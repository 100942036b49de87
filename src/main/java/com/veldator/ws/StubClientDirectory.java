/*
 * Keeps an ordered list of StubClientDescriptor entries, each identified by its package name and
 * name together. addEntry appends a new entry or replaces a matching one, while removeEntry and
 * getDescriptor find entries by the same pair through findIndex.
 */
package com.veldator.ws;

import java.io.Serializable;
import java.util.Vector;

/**
 * Used to manipulate the mapping</br>
 * between stubs an the code that uses them
 * 
 */
public class StubClientDirectory implements Serializable { 
     /**
      * getEntries returns this Vector itself, so changes made through it skip the matching that
      * addEntry does.
      */
     Vector entries = new Vector();
     private static final long serialVersionUID = -1003648212369831250L;
     
     public Vector getEntries(){ return entries; } 
     
     public void setEntries( Vector entries ){ 
       // Always throws; change the list through addEntry and removeEntry, or through the Vector
       // from getEntries.
       throw new IllegalStateException("This method should never be used. Use public void addEntry( StubClientDescriptor d)");
     }
     
     /**
      * A descriptor whose package name and name match an existing entry takes that entry's place
      * at the same position. A null descriptor, or one with a null package name, is ignored.
      */
     public void addEntry( StubClientDescriptor d ){
       if(( d == null ) || ( d.getPackageName() == null )) return;
       
       int index = findIndex( d.getPackageName(), d.getName() );
       if( index < 0 )
         entries.add( d );
       else 
         entries.set(index, d);
     }
     
     /**
      * Returns false for null arguments or when nothing matches; otherwise only the first matching
      * entry is removed.
      */
     public boolean removeEntry( String packageName, String wsName ){
       boolean success = false;
       
       if( (packageName == null) || (wsName == null)) 
         return success;
       
       int index = findIndex( packageName, wsName);
       
       if( index >= 0 ){
         entries.remove(index);
         success = true;
       }  
       
       return success;
     }
     
     public StubClientDescriptor getDescriptor( String packageName, String wsName ){
       if( (packageName == null) || (wsName == null)) 
         return null;
       
       int index = findIndex( packageName, wsName );
       
       if( index >= 0 )
         return (StubClientDescriptor)entries.get( index );
       else
         return null;
     }
     
     /**
      * The array has one slot per element. A slot stays null when its element is not a
      * StubClientDescriptor.
      */
     public StubClientDescriptor[] getDescriptors() {
       StubClientDescriptor[] list = new StubClientDescriptor[ entries.size() ];
       for( int i = 0; i < entries.size(); i ++ ){
         Object obj = entries.get(i);
         if( obj instanceof StubClientDescriptor ){
           StubClientDescriptor c = (StubClientDescriptor)obj;
           list[i] = c;
         }
       }
       
       return list;
     }
     
     /**
      * Searches in order, comparing both names with equals, so matching is case-sensitive. Returns
      * the first match, or -1.
      */
     private int findIndex( String packageName, String wsName ){
       if( (packageName == null) || (wsName == null))
         return -1;
       
       for( int i = 0; i < entries.size(); i ++ )
         if( ((StubClientDescriptor)entries.get(i)).getPackageName().equals( packageName ) &&
             ((StubClientDescriptor)entries.get(i)).getName().equals( wsName ) )
           return i;
       
       return -1;
     }
   }
