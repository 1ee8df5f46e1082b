/*
 * Stand-in for the browser plug-in's netscape.javascript.JSObject, which JDK 17 no longer holds
 * in full. The page's JavaScript window is the applet's AppletContext, when that context is a
 * JSObject (as the page host in stubs/browser is).
 */
package netscape.javascript;

import java.applet.Applet;

public abstract class JSObject {

	/**  The JavaScript window of the page that holds the applet, or null when it has none.  **/
	public static JSObject getWindow(Applet applet) {
		Object context = applet.getAppletContext();
		return (context instanceof JSObject) ? (JSObject) context : null;
	}

	/**  Runs the script in this window and returns its value.  **/
	public abstract Object eval(String s);
}
