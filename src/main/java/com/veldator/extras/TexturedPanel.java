package com.veldator.extras;

import com.veldator.loader.RemoteLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * The panel that displays some image as a background.
 * 
 * @see ImageIcon
 */

public class TexturedPanel extends JPanel {

  /** The background image. */
  private ImageIcon image = null;

  /** Image icon file name. */
  private String imageName = "";

  static final long serialVersionUID = 1L;

  /**
   * Constructs an empty "decoration" panel with the default layout manager.
   */

  public TexturedPanel() {
    super(false);
    super.setOpaque(false);
  }

  /**
   * Constructs a "decoration" panel with specified layout manager.
   */

  public TexturedPanel(LayoutManager lm) {
    super(lm, false);
    super.setOpaque(false);
  }
  
  /**
   * Constructs a "decoration" panel with specified layout manager and specified
   * image.
   */

  public TexturedPanel(LayoutManager lm, ImageIcon image) {
    super(lm, false);
    this.image = image;
    super.setOpaque(false);
  }

  /**
   * Constructs a panel with texture.
   */

  public TexturedPanel(ImageIcon image) {
    // This is the only constructor that enables double buffering and sets a default BorderLayout.
    super(new BorderLayout(0, 0), true);
    this.image = image;
    super.setOpaque(false);
  }

  /**
   * Without a texture, normal opaque-less panel painting applies. With one, the image is drawn
   * once at its natural size at the origin and is not tiled or stretched. Transparent pixels are
   * filled with the fixed blue-grey colour.
   */
  public void paintComponent(Graphics gc) {
    if (image == null) {
      super.paintComponent(gc);
    }
    else {
      Dimension size = new Dimension();
      getSize(size);
      Image img = image.getImage();
      if (img != null) {
        gc.drawImage(img, 0, 0, new Color(110, 141, 182), null);
      }
    }
  }

  /**
   * Sets a new texture.
   */

  public void setTexture(ImageIcon image) {
    this.image = image;
    repaint();
  }

  /**
   * Gets the texture.
   */

  public ImageIcon getTexture() {
    return image;
  }

  /**
   * Sets the texture from a resource name. The resource is looked up on the
   * classpath, falling back to the remote class loader if that fails.
   */

  public void setTextureName(String fileName) {
    // A null name is ignored and leaves the current texture unchanged.
    if (fileName != null) {
      // Names are made absolute, so "a/b.jpg" becomes "/a/b.jpg" and is resolved from the
      // classpath root rather than this package.
      if (!fileName.startsWith("/") && !fileName.startsWith("\\"))
        fileName = "/" + fileName;
      ImageIcon temp = null;

      java.net.URL resURL = null;
      try {
        resURL = getClass().getResource(fileName);
        temp = new ImageIcon(resURL);
      }
      catch (Exception ex) {
        // The remote loader is only tried when the local lookup throws, for example when a missing
        // resource produces a null URL.
        if (RemoteLoader.getRemoteClassLoader() != null) {
          resURL = RemoteLoader.getRemoteClassLoader().getResource(fileName);
          if (resURL != null)
            temp = new ImageIcon(resURL);
        }
      }

      // The name is recorded only when an icon was created.
      if (temp != null) {
        setTexture(temp);
        imageName = fileName;
      }
    }
  }

  /**
   * Gets the texture file name.
   */

  public String getTextureName() {
    return imageName;
  }

}
