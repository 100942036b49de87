/*
 * A non-opaque panel that paints an ImageIcon at its top-left corner in place of the normal
 * background. The image comes from a constructor or from setTexture. While no image is set, the
 * panel paints like a plain JPanel.
 */
package com.veldator.dev.itgpToolLaunchPad;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class TexturedPanel extends JPanel
{
    private ImageIcon image = null;

    /**
     * Default constructor, loads the launch banner as texture.
     */
    public TexturedPanel()
    {
        // The false argument turns double buffering off. Only the ImageIcon-only constructor
        // passes true, and it also installs a BorderLayout with no gaps.
        super(false);
        setTexture(new ImageIcon(getClass().getResource("/com/veldator/dev/itgpToolLaunchPad/icons/launchBanner.gif")));
        super.setOpaque(false);
    }

    public TexturedPanel(LayoutManager lm)
    {
        super(lm, false);
        super.setOpaque(false);
    }

    public TexturedPanel(LayoutManager lm, ImageIcon image)
    {
        super(lm, false);
        this.image = image;
        super.setOpaque(false);
    }

    public TexturedPanel(ImageIcon image)
    {
        super(new BorderLayout(0,0), true);
        this.image = image;
        super.setOpaque(false);
    }

    /**
     * Paints the image in the panel.
     */
    public void paintComponent(Graphics gc)
    {
        // With no texture, the JPanel painting runs. Otherwise the image is drawn unscaled from
        // 0,0, and its transparent pixels are filled with the fixed blue-grey colour.
        if (image == null)
            super.paintComponent(gc);
        else
        {
            Dimension size = new Dimension();
            getSize(size);
            Image img = image.getImage();
            if (img != null)
                gc.drawImage(img, 0, 0, new Color(110, 141, 182), null);
        }
    }

    public void setTexture(ImageIcon image)
    {
        this.image = image;
        repaint();
    }

    public ImageIcon getTexture()
    {
        return image;
    }
}
