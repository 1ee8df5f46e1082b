package unnamed;

import com.keypress.JSP_ExternIO;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 *  A JSPFinder is an Applet that connects to JSP applets located in the
 *  same HTML page.  The applets are found by their NAME through the
 *  AppletContext and cast to JSP_ExternIO.  Subclasses read their
 *  parameters in setup() and make their connections in connect().
 **/
public abstract class JSPFinder extends Applet {
	
	private String autoStr;
	private boolean autoConnect;
	protected AppletContext context;
	protected Button connectButton;
	protected MessageFrame mf;
	protected Vector threads;
	protected String childMessage;			//  message set by each subclass in setup()
											//  and written to the message frame
	
	//-------------------------------------------------------------------------------------
	//  Nested class for the Connect button
	//-------------------------------------------------------------------------------------
	
	/**  Connects when the "Connect" button is pressed; used when the
	*    connection is not automatic.
	*/
	protected class ConnectButtonAction implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			mf.writeLine("Connect button pressed");
			if(connect()) {
				// On success the Connect button is removed and the layout redone; on failure it
				// stays, so connecting can be tried again.
				if(connectButton != null) remove(connectButton);
				validate();
			} else mf.writeLine("Connect failed!");
		}
	}

	//-------------------------------------------------------------------------------------
	//  Superfunctions
	//-------------------------------------------------------------------------------------
	
	/**
	* Creates the frame where single error messages are added by the
	* Parent applet, then sets up and connects the subclass.
	*/
	public void init() {
		// Created first, because setup() and connect() of every subclass write to it.
		mf = new MessageFrame("Messages - JSPButtons");
		String infoStr = getParameter("ShowInfo");
		// Only "1" passes true; any other value passes false.
		if(infoStr != null) mf.showMessages(infoStr.equals("1"));
		mf.writeLine("This is a subclass of JSPFinder applet v.1.0 by Aino Virtanen");
		autoStr = getParameter("AutoConnect");
		// "1", or "yes" in any case, means automatic and any other value means manual. A missing
		// parameter means automatic.
		if(autoStr != null)
			autoConnect = autoStr.equals("1") || autoStr.toUpperCase().equals("YES");
		else
			autoConnect = true;
		mf.writeLine((autoConnect)? "Connection will be automatic.": "Connection " +
			"triggered by a button.");
		setup();
		// Written after setup(), since subclasses set it there.
		if(childMessage != null) mf.writeLine(childMessage);
		// In automatic mode connect() runs inside init(), and getJSP() blocks there until every
		// named applet exists.
		if(autoConnect) 
			connect();
		else {
			connectButton = new Button("Connect");
			connectButton.addActionListener(new ConnectButtonAction());
			add(connectButton);
		}
		mf.writeLine("JSPFinder initialized.");
	}

	/**
	 * Disposes the message frame and stops the child threads.
	 */
	public void destroy() {
		if(mf != null) {
			mf.dispose();
			mf = null;
		}
		if(threads != null) { 
			// Stops every thread registered through addThread().
			for(int i = 0; i < threads.size(); i++)
				((Thread) threads.elementAt(i)).stop();
			threads = null;
		} // if
	}
	
	//-------------------------------------------------------------------------------------
	//  JSP_Finder superfunctions
	//-------------------------------------------------------------------------------------
	
	/** Set up all the things that have to be set up within the
	*    implemented class apart from the connected classes.
	*/
	protected void setup() {}

	/**
	 *  Connect to the applets indicated in the parameters of the subclass.
	 *  Returns true if the connecting succeeded.
	 */
	protected abstract boolean connect();

	//-------------------------------------------------------------------------------------
	//  Functions furnished to subclasses
	//-------------------------------------------------------------------------------------
	
	/**  Add a Thread to the set of child threads in this object.  **/
	protected final void addThread(Thread t) {
		if(threads == null) threads = new Vector();
		threads.addElement(t);
	}
	
	/**
	 *  Connect to and cast a JSP applet of name 'appletName'.  While the
	 *  connection is automatic, retries every 200 ms until the applet is
	 *  found; otherwise returns null if it is not found.
	 */
	protected final synchronized JSP_ExternIO getJSP(String appletName) {
		JSP_ExternIO jsp = null;
		// While automatic, this loops until the applet is found, with no limit. In manual mode it
		// tries once and returns null on failure. Exceptions count as not found.
		do {
			try {
				jsp = findJSP(appletName);
			} catch(Exception e) {}
			try {
				// wait() needs this object's monitor, which is held because the method is
				// synchronized.
				if(jsp == null) wait(200);
			} catch(InterruptedException e) {}
		} while(autoConnect && jsp == null);
		return jsp;
	}
	
	private final JSP_ExternIO findJSP(String appletName) {
		mf.writeLine("Reaching JSP applet \"" + appletName + "\"");
		// The context is looked up once and then cached. findJSP() is called only from getJSP(),
		// which holds the monitor that wait(300) requires.
		if(context == null)
		do {
			try {
				context = getAppletContext();
				if(context == null)
					throw new NullPointerException("AppletContext == null");
				mf.writeLine("AppletContext found.");
			} catch(Exception e) {
				mf.writeLine("Exception: " + e.getMessage());
			}
			try {
				if(context == null) wait(300);
			} catch(InterruptedException e) {}
		} while(autoConnect && context == null);
		if(context != null) {
			Applet speaker = context.getApplet(appletName);
			if(speaker != null) {
				mf.writeLine("Applet with NAME=\"" + appletName + "\" found.");
				JSP_ExternIO jsp = null;
				try {
					try {
						// For an applet of another class, the ClassCastException is logged and
						// null is returned.
						jsp = (JSP_ExternIO) speaker;
						mf.writeLine("Applet \"" + appletName + "\" casted successfully");
					} catch(ClassCastException e) {
						mf.writeLine("ClassCastException: " + e.getMessage());
					}
				} catch(Throwable e) {}
				return jsp;
			} else {
				mf.writeLine("Error: Can't find applet with NAME=\"" + appletName + "\"!");
			}
		} else {
			mf.writeLine("No AppletContext!");
		}
		return null;
	}

}
