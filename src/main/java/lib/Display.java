package lib;

import javax.microedition.lcdui.Displayable;

// holds the MIDlet's own Display, whose constructor is not ours to call
public class Display
{
	javax.microedition.lcdui.Display display;

	public static Display getDisplay(javax.microedition.midlet.MIDlet m){
		Display d=new Display();
		d.display=javax.microedition.lcdui.Display.getDisplay(m);
		return d;
	}
	// a screen set while an alert is shown waits behind the alert
	public void setCurrent(Displayable next){
		Displayable shown=display.getCurrent();
		if (shown instanceof javax.microedition.lcdui.Alert) display.setCurrent((javax.microedition.lcdui.Alert)shown, next);
		else display.setCurrent(next);
	}
	public void setCurrent(javax.microedition.lcdui.Alert alert, Displayable next){
		display.setCurrent(alert, next);
	}
	public Displayable getCurrent(){
		return display.getCurrent();
	}
}
