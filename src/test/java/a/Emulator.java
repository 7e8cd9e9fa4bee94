package a;

import static org.junit.Assert.assertSame;

import a.dzanis.dzanis;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.cldc.file.FileSystem;

// starts the MIDlet once per test JVM in the headless emulator, with one file root "c"
class Emulator
{
	static dzanis m;
	static File root;
	// the first screen shown after the start
	static Displayable first;

	static synchronized dzanis start() throws Exception{
		if (m==null){
			File fs=Files.createTempDirectory("fs").toFile();
			root=new File(fs, "c");
			root.mkdir();
			Map<String, String> parameters=new HashMap<String, String>();
			parameters.put("fsRoot", fs.getPath());
			new FileSystem().registerImplementation(parameters);
			Headless.main(new String[]{"--quiet", "--appclassloader", "system", "--rms", "memory", "a.dzanis.dzanis"});
			m=(dzanis)MIDletBridge.getCurrentMIDlet();
			for (int i=0;i<500 && dzanis.disp.getCurrent()==null;i++) Thread.sleep(10);
			first=dzanis.disp.getCurrent();
		}
		return m;
	}
	// waits until the display shows d
	static void shows(Displayable d) throws InterruptedException{
		for (int i=0;i<500 && dzanis.disp.getCurrent()!=d;i++) Thread.sleep(10);
		assertSame(d, dzanis.disp.getCurrent());
	}
	// a new buffer with the cursor at the given byte
	static HexView buffer(int cursor, byte[] bytes){
		HexView.buffer=bytes;
		m.view.start(cursor);
		return m.view;
	}
	// presses a key in the view
	static void press(int key){
		m.view.keyPressed(key);
	}
	// types into the open TextBox and presses OK
	static void type(String text){
		m.textBox.setString(text);
		m.commandAction(m.okCommand, m.textBox);
	}
}
