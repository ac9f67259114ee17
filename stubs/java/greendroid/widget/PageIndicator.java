// Stand-in for greendroid's PageIndicator (greendroid.widget, not served by any registry): one dot a
// page, the active one lit, in a row centred across the view at its top padding.
package greendroid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotCount;
    private int activeDot;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDotCount(int count) {
        dotCount = count;
        invalidate();
    }

    public void setActiveDot(int index) {
        activeDot = index;
        invalidate();
    }

    public int getActiveDot() {
        return activeDot;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 4 * getResources().getDisplayMetrics().density;
        float y = Math.min(getPaddingTop(), getHeight() - 2 * radius);
        float x = (getWidth() - (dotCount - 1) * 3 * radius) / 2;
        for (int i = 0; i < dotCount; i++) {
            paint.setColor(i == activeDot ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * 3 * radius, y, radius, paint);
        }
    }
}
