/*
 * Stand-in for the interface of the JSP applets (another maker's, not to be had here) through
 * which a JSP applet on the page is driven from outside. Only the members that the project calls.
 */
package com.keypress;

import java.util.Vector;

public interface JSP_ExternIO {

	/**  Names of the applet's items of one type: 1 = action buttons, 2 = measurements.  **/
	Vector getExternIOItemList(int type) throws unknownItemListError;

	/**  True while the named action button is pressed, that is while its action runs.  **/
	boolean getActionButtonState(String name);

	void pressActionButton(String name);

	double getMeasurementValue(String name);

	void setMeasurementValue(String name, double value);
}
