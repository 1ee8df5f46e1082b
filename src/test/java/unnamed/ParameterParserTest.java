/*
 * Checks ParameterParser on the three parameter forms the applets take, popping the stack so the
 * items come out in string order with their type codes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Stack;

import org.junit.Test;

public class ParameterParserTest {

	/**  Pops every item as type:value, in the order the applets read them.  **/
	private static String items(String parameter) {
		Stack stack = new ParameterParser(parameter).parse();
		StringBuilder out = new StringBuilder();
		while(!stack.empty()) {
			ParsedItem item = (ParsedItem) stack.pop();
			out.append(item.getType()).append(':').append(item.getValue()).append(' ');
		}
		return out.toString().trim();
	}

	@Test
	public void parsesTheThreeParameterForms() {
		assertEquals("1:Go 2:: 1:app1 2:( 1:start 2:, 4:1.5 2:, 1:stop 2:, 4:-1.0 2:) 2:;",
			items("Go : app1 ( start , 1.5 , stop , -1 ) ;"));
		// Quoted strings lose their quotes and keep inner spaces, as in two words, while the
		// parentheses stay delimiters.
		assertEquals("2:( 1:alussa 1:loppu 1:loppuun 1:two words 2:)",
			items("(\"alussa\" \"loppu\" \"loppuun\" \"two words\")"));
		// The bare 0 becomes the number item 0.0, since a Double prints with a decimal point, as
		// -1 did above as -1.0.
		assertEquals("1:app1 2:, 1:move 2:, 1:app2 2:, 1:length 2:; 1:app2 2:, 4:0.0 2:;",
			items("app1, move, app2, length; app2,0;"));
	}
}
