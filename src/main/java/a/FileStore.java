package a;

import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

// files over JSR-75; any failure answers false
public class FileStore
{
	// true when the file exists
	public static boolean exists(String url){
		try{
			FileConnection c=(FileConnection)Connector.open(url);
			boolean found=c.exists();
			c.close();
			return found;
		}catch (Exception e){return false;}
	}
	// creates the file and writes the bytes into it
	public static boolean create(String url, byte[] bytes){
		try{
			FileConnection c=(FileConnection)Connector.open(url);
			c.create();
			OutputStream out=c.openOutputStream();
			out.write(bytes);
			out.close();
			c.close();
			return true;
		}catch (Exception e){return false;}
	}
}
