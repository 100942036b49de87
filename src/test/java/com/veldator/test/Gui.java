package com.veldator.test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import com.veldator.mvc.Msg;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Helpers for the Swing tests: find windows and controls as a user sees them, and act on the
 * event thread.
 */
public final class Gui
{
	private Gui()
	{
	}

	/** Runs the call on the event thread and returns its result. */
	public static <T> T onEdt(final Callable<T> call) throws Exception
	{
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				try
				{
					result.set(call.call());
				}
				catch (Exception e)
				{
					failure.set(e);
				}
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	/** Waits up to the timeout for a showing window whose class has the given name. */
	public static Window waitForWindow(String className, long timeoutMillis) throws InterruptedException
	{
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end)
		{
			for (Window w : Window.getWindows())
				if (w.isShowing() && w.getClass().getName().equals(className))
					return w;
			Thread.sleep(100);
		}
		return null;
	}

	/** All components of the given type below the container, in tree order. */
	public static <T extends Component> List<T> findAll(Container root, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		collect(root, type, found);
		return found;
	}

	private static <T extends Component> void collect(Component c, Class<T> type, List<T> found)
	{
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				collect(child, type, found);
	}

	/** The first button below the container whose text is the given one, or null. */
	public static AbstractButton button(Container root, String text)
	{
		for (AbstractButton b : findAll(root, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		return null;
	}

	/**
	 * Waits for a message (Msg) window, closes it with its OK button and returns its text: the
	 * text area's, or the first label's when it has none.
	 */
	public static String closeMessage(long timeoutMillis) throws Exception
	{
		final Window msg = waitForWindow(Msg.class.getName(), timeoutMillis);
		if (msg == null)
			throw new AssertionError("no message shown");
		return onEdt(() -> {
			List<JTextArea> plain = findAll(msg, JTextArea.class);
			String text = plain.isEmpty() ? findAll(msg, JLabel.class).get(0).getText() : plain.get(0).getText();
			((Msg) msg).getBtnOK().doClick();
			return text;
		});
	}
}
