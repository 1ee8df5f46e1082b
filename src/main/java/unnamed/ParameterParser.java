package unnamed;

import java.util.Stack;
import java.util.Vector;

/**
 *  The lexical part of parsing a parameter string.  Whitespace separates
 *  items; each of ": ( ) , ;" is a delimiter item of its own; a string in
 *  double quotes is one string item without its quotes; a bare word that
 *  reads as a number is a number item, any other bare word a string item.
 **/
public class ParameterParser {

	protected static final String DELIMITERS = ":(),;";
	protected static final String NUMBER = "[-+]?(\\d+\\.?\\d*|\\.\\d+)";

	protected String str;

	public ParameterParser(String s) {
		str = s;
	}

	/**  Returns the items in a Stack whose top is the first item of the string.  **/
	public Stack parse() {
		Vector items = new Vector();
		int i = 0;
		while(i < str.length()) {
			char c = str.charAt(i);
			if(Character.isWhitespace(c)) i++;
			else if(DELIMITERS.indexOf(c) >= 0) {
				items.addElement(new ParsedItem(2, Character.valueOf(c)));
				i++;
			} else if(c == '"') {
				int end = str.indexOf('"', i + 1);
				if(end < 0) end = str.length();
				items.addElement(new ParsedItem(1, str.substring(i + 1, end)));
				i = end + 1;
			} else {
				int start = i;
				while(i < str.length() && !Character.isWhitespace(str.charAt(i))
					&& DELIMITERS.indexOf(str.charAt(i)) < 0 && str.charAt(i) != '"') i++;
				String word = str.substring(start, i);
				if(word.matches(NUMBER)) items.addElement(new ParsedItem(4, Double.valueOf(word)));
				else items.addElement(new ParsedItem(1, word));
			}
		}
		Stack stack = new Stack();
		for(int j = items.size() - 1; j >= 0; j--) stack.push(items.elementAt(j));
		return stack;
	}
}
