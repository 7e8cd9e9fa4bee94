package a;

public class Static
{
	// one bit for each class id registered
	public static int classes;

	public static void regClass(int id){
		classes|=1<<id;
	}
}
