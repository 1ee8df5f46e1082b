package unnamed;

import java.util.Vector;

/**
 *  A first-in first-out queue shared by threads: put() adds an object and
 *  wakes a waiting taker, get() waits while the queue is empty.
 **/
public class ObjectQueue {

	protected Vector objects = new Vector();
	MessageFrame mf;

	public ObjectQueue(MessageFrame frame) {
		mf = frame;
		if(mf != null) mf.writeLine("ObjectQueue created");
	}

	public synchronized void put(Object o) {
		objects.addElement(o);
		notify();
	}

	/**  Waits while the queue is empty, then removes and returns the oldest object.  **/
	public synchronized Object get() {
		while(objects.isEmpty()) try {
			wait();
		} catch(InterruptedException e) {}
		Object o = objects.firstElement();
		objects.removeElementAt(0);
		return o;
	}
}
