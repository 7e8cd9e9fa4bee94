package lib;

public class Class
{
	// throws ClassNotFoundException when the class is absent
	public static java.lang.Class aorName(String name) throws ClassNotFoundException{
		return java.lang.Class.forName(name);
	}
}
