package com.veldator.dev.util;

import com.veldator.dev.pojo.OptionsData;
import com.veldator.mvc.Utility;

import java.io.Serializable;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * It is a set of upgrades for a given intermediate version of the Toolkit.
 * The client is responsible to make sure that only one set of upgrades are applicable for a given problem.
 * Upgrades are version sensitive and they apply only the versions up to their seniority.
 *
 */
public class UpgradePath implements Serializable
{
  /**
   * Ordered by Upgrade.compareTo, so upgrades run in ascending version order.
   */
  private TreeSet upgrades = new TreeSet();

  //~--- get methods ----------------------------------------------------------

  /**
   * Get all the upgrades in the path
   */
  public TreeSet getUpgrades()
  {
    return upgrades;
  }

  //~--- set methods ----------------------------------------------------------

  /**
   * Set the upgrades list in the path.
   */
  public void setUpgrades(TreeSet upg)
  {
    upgrades = upg;
  }

  //~--- methods --------------------------------------------------------------

  /**
   * Perform the upgrade on the passed options.
   */
  public void upgrade(OptionsData opt) throws Throwable
  {
    double optVersion     = opt.getVersion();
    double currentVersion = Utility.majorVersion();

    // Options that are current or newer run no upgrades, but their version is still set to the
    // current one.
    if (optVersion < currentVersion)
      {
        for (Iterator iterator = upgrades.iterator(); iterator.hasNext(); )
          {
            Upgrade upg = (Upgrade) iterator.next();

            // Upgrades at or above the stored version all run, in order; an upgrade equal to the
            // stored version is applied too.
            if (upg.version() >= optVersion)
              {
                upg.upgrade(opt);
              }
          }
      }

    // Only reached if every upgrade succeeds; a throwing upgrade leaves the old version in place.
    opt.setVersion(currentVersion);
  }
}
