package com.veldator.mvc;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * <code>Tokenizer</code> implements the <code>Enumeration</code> interface to 
 *  split a string at a specific delimiter character. 
 */
public class Tokenizer implements Enumeration
{
  
  /** a value mark character */
  public static final char VM = '\u00FD';
  
  /**
   * Constructor.
   * @param sStr  the input string
   * @param cDelim the character to find in the input string
   */    
  public Tokenizer (String sStr, char cDelim)
  {
    // A null string fails here. An empty string gives maxPosition 0, so hasMoreTokens is false
    // from the start.
    maxPosition = sStr.length();
    str = sStr;
    delim = cDelim;
  }
  
  /**
   * Returns the number of found tokens.
   * @return    the count of the tokens in the input string
   */
  private int countTokens ()
  {
    int startpos = 0;
    int counter = 0;
    
    // The count is one more than the number of delimiters, so "a;;b" counts 3 and "a;" counts 2.
    if (str == null || str.equals("") == true)
      return counter;
    
    counter = 1;
    startpos = 0;
    startpos = str.indexOf(delim);
    
    while (startpos != -1)
    {
      counter++;
      if (++startpos < maxPosition)
        startpos = str.indexOf(delim, startpos);
      else
        startpos = -1;
    }
    return counter;
  }
  /**
   * Returns true if the token list contains more elements. <br>
   * @see        java.util.Enumeration#hasMoreElements
   * @return  true when there are more tokens
   */
  public boolean hasMoreElements()
  {
    return hasMoreTokens();
  }
  /**
   * Returns true if the token list contains more elements. <br>
   * @return  true when there are more tokens
   */
  public boolean hasMoreTokens()
  {
    // The test is <= rather than <, so a trailing delimiter yields a final empty token. For
    // example, "a;" gives "a" and then "".
    return ((currentPosition <= maxPosition) && (maxPosition > 0));
  }
  /**
   * Returns the next element in the token list. <br>
   * @see        java.util.Enumeration#nextElement
   * @return  the token
   */
  public Object nextElement()
  {
    return nextToken ();
  }
  /**
   * Returns the next token in the token list. <br>
   * @return      the token
   */
  public String nextToken()
  {
    String  sToken = "";
    
    // For the string "a;b", the tokens are "a" (cursor 0 to 2) and "b" (cursor 2 to 4). After
    // that, 4 is greater than 3 and the call throws.
    if (currentPosition > maxPosition)
    {
      throw new NoSuchElementException();
    }
    else
    {
      int start = currentPosition;
      // The cursor ends up on the delimiter, or at the string length for the last token. The
      // increment after this skips the delimiter, so the cursor can end one past the string
      // length, which ends the enumeration.
      currentPosition = scanToken(currentPosition);
      sToken  = str.substring(start, currentPosition);
      currentPosition++;
    }
    return sToken;
  }
  /**
   * Returns the position of the next delimiter at or after startpos,
   * or the string length if there is none.
   */
  private int  scanToken(final int startpos)
  {
    int position = startpos;
    while (position < maxPosition)
    {
      char c = str.charAt(position);
      if (c == delim)
      {
        break;
      }
      position++;
    }
    return position;
  }
  
  private int currentPosition;
  private int maxPosition ;
  private String str ;
  private char delim;
  
}
