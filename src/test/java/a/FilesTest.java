/*
 * Tests loading through the browser and saving through the # text box against the emulator's "c"
 * root, a temp folder the test fills with java.nio. The first test walks roots, then c/, then
 * data.bin, checking folder, name and bytes; after a byte is changed in memory, key 9 brings the
 * file's bytes back. The second test checks that a new name is written, that an existing file
 * keeps its content, and that an empty name sets no message and leaves the text box up.
 */
package a;

import static a.Emulator.*;
import static org.junit.Assert.*;

import a.dzanis.dzanis;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class FilesTest
{
	static dzanis m;

	@BeforeClass
	public static void begin() throws Exception{
		m=start();
	}

	// chooses the entry of that name in the file browser
	static void choose(String name){
		// The assert catches a name that was not listed.
		for (int i=0;i<FileBrowser.browser.size();i++) if (FileBrowser.browser.getString(i).equals(name)) FileBrowser.browser.setSelectedIndex(i, true);
		assertEquals(name, FileBrowser.browser.getString(FileBrowser.browser.getSelectedIndex()));
		// SELECT_COMMAND is what an implicit List sends when an entry is chosen.
		FileBrowser.browser.commandAction(List.SELECT_COMMAND, FileBrowser.browser);
	}
	static void save(String name){
		// The # key opens the box prefilled with the current fileName, which is replaced here.
		press('#');
		m.textBox.setString(name);
		m.commandAction(m.saveCommand, m.textBox);
	}

	@Test
	public void aFileChosenInTheBrowserIsLoadedAndReadAgain() throws Exception{
		Files.write(new File(root, "data.bin").toPath(), new byte[]{1, 2, 3, 4});
		press('*');
		shows(FileBrowser.browser);
		choose("c/");
		choose("data.bin");
		shows(m.view);
		assertEquals("file:///c/", m.folder);
		assertEquals("data.bin", m.fileName);
		assertArrayEquals(new byte[]{1, 2, 3, 4}, HexView.buffer);
		HexView.buffer[0]=9;
		press('9');
		assertArrayEquals(new byte[]{1, 2, 3, 4}, HexView.buffer);
	}

	@Test
	public void saveWritesANewFileAndRefusesAnExistingName() throws Exception{
		// Points the save at the c root.
		m.folder="file:///c/";
		Files.write(new File(root, "old.bin").toPath(), new byte[]{5});
		buffer(0, new byte[]{7, 8});
		save("new.bin");
		assertArrayEquals(new byte[]{7, 8}, Files.readAllBytes(new File(root, "new.bin").toPath()));
		assertEquals("File m\u01a1\u0301i \u0111a\u0303 \u0111\u01b0\u01a1\u0323c ta\u0323o!", HexView.message);
		save("old.bin");
		assertArrayEquals(new byte[]{5}, Files.readAllBytes(new File(root, "old.bin").toPath()));
		assertEquals("\u0110a\u0303 s\u0103\u0303n sa\u0300ng!", HexView.message);
		shows(m.view);
		// Reset first, so the empty name can be shown to set no message.
		HexView.messageColour=-1;
		save("");
		assertEquals(-1, HexView.messageColour);
		shows(m.textBox);
	}
}
