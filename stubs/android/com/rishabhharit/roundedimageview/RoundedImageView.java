// Stand-in for RoundedImageView (com.rishabhharit.roundedimageview, which no registry here serves):
// an ImageView whose picture is clipped to a rectangle with rounded corners (12dp).
package com.rishabhharit.roundedimageview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout attributes for radius or corners are ignored; the library reads them.
        final float radius = 12 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
