package com.veldator.extras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.LayoutManager;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * A helpful panel which contains decorative header and background. Note that
 * it's not a "true" container, so to add components to it, you must
 * use <code>getContentPane().add()</code> method.
 */

public class DecorationPanel extends JPanel {

  /** A panel for textured background. */
  protected TexturedPanel imagePanel;

  private JLabel lblTopLogo;

  private JLabel lblTopMiddle;

  private JLabel lblTopRight;

  /** Logo panel. */
  private JPanel logoPanel;

  /** A panel to display orange line under the title. */
  private JPanel orangeLinePanel;

  /** Window's title. */
  private JLabel titleLabel;

  /** Title panel. */
  private JPanel titlePanel;

  /** Top panel. */
  private JPanel topPanel;

  static final long serialVersionUID = 1L;

  /**
   * Constructs a "decoration" panel. NOTE! It's not a "true" container, so to
   * add components to it, you must use <code>getContentPane().add()</code>
   * method.
   */

  public DecorationPanel() {
    // The false argument turns off double buffering.
    super(false);
    initComponents();
  }

  /**
   * Constructs a "decoration" panel with specified layout manager. NOTE! It's
   * not a "true" container, so to add components to it, you must use
   * <code>getContentPane().add()</code> method.
   */

  public DecorationPanel(LayoutManager lm) {
    super(lm, false);
    initComponents();
  }

  /**
   * Constructs a "decoration" panel with specified layout manager. NOTE! It's
   * not a "true" container, so to add components to it, you must use
   * <code>getContentPane().add()</code> method.
   */

  public DecorationPanel(LayoutManager lm, ImageIcon image) {
    // The image argument is ignored; the background is always the built-in world texture.
    super(lm, false);
    initComponents();
  }

  /**
   * Components must be added here, not to this panel itself, because the header occupies NORTH and
   * the textured area fills CENTER.
   */
  public Container getContentPane() {
    return imagePanel;
  }
  
  /** Sets a new title. */

  public void setTitle(String title) {
    // Because initComponents runs in every constructor, the title label always exists by the time
    // this is called.
    titleLabel.setText(title);
  }
  
  // Builds the header (logo, title, orange line) and the textured content area.
  private void initComponents() { //GEN-BEGIN:initComponents

    topPanel = new JPanel();
    logoPanel = new JPanel();
    lblTopLogo = new JLabel();
    lblTopMiddle = new JLabel();
    lblTopRight = new JLabel();
    titlePanel = new JPanel();
    titleLabel = new JLabel();
    orangeLinePanel = new JPanel();
    imagePanel = new TexturedPanel();

    // The layout is reset here, so any LayoutManager passed to the constructor is replaced by
    // BorderLayout.
    setLayout(new BorderLayout());

    setBackground(new Color(255, 255, 255));

    topPanel.setLayout(new BorderLayout());

    topPanel.setOpaque(false);

    logoPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

    logoPanel.setOpaque(false);

    // A missing header image resource makes getResource return null and construction fail.
    lblTopLogo.setIcon(new ImageIcon(getClass().getResource("/com/veldator/extras/pics/toplogo.gif")));

    logoPanel.add(lblTopLogo);

    lblTopMiddle.setIcon(new ImageIcon(getClass().getResource("/com/veldator/extras/pics/topmiddle.jpg")));

    logoPanel.add(lblTopMiddle);

    lblTopRight.setIcon(new ImageIcon(getClass().getResource("/com/veldator/extras/pics/topright.jpg")));

    logoPanel.add(lblTopRight);

    topPanel.add(logoPanel, BorderLayout.NORTH);

    titlePanel.setLayout(new BorderLayout());

    titleLabel.setBackground(new Color(0, 102, 153));
    titleLabel.setFont(new Font("Arial", 0, 18));
    titleLabel.setForeground(Color.white);
    titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
    titleLabel.setBorder(new EtchedBorder());
    titleLabel.setOpaque(true);
    // The 680-pixel preferred width of the title and the orange line sets the panel's preferred
    // width. The line is 5 pixels high, under a title that is 25 pixels high.
    titleLabel.setPreferredSize(new Dimension(680, 25));
    titlePanel.add(titleLabel, BorderLayout.CENTER);

    orangeLinePanel.setBackground(java.awt.Color.orange);
    orangeLinePanel.setPreferredSize(new Dimension(680, 5));
    titlePanel.add(orangeLinePanel, BorderLayout.SOUTH);

    topPanel.add(titlePanel, BorderLayout.CENTER);

    add(topPanel, BorderLayout.NORTH);

    imagePanel.setLayout(new BorderLayout());

    // A leading slash is added by setTextureName, so this path resolves from the classpath root.
    imagePanel.setTextureName("com/veldator/extras/pics/world_background.jpg");

    add(imagePanel, BorderLayout.CENTER);

  } //GEN-END:initComponents

}
