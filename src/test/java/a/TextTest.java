/*
 * Tests translation and transliteration in the text editor opened by key 4. begin starts
 * stubs/Translator.java as a separate JVM on a free port, waits for it to accept connections and
 * makes it the HTTP proxy, so the app's requests reach the stub whatever host they name.
 * Translation answers arrive on a new TextBox in m.textBox, which answered polls for.
 * Transliteration needs no server and is checked at once.
 */
package a;

import static a.Emulator.*;
import static org.junit.Assert.*;

import a.dzanis.dzanis;

import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TextTest
{
	static dzanis m;
	static Process translator;
	static String port;

	@BeforeClass
	public static void begin() throws Exception{
		m=start();
		// The port comes from a socket bound to 0 and then closed, so the stub can bind it.
		ServerSocket free=new ServerSocket(0);
		port=""+free.getLocalPort();
		free.close();
		translator=new ProcessBuilder(System.getProperty("java.home")+"/bin/java", "stubs/Translator.java", port).inheritIO().start();
		// Up to 300 tries 100 ms apart, about 30 s, for the stub JVM to start listening.
		for (int i=0;i<300;i++){
			try{
				new Socket("127.0.0.1", Integer.parseInt(port)).close();
				break;
			}catch (Exception e){Thread.sleep(100);}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		// Both dzanis.flags are set for every test in the class.
		dzanis.flags[0]=dzanis.flags[1]=true;
	}
	@AfterClass
	public static void end(){
		translator.destroy();
	}

	// opens the text editor on a buffer that holds no string
	static void edit(String text){
		buffer(3, new byte[4]);
		press('4');
		m.textBox.setString(text);
	}

	// waits until the editor box is replaced by the one that shows the answer
	static void answered(TextBox box) throws InterruptedException{
		// Polls up to 5 s until m.textBox is a different object than the box that sent the
		// command.
		for (int i=0;i<500 && m.textBox==box;i++) Thread.sleep(10);
	}
	// gives the command and waits for the answer
	static void translate(Command c) throws InterruptedException{
		TextBox box=m.textBox;
		m.commandAction(c, box);
		answered(box);
	}

	@Test
	public void translationGoesBothWays() throws Exception{
		edit("Hello good");
		translate(m.anhNgaCommand);
		assertEquals("\u043f\u0440\u0438\u0432\u0435\u0442 \u0445\u043e\u0440\u043e\u0448\u043e", m.textBox.getString());
		translate(m.ngaAnhCommand);
		// The stub looks words up in lower case, so "Hello" comes back as "hello".
		assertEquals("hello good", m.textBox.getString());
	}

	// the command returns while the server has not answered; when it fails, the error text is shown
	@Test(timeout=20000)
	public void translationWaitsOffTheEventThreadAndAFailedOneGivesTheErrorText() throws Exception{
		// This server accepts but never answers, and the proxy is pointed at it.
		ServerSocket silent=new ServerSocket(0);
		System.setProperty("http.proxyPort", ""+silent.getLocalPort());
		try{
			edit("hello");
			TextBox box=m.textBox;
			m.commandAction(m.anhNgaCommand, box);
			// commandAction ran on this thread, so reaching accept shows that it returned before
			// any answer came.
			Socket asked=silent.accept();
			silent.close();
			// Closing the connection unanswered makes the request fail, and the error text
			// replaces the editor's content.
			asked.close();
			answered(box);
			assertEquals("L\u00f4\u0303i!", m.textBox.getString());
		}finally{
			silent.close();
			// Restores the stub's port for the other tests.
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void transliterationInTheEditorAndTheSearchForm(){
		edit("zhuk hhi");
		m.commandAction(m.abcCyrCommand, m.textBox);
		assertEquals("\u0436\u0443\u043a \u0449\u0438", m.textBox.getString());
		m.commandAction(m.cyrAbcCommand, m.textBox);
		assertEquals("zhuk hhi", m.textBox.getString());
		press('8');
		m.searchTextField.setString("ZHuk");
		m.commandAction(m.abcCyrCommand, m.searchForm);
		assertEquals("\u0416\u0443\u043a", m.searchTextField.getString());
		m.commandAction(m.cyrAbcCommand, m.searchForm);
		assertEquals("ZHuk", m.searchTextField.getString());
	}
}
