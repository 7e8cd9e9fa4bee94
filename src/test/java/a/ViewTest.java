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
		assertTrue(m.view.t>0);
	}

	@Test
	public void arrowsMoveAndStopAtTheEnds(){
		v view=buffer(0, new byte[20]);
		press(-4);
		assertEquals(1, view.y);
		press(-3);
		press(-3);
		assertEquals(0, view.y);
		press(-2);
		assertEquals(view.t, view.y);
		for (int i=0;i<20;i++) press(-2);
		assertEquals(19, view.y);
		press(-1);
		assertEquals(19-view.t, view.y);
	}

	@Test
	public void fireShowsTheMenuOfNineEntries() throws Exception{
		buffer(0, new byte[]{7});
		press(-5);
		shows(m.menuList);
		assertEquals(9, m.menuList.size());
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
		assertEquals((byte)0xA5, v.b_8[1]);
		shows(m.view);
		press('1');
		type("G1");
		assertEquals(1, v.b_8[1]);
	}

	@Test
	public void symbolEditShowsAndWritesACyrillicLetter(){
		v view=buffer(1, new byte[]{0x41, (byte)0xD0, (byte)0x90});
		press('2');
		assertEquals("\u0410", m.textBox.getString());
		type("\u0411");
		assertEquals((byte)0xD0, v.b_8[1]);
		assertEquals((byte)0x91, v.b_8[2]);
		assertEquals(2, view.s);
	}

	@Test
	public void decEditWrapsToASignedByte(){
		buffer(0, new byte[]{0, 0});
		press('3');
		type("255");
		assertEquals(-1, v.b_8[0]);
	}

	@Test
	public void textEditReplacesTheStringAndRewritesItsLength(){
		buffer(3, new byte[]{1, 0, 3, 'a', 'b', 'c', 'z'});
		press('4');
		assertEquals("abc", m.textBox.getString());
		type("hello");
		assertArrayEquals(new byte[]{1, 0, 5, 'h', 'e', 'l', 'l', 'o', 'z'}, v.b_8);
	}

	@Test
	public void textEditOutsideAStringInsertsAndKeepsTheBytesBeforeIt(){
		buffer(3, new byte[]{1, 0, 3, 'a', 'b', 'c'});
		press(-5);
		m.commandAction(m.backCommand, m.menuList);
		press(-4);
		press('4');
		type("x");
		assertArrayEquals(new byte[]{1, 0, 3, 'a', 'x', 'b', 'c'}, v.b_8);
	}

	@Test
	public void insertAddsZeroBytesAtTheCursor(){
		buffer(1, new byte[]{1, 2, 3});
		press('5');
		type("2");
		assertArrayEquals(new byte[]{1, 0, 0, 2, 3}, v.b_8);
		// an empty entry adds nothing
		press('5');
		type("");
		assertEquals(5, v.b_8.length);
	}

	@Test
	public void deleteRemovesBytesAtTheCursor(){
		buffer(1, new byte[]{1, 2, 3, 4});
		press('6');
		type("2");
		assertArrayEquals(new byte[]{1, 4}, v.b_8);
		press('6');
		type("");
		assertEquals(2, v.b_8.length);
	}

	@Test
	public void goToPositionClampsToTheBuffer() throws Exception{
		v view=buffer(4, new byte[300]);
		press('7');
		assertEquals("5", m.textBox.getString());
		type("0");
		assertEquals(0, view.y);
		press('7');
		type("999");
		assertEquals(299, view.y);
		assertEquals(299/view.t, view.z);
		// an empty entry leaves the cursor and goes back to the view
		press('7');
		type("");
		assertEquals(299, view.y);
		shows(m.view);
	}
}
