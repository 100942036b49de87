/*
 * Builds a button drawn from the small set of classpath GIFs: a base image, a darker one shown
 * while pressed and a lighter one on rollover.
 */
package com.veldator.dev;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class BtnRoundedSmall extends JButton {

  public BtnRoundedSmall() {
    this.setFont(new java.awt.Font("Microsoft Sans Serif", 0, 11));
    this.setIcon(new ImageIcon(this.getClass().getResource("/com/veldator/dev/icons/btnSmall.gif")));
    this.setBorder(null);
    // Horizontal centering lays the label text over the image instead of next to it.
    this.setHorizontalTextPosition(SwingConstants.CENTER);
    this.setPressedIcon(new ImageIcon(this.getClass().getResource("/com/veldator/dev/icons/btnSmallDark.gif")));
    this.setRolloverIcon(new ImageIcon(this.getClass().getResource("/com/veldator/dev/icons/btnSmallLight.gif")));
    // Opacity, content fill and border painting are disabled so only the images and text appear.
    this.setOpaque(false);
    this.setContentAreaFilled(false);
    this.setBorderPainted(false);
  }

}
