/*
 * RecyclerView decoration that adds the same bottom gap to every row, converted from dp to pixels
 * once, in the constructor.
 */
package id.telrevia.belitanah.helper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given size in dp below every row.
 */
public class Jarak extends RecyclerView.ItemDecoration {
    private int jarak;

    public Jarak(int dp, Context context) {
        // Pixels = dp × density, rounded: 5 dp at density 1.5 gives 7.5, which rounds to 8 px.
        jarak = Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = jarak;
    }
}
