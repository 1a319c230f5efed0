// Stand-in for the neumorphism library's image button: an ImageButton that keeps its shape type and shadow colours.
package soup.neumorphism;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class NeumorphImageButton extends ImageButton {

    private int shapeType;
    private int shadowColorLight;
    private int shadowColorDark;

    public NeumorphImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getShapeType() {
        return shapeType;
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    /**
     * Stored only; nothing is redrawn, unlike the library.
     */
    public void setShadowColorLight(int color) {
        shadowColorLight = color;
    }

    public void setShadowColorDark(int color) {
        shadowColorDark = color;
    }
}
