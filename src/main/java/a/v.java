package a;

import a.dzanis.dzanis;

import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

// the hex view of the buffer
public class v extends Canvas
{
	static dzanis m;
	static final String HEX="0123456789ABCDEF";

	public static byte[] b_8;
	// j: colour of the message line, -1 when none; E text, D background, A font size, B font style
	public static int j, E, D, A, B;
	static String message="";

	// y cursor, z first row shown, t bytes per row, p..s highlighted range (s=-1 none)
	public int y, z, t=1, p, s=-1;
	public boolean e_2;
	Font font;
	int rows=1;

	public v(dzanis m){
		v.m=m;
	}

	public static String a(byte b){
		return ""+HEX.charAt(b>>4&15)+HEX.charAt(b&15);
	}
	public static String b(byte b){
		return ""+(b&0xFF);
	}
	// the char of a two-byte UTF-8 sequence
	public static char a(byte b1, byte b2){
		return (char)((b1&0x1F)<<6|b2&0x3F);
	}
	public static int a(char c){
		return Math.max(0, HEX.indexOf(c));
	}

	public void b(int n){
		y=n;
		a(-1, B, A);
	}
	public void a(int d){
		y=Math.max(0, Math.min(y+d, b_8.length-1));
		show(y);
	}
	// byte n, or the cursor when n < 0, is scrolled into view
	public void a(int n, int style, int size){
		font=Font.getFont(Font.FACE_MONOSPACE, style, size);
		t=Math.max(1, getWidth()/font.stringWidth("00 "));
		rows=Math.max(1, getHeight()/font.getHeight()-1);
		show(n<0 ? y : n);
	}
	public void a(String text, int colour){
		message=text;
		j=colour;
		repaint();
	}
	// reads the opened file into the buffer
	public void a() throws Exception{
		FileConnection c=(FileConnection)Connector.open(m.fileName+m.extra, Connector.READ);
		try{
			byte[] bytes=new byte[(int)c.fileSize()];
			DataInputStream in=c.openDataInputStream();
			in.readFully(bytes);
			in.close();
			b_8=bytes;
		}finally{
			c.close();
		}
	}
	void show(int n){
		if (n/t<z) z=n/t;
		else if (n/t>=z+rows) z=n/t-rows+1;
		repaint();
	}

	protected void paint(Graphics g){
		int w=font.stringWidth("00 "), digits=font.stringWidth("00"), h=font.getHeight();
		g.setFont(font);
		g.setColor(D);
		g.fillRect(0, 0, getWidth(), getHeight());
		for (int i=z*t;i<b_8.length && i<(z+rows)*t;i++){
			int x=i%t*w, top=(i/t-z)*h;
			g.setColor(E);
			if (i==y){
				g.fillRect(x, top, digits, h);
				g.setColor(D);
			}else if (e_2 && i>=p && i<=s) g.drawRect(x, top, digits, h-1);
			g.drawString(a(b_8[i]), x, top, Graphics.TOP|Graphics.LEFT);
		}
		g.setColor(j==-1 ? E : j);
		g.drawString(j==-1 ? (y+1)+"/"+b_8.length : message, 0, getHeight(), Graphics.BOTTOM|Graphics.LEFT);
	}

	protected void keyPressed(int key){
		j=-1;
		if (key>='1' && key<='9'){
			m.loadString();
			m.Sprav("Oznac", ""+(key-'1'));
		}else if (key=='0') m.Sprav("n");
		else if (key=='*') dzanis.disp.setCurrent(l.browser);
		else if (key=='#'){
			m.textBox=new TextBox(m.saveCommand.getLabel(), m.extra, 256, 0);
			m.textBox.addCommand(m.saveCommand);
			m.textBox.addCommand(m.backCommand);
			m.textBox.setCommandListener(m);
			dzanis.disp.setCurrent(m.textBox);
		}else switch (getGameAction(key)){
			case UP: a(-t); break;
			case DOWN: a(t); break;
			case LEFT: a(-1); break;
			case RIGHT: a(1); break;
			case FIRE:
				m.loadString();
				m.Sprav("Menu", null);
		}
		repaint();
	}
}
