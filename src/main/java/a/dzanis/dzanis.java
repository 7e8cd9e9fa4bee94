/*
 * A MIDlet that drives a byte editor whose data lives in the static HexView.buffer and whose
 * position is view.cursor. A menu choice goes to Sprav(entry), which builds an input screen and
 * selects that menu row; commandAction later reads the selected row's text to decide which edit to
 * apply, writes the result into the buffer, and returns to the view. Searching runs convertSearch
 * to turn one of three input forms into bytes, then find moves the cursor to the next match and
 * marks it. Length-prefixed strings are read by loadString and written back through zamenitj,
 * which resizes the buffer with udalitj and dobavitj.
 */
package a.dzanis;

import a.Defaults;
import a.FileBrowser;
import a.FileStore;
import a.HexView;
import a.Settings;
import a.Static;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class dzanis extends MIDlet implements CommandListener
{
	static {
		// initStatics runs here, and the static fields it fills are declared later without
		// initializers, so the values set here are not overwritten.
		Static.regClass(0);
		initStatics();
	}

	/**
	 * Plays the error sound for -1 and the info sound for 1, returning what playSound reports; any
	 * other kind plays nothing and returns false.
	 */
	public boolean zvuk(int kind){
		if (kind==-1) return AlertType.ERROR.playSound(disp);
		else if (kind==1) return AlertType.INFO.playSound(disp);
		else return false;
	}
	/**
	 * Search pattern built by convertSearch and consumed by find; null until a search has been
	 * converted.
	 */
	public byte[] bytes;

    public dzanis()
    {
    	// Every command is created with priority 1; the distinct command types only affect where
    	// the device places them, and commandAction tells them apart by identity.
    	okCommand = new Command("\u0110\u00f4\u0300ng y\u0301", Command.SCREEN, 1);
    	backCommand = new Command("Tr\u01a1\u0309 v\u00ea\u0300", Command.BACK, 1);
    	saveCommand = new Command("L\u01b0u la\u0323i", Command.CANCEL, 1);
    	abcCyrCommand = new Command("Abc->\u0410\u0431\u0446", Command.OK, 1);
    	cyrAbcCommand = new Command("\u0410\u0431\u0446->Abc", Command.HELP, 1);
    	anhNgaCommand = new Command("Anh->Nga", Command.STOP, 1);
    	ngaAnhCommand = new Command("Nga->Anh", Command.EXIT, 1);
    	convertCommand = new Command("Text-HEX-DEC", Command.ITEM, 1);
    	clearCommand = new Command("Xo\u0301a", Command.ITEM, 1);
    	// disp is static so that the static showAlert can reach it; it must be set before any
    	// screen is shown.
    	disp=Display.getDisplay(this);
    }
    
    public void startApp()throws MIDletStateChangeException {
		// state stays 1 after the first call, so resuming after pauseApp does not rebuild the menu
		// or reload the view.
		if(state!=1){
			state=1;
			menuList= new List("Nh\u00e2\u0323p:", List.IMPLICIT);
			menuList.append("Ma\u0303 HEX", null);
			menuList.append("Ki\u0301 hi\u00ea\u0323u", null);
			menuList.append("DEC", null);
			menuList.append("V\u0103n ba\u0309n", null);
			menuList.append("Th\u00eam Byte", null);
			menuList.append("Xo\u0301a Byte", null);
			menuList.append("\u0110\u0103\u0323t vi\u0323 tri\u0301", null);
			menuList.append("Ti\u0300m ki\u00ea\u0301m", null);
			menuList.append("Xem ma\u0303 ngu\u00f4\u0300n", null);
			menuList.addCommand(okCommand);
			menuList.addCommand(backCommand);
			try
			{
				// These objects must be built before view.start is called; an IOException is only
				// printed, and in that case the view is not made current.
				new Defaults();
				view=new HexView(this);
				new FileBrowser();
				store = new Settings();
				view.start(0);
				disp.setCurrent(view);				
			}catch (IOException e){e.printStackTrace();}
		}
	}

	// true if a file connection API (Siemens or JSR-75) is present
	public static boolean hasFileConnection(){
		// Each class is probed with Class.forName, and a failed lookup is swallowed, so the result
		// is true if either FileConnection class can be loaded.
		boolean found=false;
		try{
			Class.forName("com.siemens.mp.io.file.FileConnection");
			found=true;
		}catch (Exception e){}
		if(!found){
			try{
				Class.forName("javax.microedition.io.file.FileConnection");
				found=true;
			}catch (Exception e){}
		}
		return found;
	}

    public void pauseApp(){
		// Only asks for garbage collection; no screen or buffer state is released here.
		System.gc();
		Runtime.getRuntime().gc();
    }
    public void destroyApp(boolean unconditional) throws MIDletStateChangeException{}
    
    /**
     * "Menu" shows the menu list with this object as its listener; "Oznac" selects the row whose
     * number is in index and opens that row's screen, and a bad number or row is ignored.
     */
    public void Sprav(String key, String index){
    	if (key == "Menu"){
    		menuList.setCommandListener(this);
    		disp.setCurrent(menuList);
       	}else if (key == "Oznac"){
       	   	try{
       	   		int nomer=Integer.parseInt(index);
            	menuList.setSelectedIndex(nomer, true);
           		Sprav(menuList.getString(menuList.getSelectedIndex()));
           	}catch (Exception e){}
       	} 
    }
    /**
     * Each branch selects its own menu row before showing a screen, because commandAction
     * identifies the open editor by the selected row's text.
     */
    public void Sprav(String entry)
    {	 	
			 if (entry == "Ma\u0303 HEX"){
				 menuList.setSelectedIndex(0,true);
				 textBox=new TextBox("HEX (00-FF)",
				 HexView.hex(HexView.buffer[view.cursor]),2,TextField.ANY);
      			 textBox.addCommand(okCommand);
      			 textBox.addCommand(backCommand);
				 textBox.setCommandListener(this);
				disp.setCurrent(textBox);
			}else if (entry == "Ki\u0301 hi\u00ea\u0323u"){
				 menuList.setSelectedIndex(1,true);
				 // 0xD0/0xD1 start a two-byte UTF-8 Cyrillic character
      			 boolean cyr = HexView.buffer[view.cursor]==-48 | HexView.buffer[view.cursor]==-47;
 			if (cyr)
 				textBox=new TextBox("Ki\u0301 hi\u00ea\u0323u (nga)",
 				""+HexView.utf8Char(HexView.buffer[view.cursor],HexView.buffer[view.cursor+1]),1,TextField.ANY);
 			else
 				textBox=new TextBox("Ki\u0301 hi\u00ea\u0323u",
 				""+(char)HexView.buffer[view.cursor],1,TextField.ANY);
      			 textBox.addCommand(okCommand);
      			 textBox.addCommand(backCommand);
				 textBox.setCommandListener(this);
				disp.setCurrent(textBox);
			}else if (entry == "DEC"){
				 menuList.setSelectedIndex(2,true);
				 textBox=new TextBox("DEC (0-255)",
				 HexView.dec(HexView.buffer[view.cursor]),5,TextField.NUMERIC);
      			 textBox.addCommand(okCommand);
      			 textBox.addCommand(backCommand);
				textBox.setCommandListener(this);
				disp.setCurrent(textBox);
			}else if (entry == "V\u0103n ba\u0309n"){	
				menuList.setSelectedIndex(3,true);
				// The title and editText are prepared by loadString, or replaced by
				// transliteration, translation or clearing before this screen is rebuilt.
				textBox=new TextBox(title,
				editText,1000,TextField.ANY);
      			textBox.addCommand(okCommand);
      			textBox.addCommand(backCommand);

				// flags[1] is the second option in the settings form and enables the
				// transliteration commands; flags[0] is the first option and enables translation.
				if(flags[1]){
				 textBox.addCommand(abcCyrCommand);
					textBox.addCommand(cyrAbcCommand);
				}
             	if(flags[0])
                {
		   	 		textBox.addCommand(anhNgaCommand);
		    		textBox.addCommand(ngaAnhCommand);
		                }
		    textBox.addCommand(clearCommand);
				textBox.setCommandListener(this);
				disp.setCurrent(textBox);
			}else if (entry == "Th\u00eam Byte"){
				menuList.setSelectedIndex(4,true);
				textBox=new TextBox("La\u0300m th\u00ea\u0301 na\u0300o \u0111\u00ea\u0309 th\u00eam ?",
				"1", 4, TextField.NUMERIC);
				textBox.addCommand(okCommand);
				textBox.addCommand(backCommand);
				textBox.setCommandListener(this);
				disp.setCurrent(textBox);
			}else if (entry == "Xo\u0301a Byte"){
				menuList.setSelectedIndex(5,true);
				textBox=new TextBox("La\u0300m th\u00ea\u0301 na\u0300o \u0111\u00ea\u0309 xo\u0301a ?",
				"1", 4, TextField.NUMERIC);
				textBox.addCommand(okCommand);
				textBox.addCommand(backCommand);
				textBox.setCommandListener(this);
				disp.setCurrent(textBox);
			}else if (entry == "\u0110\u0103\u0323t vi\u0323 tri\u0301"){
				menuList.setSelectedIndex(6,true);
				textBox=new TextBox("Cho\u0323n vi\u0323 tri\u0301",
				""+(view.cursor+1), 8, TextField.NUMERIC);
				textBox.addCommand(okCommand);
				textBox.addCommand(backCommand);
				textBox.setCommandListener(this);
				disp.setCurrent(textBox);
			}else if (entry == "Ti\u0300m ki\u00ea\u0301m"){
				menuList.setSelectedIndex(7,true);
				searchForm= new Form("Ti\u0300m");
				searchTextField=new TextField("V\u0103n ba\u0309n:",
				searchText,512,TextField.ANY);
				searchHexField=new TextField("HEX:",
				searchHex,512,TextField.ANY);
				searchDecField=new TextField("DEC:",
				searchDec,512,TextField.ANY);
				searchForm.append(searchTextField);
				searchForm.append(searchHexField);
				searchForm.append(searchDecField);
				searchForm.addCommand(okCommand);
				searchForm.addCommand(backCommand);
                if(flags[1])
                {
    				searchForm.addCommand(abcCyrCommand);
		    		searchForm.addCommand(cyrAbcCommand);
                }
				searchForm.addCommand(convertCommand);
				searchForm.setCommandListener(this);
				disp.setCurrent(searchForm);
			}else if (entry == "Xem ma\u0303 ngu\u00f4\u0300n"){
				menuList.setSelectedIndex(8,true);
				// A read error is printed, and the view is still shown from position 0.
				try{view.readFile();}catch (Exception e){e.printStackTrace();}
				view.move(0);
				disp.setCurrent(view);
			}else if (entry== "n")
			{
				settingsForm=new Form("Tu\u0300y cho\u0323n");
			 	// The settings form reuses the search field references for the two colours, and
			 	// commandAction reads them back from these fields when settingsForm is the screen.
			 	searchHexField=
                new TextField("V\u0103n ba\u0309n", 
				Integer.toHexString(HexView.textColour).toUpperCase(),6,TextField.ANY);
                searchDecField=
                new TextField("\u0424\u043e\u043d", 
				Integer.toHexString(HexView.backColour).toUpperCase(),6,TextField.ANY);
				sizeChoice=new ChoiceGroup("C\u01a1\u0303 ch\u01b0\u0303",ChoiceGroup.EXCLUSIVE,
				sizeNames, null);
				sizeChoice.setSelectedIndex(sizeIndex, true);
				fontChoice=new ChoiceGroup("Ki\u00ea\u0309u Font",ChoiceGroup.EXCLUSIVE,
				fontNames, null);
				fontChoice.setSelectedIndex(fontIndex, true);
				flagsChoice = new ChoiceGroup("M\u01a1\u0309 r\u00f4\u0323ng",ChoiceGroup.MULTIPLE);
				flagsChoice.append("D\u01a1\u0300i ch\u00f4\u0303", null);
				flagsChoice.append("Bi\u00ean di\u0323ch", null);
				flagsChoice.setSelectedFlags(flags);
				settingsForm.append(searchHexField);
				settingsForm.append(searchDecField);
				settingsForm.append(sizeChoice);
				settingsForm.append(fontChoice);
				settingsForm.append(flagsChoice);
				settingsForm.addCommand(okCommand);
				settingsForm.addCommand(backCommand);
				settingsForm.setCommandListener(this);
				disp.setCurrent(settingsForm);
			}
    }

	/**
	 * Dispatch order matters: back is checked before the screen, so it returns to the view from
	 * any screen without applying anything.
	 */
	public void commandAction(Command c, Displayable d)
	{
		if (c.equals(backCommand)){
			disp.setCurrent(view);
		} else if (d.equals(searchForm)){
			if (c.equals(convertCommand)){
				// convertSearch(true) fills the other two fields from whichever field was used,
				// then the form is rebuilt to show them.
				convertSearch(true);
				Sprav("Ti\u0300m ki\u00ea\u0301m");
			} else if (c.equals(abcCyrCommand)){
			    searchText=transliterate(true,searchTextField.getString());
				Sprav("Ti\u0300m ki\u00ea\u0301m");
            }else if (c.equals(cyrAbcCommand)){
			    searchText=transliterate(false,searchTextField.getString());
				Sprav("Ti\u0300m ki\u00ea\u0301m");
            } else if (c.equals(okCommand)){
				// With fill false, only the pattern bytes are built before find runs; the form is
				// dropped so the next search creates a new one.
				convertSearch(false);
				find(bytes);
                searchForm=null;
				disp.setCurrent(view);
			}
		} else if (d.equals(settingsForm)){
				// A colour that fails to parse becomes 0 after parseRadix shows an alert; the
				// parse goes through a long, so "FFFFFFFF" gives -1.
				HexView.textColour=this.parseRadix(searchHexField.getString(),16);
				HexView.backColour=this.parseRadix(searchDecField.getString(),16);
				// The chosen indices are stored in the static sizeIndex and fontIndex so the next
				// settings form preselects them and Settings.save can store them.
				HexView.fontSize=sizeValues[sizeIndex=sizeChoice.getSelectedIndex()];
				HexView.fontStyle=styleValues[fontIndex=fontChoice.getSelectedIndex()];
				flagsChoice.getSelectedFlags(flags);
				Settings.save(HexView.textColour , HexView.backColour,sizeIndex,fontIndex,(flags[0]?1:0),(flags[1]?1:0));
				view.applyFont(view.markTo, HexView.fontStyle, HexView.fontSize);
				// a bad colour's alert stays until it is dismissed, then the view comes back
				if (disp.getCurrent() instanceof Alert) disp.setCurrent((Alert)disp.getCurrent(), view);
				else disp.setCurrent(view);
		}else if (c.equals(saveCommand)){
			// An empty name leaves the current screen in place; otherwise the file path is folder
			// plus the typed name.
			if (textBox.getString().length() > 0){
			  if(FileStore.exists(folder+textBox.getString())){
				  view.showMessage("\u0110a\u0303 s\u0103\u0303n sa\u0300ng!", 0xFF0000);
				  zvuk(-1);
			  }else{
				// The success message is shown only when FileStore.create returns true.
				if(FileStore.create(folder+textBox.getString(), HexView.buffer))view.showMessage("File m\u01a1\u0301i \u0111a\u0303 \u0111\u01b0\u01a1\u0323c ta\u0323o!", 0xFF0000);
			  }
			  disp.setCurrent(view);
			}
		}else if (c.equals(anhNgaCommand)){
			// the request runs off the event thread, which a permission prompt needs
			new Thread(){ public void run(){
				// The translation result replaces editText, and the text screen is rebuilt from it
				// with the same commands.
				editText=translator(false,textBox.getString());
				Sprav("V\u0103n ba\u0309n");
			}}.start();
		}else if (c.equals(ngaAnhCommand)){
			new Thread(){ public void run(){
				editText=translator(true,textBox.getString());
				Sprav("V\u0103n ba\u0309n");
			}}.start();
		}else if (c.equals(abcCyrCommand)){
				// Transliteration runs on the event thread, and the text screen is rebuilt to show
				// the converted text.
				editText=transliterate(true,textBox.getString());
				Sprav("V\u0103n ba\u0309n");
		}else if (c.equals(cyrAbcCommand)){
				editText=transliterate(false,textBox.getString());
				Sprav("V\u0103n ba\u0309n");
		}else if (c.equals(clearCommand)){
				editText="";
				Sprav("V\u0103n ba\u0309n");
		}else if (d.equals(textBox)){
				textBox.removeCommand(backCommand);
				// The selected menu row, set by Sprav when the box was opened, decides how the
				// typed text changes the buffer.
				if (menuList.getString(menuList.getSelectedIndex())=="Ma\u0303 HEX"){
					String hex = textBox.getString().toUpperCase();
						for (char ch=0;ch<=0x2F;ch++) hex = hex.replace(ch,(char)30);
						for (char ch=71;ch<=0xFF;ch++) hex = hex.replace(ch,(char)30);
						hex = hex.replace('@','0');
						// A single digit is padded, so "a" becomes "0A" after uppercasing and
						// gives 0*16+10 = 10; empty input gives "00".
						if (hex.length() == 1){ hex  = "0"+hex;}
						else if (hex.length() == 0) hex  = "00";	                	
					HexView.buffer[view.cursor] = (byte) (HexView.hexDigit(hex.charAt(0))*16+HexView.hexDigit(hex.charAt(1)));
				}
				else if (menuList.getString(menuList.getSelectedIndex())=="\u0110\u0103\u0323t vi\u0323 tri\u0301")
				{
					try{
					int pos=Integer.parseInt(textBox.getString());
					// Clamped to the buffer: with a 3-byte buffer, typing 0 gives 0 and typing 5
					// gives index 2.
					if (--pos<0){ pos=0;} else if (pos>HexView.buffer.length-1){ pos=HexView.buffer.length-1;}
 					view.cursor = pos; 
 					HexView.messageColour=-1;
					// Scrolls so the row holding the cursor is the top row.
					view.topRow=view.cursor/view.perRow;
					}catch (NumberFormatException e){}
 				}
				else if (menuList.getString(menuList.getSelectedIndex())=="V\u0103n ba\u0309n" | menuList.getString(menuList.getSelectedIndex())=="Ki\u0301 hi\u00ea\u0323u")
				{
					if(c.equals(okCommand)){
						inserted = toUtf8(textBox.getString());
						// Empty text changes nothing, so the buffer and any length prefix stay as
						// they were.
						if (inserted.length != 0){
						  if(lengthPending){
							// rewrite the two-byte length in front of the string
							int len = inserted.length/256;
							HexView.buffer[view.cursor-2]=(byte)len;
							HexView.buffer[view.cursor-1]=(byte)(inserted.length-256*len);
							lengthPending=false;
						  }
						  // Replaces the strLength bytes of the old string with the new bytes,
						  // growing or shrinking the buffer as needed, then marks the new range.
						  zamenitj(view.cursor,strLength,inserted);
						  view.markTo=view.cursor+inserted.length-1;
						  view.markFrom=view.cursor;
						  HexView.messageColour=-1;
						  view.marked=true;
						}
					}
				}
				else if (menuList.getString(menuList.getSelectedIndex())=="DEC"){
  					 try{
							// The cast keeps the low 8 bits, so 255 stores -1 and 256 stores 0;
							// bad input leaves the byte unchanged.
							byte value=(byte)Integer.parseInt(textBox.getString());
							HexView.buffer[view.cursor] = value;
					 }catch (Exception e){}
				}
				else if (menuList.getString(menuList.getSelectedIndex())=="Th\u00eam Byte"){
					try{
						dobavitj(view.cursor, Integer.parseInt(textBox.getString()));
					}catch (NumberFormatException e){}
				}else{
					// Reached for any other selected row, which includes the sixth menu row, and
					// removes that many bytes at the cursor.
					try{
						udalitj(view.cursor, Integer.parseInt(textBox.getString()));
					}catch (NumberFormatException e){}
				}

       			disp.setCurrent(view);          					
		} else if (d.equals(menuList))Sprav(menuList.getString(menuList.getSelectedIndex()));	
    }
 

    
    /**
     * With up true, maps Latin to Cyrillic; with up false, maps Cyrillic to Latin. In both
     * directions, characters with no table entry are copied unchanged.
     */
    public static String transliterate(boolean up, String source)
{
	String result = "";
	String piece = "";

	// Both tables hold the same number of entries at matching positions.
	String[] cyrillic =
	{ "\u0430","\u0431","\u0432","\u0433","\u0434","\u044d","\u0435","\u0451","\u0436","\u0437","\u0438","\u0439","\u0445","\u043a","\u043b",
	"\u043c","\u043d","\u043e","\u043f","\u0440","\u0448","\u0441","\u0442","\u0443","\u0444","\u0447","\u0446","\u0449","\u044a","\u044b","\u044c","\u044e",
	"\u044f","\u0410","\u0411","\u0412","\u0413","\u0414","\u042d","\u0415","\u0401","\u0416","\u0417","\u0418","\u0419","\u0425","\u041a",
	"\u041b","\u041c","\u041d","\u041e","\u041f","\u0420","\u0428","\u0421","\u0422","\u0423","\u0424","\u0427","\u0426","\u0429",
	"\u042a","\u042b","\u042c","\u042e","\u042f"};
	String[] latin =
	{ "a", "b", "v", "g", "d", "eh", "e", "jo", "zh", "z", "i","jj",
	"kh", "k", "l", "m", "n", "o", "p", "r", "sh", "s", "t", "u",
	"f", "ch", "c", "hh", "''", "y", "'", "ju", "ja", "A", "B", "V",
	"G", "D", "EH", "E", "JO", "ZH", "Z", "I", "JJ", "KH", "K",
	"L", "M", "N", "O", "P", "R", "SH", "S", "T", "U",
	"F", "CH", "C", "HH", "''", "Y", "'", "JU", "JA"};

	for( int i = 0; i < source.length(); i++)
	{
		int j;
		if (up) //Latin==>>Cyrillic, two-letter sequences first
		{	
			try{
				// At the last character, the two-character substring fails, so piece falls back to
				// that single character.
				piece = source.substring(i,i+2);
			}catch (Exception e){
				if (i == source.length()-1)
				{
					piece = source.substring(i,i+1);
				}
			}
			// For each table position, a two-letter match is tried before a one-letter match, and
			// the first position that matches either way wins. Two-letter entries such as "zh"
			// (index 8) sit before "z" (index 9), so "zh" becomes one letter and i skips the
			// second character. The upper-case apostrophe entries come after the lower-case ones,
			// so apostrophes always map to the lower-case letters.
			for (j = 0; j < latin.length; j++)
			{
				if (piece.equals(latin[j]))
				{	result=result+cyrillic[j];
					i++; break;
				}
				if (source.substring(i,i+1).equals(latin[j]))
				{	result=result+cyrillic[j];
					break;
				}
			}
		}
		else //Cyrillic==>>Latin
		{
			for (j = 0; j < latin.length; j++)
			{
				piece = source.substring(i,i+1);
	    		if (piece.equals(cyrillic[j]))
	    		{result=result+latin[j];break;}
			}
		}
		// j reaches latin.length only when no entry matched, which is when the character is kept
		// as it is.
		if (j == latin.length){result=result+source.substring(i,i+1);}
	}
return result;
}
/**
 * With ru true, the text is first turned into Latin letters and sent with mode 1; otherwise it is
 * sent with mode 2 and the reply is turned into Cyrillic.
 */
public String translator(boolean ru, String txt) 
    {
	String mode="2";
	if (ru)
	{ mode="1";txt = transliterate(false,txt);
	}
	String query = "";
	// Spaces become '+' for the query, and '&', '#', '%', '?' and '+' are escaped as %XX; other
	// characters are sent as they are.
	for (int i = 0; i < txt.length(); i++){
        char c = txt.charAt(i);
        if (c == ' ')
        	query = query + '+'; 
        else if ("&#%?+".indexOf(c) != -1)
        	query = query + '%' + Integer.toHexString(c).toUpperCase();
        else	
        	query = query + c;	
    }
	try
	{
		String resp = "";
		StreamConnection conn = null;
		InputStream in = null;
		try
		{ 
			conn=(StreamConnection)Connector.open("http://translator.example/t/?v="+mode+"&t="+query); 
			in = conn.openInputStream(); 
			int p=0; 
			// Each byte is turned into its own string and appended, so the response is built one
			// byte at a time.
			while( (p=in.read()) != -1) 
				resp+=new String(new byte[]{(byte)p}); 
		} 
		finally 
		{ 
			// The stream and the connection are closed even when reading fails, and the
			// IOException still reaches the outer handler.
			if (in!=null){in.close();} 
			if (conn!=null){conn.close();} 
		} 
		// the first character of the response is not part of the text
		resp=resp.substring(1,resp.length());
		if(mode=="2")resp=transliterate(true,resp);
		// A reply containing a character reference is discarded, and the input text is returned in
		// its place.
		if (resp.indexOf("&#")!=-1){return txt;}
		
		return resp;
	} 
	catch (IOException e)
	{
		// On an I/O failure, the error sound plays and a fixed error text is returned in place of
		// a translation.
		zvuk(-1);
		return "L\u00f4\u0303i!";
	}
    }
	// reads the length-prefixed string at the cursor into editText
	public final void loadString(){
		// Reset first, so a later save without a loaded string writes at the cursor without
		// removing bytes or rewriting a length.
		strLength=0; lengthPending=false;
		try{
 			// A string is recognised only when the byte three before the cursor is 1. A cursor
 			// below 3 throws here, and the catch leaves editText and title as they were.
 			if (HexView.buffer[view.cursor-3]!=1)
 			{editText="";
 			 title="Nh\u00e2\u0323p v\u0103n ba\u0309n";
 			 return;
 			}
 				editText="";
 				// Two length bytes, high first and read unsigned: 01 2C gives 256 + 44 = 300.
 				strLength=256*(0xFF & HexView.buffer[view.cursor-2])+(0xFF & HexView.buffer[view.cursor-1]);
 				for (int n = 0; n < strLength ;n++)
 				{
 					char ch = (char) HexView.buffer[view.cursor+n];
 					// A Cyrillic lead byte and the byte after it become one character, and n skips
 					// the second byte.
 					if (HexView.buffer[view.cursor+n]==-48 | HexView.buffer[view.cursor+n]==-47)
 					{
 						ch = HexView.utf8Char(HexView.buffer[view.cursor+n],HexView.buffer[view.cursor+n+1]);
 						n++;
 					}
 					editText=editText+ch;
 				}
 				title="String "+strLength+" b";
				// Set only after the whole string was read; if the string runs past the buffer
				// end, it stays false.
				lengthPending=true;
			}catch (Exception e){}
  			
    }
    /**
     * Returns null if UTF-8 encoding throws.
     */
    public static byte[] toUtf8(String converted)
    {
    byte[] 
    bytes = null;
    try {
    bytes = converted.getBytes("UTF-8");
    }catch (Exception e) {}
    return bytes;
}
	// builds the search bytes from the first non-empty field; fill updates the other fields
	public final void convertSearch(boolean fill )
	{
		bytes=null;
		int index=0;
		byte[] b=null;

 		// The field values are saved first, so rebuilding the form keeps what the user typed.
 		searchText=searchTextField.getString();
		searchHex=searchHexField.getString().toUpperCase();
 		searchDec=searchDecField.getString();

		// Text takes priority over hex, and hex over decimal; only the first non-empty field is
		// used.
		if(!(searchText.length()==0))
		{
				bytes=toUtf8(searchText);
    			searchHex="";
				searchDec="";
 				if (fill)
 				{ 
  					for (int i=0; i <	bytes.length;i++)
  						searchHex +=
                        HexView.hex(bytes[i]);

  					for (int i=0; i < bytes.length;i++)
  						searchDec +=
                        HexView.dec(bytes[i])+" ";

 				}
		}
		else if (!(searchHex.length()==0))
		{
 			int k=0;
			searchText="";
    		searchDec="";
			// Two hex digits make one byte, so "41424" gives 2 bytes and the odd last digit is
			// ignored.
			bytes=new byte[searchHex.length()/2];
			for (int i=0;i<=bytes.length;i++){
				try{
 					bytes[i]=(byte)(HexView.hexDigit(searchHex.charAt(k))*16+HexView.hexDigit(searchHex.charAt(k+1)));
				}catch (Exception e) {System.out.println(""+e);}
					k=k+2;
			}
  			if (fill){
  				for (index=0; index <	bytes.length;index++){
  					char ch = (char)bytes[index];
 					if (bytes[index]==-48 | bytes[index]==-47)
 					{
  						ch = HexView.utf8Char(bytes[index],bytes[index+1]);
  						index++;
 					}
  					searchText +=ch;
  				}
  				for (index=0; index < bytes.length;index++) 
  					searchDec +=HexView.dec(bytes[index])+" ";
  			} 				
		}
		else if (!(searchDec.length()==0))
		{	int k=0;
			searchText="";
			searchHex="";
  			// Holds at most 500 values; once it is full, later numbers are dropped.
  			b =new byte[500];
  			String substring ="";
			// a space at the end, so the last value is read too
			searchDec+=" ";
			for(int i=0; i<searchDec.length();i++)
			{	try{
			    	// A one-character string's hash is its char code, so 32 means a space. A
			    	// number is stored when a space follows it; an empty piece from two spaces
			    	// fails to parse and is skipped.
			    	if((""+searchDec.substring(i,i+1)).hashCode()!=32) substring+=searchDec.substring(i,i+1);
			    	else {b[k]=(byte)Integer.parseInt(substring);k++;substring="";}
			    }catch (Exception e){}
			}
			bytes=new byte[k];
			for(int j=0; j<k;j++)bytes[j]=b[j];
			searchDec="";
			// The decimal field is rewritten from the parsed bytes even when fill is false, so
			// "300" becomes the stored byte's decimal form.
			for (index =0; index <	bytes.length;index++) searchDec +=HexView.dec(bytes[index])+" ";
 			if (fill){
  				for (index =0; index <	bytes.length;index++)
  				{
  					char ch = (char)bytes[index];
 					if (bytes[index]==-48 | bytes[index]==-47)
 					{
  						ch = HexView.utf8Char(bytes[index],bytes[index+1]);
  						index++;
 					}
  					searchText +=ch;
  				}
  				for (index=0; index < bytes.length;index++) searchHex +=HexView.hex(bytes[index]);
  			}
		}
	}
	
	/**
	 * The search starts one past the cursor, so repeating a search moves on to the next match. The
	 * upper bound keeps i+n inside the buffer. For example, buffer 41 42 43 41 42, pattern 41 42
	 * and cursor 0 give a match at 3, marking bytes 3 to 4.
	 */
	public final void find(byte[] st)
    {
		if (st==null || st.length==0) return;
		for (int i = view.cursor+1; i <= HexView.buffer.length-st.length ; i++) 
		{
				matchLength=0;
				if (HexView.buffer[i]==st[0])
				{
					for (int n = 0; n < st.length ;n++)
					{
						if (HexView.buffer[i+n]!=st[n]) break;
							matchLength++;
					}
				}
				if (matchLength==st.length)
				{
					view.cursor = i;
					break;
				}
		}
		
		if (matchLength==st.length) // scroll to the match and highlight it
		{
				view.topRow=view.cursor/view.perRow;
				view.markTo=view.cursor+matchLength-1;	
				view.markFrom=view.cursor;
 				view.marked=true;
		} else view.markTo=-1;
 		HexView.messageColour=-1;
    }
    // replaces oldLength bytes at pos with cod, resizing the buffer as needed
    public void zamenitj(int pos, int oldLength, byte[] cod)
    {
		// Old 5 bytes and new 3 bytes removes 2 bytes at pos, then the copy overwrites the
		// remaining 3; equal lengths only overwrite.
		if ( oldLength > cod.length)
		{
				udalitj(pos, oldLength-cod.length);
				
		}else if ( oldLength < cod.length)
		{
				dobavitj(pos, cod.length - oldLength);
		}
		
 		try
		{
				System.arraycopy( cod ,0, HexView.buffer ,pos, cod.length);
		}catch (Exception e){};
	}
	
	// removes count bytes at pos
	public void udalitj(int pos, int count)
	{
				// HexView.buffer is replaced only after both copies succeed; a bad pos or count leaves the
				// buffer unchanged.
				try
				{
					// For example, length 10, pos 3 and count 2 make an 8-byte array, with bytes
					// 0..2 kept and bytes 5..9 moved to 3..7.
					byte[] destination=new byte[HexView.buffer.length - count];
					System.arraycopy( HexView.buffer ,0, destination ,0, pos);
					System.arraycopy( HexView.buffer ,pos+count, destination ,pos, HexView.buffer.length - (pos+count));
					HexView.buffer=destination;
				}catch (Exception e){};
	
	}
	// inserts count zero bytes at pos
	public void dobavitj(int pos,int count)
	{
		try
		{
				// For example, length 10, pos 3 and count 2 make a 12-byte array, with bytes 3..9
				// moved to 5..11; the new bytes 3 and 4 are zero because a new array starts
				// zeroed.
				byte[] destination=new byte[HexView.buffer.length+count];
				System.arraycopy( HexView.buffer ,0, destination ,0, pos);
				System.arraycopy( HexView.buffer ,pos, destination,pos+count, HexView.buffer.length - (pos));
				HexView.buffer=destination;
		}catch (Exception e){};
	}
	/**
	 * Returns 0 and shows an error alert when s is not a number in the given radix.
	 */
	public final int parseRadix(String s, int radix)
	{
		int i = 0;
		try
		{
			i=(int)Long.parseLong(s.trim(),radix);
		}catch(NumberFormatException nfe){
			showAlert("L\u00f4\u0303i", "Ba\u0323n ha\u0303y nh\u00e2\u0323p ma\u0303 ma\u0300u !",AlertType.ERROR); 	
		}
		return i;
	}
 	private static void showAlert(String title, String message, AlertType type)
    {
        // The alert is shown over the current screen, which comes back when the alert closes.
        disp.setCurrent(new Alert(title, message, null, type), disp.getCurrent());
    }	

	public static void initStatics()
	{
		// These arrays are parallel to sizeNames and fontNames: a choice index picks the Font
		// constant at the same position.
		sizeValues = new int[]{Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE};
		styleValues = new int[]{Font.STYLE_BOLD, Font.STYLE_ITALIC, Font.STYLE_PLAIN, Font.STYLE_UNDERLINED};
		flags = new boolean[]{false,false};
	}
	
	public static Display disp;	
	/**
	 * 0 until the first startApp, then 1.
	 */
	public int state=0;	
	
	public List 	menuList;
	public HexView view;
	public TextBox textBox;
	public Form searchForm,settingsForm;
	public Command  convertCommand;
	public TextField searchTextField , 
	searchHexField,searchDecField;

	/**
	 * Shared between find's loop and its marking step; after a match, it equals the pattern
	 * length.
	 */
	public int matchLength = 0;

	public ChoiceGroup sizeChoice;
	public ChoiceGroup fontChoice;
	public ChoiceGroup flagsChoice;
	public String
	sizeNames[] = {"Nho\u0309","Th\u01b0\u01a1\u0300ng","L\u01a1\u0301n"},
	fontNames[] = {"STYLE_BOLD","STYLE_ITALIC","STYLE_PLAIN","STYLE_UNDERLINED"};
 	public static int[] 
	sizeValues,
	styleValues;
	public static int
	fontIndex,
	sizeIndex;
	public static boolean[] 
		flags;
	
	/**
	 * Prefix for new file names, starting empty.
	 */
	public String folder="";
	public String searchText="";
	public String searchHex="";
	public String searchDec="";
	public String fileName="";
	public String editText="";
	/**
	 * True only while the text box holds a string read by loadString, so saving rewrites that
	 * string's length prefix once.
	 */
	public boolean lengthPending=false;
	public String title="Nh\u00e2\u0323p v\u0103n ba\u0309n";
	/**
	 * Number of buffer bytes the loaded string occupies, replaced on save.
	 */
	public int strLength =0;
	/**
	 * The last text encoded for the buffer; its length sets the marked range.
	 */
	public byte[] inserted;

	public Command 
					anhNgaCommand,
					ngaAnhCommand,
					okCommand,
					backCommand,
					saveCommand,
					abcCyrCommand,
					cyrAbcCommand,
					clearCommand;
  private Settings store;
}
