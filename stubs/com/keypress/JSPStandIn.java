/*
 * Stand-in for a JSP applet of another maker, which can't be had here: a plain applet with the
 * action buttons and measurements that its parameters name, driven through JSP_ExternIO.
 * Parameters: 'Buttons' (names, comma-separated), 'Measurements' (name=value pairs,
 * comma-separated) and 'Duration' (milliseconds a pressed action button stays pressed).
 */
package com.keypress;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class JSPStandIn extends Applet implements JSP_ExternIO, ActionListener {

	private Vector buttonNames = new Vector();
	private Hashtable buttons = new Hashtable();
	private ConcurrentHashMap pressedUntil = new ConcurrentHashMap();	//  name -> Long time in ms; no lock
	private Vector measurementNames = new Vector();
	private Hashtable fields = new Hashtable();
	private int duration = 300;
	private Timer timer = new Timer(true);

	public void init() {
		if(getParameter("Duration") != null)
			duration = Integer.parseInt(getParameter("Duration").trim());
		if(getParameter("Buttons") != null) {
			String[] names = getParameter("Buttons").split(",");
			for(int i = 0; i < names.length; i++) {
				Button button = new Button(names[i].trim());
				button.addActionListener(this);
				add(button);
				buttonNames.addElement(button.getLabel());
				buttons.put(button.getLabel(), button);
			}
		}
		if(getParameter("Measurements") != null) {
			String[] pairs = getParameter("Measurements").split(",");
			for(int i = 0; i < pairs.length; i++) {
				String[] pair = pairs[i].split("=");
				String name = pair[0].trim();
				TextField field = new TextField(pair[1].trim(), 8);
				add(new Label(name));
				add(field);
				measurementNames.addElement(name);
				fields.put(name, field);
			}
		}
	}

	public void destroy() {
		timer.cancel();
	}

	public void actionPerformed(ActionEvent e) {
		pressActionButton(e.getActionCommand());
	}

	public Vector getExternIOItemList(int type) throws unknownItemListError {
		if(type == 1) return (Vector) buttonNames.clone();
		if(type == 2) return (Vector) measurementNames.clone();
		throw new unknownItemListError("No item list of type " + type);
	}

	public boolean getActionButtonState(String name) {
		Long until = (Long) pressedUntil.get(name);
		return until != null && System.currentTimeMillis() < until.longValue();
	}

	/**  Keeps the button pressed, and its AWT button disabled, for 'duration' ms.  **/
	public void pressActionButton(final String name) {
		final Button button = (Button) buttons.get(name);
		if(button == null) return;
		pressedUntil.put(name, Long.valueOf(System.currentTimeMillis() + duration));
		button.setEnabled(false);
		timer.schedule(new TimerTask() {
			public void run() {
				if(!getActionButtonState(name)) button.setEnabled(true);
			}
		}, duration);
	}

	public double getMeasurementValue(String name) {
		return Double.parseDouble(((TextField) fields.get(name)).getText().trim());
	}

	public void setMeasurementValue(String name, double value) {
		((TextField) fields.get(name)).setText(String.valueOf(value));
	}
}
