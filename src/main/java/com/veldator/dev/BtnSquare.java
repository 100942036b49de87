/*
 * Builds a button whose look comes entirely from three GIF images: a plain base, a darker pressed
 * state and a lighter rollover state.
 */
package com.veldator.dev;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class BtnSquare extends JButton {

  public BtnSquare() {
    this.setFont(new java.awt.Font("Microsoft Sans Serif", 0, 11));
    this.setIcon(new ImageIcon(this.getClass().getResource("/com/veldator/dev/icons/btn.gif")));
    this.setBorder(null);
    // Centering the text horizontally overlays the label on the image.
    this.setHorizontalTextPosition(SwingConstants.CENTER);
    this.setPressedIcon(new ImageIcon(this.getClass().getResource("/com/veldator/dev/icons/btnDark.gif")));
    this.setRolloverIcon(new ImageIcon(this.getClass().getResource("/com/veldator/dev/icons/btnLight.gif")));
    // The background, content area and border are all left unpainted, so only the images and label
    // are visible.
    this.setOpaque(false);
    this.setContentAreaFilled(false);
    this.setBorderPainted(false);
  }

}
