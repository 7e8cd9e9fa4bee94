/*
 * Draws the byte buffer as rows of two-digit hex cells and turns key presses into cursor moves or
 * calls on the shared dzanis instance m. Buffer, colours, font settings and the status message are
 * static, so Defaults, Settings and the browser set them directly, while cursor, topRow and the
 * marks belong to the view. start or applyFont must run before the first paint, which needs font,
 * perRow and rows. show keeps the cursor's row inside the rows-row window that begins at topRow.
 */
package a;

import a.dzanis.dzanis;

import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

// the hex view of the buffer
public class HexView extends Canvas
{
	static dzanis m;
	static final String HEX="0123456789ABCDEF";

	public static byte[] buffer;
	// messageColour is -1 when no message is shown
	public static int messageColour, textColour, backColour, fontSize, fontStyle;
	static String message="";

	// markFrom..markTo is the highlighted range (markTo=-1 none)
	public int cursor, topRow, perRow=1, markFrom, markTo=-1;
	public boolean marked;
	Font font;
	int rows=1;

	public HexView(dzanis m){
		HexView.m=m;
	}

	public static String hex(byte b){
		// The &15 masks keep sign-extended bytes in range: (byte)0xA5 is -91, -91>>4 is -6, and
		// -6&15 is 10, giving "A5".
		return ""+HEX.charAt(b>>4&15)+HEX.charAt(b&15);
	}
	public static String dec(byte b){
		return ""+(b&0xFF);
	}
	// the char of a two-byte UTF-8 sequence
	public static char utf8Char(byte b1, byte b2){
		// 0xD0, 0x90 gives (0x10<<6)|0x10 = 0x410.
		return (char)((b1&0x1F)<<6|b2&0x3F);
	}
	public static int hexDigit(char c){
		// A character not in HEX gives 0 instead of -1.
		return Math.max(0, HEX.indexOf(c));
	}

	public void start(int n){
		cursor=n;
		applyFont(-1, fontStyle, fontSize);
	}
	public void move(int d){
		cursor=Math.max(0, Math.min(cursor+d, buffer.length-1));
		show(cursor);
	}
	// byte n, or the cursor when n < 0, is scrolled into view
	public void applyFont(int n, int style, int size){
		font=Font.getFont(Font.FACE_MONOSPACE, style, size);
		// A 240-pixel width with a 30-pixel "00 " gives 8 cells per row; the floor of 1 keeps the
		// divisions in show and paint from dividing by zero.
		perRow=Math.max(1, getWidth()/font.stringWidth("00 "));
		// One text line is held back for the status line.
		rows=Math.max(1, getHeight()/font.getHeight()-1);
		show(n<0 ? cursor : n);
	}
	public void showMessage(String text, int colour){
		message=text;
		messageColour=colour;
		repaint();
	}
	// reads the opened file into the buffer
	public void readFile() throws Exception{
		FileConnection c=(FileConnection)Connector.open(m.folder+m.fileName, Connector.READ);
		try{
			byte[] bytes=new byte[(int)c.fileSize()];
			DataInputStream in=c.openDataInputStream();
			in.readFully(bytes);
			in.close();
			// buffer is replaced only after readFully succeeds; the connection is closed either
			// way.
			buffer=bytes;
		}finally{
			c.close();
		}
	}
	void show(int n){
		// With perRow 8, rows 10 and topRow 0, byte 85 lies on row 10, so topRow becomes 1 and row
		// 10 is the last one shown.
		if (n/perRow<topRow) topRow=n/perRow;
		else if (n/perRow>=topRow+rows) topRow=n/perRow-rows+1;
		repaint();
	}

	protected void paint(Graphics g){
		int w=font.stringWidth("00 "), digits=font.stringWidth("00"), h=font.getHeight();
		g.setFont(font);
		g.setColor(backColour);
		g.fillRect(0, 0, getWidth(), getHeight());
		for (int i=topRow*perRow;i<buffer.length && i<(topRow+rows)*perRow;i++){
			int x=i%perRow*w, top=(i/perRow-topRow)*h;
			g.setColor(textColour);
			if (i==cursor){
				// The cursor cell is filled and drawn in the back colour; marked cells get only an
				// outline, and the cursor wins where both apply.
				g.fillRect(x, top, digits, h);
				g.setColor(backColour);
			}else if (marked && i>=markFrom && i<=markTo) g.drawRect(x, top, digits, h-1);
			g.drawString(hex(buffer[i]), x, top, Graphics.TOP|Graphics.LEFT);
		}
		g.setColor(messageColour==-1 ? textColour : messageColour);
		// Without a message, the status line shows the 1-based position over the length, e.g.
		// "5/300".
		g.drawString(messageColour==-1 ? (cursor+1)+"/"+buffer.length : message, 0, getHeight(), Graphics.BOTTOM|Graphics.LEFT);
	}

	protected void keyPressed(int key){
		// Any key clears a shown message.
		messageColour=-1;
		if (key>='1' && key<='9'){
			m.loadString();
			// Keys 1 to 9 pass the index 0 to 8.
			m.Sprav("Oznac", ""+(key-'1'));
		}else if (key=='0') m.Sprav("n");
		else if (key=='*') dzanis.disp.setCurrent(FileBrowser.browser);
		else if (key=='#'){
			m.textBox=new TextBox(m.saveCommand.getLabel(), m.fileName, 256, TextField.ANY);
			m.textBox.addCommand(m.saveCommand);
			m.textBox.addCommand(m.backCommand);
			m.textBox.setCommandListener(m);
			dzanis.disp.setCurrent(m.textBox);
		}else switch (getGameAction(key)){
			case UP: move(-perRow); break;
			case DOWN: move(perRow); break;
			case LEFT: move(-1); break;
			case RIGHT: move(1); break;
			case FIRE:
				m.loadString();
				m.Sprav("Menu", null);
		}
		repaint();
	}
}
