/*
 * Limits the length of a text document and can force inserted text to upper or lower case. When an
 * insertion would go past the limit, it is dropped whole and a message is printed.
 */
package com.veldator.mvc;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class RTextFieldDocument extends PlainDocument {
    
    public static final int Anycase    = 0;
    public static final int Uppercase  = 1;
    public static final int Lowercase  = 2;
    
    public   int limit = 0;
    public   byte textCase = Anycase;
    
    public RTextFieldDocument(int limit) {
        super();
        this.limit = limit;
    }
    
    /**
     * Any textCase value other than Uppercase or Lowercase falls back to Anycase.
     */
    public RTextFieldDocument(int limit, int textCase) {
        super();
        this.limit = limit;
        this.textCase = Anycase;
        switch (textCase) {
            case (Uppercase):
                this.textCase = Uppercase;
                break;
            
            case (Lowercase):
                this.textCase = Lowercase;
                break;
                
            default:
                break;
            
            
        }
    }
    
/* (non-Javadoc)
 * @see javax.swing.text.Document#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
 */
public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
    
    if (str == null)
        return;
        
    // A limit of 0 means unlimited. With limit 5 and length 3, inserting "ab" fits (5), but "abc"
    // (6) is rejected whole, so no partial text is inserted.
    if (limit == 0 || (getLength() + str.length() <= limit)) {
                

        if (textCase == Lowercase)
            str = str.toLowerCase();
        else if (textCase == Uppercase)
            str = str.toUpperCase();
        
        super.insertString(offset, str, attr);
                
    } else {
        
            // The rejected string is put in place of %1 in the message written to standard error;
            // the document is left unchanged.
            StringBuffer errorMessage = new StringBuffer(Utility.getXTTLabel("RTextFieldDocument.StringTooLong"));
                
            Utility.replaceString(errorMessage, "%1", str);
            System.err.println(errorMessage);
    }
   }
}
