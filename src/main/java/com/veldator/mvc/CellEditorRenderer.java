package com.veldator.mvc;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public class CellEditorRenderer {
  
  public static DefaultCellEditor getCheckBoxEditor() {
    return getCheckBoxEditor(SwingConstants.CENTER);
  }
  
  public static DefaultCellEditor getCheckBoxEditor(int horizontalAlignment) {
    JCheckBox checkBox = new JCheckBox();
    checkBox.setHorizontalAlignment(horizontalAlignment);
    return new DefaultCellEditor(checkBox);
  }
  
  public static TableCellRenderer getCheckBoxTableRenderer() {
    return new CellEditorRenderer.CheckBoxTableRenderer();
  }

  public static TableCellRenderer getCheckBoxTableRenderer(JCheckBox checkBox) {
    return new CellEditorRenderer.CheckBoxTableRenderer(checkBox);
  }
  
  public static DefaultCellEditor getComboBoxEditor(Object[] items) {
    JComboBox combo = new JComboBox(items);
    combo.setBackground(Color.WHITE);
    return getComboBoxEditor(combo);
  }
  
  public static DefaultCellEditor getComboBoxEditor(JComboBox combo) {
    return new DefaultCellEditor(combo);
  }
  
  public static DefaultCellEditor getJEditorPaneCellEditor() {
    return new CellEditorRenderer.JEditorPaneCellEditor(false);
  }

  public static DefaultCellEditor getJEditorPaneCellEditorOneLine() {
    return new CellEditorRenderer.JEditorPaneCellEditor(true);
  }
  
  public static TableCellRenderer getJEditorPaneTableRenderer() {
    return new CellEditorRenderer.JEditorPaneTableRenderer();
  }
  
  static class JEditorPaneTableRenderer implements TableCellRenderer, 
      TreeCellRenderer
  {	

    JEditorPane codeRenderer = null;
    // this value is used in the same way as in BasicTableUI.
    // it is needed, in particular, to clear old focus borders
    // on the code renderer making sure that only one cell is 
    // highlighted at a time. 
    protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

    public JEditorPaneTableRenderer() {
      codeRenderer = new JEditorPane();
      codeRenderer.setContentType("text/x-java");
    }

    public JEditorPaneTableRenderer(JEditorPane codeRenderer) {
      this.codeRenderer = codeRenderer;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
      if (isSelected)
        codeRenderer.setBackground(table.getSelectionBackground());
      else
        codeRenderer.setBackground(table.getBackground());
      codeRenderer.setText((String) value);

      if (hasFocus) {
        Border newBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
        codeRenderer.setBorder(newBorder);
        if (table.isCellEditable(row, column)) {
          Color fgColor = UIManager.getColor("Table.focusCellForeground");
          Color bgColor = UIManager.getColor("Table.focusCellBackground");
          codeRenderer.setForeground(fgColor);
          codeRenderer.setBackground(bgColor);
        }
      }
      else
      {
        // here we clean up the old borders.
        codeRenderer.setBorder(noFocusBorder);
      }
      
      return codeRenderer;
    }

    // second interface : TreeCellRenderer
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      codeRenderer.setText((value != null) ? value.toString() : "");
      return codeRenderer;
    }
  }
  
  static class CheckBoxTableRenderer implements TableCellRenderer, TreeCellRenderer {

    JCheckBox checkBox = null;
    // this value is used in the same way as in BasicTableUI.
    // it is needed, in particular, to clear old focus borders
    // on the check boxes making sure that only one check box is
    // highlighted at a time.
    protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

    public CheckBoxTableRenderer() {
      checkBox = new JCheckBox();
      checkBox.setBorderPainted(true);
      checkBox.setBorderPaintedFlat(true);
      checkBox.setHorizontalAlignment(SwingConstants.CENTER);
    }

    public CheckBoxTableRenderer(JCheckBox checkBox) {
      this.checkBox = checkBox;
      this.checkBox.setBorderPainted(true);
      this.checkBox.setBorderPaintedFlat(true);
      this.checkBox.setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTableCellRendererComponent(JTable table,
        Object colorValue, boolean isSelected, boolean hasFocus, int row,
        int column) {
      if (isSelected) {
        checkBox.setForeground(table.getSelectionForeground());
        checkBox.setBackground(table.getSelectionBackground());
      } else {
        checkBox.setForeground(table.getForeground());
        checkBox.setBackground(table.getBackground());
      }
      if (colorValue == null || !(colorValue instanceof Boolean)) {
        // default value is false
        colorValue = new Boolean(false);
      }
      boolean bValue = ((Boolean) colorValue).booleanValue();
      checkBox.setSelected(bValue);
      if (hasFocus)
      {
        Border newBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
        checkBox.setBorder(newBorder);
        if (table.isCellEditable(row, column)) {
          Color fgColor = UIManager.getColor("Table.focusCellForeground");
          Color bgColor = UIManager.getColor("Table.focusCellBackground");
          checkBox.setForeground(fgColor);
          checkBox.setBackground(bgColor);
        }
      }
      else
      {
        // here we clean up the old borders.
        checkBox.setBorder(noFocusBorder);
      }

      return checkBox;
    }
    
    // second interface : TreeCellRenderer
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      if (value == null || !(value instanceof Boolean)) {
        // default value is false
        value = new Boolean(false);
      }
      boolean bValue = ((Boolean) value).booleanValue();
      checkBox.setSelected(bValue);
      return checkBox;
    }
    
  }

  static class JEditorPaneCellEditor extends DefaultCellEditor {

    final JEditorPane codeEditor = new JEditorPane();

    public JEditorPaneCellEditor(boolean oneLine) {
      super(new JTextField());
      this.editorComponent = codeEditor;
      this.codeEditor.setContentType("text/x-java");
      this.clickCountToStart = 2;
      this.delegate = new EditorDelegate() {

        public void setValue(Object value) {
          codeEditor.setText((value != null) ? value.toString() : "");
        }

        public Object getCellEditorValue() {
          return codeEditor.getText();
        }
      };
      if (oneLine) {
        // keeps the editor on a single line: navigation keys end editing
        codeEditor.addKeyListener(new KeyListener() {

          public void keyPressed(KeyEvent e) {
            int keyCode = e.getKeyCode();
            if (keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_DOWN
                || keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_TAB) {
              e.consume();
            }
          }

          public void keyTyped(KeyEvent e) {
          }

          public void keyReleased(KeyEvent e) {
            int keyCode = e.getKeyCode();
            if (keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_DOWN
                || keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_TAB) {
              e.consume();
              delegate.stopCellEditing();
            }
            else if (keyCode == KeyEvent.VK_ESCAPE) {
              e.consume();
              delegate.cancelCellEditing();
            }
          }
        });
      }
    }
  }
  
}
