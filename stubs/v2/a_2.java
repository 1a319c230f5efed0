// Stand-in for the ad SDK's ad error.
package v2;

public class a_2 {
    public final String b;

    public a_2(String message) {
        b = message;
    }
}
