package com.veldator.dev.util;

import com.veldator.dev.pojo.OptionsData;

/**
 * Abstract class containing the top level properties and methods for handling different upgrade paths
 * from the toolkit. Different versions of the toolkit may need different stages of upgrade before
 * the options and settings can be reused/rejoined preserving the user's settings without much trouble
 *
 */
public abstract class Upgrade implements java.lang.Comparable
{
  /**
   * Return the version this upgrade object is relative to
   */
  public abstract double version();
  
  /**
   * Perform the upgrade of the options object. The object contains the setting and options of Toolkit (everything backed into the option Java Bean)
   * @param opt The options context of Toolkit. Upgrade needs to manipulate it as necessary.
   */
  public abstract void upgrade(OptionsData opt);
  
  
  
  //~--- methods --------------------------------------------------------------

  /**
   * Orders upgrades by version; anything that is not an Upgrade sorts first.
   */
  public int compareTo(Object obj)
  {
    // Non-Upgrade objects and null compare greater, so this object sorts before them.
    if ((obj == null) ||!(obj instanceof Upgrade))
    {
      return 1;
    }

    Upgrade other = (Upgrade) obj;
    double  diff  = version() - other.version();

    // Versions within 0.0001 count as equal; in a TreeSet two such upgrades collide and only the
    // first is kept.
    if (Math.abs(diff) < 0.0001)
      {
        return 0;
      }

    return diff > 0.0 ? 1 : -1;
  }
}
