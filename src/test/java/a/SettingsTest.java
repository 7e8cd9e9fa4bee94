/*
 * Tests the settings form opened by key 0, which reuses searchHexField and searchDecField for the
 * text and back colours in hex. OK applies the values to HexView's statics and saves them.
 * Resetting with new Defaults(), clearing the flags and then building Settings must read the same
 * values back from the emulator's in-memory record store.
 */
package a;

import static a.Emulator.*;
import static org.junit.Assert.*;

import a.dzanis.dzanis;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class SettingsTest
{
	static dzanis m;

	@BeforeClass
	public static void begin() throws Exception{
		m=start();
	}

	@Test
	public void settingsApplyAndAreReadBackAtTheNextStart() throws Exception{
		press('0');
		shows(m.settingsForm);
		m.searchHexField.setString("FF0000");
		m.searchDecField.setString("00FF00");
		// Index 2 of sizeChoice and index 1 of fontChoice are expected to give SIZE_LARGE and
		// STYLE_ITALIC.
		m.sizeChoice.setSelectedIndex(2, true);
		m.fontChoice.setSelectedIndex(1, true);
		m.flagsChoice.setSelectedFlags(new boolean[]{true, true});
		m.commandAction(m.okCommand, m.settingsForm);
		assertEquals(0xFF0000, HexView.textColour);
		assertEquals(0x00FF00, HexView.backColour);
		assertEquals(Font.SIZE_LARGE, HexView.fontSize);
		assertEquals(Font.STYLE_ITALIC, HexView.fontStyle);
		assertTrue(dzanis.flags[0] && dzanis.flags[1]);
		new Defaults();
		// The flags are cleared by hand because Defaults leaves them as they are.
		dzanis.flags[0]=dzanis.flags[1]=false;
		new Settings();
		assertEquals(0xFF0000, HexView.textColour);
		assertEquals(0x00FF00, HexView.backColour);
		assertEquals(Font.SIZE_LARGE, HexView.fontSize);
		assertEquals(Font.STYLE_ITALIC, HexView.fontStyle);
		assertTrue(dzanis.flags[0] && dzanis.flags[1]);
		shows(m.view);
	}

	@Test
	public void aColourThatIsNotHexGivesZeroAndTheErrorAlert() throws Exception{
		press('0');
		shows(m.settingsForm);
		m.searchHexField.setString("XYZ");
		m.commandAction(m.okCommand, m.settingsForm);
		// "XYZ" is not hex, so the text colour becomes 0 and an Alert is shown.
		assertEquals(0, HexView.textColour);
		Alert alert=(Alert)dzanis.disp.getCurrent();
		// The emulator's display access delivers DISMISS_COMMAND as a user would, so the screen
		// after the alert, the view, appears.
		MIDletBridge.getMIDletAccess(m).getDisplayAccess().commandAction(Alert.DISMISS_COMMAND, alert);
		shows(m.view);
	}
}
