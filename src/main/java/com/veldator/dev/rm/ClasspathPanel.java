/*
 * Editing panel for an ordered list of classpath strings. A DPanel carries an OSet named
 * classpath, which an OTable shows in a single column. Buttons on the right move the selected rows
 * up or down or remove the selected row. The move methods swap entries directly in that OSet, call
 * showChanges, then reselect the moved rows. The two add buttons get no listener here; getters
 * expose them so outside code can wire them.
 */
package com.veldator.dev.rm;

import com.veldator.dev.util.DevUtilities;
import com.veldator.extras.BtnRoundedLarge;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.OSet;
import com.veldator.mvc.OTableColumn;
import com.veldator.mvc.OTableModel;
import com.veldator.mvc.view.OTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ClasspathPanel extends JPanel
{
	public ClasspathPanel()
	{
		initComponents();
	}
	
	// Variables declaration - do not modify
	private BtnRoundedLarge btnAddFromExisting;
	private BtnRoundedLarge btnAddFromFilesystem;
	private BtnRoundedLarge btnMoveDown;
	private BtnRoundedLarge btnMoveUp;
	private BtnRoundedLarge btnRemoveRow;
	private JPanel buttonPanel;
	private DPanel dPanel;
	private JScrollPane jScrollPane;
	private OTable oTable;
	private JPanel panelCenter;
	private JPanel panelRemoveRow;
	private JPanel panelRight;
	// End of variables declaration//GEN-END:variables

	private void initComponents()
	{
		dPanel = new DPanel();
		panelCenter = new JPanel();
		panelRight = new JPanel();
		buttonPanel = new JPanel();
		btnAddFromExisting = new BtnRoundedLarge();
		btnAddFromFilesystem = new BtnRoundedLarge();
		btnMoveUp = new BtnRoundedLarge();
		btnMoveDown = new BtnRoundedLarge();
		panelRemoveRow = new JPanel();
		btnRemoveRow = new BtnRoundedLarge();
		jScrollPane = new JScrollPane();
		oTable = new OTable();
		FormListener formListener = new FormListener();

		setLayout(new BorderLayout());

		setOpaque(false);
		// The set name classpath is the same string given to the table model and looked up again
		// in moveUp and moveDown. All three places must stay in step.
		dPanel.setOSets(new OSet[] { new OSet("classpath", String.class, null,
				false, true, false, false, 2)
		});
		panelCenter.setLayout(new BorderLayout());

		panelCenter.setOpaque(false);
		panelRight.setLayout(new BorderLayout(0, 5));

		panelRight.setOpaque(false);
		panelRight.setPreferredSize(new Dimension(140, 500));
		// Four grid rows hold the four upper buttons with 8 pixels between them. The remove button
		// sits apart at the bottom of panelRight, in its own panel with absolute bounds.
		buttonPanel.setLayout(new GridLayout(4, 1, 0, 8));

		buttonPanel.setPreferredSize(new Dimension(140, 140));
		btnAddFromExisting.setText(DevUtilities
				.getDevLabel("util.ClasspathPanel.AddFromClasspath"));
		buttonPanel.add(btnAddFromExisting);

		btnAddFromFilesystem.setText(DevUtilities
				.getDevLabel("util.ClasspathPanel.AddFromFileSystem"));
		buttonPanel.add(btnAddFromFilesystem);

		btnMoveUp.setText(DevUtilities
				.getDevLabel("util.ClasspathPanel.MoveUp"));
		btnMoveUp.addActionListener(formListener);
		buttonPanel.add(btnMoveUp);

		btnMoveDown.setText(DevUtilities
				.getDevLabel("util.ClasspathPanel.MoveDown"));
		btnMoveDown.addActionListener(formListener);
		buttonPanel.add(btnMoveDown);

		panelRight.add(buttonPanel, BorderLayout.NORTH);

		panelRemoveRow.setLayout(null);

		panelRemoveRow.setOpaque(false);
		panelRemoveRow.setPreferredSize(new Dimension(130, 29));
		btnRemoveRow.setText(DevUtilities
				.getDevLabel("util.ClasspathPanel.RemoveSelected"));
		btnRemoveRow.addActionListener(formListener);
		panelRemoveRow.add(btnRemoveRow);

		btnRemoveRow.setBounds(12, 0, 121, 19);

		panelRight.add(panelRemoveRow, BorderLayout.SOUTH);

		panelCenter.add(panelRight, BorderLayout.EAST);

		oTable.setAppendBottomNewRow(true);
		oTable.setModel(new OTableModel("classpath", true,
				new OTableColumn[] {
						new OTableColumn("", "Classpath", 520,
								2, true, true, null, null, null)
				}, new String[] { null
				}, new String[] { null
				}, new String[] { null
				}));
		jScrollPane.setViewportView(oTable);

		panelCenter.add(jScrollPane, BorderLayout.CENTER);

		dPanel.add(panelCenter, BorderLayout.CENTER);

		add(dPanel, BorderLayout.CENTER);
	}

	private void btnMoveDownActionPerformed(ActionEvent evt)
	{//GEN-FIRST:event_btnMoveDownActionPerformed
		moveDown();
	}//GEN-LAST:event_btnMoveDownActionPerformed

	private void btnMoveUpActionPerformed(ActionEvent evt)
	{//GEN-FIRST:event_btnMoveUpActionPerformed
		moveUp();
	}//GEN-LAST:event_btnMoveUpActionPerformed

	private void btnRemoveRowActionPerformed(ActionEvent evt)
	{//GEN-FIRST:event_btnRemoveRowActionPerformed
		oTable.deleteRow();
	}//GEN-LAST:event_btnRemoveRowActionPerformed
	
	public DPanel getDPanel()
	{
		return dPanel;
	}
	
	public JButton getBtnAddFromExisting()
	{
		return btnAddFromExisting;
	}
	
	public JButton getBtnAddFromFilesystem()
	{
		return btnAddFromFilesystem;
	}
	
	/**
	 * Moves each selected row one place up. Only the first entry returned by getSelectedRows is
	 * checked, and when it is row 0 nothing moves. The rows are sorted and swapped from the top,
	 * so a block of adjacent rows moves as one. For example, with rows A B C D and rows 2 and 3
	 * selected, the swaps give A C B D and then A C D B.
	 */
	public void moveUp()
	{
		int[] selected = oTable.getSelectedRows();
		int count = selected.length;
		if (count > 0)
		{
			int firstSelected = selected[0];
			if (firstSelected > 0)
			{
				Arrays.sort(selected);
				OSet oSet = dPanel.getDSet().getOSet("classpath");
				Object temp;
				int index;
				for (int i = 0; i < count; i++)
				{
					// The set is addressed at row plus one. For selected row 2, index is 3, so set
					// positions 2 and 3 are swapped, and the selection is later placed on row 1.
					index = selected[i] + 1;
					temp = oSet.getObject(index - 1);
					oSet.setObject(index - 1, oSet.getObject(index),
							null, false);
					oSet.setObject(index, temp,
							null, false);
				}
				oTable.showChanges();
				ListSelectionModel selectionModel = oTable
						.getSelectionModel();
				// The selection is cleared and rebuilt one row at a time, so the moved rows stay
				// selected at their new positions.
				selectionModel.clearSelection();
				for (int i = 0; i < count; i++)
				{
					index = selected[i] - 1;
					selectionModel.addSelectionInterval(index, index);
				}
				oTable.setSelectionModel(selectionModel);
			}
		}
	}
	
	/**
	 * Moves each selected row one place down; nothing happens when the last selected row is the
	 * last row of the set (the empty new-row line below it is not a row to swap with).
	 */
	public void moveDown()
	{
		int[] selected = oTable.getSelectedRows();
		int count = selected.length;
		if (count > 0)
		{
			int lastSelected = selected[count - 1];
			int last = dPanel.getDSet().getOSet("classpath").size();
			if(lastSelected < (last - 1))
			{
				Arrays.sort(selected);
				OSet oSet = dPanel.getDSet().getOSet("classpath");
				Object temp;
				int index;
				// Swaps run from the last selected row upward, so an adjacent block moves as one.
				// For example, rows A B C D with rows 0 and 1 selected become A C B D and then C A
				// B D, and rows 1 and 2 are reselected.
				for (int i = (count - 1); i >= 0; i--)
				{
					index = selected[i] + 1;
					temp = oSet.getObject(index + 1);
					oSet.setObject(index + 1, oSet.getObject(index),
							null, false);
					oSet.setObject(index, temp,
							null, false);
				}
				oTable.showChanges();
				ListSelectionModel selectionModel = oTable
						.getSelectionModel();
				selectionModel.clearSelection();
				for (int i = 0; i < count; i++)
				{
					index = selected[i] + 1;
					selectionModel.addSelectionInterval(index, index);
				}
				oTable.setSelectionModel(selectionModel);
			}
		}
	}

	private class FormListener implements ActionListener
	{
		/**
		 * One listener serves the three buttons that have handlers here and dispatches on the
		 * event source. Events from any other source are ignored.
		 */
		public void actionPerformed(ActionEvent evt)
		{
			if (evt.getSource() == btnMoveUp)
			{
				btnMoveUpActionPerformed(evt);
			} else if (evt.getSource() == btnMoveDown)
			{
				btnMoveDownActionPerformed(evt);
			} else if (evt.getSource() == btnRemoveRow)
			{
				btnRemoveRowActionPerformed(evt);
			}
		}
	}
}
