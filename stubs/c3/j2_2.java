// Stand-in for the ad SDK's ad request parcel.
package c3;

public class j2_2 {
}
