package applock.videolock.photolock.video_model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view as tall as it is wide: the coloured tile of the home grid.
 */
public class SquareView extends View {
    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
