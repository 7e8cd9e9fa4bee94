package a;

import a.dzanis.dzanis;

// the start state, set before the view is built
public class r
{
	public r(){
		v.b_8=new byte[1];
		v.j=-1;
		v.E=0x000000;
		v.D=0xFFFFFF;
		v.A=dzanis.sizeValues[0];
		v.B=dzanis.styleValues[0];
	}
}
