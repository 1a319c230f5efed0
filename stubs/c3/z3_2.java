// Stand-in for the ad SDK's ad size.
package c3;

public class z3_2 {
    public static z3_2 A() {
        return new z3_2();
    }
}
