/*
 * Drives the hex view's keys in the emulator. Codes -1 to -5 arrive as the game actions UP, DOWN,
 * LEFT, RIGHT and FIRE, and digit keys 1 to 7 open editors in m.textBox, which Emulator.type fills
 * and confirms with OK. Each test sets its own buffer and cursor through Emulator.buffer, so no
 * test relies on another test's state.
 */
package a;

import static a.Emulator.*;
import static org.junit.Assert.*;

import a.dzanis.dzanis;

import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class ViewTest
{
	static dzanis m;

	@BeforeClass
	public static void begin() throws Exception{
		m=start();
	}

	@Test
	public void startShowsTheHexView(){
		assertSame(m.view, first);
		assertTrue(m.view.perRow>0);
	}

	@Test
	public void arrowsMoveAndStopAtTheEnds(){
		HexView view=buffer(0, new byte[20]);
		// -4 is RIGHT, moving from 0 to 1.
		press(-4);
		assertEquals(1, view.cursor);
		press(-3);
		// The second LEFT stops at 0.
		press(-3);
		assertEquals(0, view.cursor);
		press(-2);
		assertEquals(view.perRow, view.cursor);
		// Twenty presses of DOWN clamp at the last byte, 19.
		for (int i=0;i<20;i++) press(-2);
		assertEquals(19, view.cursor);
		press(-1);
		assertEquals(19-view.perRow, view.cursor);
	}

	@Test
	public void fireShowsTheMenuOfNineEntries() throws Exception{
		buffer(0, new byte[]{7});
		press(-5);
		shows(m.menuList);
		assertEquals(9, m.menuList.size());
		// Entry 2 opens the decimal editor prefilled with the byte's value.
		m.menuList.setSelectedIndex(2, true);
		m.commandAction(List.SELECT_COMMAND, m.menuList);
		shows(m.textBox);
		assertEquals("DEC (0-255)", m.textBox.getTitle());
		assertEquals("7", m.textBox.getString());
	}

	@Test
	public void hexEditSetsTheByteAndANonHexDigitGivesZero() throws Exception{
		buffer(1, new byte[]{0x10, 0x20});
		press('1');
		assertEquals("20", m.textBox.getString());
		type("a5");
		assertEquals((byte)0xA5, HexView.buffer[1]);
		shows(m.view);
		press('1');
		// 'G' is not a hex digit and counts as 0, so "G1" stores 0x01.
		type("G1");
		assertEquals(1, HexView.buffer[1]);
	}

	@Test
	public void symbolEditShowsAndWritesACyrillicLetter(){
		// The cursor sits on 0xD0, the first byte of a two-byte UTF-8 pair; writing a char back
		// replaces both bytes, and markTo 2 marks the pair.
		HexView view=buffer(1, new byte[]{0x41, (byte)0xD0, (byte)0x90});
		press('2');
		assertEquals("\u0410", m.textBox.getString());
		type("\u0411");
		assertEquals((byte)0xD0, HexView.buffer[1]);
		assertEquals((byte)0x91, HexView.buffer[2]);
		assertEquals(2, view.markTo);
	}

	@Test
	public void decEditWrapsToASignedByte(){
		buffer(0, new byte[]{0, 0});
		press('3');
		type("255");
		// 255 stored as a byte is -1.
		assertEquals(-1, HexView.buffer[0]);
	}

	@Test
	public void textEditReplacesTheStringAndRewritesItsLength(){
		// The cursor is on 'a'; the two bytes before it, 0 and 3, give the string's length, and
		// after the edit they read 0 and 5.
		buffer(3, new byte[]{1, 0, 3, 'a', 'b', 'c', 'z'});
		press('4');
		assertEquals("abc", m.textBox.getString());
		type("hello");
		assertArrayEquals(new byte[]{1, 0, 5, 'h', 'e', 'l', 'l', 'o', 'z'}, HexView.buffer);
	}

	@Test
	public void textEditOutsideAStringInsertsAndKeepsTheBytesBeforeIt(){
		buffer(3, new byte[]{1, 0, 3, 'a', 'b', 'c'});
		// FIRE and back open and leave the menu, then RIGHT puts the cursor on 'b', inside the
		// string, so 'x' is inserted there and the length bytes stay 0, 3.
		press(-5);
		m.commandAction(m.backCommand, m.menuList);
		press(-4);
		press('4');
		type("x");
		assertArrayEquals(new byte[]{1, 0, 3, 'a', 'x', 'b', 'c'}, HexView.buffer);
	}

	@Test
	public void insertAddsZeroBytesAtTheCursor(){
		buffer(1, new byte[]{1, 2, 3});
		press('5');
		type("2");
		// Two zero bytes go in at index 1, pushing 2 and 3 back.
		assertArrayEquals(new byte[]{1, 0, 0, 2, 3}, HexView.buffer);
		// an empty entry adds nothing
		press('5');
		type("");
		assertEquals(5, HexView.buffer.length);
	}

	@Test
	public void deleteRemovesBytesAtTheCursor(){
		buffer(1, new byte[]{1, 2, 3, 4});
		press('6');
		type("2");
		// Two bytes from index 1 are removed: {1,2,3,4} becomes {1,4}.
		assertArrayEquals(new byte[]{1, 4}, HexView.buffer);
		press('6');
		type("");
		assertEquals(2, HexView.buffer.length);
	}

	@Test
	public void goToPositionClampsToTheBuffer() throws Exception{
		HexView view=buffer(4, new byte[300]);
		press('7');
		// The prefilled position is 1-based, so cursor 4 shows "5"; "999" is clamped to the last
		// byte, 299.
		assertEquals("5", m.textBox.getString());
		type("0");
		assertEquals(0, view.cursor);
		press('7');
		type("999");
		assertEquals(299, view.cursor);
		assertEquals(299/view.perRow, view.topRow);
		// an empty entry leaves the cursor and goes back to the view
		press('7');
		type("");
		assertEquals(299, view.cursor);
		shows(m.view);
	}
}
