/*
 * Pairs an int icon value with a name string; the constructor sets both, and the fields stay
 * public and mutable.
 */
package belrinor.com.yellowbattery;

public class DataModelOne {

	public int icon;

	public String name;

	public DataModelOne(int icon, String name) {
		super();
		this.icon = icon;
		this.name = name;
	}

}
