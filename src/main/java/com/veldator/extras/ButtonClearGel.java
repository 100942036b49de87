/*
 * Gives the ButtonClear component the small rounded images also used by BtnRoundedSmall, with
 * darker pressed and lighter rollover icons and no filled background or painted border.
 */
package com.veldator.extras;

import com.veldator.mvc.Utility;
import com.veldator.mvc.view.ButtonClear;

import java.awt.Font;

import javax.swing.ImageIcon;

public class ButtonClearGel extends ButtonClear {
  /**
   * Uses small button images to skin the standard ButtonClear component.
   **/

  static final long serialVersionUID = 1L;

  public ButtonClearGel() {
    super();
    setFont(new java.awt.Font("Sans Serif", Font.PLAIN, 11));
    setIcon(new ImageIcon(getClass().getResource("/com/veldator/extras/pics/btnSmall.gif")));
    setBorder(null);
    setHorizontalTextPosition(CENTER);
    setPressedIcon(new ImageIcon(getClass().getResource("/com/veldator/extras/pics/btnSmallDark.gif")));
    setRolloverIcon(new ImageIcon(getClass().getResource("/com/veldator/extras/pics/btnSmallLight.gif")));
    setOpaque(false);
    // The label comes from Utility.getXTTLabel, keyed by the superclass's fully qualified name,
    // and replaces any text set by the superclass constructor.
    setText(Utility.getXTTLabel("com.veldator.mvc.view.ButtonClear"));
    setContentAreaFilled(false);
    setBorderPainted(false);
  }
}
