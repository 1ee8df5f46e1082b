package unnamed;

/**
 *  One lexical item of a parameter string, made by ParameterParser.
 *  Types: 1 = string (value a String), 2 = delimiter (value a Character),
 *  4 = number (value a Double).
 **/
public class ParsedItem {

	protected int type;
	protected Object value;

	public ParsedItem(int type, Object value) {
		this.type = type;
		this.value = value;
	}

	public int getType() { return type; }

	public Object getValue() { return value; }
}
