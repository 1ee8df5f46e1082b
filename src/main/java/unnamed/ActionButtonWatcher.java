package unnamed;

import com.keypress.JSP_ExternIO;

/**
 *  Observes an Action System Button and notifies its occurrence in an ObjectQueue.
 *  "Delay" and "times" parameters with functions can be used to use this
 *  watcher in keypress monitoring.  Errors are logged to a MessageFrame.
 **/
public class ActionButtonWatcher extends Thread {
	
	private JSP_ExternIO jsp;
	private String btn;
	private ObjectQueue queue;
	MessageFrame mf;
	private int delay;		//  delay setted after discovering the pressing of the button
	/**
	 * -1 and 0 both mean no limit, since only a positive count is decremented.
	 */
	private int times = -1;	//  if times > 0 the watcher runs 'times' times, when it enters
							//  'stop()'

	public ActionButtonWatcher(JSP_ExternIO jspIn, String buttonName, ObjectQueue queueIn) {
		jsp = jspIn;
		btn = buttonName;
		queue = queueIn;
		mf = null;
	}

	public ActionButtonWatcher(JSP_ExternIO jspIn, String buttonName, ObjectQueue queueIn,
								MessageFrame messageFrame) {
		jsp = jspIn;
		btn =buttonName;
		queue = queueIn;
		mf = messageFrame;
		if(mf != null) mf.writeLine("Watcher for button \"" + btn + "\" created");
	}

	public void setTimes(int n) { times = n; }

	public int getTimes() { return times; }

	public void setDelay(int n) {
		// A negative delay is ignored and the previous value is kept (0 by default).
		if(n >= 0) delay = n;
	}

	public int getDelay() { return delay; }

	public void run() {
		if(mf != null) mf.writeLine("Started watching button \"" + btn + "\"; queue = "
									+ queue.toString());
		try {
			// Polls without pausing while the button is not pressed; 'delay' applies only after a
			// press is seen.
			while(queue != null) {
				if(jsp == null) {
					// A missing JSP ends the watcher through the catch below, with a message when
					// mf is set.
					throw new NullPointerException("jsp == null");
				}
				if(jsp.getActionButtonState(btn) == true) {
					if(mf != null) mf.writeLine("Button \"" + btn + "\" pressed");
					queue.put(btn);
					// The name is queued before stop(), so the last allowed press still reaches
					// the queue. stop() ends this thread, and the sleep is skipped.
					if(times > 0) if(--times == 0) stop();
					try {
						sleep(delay);
					} catch(InterruptedException e) {}
				}
			}
		} catch(NullPointerException e) {
			if(mf != null) mf.writeLine("NullPointerException in ActionButtonWatcher: "
										+ e.getMessage());
		}
	}
}
