package lib;

public class AlertType
{
	public static final AlertType Lỗi=new AlertType(javax.microedition.lcdui.AlertType.ERROR);
	public static final AlertType INFO=new AlertType(javax.microedition.lcdui.AlertType.INFO);

	javax.microedition.lcdui.AlertType type;

	AlertType(javax.microedition.lcdui.AlertType type){
		this.type=type;
	}
	public boolean playSound(Display d){
		return type.playSound(d.display);
	}
}
