package com.veldator.extras;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;
import com.incors.plaf.kunststoff.themes.KunststoffDesktopTheme;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * 
 * This class switches the look and feel to KunststoffLookAndFeel on every
 * OS except Mac, where the current look and feel is kept.
 * 
 * 
 */

public class PlasticLookAndFeel {

  /**
   * Switches to KunststoffLookAndFeel (except on Mac).
   * 
   * @return the look and feel that was active before the call
   */

  public static LookAndFeel setPlasticLook() {

    // An empty default keeps the MAC check from failing on null when reading the property throws.
    // If the property is simply absent, though, getProperty returns null and the check throws.
    String osName = "";

    LookAndFeel old_lf;

    try {
      osName = System.getProperty("os.name");
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    // The previous look and feel is captured before switching, so callers can restore it.
    old_lf = UIManager.getLookAndFeel();

    // The check is case-insensitive, so any OS name containing "mac" keeps the current look and
    // feel.
    if (osName.toUpperCase().indexOf("MAC") < 0) {
      try {
        KunststoffLookAndFeel kunststoffLnF = new KunststoffLookAndFeel();
        KunststoffLookAndFeel.setCurrentTheme(new KunststoffDesktopTheme());
        UIManager.setLookAndFeel(kunststoffLnF);

      }
      catch (UnsupportedLookAndFeelException ex) {
        // keep the current look and feel
      }

      // This runs even if the switch failed, registering this class's loader for loading UI
      // classes.
      UIManager.getLookAndFeelDefaults().put("ClassLoader", PlasticLookAndFeel.class.getClassLoader());

    }

    return old_lf;

  }
}
