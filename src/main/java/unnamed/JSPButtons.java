package unnamed;

import com.keypress.JSP_ExternIO;

import java.awt.Button;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EmptyStackException;
import java.util.Stack;

/**
 *  An applet of buttons, each of which runs a sequence of action button
 *  presses in JSP applets of the same page.  The buttons are laid out
 *  with a GridLayout set by the parameters 'Rows', 'Columns', 'Hgap' and
 *  'Vgap'.
 *  <P>
 *  The 'Buttons' parameter is parsed by two phases.  The first, lexical
 *  part of the parsing is performed by ParameterParser class.  The second
 *  part is implemented in JSPButtons.connect() and the SequenceButton
 *  constructor, the parsed parameter being run from the ParsedItem Stack
 *  'buttonStack'.
 *  
 *  Initializing - setup()
 *  --------------------------------------------------
 *  
 *  Parameter 'Buttons' is fetched and parsed into 'buttonStack' Stack.
 *  
 *  Connecting - connect()
 *  ---------------------------------------------------
 *  
 *  Every button string in 'buttonStack' is added to the applet as a
 *  SequenceButton.
 *  
 *    SequenceButton and SequenceButtonAction
 *  
 *  The sequence is constructed by the constructor of SequenceButton, and
 *  every time the button is pressed its SequenceButtonAction resumes the
 *  suspended sequence thread.
 **/
public class JSPButtons extends JSPFinder {

	/**
	*  The SequenceButton calls the superclass Button constructor with the
	*  argument 'text' and constructs the ActionButtonSequence contained in it.
	*  The Sequence is read in an analogous way as button extraction occurs
	*  in @see connect() using ParsedItem Stack 'buttonStack'.
	*  <P>
	*  The button is enabled while its sequence is suspended and disabled
	*  while the sequence runs.
	*/
	static class SequenceButton extends Button {

		private JSPButtons owner;
		ParsedItem item;
		SequenceButtonAction buttonListener;
		ActionButtonSequence sequence;
		private JSP_ExternIO jsp;
		private String buttonName;

		/**  Creates the button labelled 'text' of the JSPButtons 'applet', its
		*    listener and its sequence, which is read from the owner's
		*    'buttonStack'.
		*/
		public SequenceButton(JSPButtons applet, String text) {
			super(text);
			owner = applet;
			applet.mf.writeLine("Started to construct a SequenceButton \"" + text + "\"");
			// SequenceButtonAction is an inner class of JSPButtons, so it needs the enclosing
			// instance; it registers itself as this button's listener.
			buttonListener = applet.new SequenceButtonAction(this);
			sequence = new ActionButtonSequence();
			// Registered before the thread starts, so destroy() stops the sequence thread too.
			applet.addThread(sequence);
			try {
				int phase = -1;		/*  'phase' value indicates "a state" in the
										interpretation of the button sequence
										parameter of the form
										": jsp ( button , number , button , number ... )
										jsp ( ... ) ... ;", with "jsp" for the NAME of a
										JSP applet, "button" for the name of its action
										button and "number" for the waiting time in seconds
										that follows the pressing of the button (a negative
										number waits for the button to be released).
										Phase -1 means that the beginning of the sequence
										is waited for */
				applet.mf.writeLine("Constructing the Sequence");
				//  types: 1 = string, 2 = delimiter, 4 = number
				for(; !applet.buttonStack.empty(); ) {
					// Items come from the shared 'buttonStack' right after connect() popped this
					// button's label, so everything up to the next ';' belongs to this button.
					// Without a ';' the rest of the stack is consumed and no later buttons are
					// made. An unexpected item is logged and skipped, and the phase stays
					// unchanged.
					item = (ParsedItem) applet.buttonStack.pop();
					// Example: Go : app1 ( start , 1.5 , stop , -1 ) ; gives two presses in app1.
					// The first waits 1.5 s after start; the second waits while stop is pressed.
					if((phase == -1) && (item.getType() == 2)
						&& (((Character) item.getValue()).charValue() == ':')) phase = 0;
					else if((phase == 0) && (item.getType() == 1)) {
						jsp = applet.getJSP((String) item.getValue());
						buttonName = null;
						// A new jsp group clears the name. Phases 2 to 5 repeat for each button ,
						// number pair.
						phase = 1;
					} else if((phase == 0) && (item.getType() == 2)
						&& (((Character) item.getValue()).charValue() == ';')) break;
					else if((phase == 1) && (item.getType() == 2)
						&& (((Character) item.getValue()).charValue() == '(')) phase = 2;
					else if((phase == 2) && (item.getType() == 1)) {
						buttonName = (String) item.getValue();
						phase = 3;
					} else if((phase == 3) && (item.getType() == 2)
						&& (((Character) item.getValue()).charValue() == ',')) phase = 4;
					else if((phase == 4) && (item.getType() == 4)) {
						// Type 4 items are Double. Each presser is bound to the jsp of its group,
						// which is null if the applet was not found in manual mode.
						sequence.add(
							new ActionButtonPresser(jsp, buttonName),
							(Double) item.getValue()
						);
						phase = 5;
					} else if((phase == 5) && (item.getType() == 2)
						&& (((Character) item.getValue()).charValue() == ',')) phase = 2;
					else if((phase == 5) && (item.getType() == 2)
						&& (((Character) item.getValue()).charValue() == ')')) phase = 0;
					else applet.mf.writeLine("Syntax error in button sequence near item\"" +
						item.getValue().toString() + "\"");
				} // for(; !empty; )
				// Starts the sequence thread even when no pair was read; an empty sequence's
				// thread ends at once.
				buttonListener.setSequence(sequence);
			} catch (EmptyStackException e) {
				applet.mf.writeLine("Syntax error in 'Buttons' parameter.\n\tIt was " +
					"unpredictably terminated after 'Button' keyword.");
			}
		}
	}

