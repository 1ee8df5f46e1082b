/*
 * Stand-in for a web browser with Java, which can't be had here: it reads an HTML page's APPLET
 * tags with their PARAMs and its INPUT form fields, shows them in one Frame, runs the applets
 * with an AppletStub and this AppletContext, and is the page's JavaScript window (with Rhino).
 * Usage: java browser.AppletPage page.html
 */
package browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import netscape.javascript.JSObject;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class AppletPage extends JSObject implements AppletContext {

	private static final Pattern TAG = Pattern.compile("<(/?\\w+)([^>]*)>");
	private static final Pattern ATTRIBUTE =
		Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

	private Frame frame;
	private URL document;
	private Vector applets = new Vector();			//  in page order
	private Hashtable appletsByName = new Hashtable();
	private Hashtable fields = new Hashtable();		//  form field name -> TextField
	private boolean active;

	public static void main(String[] args) throws Exception {
		final AppletPage page = new AppletPage(args[0]);
		page.frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				page.close();
				System.exit(0);
			}
		});
	}

	/**  Loads the page, shows it and starts its applets.  **/
	public AppletPage(String path) throws Exception {
		File file = new File(path);
		document = file.toURI().toURL();
		frame = new Frame(file.getName());
		frame.setLayout(new FlowLayout(FlowLayout.LEFT));
		Matcher tag = TAG.matcher(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		Hashtable params = null;
		while(tag.find()) {
			String name = tag.group(1).toUpperCase();
			Hashtable attributes = attributes(tag.group(2));
			if(name.equals("APPLET")) {
				params = new Hashtable();
				Applet applet = (Applet) Class.forName(((String) attributes.get("CODE"))
					.replaceAll("\\.class$", "")).getDeclaredConstructor().newInstance();
				applet.setStub(new Stub(params));
				applet.setPreferredSize(new Dimension(Integer.parseInt((String) attributes
					.get("WIDTH")), Integer.parseInt((String) attributes.get("HEIGHT"))));
				applets.addElement(applet);
				if(attributes.get("NAME") != null) appletsByName.put(attributes.get("NAME"), applet);
				frame.add(applet);
			} else if(name.equals("PARAM") && params != null)
				params.put(((String) attributes.get("NAME")).toUpperCase(), attributes.get("VALUE"));
			else if(name.equals("/APPLET")) params = null;
			else if(name.equals("INPUT") && attributes.get("NAME") != null) {
				String value = (String) attributes.get("VALUE");
				TextField field = new TextField(value == null ? "" : value, 30);
				Panel panel = new Panel();
				panel.add(new Label((String) attributes.get("NAME")));
				panel.add(field);
				fields.put(attributes.get("NAME"), field);
				frame.add(panel);
			}
		}
		frame.setSize(900, 600);
		frame.setVisible(true);
		active = true;
		for(int i = 0; i < applets.size(); i++) {
			((Applet) applets.elementAt(i)).init();
			((Applet) applets.elementAt(i)).start();
		}
		frame.validate();
	}

	private static Hashtable attributes(String text) {
		Hashtable attributes = new Hashtable();
		Matcher m = ATTRIBUTE.matcher(text);
		while(m.find()) {
			String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3)
				: m.group(4);
			attributes.put(m.group(1).toUpperCase(), value.replace("&quot;", "\"")
				.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
		}
		return attributes;
	}

	/**  Stops and destroys every applet, the last of the page first, and closes the window.  **/
	public void close() {
		active = false;
		for(int i = applets.size() - 1; i >= 0; i--) ((Applet) applets.elementAt(i)).stop();
		for(int i = applets.size() - 1; i >= 0; i--) ((Applet) applets.elementAt(i)).destroy();
		frame.dispose();
	}

	/**  Runs the script against a 'document' holding one object per form field.  **/
	public synchronized Object eval(String script) {
		Context cx = Context.enter();
		try {
			Scriptable scope = cx.initStandardObjects();
			Scriptable doc = cx.newObject(scope);
			for(Iterator i = fields.keySet().iterator(); i.hasNext(); ) {
				String name = (String) i.next();
				Scriptable field = cx.newObject(scope);
				field.put("value", field, ((TextField) fields.get(name)).getText());
				doc.put(name, doc, field);
			}
			scope.put("document", scope, doc);
			Object result = cx.evaluateString(scope, script, "eval", 1, null);
			for(Iterator i = fields.keySet().iterator(); i.hasNext(); ) {
				String name = (String) i.next();
				Scriptable field = (Scriptable) doc.get(name, doc);
				String value = Context.toString(field.get("value", field));
				if(!value.equals(((TextField) fields.get(name)).getText()))
					((TextField) fields.get(name)).setText(value);
			}
			return (result instanceof CharSequence) ? result.toString() : result;
		} finally {
			Context.exit();
		}
	}

	//  AppletStub of one applet

	private class Stub implements AppletStub {
		private Hashtable params;

		Stub(Hashtable params) { this.params = params; }

		public boolean isActive() { return active; }
		public URL getDocumentBase() { return document; }
		public URL getCodeBase() {
			try { return new URL(document, "."); } catch(java.net.MalformedURLException e) { return null; }
		}
		public String getParameter(String name) { return (String) params.get(name.toUpperCase()); }
		public AppletContext getAppletContext() { return AppletPage.this; }
		/**
		 * Ignores the request, where a browser resizes the applet.
		 */
		public void appletResize(int width, int height) {}
	}

	//  AppletContext

	public Applet getApplet(String name) { return (Applet) appletsByName.get(name); }
	public Enumeration getApplets() { return applets.elements(); }
	/**
	 * Gives null for any URL, where a browser loads the clip.
	 */
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return null; }
	public void showDocument(URL url) {}
	public void showDocument(URL url, String target) {}
	/**
	 * The text is dropped; a browser shows it in its status line.
	 */
	public void showStatus(String status) {}
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) { return null; }
	public Iterator getStreamKeys() { return null; }
}
