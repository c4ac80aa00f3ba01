package prileto.com.mobilecitations.bean;

import java.io.Serializable;

/**
 * Common Serializable base, so any bean can be passed as a generic payload.
 */
public class AppBean implements Serializable {

	/**
	 * Constructor de clase vacio.
	 */
	public AppBean() {

	}
}
