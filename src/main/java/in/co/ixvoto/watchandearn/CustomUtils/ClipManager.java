/*
 * Contract for a clipping strategy that sizes itself to a width and height, builds a non-null mask
 * Path, and may supply a shadow outline.
 */
package in.co.ixvoto.watchandearn.CustomUtils;

import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface ClipManager {

    boolean requiresBitmap();

    void setupClipLayout(final int width, final int height);

    @NonNull
    Path createMask(final int width, final int height);

    @Nullable
    Path getShadowConvexPath();

    Paint getPaint();

}
