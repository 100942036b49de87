/*
 * Skins a JButton with the square GIFs, using a darker pressed icon and a lighter rollover icon,
 * each loaded from the classpath when the button is created.
 */
package com.veldator.extras;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class BtnSquare extends JButton {

  /**
   * Uses square buttons to skin standard JButtons.
   * 
   * @see BtnRoundedLarge
   * @see BtnRoundedSmall
   **/
  static final long serialVersionUID = 1L;

  public BtnSquare() {
    super();
    setFont(new java.awt.Font("Sans Serif", Font.PLAIN, 11));
    setIcon(new ImageIcon(getClass().getResource("/com/veldator/extras/pics/btn.gif")));
    setBorder(null);
    // Centres the text over the icon so the label is drawn on top of the square image.
    setHorizontalTextPosition(CENTER);
    setPressedIcon(new ImageIcon(getClass().getResource("/com/veldator/extras/pics/btnDark.gif")));
    setRolloverIcon(new ImageIcon(getClass().getResource("/com/veldator/extras/pics/btnLight.gif")));
    setOpaque(false);
    setContentAreaFilled(false);
    setBorderPainted(false);
  }
}
