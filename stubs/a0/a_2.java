// Stand-in for the AndroidX ContextCompat helpers: strings, drawables and colours from a Context.
package a0;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a_2 {

    public static String c(Context context, int id) {
        return context.getString(id);
    }

    public static class a_3 {
        public static Drawable b(Context context, int id) {
            return context.getDrawable(id);
        }
    }

    public static class b_2 {
        public static int a(Context context, int id) {
            return context.getColor(id);
        }
    }
}
