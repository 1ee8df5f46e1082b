package unnamed;

import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *  A window of an applet's messages.  It stays hidden until
 *  showMessages(true); closing it hides it.
 **/
public class MessageFrame extends Frame {

	protected TextArea text;

	public MessageFrame(String title) {
		super(title);
		text = new TextArea(20, 60);
		text.setEditable(false);
		add(text);
		setSize(500, 300);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
	}

	public void write(String s) {
		text.append(s);
	}

	public void writeLine(String s) {
		text.append(s + "\n");
	}

	public void showMessages(boolean show) {
		setVisible(show);
	}
}
