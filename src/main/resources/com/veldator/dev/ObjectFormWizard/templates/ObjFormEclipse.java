package templates;

import com.veldator.mvc.*;

/**
 * Object Form Wizard template for the other IDEs: a frame holding the DPanel "dPanel". The wizard
 * names the class after the form, adds the fields after the class header, the controls at the
 * end of initialize() and the popup button methods before the end of the class, and writes the
 * query into handleQuery when a control is a key.
 */
public class ObjFormEclipse extends javax.swing.JFrame implements com.veldator.mvc.BasicHandler {

	private com.veldator.mvc.DPanel dPanel = new com.veldator.mvc.DPanel();

	public ObjFormEclipse() {
		initialize();
	}

	private void initialize() {
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// With a null layout every control needs setBounds, as dPanel gets here.
		getContentPane().setLayout(null);
		getContentPane().add(dPanel);
		dPanel.setBounds(0, 0, 500, 500);
		// 20 wider and 40 taller than the 500x500 panel.
		setSize(520, 540);
	}

	public Object handleNewInstance(com.veldator.mvc.DView view, Class classType, int oSetPosition) {
		// Returns null, as the template creates no instances.
		return null;
	}

	public boolean handleQuery(com.veldator.mvc.DView view, java.util.Vector params) {
		// false until the wizard writes a query here.
		return false;
	}

	public static void main(String[] args) {
		// The frame is built and shown on the event dispatch thread, as Swing requires.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new ObjFormEclipse().setVisible(true);
			}
		});
	}
}
