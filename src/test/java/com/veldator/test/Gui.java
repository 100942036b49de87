package com.veldator.test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.veldator.mvc.Msg;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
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

	/** Disposes every window, so that a test leaves none to the next. */
	public static void disposeAll() throws Exception
	{
		onEdt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
			return null;
		});
	}

	/** Waits up to ten seconds for the condition, checked on the event thread; true once it holds. */
	public static boolean waitUntil(Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end)
		{
			if (onEdt(condition))
				return true;
			Thread.sleep(50);
		}
		return false;
	}

	/** Clicks the frame's menu item with the given text, without waiting, as it may open a modal dialog. */
	public static void menu(final JFrame frame, final String text) throws Exception
	{
		final JMenuItem item = onEdt(() -> {
			for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++)
				for (int i = 0; i < frame.getJMenuBar().getMenu(m).getItemCount(); i++)
				{
					JMenuItem candidate = frame.getJMenuBar().getMenu(m).getItem(i);
					if (candidate != null && text.equals(candidate.getText()))
						return candidate;
				}
			return null;
		});
		if (item == null)
			throw new AssertionError("no menu item " + text);
		SwingUtilities.invokeLater(item::doClick);
	}

	/**
	 * Waits for a message, a Msg window or an option pane's dialog, closes it with OK (or Yes) and
	 * returns its text: the option pane's message, or the Msg's text area, or its label when it has
	 * none. A message shown from another thread is given a moment to start waiting before it is
	 * closed, since one closed in between would leave that thread waiting.
	 */
	public static String closeMessage(long timeoutMillis) throws Exception
	{
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end)
		{
			final Window w = onEdt(() -> {
				for (Window candidate : Window.getWindows())
					if (candidate.isShowing() && (candidate instanceof Msg || !findAll(candidate, JOptionPane.class).isEmpty()))
						return candidate;
				return null;
			});
			if (w == null)
			{
				Thread.sleep(50);
				continue;
			}
			Thread.sleep(200);
			return onEdt(() -> {
				List<JOptionPane> panes = findAll(w, JOptionPane.class);
				if (!panes.isEmpty())
				{
					String message = String.valueOf(panes.get(0).getMessage());
					panes.get(0).setValue(JOptionPane.OK_OPTION);
					return message;
				}
				StringBuilder b = new StringBuilder();
				for (JTextArea t : findAll(w, JTextArea.class))
					b.append(t.getText());
				if (b.length() == 0)
					for (JLabel l : findAll(w, JLabel.class))
						if (l.getText() != null)
							b.append(l.getText());
				((Msg) w).getBtnOK().doClick();
				return b.toString();
			});
		}
		throw new AssertionError("no message shown");
	}

	/** The bounds of each match in generated code, read from the regex's groups x, y, width and height. */
	public static List<Rectangle> bounds(String text, String regex)
	{
		List<Rectangle> found = new ArrayList<Rectangle>();
		Matcher m = Pattern.compile(regex).matcher(text);
		while (m.find())
			found.add(new Rectangle(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4))));
		return found;
	}

	/** Fails, naming both, when any two of the components' bounds overlap. */
	public static void assertNoOverlap(String what, List<Rectangle> bounds)
	{
		for (int i = 0; i < bounds.size(); i++)
			for (int j = i + 1; j < bounds.size(); j++)
				if (bounds.get(i).intersects(bounds.get(j)))
					throw new AssertionError(what + ": " + bounds.get(i) + " overlaps " + bounds.get(j));
	}
}
