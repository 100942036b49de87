package com.veldator.test;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.io.File;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.veldator.mvc.DSet;
import com.veldator.mvc.DSetStreamingEvent;

/**
 * Helpers for modal dialogs (which block the thread that opens them) and for typing into fields
 * that commit their value when they lose the focus. Actions that open a modal dialog are started
 * with later(), and the test thread then finds and answers the dialog.
 */
public final class Dialogs
{
	private Dialogs()
	{
	}

	/**
	 * Closes the window with its title-bar button while rows still stream into the DSet, and
	 * returns how the transfer ended: DATASET_FINISHED, STREAMING_CANCELLED, or 0 when it did not
	 * end in time.
	 */
	public static int closeWhileStreaming(final Window w, DSet rows) throws Exception
	{
		AtomicInteger end = new AtomicInteger();
		rows.addStreamingListener(e -> {
			if (e.getEventType() == DSetStreamingEvent.DATASET_FINISHED || e.getEventType() == DSetStreamingEvent.STREAMING_CANCELLED)
				end.compareAndSet(0, e.getEventType());
		});
		later(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
		Gui.waitUntil(() -> end.get() != 0);
		return end.get();
	}

	/** Runs the action on the event thread without waiting for it. */
	public static void later(Runnable action)
	{
		SwingUtilities.invokeLater(action);
	}

	/** The title and the texts of the labels and option panes of the window. */
	public static String text(Window w)
	{
		StringBuilder b = new StringBuilder();
		if (w instanceof Dialog && ((Dialog) w).getTitle() != null)
			b.append(((Dialog) w).getTitle()).append('\n');
		for (JOptionPane pane : Gui.findAll(w, JOptionPane.class))
			b.append(pane.getMessage()).append('\n');
		for (JLabel label : Gui.findAll(w, JLabel.class))
			if (label.getText() != null)
				b.append(label.getText()).append('\n');
		for (JTextArea area : Gui.findAll(w, JTextArea.class))
			b.append(area.getText()).append('\n');
		return b.toString();
	}

	/** Waits for a showing dialog that the test accepts. */
	public static Dialog waitFor(Predicate<Dialog> accept, long timeoutMillis) throws Exception
	{
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end)
		{
			Dialog found = Gui.onEdt(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof Dialog && w.isShowing() && accept.test((Dialog) w))
						return (Dialog) w;
				return null;
			});
			if (found != null)
				return found;
			Thread.sleep(50);
		}
		return null;
	}

	/** Waits for a showing dialog whose text holds the fragment. */
	public static Dialog waitForText(final String fragment, long timeoutMillis) throws Exception
	{
		return waitFor(d -> text(d).contains(fragment), timeoutMillis);
	}

	/** Clicks the button with the given text in the container, on the event thread, without waiting. */
	public static void press(final Container root, final String buttonText) throws Exception
	{
		final AbstractButton b = Gui.onEdt(() -> Gui.button(root, buttonText));
		if (b == null)
			throw new AssertionError("no button " + buttonText + " in " + root);
		later(b::doClick);
	}

	/** Waits for a file chooser dialog, picks the file in it and approves it. */
	public static void chooseFile(final File file, long timeoutMillis) throws Exception
	{
		Dialog d = waitFor(x -> !Gui.findAll(x, JFileChooser.class).isEmpty(), timeoutMillis);
		if (d == null)
			throw new AssertionError("no file chooser");
		final JFileChooser chooser = Gui.findAll(d, JFileChooser.class).get(0);
		later(() -> {
			chooser.setSelectedFile(file);
			if (chooser.isMultiSelectionEnabled())
				chooser.setSelectedFiles(new File[] { file });
			chooser.approveSelection();
		});
	}

	/** Types the text into the field as a user does: focus in, new text, focus out. */
	public static void type(final JTextField field, final String value) throws Exception
	{
		Gui.onEdt(() -> {
			for (FocusListener l : field.getFocusListeners())
				l.focusGained(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
			field.setText(value);
			for (FocusListener l : field.getFocusListeners())
				l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
			return null;
		});
	}
}
