package unnamed;

import com.keypress.JSP_ExternIO;
import com.keypress.unknownItemListError;

import java.util.Stack;
import java.util.Vector;

import netscape.javascript.JSObject;

/**
 *  ButtonSpy watches the action buttons of an external JSP applet and
 *  appends the name of every pressed button to a form field of the HTML
 *  page.
 *  <P>
 *  
 *  Parameters (names used in in HTML applet code).  The "JSP" and "Output" parameters
 *  are required to start any connection, the others (the specified string values)
 *  can perform some select functions in the connection:
 *  <P>
 *  <P>
 *  "JSP" refers to an external binary JSP applet.
 *  <P>
 *  "Output" x indicates that the pressed buttons are written to the form
 *  field x.
 *  <P>
 *  "Buttons" x causes only button names included in the x cause the class
 *  to connect watchers to, otherwise the function "getExternIOItemList()"
 *  is used to connect to all existing buttons.
 *  <P>
 *  "Times" x telss the number of times a particular watcher button should
 *  be read.  After this the watcher stops itself immedietaly; up to x times
 *  can a press be seen by the watcher, no more.  Negative numbers will be
 *  assumed to mean this value has not been dedefined so that no value for
 *  this parameter is given to a watcher.  Therefore, if the 'Times' parameter
 *  is left out, the watcher will spy *forever*.
 *  <P>
 *  "Delay" causes the existing watchers to delay itself for at least x
 *  milliseconds after returning a discovered button press to its queue.
 *  <P>
 *  These parameters can be utilized in the HTML code as follows:<P><PRE>
 *  
 *	&lt;APPLET CODE=ButtonSpy.class WIDTH=31 HEIGHT=211 name="ButtonSpy1" ARCHIVE="index.jar"&gt;
 *	&lt;PARAM NAME=Buttons VALUE="(\"alussa\" \"loppu\" \"loppuun\")"&gt;
 *	&lt;PARAM NAME=JSP VALUE=externJSP&gt;
 *	&lt;PARAM NAME=Output VALUE=lyhyt2&gt;
 *	&lt;PARAM NAME=Delay VALUE="1"&gt;
 *	&lt;PARAM NAME=Times VALUE="0"&gt;
 *  &lt;/applet&gt;
 *  
 *  </PRE><P>
 *  The parameters in a VALUE tag cannot contain '"' as such; if you want
 *  "\"" in a VALUE tag, type <pre>&amp;quot;</pre> - otherwise the
 *  executed string cannot be set to '"'.
 *  
 **/
public class ButtonSpy extends JSPFinder {
	
	protected String jspID;
	protected String reportMedium;
	protected JSObject window;
	protected ObjectQueue queue;			//  transmits button names from the watchers to
											//  the FormWriterThread
	protected FormWriterThread writer;
	protected Vector btns;					//  buttons extracted some way from the JSP target
	protected String strBtns;				//  "Buttons" parameter used if present
	protected Stack btnsStack;
	private JSP_ExternIO jsp;
	private int times;
	private String timesStr;
	private int delay;
	private String delayStr;
	
	protected void setup() {
		childMessage = "This is an instance of ButtonSpy class";
		jspID = getParameter("JSP");
		if(jspID == null) mf.writeLine("Parameter 'JSP' required");
		else mf.writeLine("JSP = " + jspID);
		reportMedium = getParameter("Output");
		if(reportMedium == null) mf.writeLine("Parameter 'Output' required");
		else mf.writeLine("Output = " + reportMedium);
		// A missing 'Times' gives -1, meaning no limit. A value that is not an integer throws
		// NumberFormatException out of setup().
		if((timesStr = getParameter("Times")) == null) times = -1;
		else times = (new Integer(timesStr)).intValue();
		// Delay is in milliseconds; a negative value is ignored by the watcher's setDelay().
		if((delayStr = getParameter("Delay")) == null) delay = 0;
		else delay = (new Integer(delayStr)).intValue();
		mf.writeLine("times = " + times + "; delay = " + delay);
		if((strBtns = getParameter("Buttons")) != null) {
			btnsStack = (new ParameterParser(strBtns)).parse();
			mf.writeLine("Buttons parameter \"" + strBtns + "\" parsed");
		}
		window = JSObject.getWindow(this);
		if(window == null) mf.writeLine("No root window for JavaScript found");
		// One queue is shared by all the watchers and the single writer.
		queue = new ObjectQueue(mf);
		writer = new FormWriterThread(window, reportMedium, queue, mf);
		// Registered so that destroy() stops it.
		addThread(writer);
		// Raised one step, so the writer outranks watchers created by a thread of the same
		// priority.
		writer.setPriority(writer.getPriority() + 1);
	}
	
	protected boolean connect() {
		boolean iswritable = false;
		// Both 'JSP' and 'Output' are required; without either of them nothing is started and
		// false is returned.
		if((jspID != null) & (reportMedium != null)) {
			// In automatic mode getJSP() keeps retrying until the applet appears.
			jsp = getJSP(jspID);
			if(strBtns != null) {
				btns = new Vector();
				// Only string items become button names; the delimiters between them are dropped.
				while(!btnsStack.empty()) {
					ParsedItem item =(ParsedItem) btnsStack.pop();
					if(item.getType() == 1)		//  string item
						btns.addElement(item.getValue());
				}
			} else try {			// if strBtns == null
				btns = jsp.getExternIOItemList(1);	//  list of action buttons
				if(btns.isEmpty())
					mf.writeLine("JSP applet " + jspID + " contains no buttons");
			} catch(unknownItemListError e) {
				mf.writeLine("unknownItemListError: " + e.getMessage());
				return false;
			}
			for(int i = 0; i < btns.size(); i++) {
				String theButton = (String) btns.elementAt(i);
				ActionButtonWatcher theWatcher = new ActionButtonWatcher(jsp, theButton,
																			queue, mf);
				addThread(theWatcher);
				// Delay and times are set before start(), because run() reads them from the first
				// press on.
				theWatcher.setDelay(delay);
				theWatcher.setTimes(times);
				theWatcher.start();
			}
			writer.start();	/*  This function ends, and the writer writes the found
								buttons to the 'form'. */
			iswritable = true;
		}
		return iswritable;
	}

}
