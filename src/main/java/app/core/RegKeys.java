/*
 * Integer constants for client registration and registration authentication keys.
 */
package app.core;

public class RegKeys {

	public static final int KEY_CLIENT_REG = 101010;
	public static final int KEY_CLIENT_REG_AUTH = 101011;
}
