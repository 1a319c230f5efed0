// Stand-in for the ad SDK's client singleton that holds the client API.
package c3;

public class p_2 {
    public static final p_2 f = new p_2();
    public final n_2 b = new n_2();
}
