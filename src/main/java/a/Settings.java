/*
 * Keeps six ints in record 1 of the "dzanis" store: text colour, back colour, size index, font
 * index and two flags as 1 or 0. The constructor reads them back, in the same order that save
 * writes them, into HexView's statics and dzanis's fields. Record store errors are printed and
 * leave the current state.
 */
package a;

import a.dzanis.dzanis;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// the settings, kept in one record
public class Settings
{
	static final String STORE="dzanis";

	// reads the saved settings back; with nothing saved the start state stays
	public Settings() throws IOException{
		try{
			RecordStore rs=RecordStore.openRecordStore(STORE, true);
			if (rs.getNumRecords()>0){
				DataInputStream in=new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
				HexView.textColour=in.readInt();
				HexView.backColour=in.readInt();
				// The stored number is an index into sizeValues and is kept in dzanis.sizeIndex as
				// well.
				HexView.fontSize=dzanis.sizeValues[dzanis.sizeIndex=in.readInt()];
				HexView.fontStyle=dzanis.styleValues[dzanis.fontIndex=in.readInt()];
				dzanis.flags[0]=in.readInt()==1;
				dzanis.flags[1]=in.readInt()==1;
			}
			rs.closeRecordStore();
		}catch (RecordStoreException e){e.printStackTrace();}
	}
	public static void save(int textColour, int backColour, int sizeIndex, int fontIndex, int flag0, int flag1){
		try{
			int[] values={textColour, backColour, sizeIndex, fontIndex, flag0, flag1};
			ByteArrayOutputStream bytes=new ByteArrayOutputStream();
			DataOutputStream out=new DataOutputStream(bytes);
			for (int i=0;i<values.length;i++) out.writeInt(values[i]);
			byte[] record=bytes.toByteArray();
			RecordStore rs=RecordStore.openRecordStore(STORE, true);
			// Once record 1 exists it is overwritten, so the store never holds a second record.
			if (rs.getNumRecords()>0) rs.setRecord(1, record, 0, record.length);
			else rs.addRecord(record, 0, record.length);
			rs.closeRecordStore();
		}catch (Exception e){e.printStackTrace();}
	}
}