	/**
	 *  An ActionListener for a SequenceButton, controlling the
	 *  "suspend/activate" status of the @see sequence which it has got from
	 *  the parent SequenceButton.
	 */
	class SequenceButtonAction implements ActionListener {
		
		/**  ActionButtonSequence being controlled  **/
		protected ActionButtonSequence seq;
		protected Button button;
		
		/**
		 * Uses the 'mf' of the enclosing JSPButtons.
		 */
		public SequenceButtonAction(Button theButton) {
			button = theButton;
			button.addActionListener(this);
			mf.writeLine("ActionListener for button \"" + button.getLabel() + "\"");
		}
		
		/**
		 * The button is enabled only while the sequence is suspended, so presses made during a run
		 * do not reach here.
		 */
		public void actionPerformed(ActionEvent actEv) {
			if(seq != null) try {
				seq.resume();
				mf.writeLine("Resumed action \"" + button.getLabel() + "\"");
			} catch(SecurityException e) {}
		}
		
		public void setSequence(ActionButtonSequence theSequence) {
			if(theSequence != null) {
				seq = theSequence;
				// The button must be set before start(), because run() enables and disables it.
				seq.setButton(button);
				seq.start();
				mf.writeLine("Thread \"" + button.getLabel() + "\" started");
			}
		}
	}
	
	protected String btnStr;
	protected Stack buttonStack;
	String[] layoutStr = {"Rows", "Columns", "Hgap", "Vgap"};
	int[] layoutParams = new int[4];
	
	//-------------------------------------------------------------------------------------
	//  Implemented super-class superfunctions
	//-------------------------------------------------------------------------------------
	
	/**
	 * Sets up the variables needed later in the connecting phase, reading
	 * the parameters in the HTML code and parsing them lexically.
	 */
	protected void setup() {
		childMessage = "This is an instance of JSPButtons";
		for(int i = 0; i < layoutStr.length; i++) {
			// A missing layout parameter gives -1 and keeps the GridLayout default. A value that
			// is not an integer throws NumberFormatException out of setup().
			layoutParams[i] = (getParameter(layoutStr[i]) == null)? -1:
				(new Integer(getParameter(layoutStr[i]))).intValue();
			mf.write(" " + layoutParams[i]);
		} // for
		mf.write("\n");
		btnStr = getParameter("Buttons");
		mf.writeLine(btnStr);
		if(btnStr != null) {
			// connect() and the SequenceButton constructors both pop from this one stack.
			buttonStack = (new ParameterParser(btnStr)).parse();
			mf.writeLine("'buttonStack' ready with " + buttonStack.size() + " elements");
		}
	}

	/**
	 *  Sets the layout and adds a SequenceButton for every button string
	 *  in 'buttonStack'.
	 */
	protected boolean connect() {
		mf.writeLine("Function \"connect()\" started;\n   'buttonStack'==" +
			buttonStack);
		boolean connected = false;
		if(buttonStack != null) try {
			mf.writeLine("'buttonStack' not empty");
			GridLayout layout = new GridLayout();
			// Columns are set first too, so Rows=0 is not refused while columns are still 0.
			if(layoutParams[1] > 0) layout.setColumns(layoutParams[1]);
			for(int i=0; i < layoutParams.length; i++) if(layoutParams[i] >= 0) switch(i) {
				case 0: layout.setRows(layoutParams[i]); break;
				case 1: layout.setColumns(layoutParams[i]); break;
				case 2: layout.setHgap(layoutParams[i]); break;
				case 3: layout.setVgap(layoutParams[i]); break;
			} // for switch()
			setLayout(layout);
			for(; !buttonStack.isEmpty(); ) {
				ParsedItem buttonItem = (ParsedItem) buttonStack.pop();
				// A non-string item where a label is expected is logged and skipped.
				if(buttonItem.getType() == 1) {		//  string item
					Component b = new SequenceButton(this, (String) buttonItem.getValue());
					add(b);
					b.setVisible(true);
				} // if
				else mf.writeLine("Syntax error: a string expected in stead of \"" +
								buttonItem.getValue().toString() + "\"");
			} // for
			connected = true;
		} catch(EmptyStackException e) {			//  'buttonStack'
			mf.writeLine("Unpredicted end of 'buttonStack'");
		} catch(NullPointerException e) {
			mf.writeLine("NullPointerException: " + e.getMessage());
		} catch(Throwable e) {
			mf.writeLine(e.toString());
		}
		return connected;
	}
}
