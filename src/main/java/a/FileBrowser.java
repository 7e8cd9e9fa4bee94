/*
 * Lists the JSR-75 file-system roots and folder contents in an implicit List, lets the user go
 * down into folders and back up through "..", and hands a chosen file to the hex view. The
 * constructor stores itself in the static browser field, which the view's * key uses. Choosing a
 * file sets m.folder and m.fileName, reads the file, restarts the view at byte 0 and shows it.
 */
package a;

import a.dzanis.dzanis;

import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

// the file browser; the view's * key shows it
public class FileBrowser extends List implements CommandListener
{
	static final String ROOTS="file:///";
	static FileBrowser browser;
	// the folder listed
	String url=ROOTS;

	public FileBrowser(){
		super(ROOTS, IMPLICIT);
		browser=this;
		addCommand(HexView.m.backCommand);
		setCommandListener(this);
		if (dzanis.hasFileConnection()){
			list(ROOTS);
			if (size()>0) HexView.m.folder=ROOTS+getString(0);
		}
	}
	// lists a folder, or the roots; ".." leads up
	void list(String folder){
		try{
			Enumeration names;
			if (folder.equals(ROOTS)) names=FileSystemRegistry.listRoots();
			else{
				FileConnection c=(FileConnection)Connector.open(folder, Connector.READ);
				names=c.list();
				c.close();
			}
			// The list is cleared and url changed only after the listing succeeded, so a failed
			// open leaves the old folder shown.
			deleteAll();
			url=folder;
			setTitle(folder);
			if (!folder.equals(ROOTS)) append("..", null);
			while (names.hasMoreElements()) append((String)names.nextElement(), null);
		}catch (Exception e){e.printStackTrace();}
	}

	public void commandAction(Command c, Displayable d){
		dzanis m=HexView.m;
		if (c.equals(m.backCommand)){
			dzanis.disp.setCurrent(m.view);
			return;
		}
		String name=getString(getSelectedIndex());
		if (name.equals("..")) list(url.substring(0, url.lastIndexOf('/', url.length()-2)+1));
		else if (name.endsWith("/")) list(url+name);
		else{
			// folder and fileName must be set before readFile, which builds its URL from them; a
			// failed read is printed and the old buffer stays.
			m.folder=url;
			m.fileName=name;
			try{m.view.readFile();}catch (Exception e){e.printStackTrace();}
			m.view.start(0);
			m.zvuk(1);
			dzanis.disp.setCurrent(m.view);
		}
	}
}
