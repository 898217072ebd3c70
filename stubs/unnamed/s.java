package unnamed;

/**
 * Stand-in for the ad SDK's ad listener, which the code calls under the obfuscated name s:
 * a() is told when an ad has loaded, c() when the user has closed it. Both do nothing here.
 */
public class s {

	public void a() {
	}

	public void c() {
	}
}
