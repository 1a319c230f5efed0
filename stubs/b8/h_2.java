// Stand-in for Gson's Gson class under its short name; hands on to Gson.
package b8;

import com.google.gson.Gson;

public class h_2 {
    public String f(Object src) {
        return new Gson().toJson(src);
    }
}
