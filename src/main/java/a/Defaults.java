package a;

import a.dzanis.dzanis;

// the start state, set before the view is built
public class Defaults
{
	public Defaults(){
		HexView.buffer=new byte[1];
		HexView.messageColour=-1;
		HexView.textColour=0x000000;
		HexView.backColour=0xFFFFFF;
		HexView.fontSize=dzanis.sizeValues[0];
		HexView.fontStyle=dzanis.styleValues[0];
	}
}
