/*
 * Skins a JButton with the small rounded GIFs, using a darker icon while pressed and a lighter one
 * on rollover, each loaded from the classpath in the constructor.
 */
package com.veldator.extras;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class BtnRoundedSmall extends JButton {

  /**
   * Uses small rounded buttons to skin standard JButtons.
   * 
   * @see BtnSquare
   * @see BtnRoundedLarge
   **/
  static final long serialVersionUID = 1L;

  public BtnRoundedSmall() {
    super();
    setFont(new java.awt.Font("Sans Serif", Font.PLAIN, 11));
    setIcon(new ImageIcon(getClass().getResource("/com/veldator/extras/pics/btnSmall.gif")));
    setBorder(null);
    setHorizontalTextPosition(CENTER);
    setPressedIcon(new ImageIcon(getClass().getResource("/com/veldator/extras/pics/btnSmallDark.gif")));
    setRolloverIcon(new ImageIcon(getClass().getResource("/com/veldator/extras/pics/btnSmallLight.gif")));
    setOpaque(false);
    // Leaving the content area unfilled and the border unpainted lets the rounded image show as
    // the whole button.
    setContentAreaFilled(false);
    setBorderPainted(false);
  }
}
