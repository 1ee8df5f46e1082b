package unnamed;

import com.keypress.JSP_ExternIO;
import com.keypress.unknownItemListError;

/**
 *  Sets the measurement of a destination JSP applet to the value of the
 *  measurement of the same name in a source JSP applet every time an action
 *  button of the source is pressed.  The constructor starts the thread.
 **/
public class MeasurementTransmitter extends Thread {

	/**  Thrown when the transmitter can't be connected.  **/
	public static class ConnectingException extends Exception {
		public ConnectingException(String message) {
			super(message);
		}
	}

	protected JSP_ExternIO src;
	protected String button;
	protected JSP_ExternIO dest;
	protected String measurement;

	public MeasurementTransmitter(JSP_ExternIO src, String button, JSP_ExternIO dest,
									String measurement) throws ConnectingException {
		if(src == null || dest == null) throw new ConnectingException("JSP applet not found");
		try {
			if(!src.getExternIOItemList(1).contains(button))
				throw new ConnectingException("No action button \"" + button + "\"");
			if(!src.getExternIOItemList(2).contains(measurement)
				|| !dest.getExternIOItemList(2).contains(measurement))
				throw new ConnectingException("No measurement \"" + measurement + "\"");
		} catch(unknownItemListError e) {
			throw new ConnectingException(e.getMessage());
		}
		this.src = src;
		this.button = button;
		this.dest = dest;
		this.measurement = measurement;
		start();
	}

	/**  Polls the button every 5 ms and transmits on each press.  **/
	public void run() {
		boolean wasPressed = false;
		try {
			for(;;) {
				boolean pressed = src.getActionButtonState(button);
				if(pressed && !wasPressed)
					dest.setMeasurementValue(measurement, src.getMeasurementValue(measurement));
				wasPressed = pressed;
				sleep(5);
			}
		} catch(InterruptedException e) {}
	}
}
