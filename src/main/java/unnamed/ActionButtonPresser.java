/*
 * Ties one JSP applet to one action button name, so the button can be pressed or its pressed state
 * polled without repeating the name.
 */
package unnamed;

import com.keypress.JSP_ExternIO;

/**
 *  Presses one action button of one JSP applet.
 **/
public class ActionButtonPresser {

	protected JSP_ExternIO jsp;
	protected String buttonName;

	public ActionButtonPresser(JSP_ExternIO jsp, String buttonName) {
		this.jsp = jsp;
		this.buttonName = buttonName;
	}

	public void pressActionButton() {
		jsp.pressActionButton(buttonName);
	}

	public boolean isPressed() {
		return jsp.getActionButtonState(buttonName);
	}
}
