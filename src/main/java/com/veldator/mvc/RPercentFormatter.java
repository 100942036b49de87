package com.veldator.mvc;

import com.veldator.mvc.view.RTable;

import java.util.Locale;

/**
* This is the default RFormatter PercentFormatter, it formats models and displays values
* according to {@code ToPercent} properties.<br>
* @see RFormatter
*/

public class RPercentFormatter extends ToPercent implements RFormatter
{
	/**
	 * Cached String class shared by all instances; the unsynchronized check-and-set can load it
	 * more than once, which yields the same Class.
	 */
	static Class stringClass;
        
    public RPercentFormatter()
    {
        this(2, true);
    }

    public RPercentFormatter(int digits)
    {
        this(digits, true);
    }

    public RPercentFormatter(int digits, boolean grouping)
    {
        super(digits, grouping); 
        // Both the view and the model side of this formatter are String values.
        setViewType(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
        setModelType(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
    }
    
    public RPercentFormatter(int digits, boolean grouping, double minIntDigits, double maxIntDigits)
    {
        super(digits, grouping, minIntDigits, maxIntDigits); 
        setViewType(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
        setModelType(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
    }
    
    /**
     * The locale, panel and table arguments of these overloads are ignored; they only forward
     * digits and grouping with grouping defaulting to true.
     */
    public RPercentFormatter(Locale locale, int digits)
    {
        this(digits, true);
    }
    
    public RPercentFormatter(DPanel dp, int digits)
    {
        this(digits, true);
    }    
    
    public RPercentFormatter(DPanel dp, int digits, boolean grouping)
    {
        this(digits, grouping);
    }
    
    public RPercentFormatter(RTable rtv, int digits)
    {
        this(digits, true);
    }    
    
    public RPercentFormatter(RTable rtv, int digits, boolean grouping)
    {
        this(digits, grouping);
    }
    
    public RPercentFormatter(Locale locale, int digits, boolean grouping)
    {
        this(digits, grouping);
    }
    
    public RPercentFormatter(Locale locale, int digits, boolean grouping, double minIntDigits, double maxIntDigits)
    {
        this(digits, grouping, minIntDigits, maxIntDigits);
    }
    
    public RPercentFormatter(DPanel dp, int digits, boolean grouping, double minIntDigits, double maxIntDigits)
    {
        this(digits, grouping, minIntDigits, maxIntDigits);
    }
    
    public RPercentFormatter(RTable rtv, int digits, boolean grouping, double minIntDigits, double maxIntDigits)
    {
        this(digits, grouping, minIntDigits, maxIntDigits);
    } 

    static Class loadClass(String pClassName) {
        try {
            return Class.forName(pClassName);
        } catch (ClassNotFoundException e) {
            // A missing class is reported as an Error with the lookup failure kept as its cause,
            // so callers do not need to handle a checked exception.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }        
}
