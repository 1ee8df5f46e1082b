package unnamed;

import com.keypress.JSP_ExternIO;

import java.util.EmptyStackException;
import java.util.Stack;

/**
 *  Parameter 'Transmit' has value with the following form:
 *  JSPsrc1, button1, JSPdest1, measurement1; JSPsrc2, button2
 *  , JSPdest2, measurement2; ...
 *  
 *  A MeasurementTransmitter is created for every group of four names.
 *  
 **/
public class InterJSP extends JSPFinder {
	
	protected String transmitStr;
	protected Stack transmitStack;
	
	protected void setup() {
		childMessage = "This is an instance of InterJSP";
		if((transmitStr = getParameter("Transmit")) != null) {
			transmitStack = (new ParameterParser(transmitStr)).parse();
			mf.writeLine("'transmitStack' ready with " + transmitStack.size() + " elements");
		}
	}

	protected boolean connect() {
		boolean connected = false;
		if(transmitStack != null) try {
			// One group is eight items, name , name , name , name ; with strings at the even
			// indexes and delimiters at the odd ones.
			ParsedItem[] p = new ParsedItem[8];
			String[] s = new String[4];
			int i;
			// Every group, the last one included, must end in ';'. A group that fails the checks
			// is only echoed and then skipped.
			for(int elementsInStack = transmitStack.size(); elementsInStack > 0;) {
				mf.write("\t");
				// A trailing group of fewer than eight items makes pop() throw
				// EmptyStackException. connect() then returns false, although earlier transmitters
				// were already created.
				for(i=0; i < p.length; i++, elementsInStack--) {
					p[i] = (ParsedItem) transmitStack.pop();
					mf.write(p[i].getValue().toString());
				}
				mf.writeLine("");
				//  types: 1 = string, 2 = delimiter; the delimiters are cast only when all the types
				//  match
				if((p[0].getType() == 1) &
					(p[2].getType() == 1) &
					(p[4].getType() == 1) &
					(p[6].getType() == 1) &
					(p[1].getType() == 2) &
					(p[3].getType() == 2) &
					(p[5].getType() == 2) &
					(p[7].getType() == 2) &&
					(((Character) p[1].getValue()).charValue() == ',') &
					(((Character) p[3].getValue()).charValue() == ',') &
					(((Character) p[5].getValue()).charValue() == ',') &
					(((Character) p[7].getValue()).charValue() == ';')
					) {
					// s holds the source applet, button, destination applet and measurement, in
					// that order.
					for(i=0; i < s.length; i++)
						s[i] = (String) p[2*i].getValue();
					JSP_ExternIO j1 = getJSP(s[0]);
					JSP_ExternIO j2 = getJSP(s[2]);
					try {
						// The transmitter's thread is registered, so destroy() stops it. A failing
						// one is logged, and the remaining groups are still processed.
						addThread(new MeasurementTransmitter(j1, s[1], j2, s[3]));
					} catch(MeasurementTransmitter.ConnectingException x) {
						mf.writeLine("MeasurementTransmitter.ConnectingException: "
										+ x.getMessage());
					}
				}
			} // for(...elementsInStack...)
			connected = true;
		} catch(EmptyStackException e) {			//  transmitStack
			mf.writeLine("Unpredicted end of 'transmitStack'");
		} catch(NullPointerException e) {
			mf.writeLine("NullPointerException: " + e.getMessage());
		} catch(Throwable e) {
			mf.writeLine(e.toString());
		}
		return connected;
	}
	
}
