// Stand-in for the ad SDK's load ad error.
package v2;

public class i_2 extends a_2 {
    public i_2(String message) {
        super(message);
    }
}
