package unnamed;

/** Stand-in for the ad SDK's ad request (obfuscated name u), built by u.a's a(). */
public class u {

	public static class a {

		public u a() {
			return new u();
		}
	}
}
