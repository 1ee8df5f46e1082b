package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import browser.AppletPage;
import com.keypress.JSPStandIn;
import com.keypress.JSP_ExternIO;
import com.keypress.unknownItemListError;

import java.awt.Button;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;

/**  The applets' jobs, each on a small page loaded by the page host.  **/
public class AppletsTest {

	/**
	 * app1 has buttons a, b and c and a measurement length of 2.5, and with Duration 200 a press
	 * reads as pressed for 200 ms.
	 */
	private static final String JSP = "<applet code=com.keypress.JSPStandIn name=app1 width=300"
		+ " height=60><param name=Buttons value=\"a,b,c\"><param name=Measurements"
		+ " value=\"length=2.5\"><param name=Duration value=200></applet>";
	/**
	 * Left without its closing tag, so each test can append its own PARAMs and the </applet>.
	 */
	private static final String SPY = "<applet code=unnamed.ButtonSpy name=spy width=10 height=10>"
		+ "<param name=JSP value=app1><param name=Output value=out>";

	/**
	 * Set by load and read by close; a test that closes the page itself sets it back to null so
	 * close does not run twice.
	 */
	private AppletPage page;

	/**  A JSP applet that gives no item list.  **/
	public static class NoLists extends JSPStandIn {
		/**
		 * Every item-list query fails, so the connect-button test can see how a connect attempt
		 * against this applet turns out.
		 */
		public Vector getExternIOItemList(int type) throws unknownItemListError {
			throw new unknownItemListError("No item list of type " + type);
		}
	}

	/**
	 * The temp file holds JSP, then the caller's applets, then the form; opening it inits and
	 * starts all applets before the named one is returned.
	 */
	private JSPFinder load(String applets, String name) throws Exception {
		File file = File.createTempFile("page", ".html");
		file.deleteOnExit();
		Files.write(file.toPath(), (JSP + applets + "<form><input name=out value=\"\"></form>")
			.getBytes("UTF-8"));
		page = new AppletPage(file.getPath());
		return (JSPFinder) page.getApplet(name);
	}

	/**  destroy() stops the applets' threads with Thread.stop(): they first leave their AWT calls.  **/
	@After
	public void close() throws InterruptedException {
		if(page != null) {
			Thread.sleep(300);
			page.close();
		}
	}

	private JSP_ExternIO app(String name) {
		return (JSP_ExternIO) page.getApplet(name);
	}

	/**
	 * Reads the finder's message window; mf becomes null on destroy, so this only works on a live
	 * page.
	 */
	private static String log(JSPFinder applet) {
		return applet.mf.text.getText();
	}

	/**
	 * Up to 500 polls 10 ms apart, about 5 s, then returns the condition's final value so the
	 * caller can assert on it.
	 */
	private static boolean await(BooleanSupplier condition) throws InterruptedException {
		for(int i = 0; i < 500 && !condition.getAsBoolean(); i++) Thread.sleep(10);
		return condition.getAsBoolean();
	}

