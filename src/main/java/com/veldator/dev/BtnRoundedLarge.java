/*
 * Builds a button drawn from three GIF images on the classpath: the large base image, a darker one
 * while pressed and a lighter one on rollover.
 */
package com.veldator.dev;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class BtnRoundedLarge extends JButton {

  public BtnRoundedLarge() {
    this.setFont(new java.awt.Font("Microsoft Sans Serif", 0, 11));
    this.setIcon(new ImageIcon(this.getClass().getResource("/com/veldator/dev/icons/btnLarge.gif")));
    this.setBorder(null);
    // Centering the text horizontally puts the label over the image instead of beside it.
    this.setHorizontalTextPosition(SwingConstants.CENTER);
    this.setPressedIcon(new ImageIcon(this.getClass().getResource("/com/veldator/dev/icons/btnLargeDark.gif")));
    this.setRolloverIcon(new ImageIcon(this.getClass().getResource("/com/veldator/dev/icons/btnLargeLight.gif")));
    // With the background, content fill and border all switched off, only the images and the label
    // get painted.
    this.setOpaque(false);
    this.setContentAreaFilled(false);
    this.setBorderPainted(false);
  }

}
