/*
 * Stand-in for the JSP applets' error that getExternIOItemList throws for an item type it does
 * not know.
 */
package com.keypress;

public class unknownItemListError extends Exception {

	public unknownItemListError(String message) {
		super(message);
	}
}