	/**  Clicks a button, once its sequence thread waits for a click.  **/
	private static void click(Button button) throws Exception {
		// The button being enabled is taken as the sign of a waiting sequence; the 100 ms after it
		// is extra margin before the click.
		assertTrue(await(button::isEnabled));
		Thread.sleep(100);
		// invokeAndWait blocks until the event thread has dispatched the click, so the button's
		// listeners have run when click returns.
		EventQueue.invokeAndWait(() -> button.dispatchEvent(
			new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel())));
	}

	@Test
	public void sequenceButtonPressesTheButtonsInOrderWithTheirDelays() throws Exception {
		// Go presses app1's a, waits 0.3 s, presses b with -1, then c with 0; Rows 0 and Columns 1
		// lay the buttons out.
		JSPFinder seq = load("<applet code=unnamed.JSPButtons name=seq width=200 height=40>"
			+ "<param name=Buttons value=\"Go : app1 ( a , 0.3 , b , -1 ) app1 ( c , 0 ) ;\">"
			+ "<param name=Rows value=0><param name=Columns value=1></applet>", "seq");
		Button go = (Button) seq.getComponent(0);
		click(go);
		long start = System.currentTimeMillis();
		// Each entry is the first time that button was seen pressed, in ms after the click plus 1,
		// so 0 keeps meaning not seen yet.
		long[] first = new long[3];
		boolean disabled = true;
		// A busy loop with no sleep, so short presses are not missed; it ends once c is seen or
		// after 5 s.
		while(first[2] == 0 && System.currentTimeMillis() - start < 5000) {
			for(int i = 0; i < 3; i++) if(first[i] == 0 && app("app1").getActionButtonState(
				"abc".substring(i, i + 1))) first[i] = System.currentTimeMillis() - start + 1;
			// From a's press until c's, every check must find Go disabled.
			if(first[0] != 0 && first[2] == 0) disabled &= !go.isEnabled();
		}
		// a comes after the click, b more than 280 ms after a (the 0.3 s delay with slack), and c
		// more than 150 ms after b, so the -1 after b is expected to hold c back.
		assertTrue(0 < first[0] && first[0] + 280 < first[1] && first[1] + 150 < first[2]);
		assertTrue(disabled);
		assertTrue(await(go::isEnabled));
	}

	@Test
	public void sequenceWithOnePresserTwiceEnds() throws Exception {
		final AtomicInteger presses = new AtomicInteger();
		// Only pressActionButton is overridden to count, so the null applet is never reached
		// through it.
		ActionButtonPresser presser = new ActionButtonPresser(null, "a") {
			public void pressActionButton() {
				presses.incrementAndGet();
			}
		};
		ActionButtonSequence sequence = new ActionButtonSequence();
		sequence.add(presser, Double.valueOf(0));
		sequence.add(presser, Double.valueOf(0));
		Button go = new Button("Go");
		sequence.setButton(go);
		sequence.start();
		assertTrue(await(go::isEnabled));
		Thread.sleep(100);
		// Resumed directly in place of a click on Go, since no page or listener is involved.
		sequence.resume();
		assertTrue(await(() -> presses.get() >= 2 && go.isEnabled()));
		// Exactly two: running over the same presser once more would show as a third.
		assertEquals(2, presses.get());
		// No page close runs here, so the test stops the sequence itself.
		sequence.stop();
	}

	@Test
	public void sequenceSyntaxErrorsAreLoggedAndSkipped() throws Exception {
		JSPFinder seq = load("<applet code=unnamed.JSPButtons name=seq width=200 height=40>"
			+ "<param name=Buttons value=\"Go : app1 ( a , x , 0 ) ; 7 Next : app1 ( b , 0 ) ;\">"
			+ "</applet>", "seq");
		// The x stands where a number is expected, and the 7 where a button label is expected; it
		// is a number item, so its Double prints as 7.0.
		assertTrue(log(seq).contains("Syntax error in button sequence near item\"x\""));
		assertTrue(log(seq).contains("Syntax error: a string expected in stead of \"7.0\""));
		// Go and Next both remain, and Go still presses a despite the bad x in its group.
		assertEquals(2, seq.getComponentCount());
		click((Button) seq.getComponent(0));
		assertTrue(await(() -> app("app1").getActionButtonState("a")));
	}

	@Test
	public void spyWritesTheWatchedPressesToTheFormField() throws Exception {
		// The spy watches a and c only, so b's press must leave no trace; each watched press adds
		// its name, a semicolon and three spaces.
		load(SPY + "<param name=Buttons value=\"a c\"><param name=Delay value=300></applet>", "spy");
		for(int i = 0; i < 3; i++) {
			app("app1").pressActionButton("abc".substring(i, i + 1));
			Thread.sleep(100);
		}
		assertTrue(await(() -> page.eval("document.out.value").equals("a;   c;   ")));
		// Checked again after a further 300 ms, so no late entry was appended.
		Thread.sleep(300);
		assertEquals("a;   c;   ", page.eval("document.out.value"));
	}

	@Test
	public void timesEndsTheWatcherAfterThatManyPresses() throws Exception {
		JSPFinder spy = load(SPY + "<param name=Times value=1><param name=Buttons value=a></applet>",
			"spy");
		app("app1").pressActionButton("a");
		// The test takes the second entry of the spy's threads as the watcher whose count Times
		// limits.
		Thread watcher = (Thread) spy.threads.elementAt(1);
		watcher.join(2000);
		assertFalse(watcher.isAlive());
		// A press after the watcher has ended must not be written.
		app("app1").pressActionButton("a");
		Thread.sleep(300);
		assertEquals("a;   ", page.eval("document.out.value"));
	}

	@Test
	public void transmitsTheMeasurementOnAPressAndLogsABadGroup() throws Exception {
		JSPFinder inter = load("<applet code=com.keypress.JSPStandIn name=app2 width=200"
			+ " height=40><param name=Measurements value=\"length=1\"></applet>"
			+ "<applet code=unnamed.InterJSP name=inter width=10 height=10><param name=Transmit"
			+ " value=\"app1, a app2, length x; app1, nosuch, app2, length; app1, b, app2, length;\">"
			+ "</applet>", "inter");
		// The nosuch group fails in the MeasurementTransmitter constructor, since app1 has no such
		// action button, and the log is expected to name that exception.
		assertTrue(log(inter).contains("MeasurementTransmitter.ConnectingException"));
		Thread.sleep(100);
		// Still 1 after 100 ms: nothing is copied before a press, the malformed first group
		// included.
		assertEquals(1.0, app("app2").getMeasurementValue("length"), 0);
		app("app1").pressActionButton("b");
		// Pressing b copies app1's 2.5 into app2; the transmitter polls the button every 5 ms.
		assertTrue(await(() -> app("app2").getMeasurementValue("length") == 2.5));
	}

	@Test
	public void connectButtonConnectsOnlyWhenPressed() throws Exception {
		JSPFinder seq = load("<applet code=unnamed.JSPButtons name=seq width=200 height=40>"
			+ "<param name=AutoConnect value=0><param name=Buttons value=\"Go : app1 ( a , 0 ) ;\">"
			+ "</applet><applet code=unnamed.InterJSP name=inter width=100 height=40>"
			+ "<param name=AutoConnect value=no></applet><applet code=unnamed.AppletsTest$NoLists"
			+ " name=app3 width=10 height=10></applet><applet code=unnamed.ButtonSpy name=spy"
			+ " width=100 height=40><param name=JSP value=app3><param name=Output value=out>"
			+ "<param name=AutoConnect value=0></applet>", "seq");
		// AutoConnect 0 or no keeps every applet from connecting at load, so no Reaching line is
		// logged yet.
		assertFalse(log(seq).contains("Reaching"));
		click(seq.connectButton);
		// After connecting, the connect button is gone and only the Go button remains.
		assertEquals(1, seq.getComponentCount());
		assertEquals("Go", ((Button) seq.getComponent(0)).getLabel());
		for(String name : new String[] {"inter", "spy"}) {
			JSPFinder finder = (JSPFinder) page.getApplet(name);
			click(finder.connectButton);
			assertTrue(log(finder).contains("Connect failed!"));
			// inter, which has no Transmit, and spy, pointed at app3 whose lists always throw,
			// both log a failure and keep their connect button.
			assertEquals(finder, finder.connectButton.getParent());
		}
	}

	/**
	 *  Thread.stop() resumes the suspended sequence first, so it may press its first button once:
	 *  one that nothing watches, with a wait in which the stop lands.
	 */
	@Test
	public void destroyStopsTheThreadsAndDisposesTheMessageWindow() throws Exception {
		load(SPY + "<param name=ShowInfo value=1><param name=Buttons value=a></applet>"
			+ "<applet code=unnamed.InterJSP name=inter width=10 height=10><param name=Transmit"
			+ " value=\"app1, a, app1, length;\"></applet><applet code=unnamed.JSPButtons"
			+ " name=seq width=100 height=40><param name=Buttons value=\"Go : app1 ( b , 1 ) ;\">"
			+ "</applet>", "spy");
		Vector threads = new Vector();
		Vector frames = new Vector();
		for(String name : new String[] {"spy", "inter", "seq"}) {
			threads.addAll(((JSPFinder) page.getApplet(name)).threads);
			frames.add(((JSPFinder) page.getApplet(name)).mf);
		}
		// Four threads in all across spy, inter and seq, gathered before the page is closed.
		assertEquals(4, threads.size());
		// ShowInfo 1 shows the spy's message window at load.
		assertTrue(((MessageFrame) frames.get(0)).isShowing());
		close();
		for(Object thread : threads) {
			((Thread) thread).join(2000);
			assertFalse(((Thread) thread).isAlive());
		}
		for(Object frame : frames) assertFalse(((MessageFrame) frame).isDisplayable());
		assertNull(((JSPFinder) page.getApplet("spy")).mf);
		// Cleared so that the @After close does not close the page a second time.
		page = null;
	}
}
