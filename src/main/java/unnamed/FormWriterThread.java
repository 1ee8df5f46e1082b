package unnamed;

import netscape.javascript.JSObject;

/**
 *  Writes to a field deriving in JavaScript from the root window
 *  by appending every string taken from the queue, followed by ';'
 *  and spaces, to the value of the field.
 *  
 **/
public class FormWriterThread extends Thread {
	
	private String field;
	private ObjectQueue queue;
	JSObject window;
	MessageFrame mf;

	public FormWriterThread(JSObject win, String name, ObjectQueue que) {
		field = name;
		queue = que;
		window = win;
		mf = null;
	}

	public FormWriterThread(JSObject win, String name, ObjectQueue que, MessageFrame frame) {
		field = name;
		queue = que;
		window = win;
		mf = frame;
		if(mf !=null) mf.writeLine("FormWriterThread created");
	}

	public void run() {
		if(mf != null) mf.writeLine("FormWriterThread started");
		while(queue != null) {
			String s = (String) queue.get();
			if(mf != null) mf.writeLine("String \"" + s + "\" taken from the queue");
			//  escape the string for use inside a JavaScript string literal
			String quoted = (s == null) ? null : s.replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r");
			// With Output=lyhyt2 and a name x, this evaluates document.lyhyt2.value =
			// document.lyhyt2.value + "x;   ". Backslashes are escaped first, so the backslashes
			// added for quotes and line breaks are not doubled. 'field' goes in unescaped and must
			// be a valid path under document. A null from the queue is written as the text null.
			window.eval("document." + field + ".value = document." + field + ".value + \"" + quoted
				 			+ ";   \"");
		}
	} 
}
