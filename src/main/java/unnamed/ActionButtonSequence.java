package unnamed;

import java.awt.Button;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 *  A sequence of ActionButtonPressers.  The sequences are constructed using
 *  parameters from the HTML sheet.
 *  <P>
 *  
 *  The essential components in the Sequence are ActionButtonPressers in the
 *  presserList vector and Double delays after the buttons in the delayList.
 *  These vectors should be of equal length.
 *  
 **/
public class ActionButtonSequence extends Thread {

	/**  Buttons in the sequence  **/
	protected Vector presserList;
	/**
	 * Current position in presserList; null once iteration has run past the last element.
	 */
	protected ActionButtonPresser presser;
	/**  Index of 'presser' in presserList  **/
	protected int index;

	/**  Delays between the buttons in the sequence  **/
	protected Vector delayList;
	/**
	 * Delay paired with 'presser', in seconds; it always sits at the same index in delayList.
	 */
	protected Double delay;

	protected Button sequenceButton;

	/**  Constructor creates empty lists  **/
	public ActionButtonSequence() {
		presserList = new Vector();
		presser = null;
		delayList = new Vector();
		delay = null;
	}

	/**  Constructor for initialized elements  **/
	public ActionButtonSequence(Vector presserVector, Vector delayVector) {
		// The given vectors are used by reference, so later changes by the caller show in this
		// sequence.
		presserList = presserVector;
		delayList = delayVector;
	}

	/**  Set the 'sequenceButton'  **/
	public void setButton(Button theNewButton) {
		sequenceButton = theNewButton;
	}
	
	/**  Add one Element and corresponding delay to the list  **/
	public void add(ActionButtonPresser newPresser, Double newDelay) {
		presserList.addElement(newPresser);
		delayList.addElement(newDelay);
	}

	/**  Add a Vector of ActionButtonPressers and corresponding Delays to the list  **/
	public void add(Vector vectorPresser, Vector delaysIn) {
		// Either list being empty counts as empty, and then the caller's vectors replace both
		// lists. Otherwise only the first min(size) pairs are appended: 3 pressers and 2 delays
		// add 2 pairs.
		if(isEmpty()) {						//  if list is empty, set the vectors equal to these
			presserList = vectorPresser;
			delayList = delaysIn;
		} else {							//  otherwise add elements one-by-one 
			for(int i=0; i<vectorPresser.size() && i<delaysIn.size(); i++) {
				presserList.addElement(vectorPresser.elementAt(i));
				delayList.addElement(delaysIn.elementAt(i));
			}
		}
	}

	/**  Return the 'size' of this sequence as the size of the smaller element vector list.  **/
	public final int size() {
		if(presserList.size() < delayList.size()) return presserList.size();
		else return delayList.size();
	}

	/**  Is this sequence empty?  **/
	public final boolean isEmpty() {						//  If either the element or the delay
		if(presserList.isEmpty() || delayList.isEmpty())	//  list is empty, return true.
			return true;
		else
			return false;
	}

	//----------------------------------------------------------------------------------
	//  Some straightforward vector iteration functions with privates and
	//  form-dependencies hidden. 
	//----------------------------------------------------------------------------------

	protected final void firstPresser() {
		try {
			index = 0;
			presser = (ActionButtonPresser) presserList.firstElement();
			delay = (Double) delayList.firstElement();
		} catch(NoSuchElementException e) {
			presser = null;
			delay = null;
		}
		return;
	}

	/**
	 * Past the last element, elementAt throws and both fields become null, which ends the loop in
	 * run().
	 */
	protected final void nextPresser() {
		try {
			int next = ++index;	//  both lists are stepped by the same index
			presser = (ActionButtonPresser) presserList.elementAt(next);
			delay = (Double) delayList.elementAt(next);
		} catch(IndexOutOfBoundsException e) {
			presser = null;
			delay = null;
		}
		return;
	}

	//----------------------------------------------------------------------------------
	//  run()
	//----------------------------------------------------------------------------------

	public void run() {
		// An empty sequence ends the thread at once. setButton() must be called before start(),
		// because the loop uses sequenceButton.
		if(!isEmpty()) {
			// A SecurityException from the thread calls ends the thread quietly.
			try {
				for(;;) {
					sequenceButton.setEnabled(true);
					// Waits here, with the button enabled, until SequenceButtonAction resumes the
					// thread; the button stays disabled for the whole run.
					suspend();
					sequenceButton.setEnabled(false);
					for(firstPresser(); presser != null && delay != null; nextPresser()) {
						try {
							presser.pressActionButton();
							// Seconds are converted to milliseconds and truncated: 1.5 gives
							// sleep(1500) and 0.0004 gives sleep(0).
							double waitTime = delay.doubleValue();
							if(waitTime >= 0)					//  a positive waitTime implies waiting
								sleep((int) (1000 * waitTime));	//  after pressing the button.
							else			//  Negative waitTime implies waiting for the button to
								while(presser.isPressed()) 	//  change state before pressing another
									sleep(1);				//  in a sequence.
						} catch(InterruptedException e) {
							// An interrupt cuts the current wait short, and the loop goes on with
							// the next presser.
							continue;
						}
					}
				}
			} catch(SecurityException e) {}
		}
	}

}
