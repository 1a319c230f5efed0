// Stand-in for the ad SDK's client API.
package c3;

public class n_2 {
}
