/*
 * Tests the key 8 search form, which takes text, hex or decimal input. A hit moves the cursor to
 * its first byte and marks markFrom..markTo, and a repeated search steps past the cursor to the
 * next hit. Convert fills the hex and decimal fields from the text, and an empty form returns to
 * the view unchanged.
 */
package a;

import static a.Emulator.*;
import static org.junit.Assert.*;

import a.dzanis.dzanis;

import org.junit.BeforeClass;
import org.junit.Test;

public class SearchTest
{
	static dzanis m;

	@BeforeClass
	public static void begin() throws Exception{
		m=start();
	}

	/**
	 * All three fields are filled each time so that values from an earlier search don't carry
	 * over.
	 */
	static void search(String text, String hex, String dec){
		press('8');
		m.searchTextField.setString(text);
		m.searchHexField.setString(hex);
		m.searchDecField.setString(dec);
		m.commandAction(m.okCommand, m.searchForm);
	}

	@Test
	public void textSearchHighlightsTheHitAndStepsToTheNext() throws Exception{
		HexView view=buffer(0, "xABxAB".getBytes());
		search("AB", "", "");
		// "xABxAB" holds its first "AB" at bytes 1 to 2.
		assertEquals(1, view.cursor);
		assertEquals(1, view.markFrom);
		assertEquals(2, view.markTo);
		assertTrue(view.marked);
		shows(m.view);
		search("AB", "", "");
		// Starting from cursor 1, the repeat skips that hit and lands on the one at 4.
		assertEquals(4, view.cursor);
	}

	@Test
	public void hexAndDecSearchFindTheSameBytes(){
		HexView view=buffer(0, "xAB".getBytes());
		// "4142" and "65 66" are the bytes of "AB" in hex and in decimal, so both must find the
		// same hit at 1.
		search("", "4142", "");
		assertEquals(1, view.cursor);
		view.start(0);
		search("", "", "65 66");
		assertEquals(1, view.cursor);
		assertEquals(2, view.markTo);
	}

	@Test
	public void convertFillsHexAndDecFromText(){
		buffer(0, new byte[1]);
		press('8');
		m.searchTextField.setString("AB");
		m.searchHexField.setString("");
		m.searchDecField.setString("");
		m.commandAction(m.convertCommand, m.searchForm);
		assertEquals("4142", m.searchHexField.getString());
		// Each decimal value is followed by a space, including the last.
		assertEquals("65 66 ", m.searchDecField.getString());
	}

	@Test
	public void noHitLeavesTheCursorAndClearsTheHighlight(){
		HexView view=buffer(1, "xABxAC".getBytes());
		search("QQ", "", "");
		assertEquals(1, view.cursor);
		assertEquals(-1, view.markTo);
		// a part of the bytes sought at the end of the buffer is no hit either
		search("AB", "", "");
		// The only "AB" starts at the cursor itself, which a search from the cursor steps past.
		assertEquals(1, view.cursor);
		assertEquals(-1, view.markTo);
		buffer(0, "xyzA".getBytes());
		search("AB", "", "");
		assertEquals(-1, view.markTo);
	}

	@Test
	public void emptySearchGoesBackToTheView() throws Exception{
		HexView view=buffer(1, "xAB".getBytes());
		search("", "", "");
		assertEquals(1, view.cursor);
		shows(m.view);
	}
}
