/*
 * Row view that inflates item_design into itself and hands out its inner views, so the code that
 * builds the list can fill the number and title and reach the duwur container.
 */
package id.telrevia.belitanah.helper;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import id.telrevia.belitanah.R;

public class KategoriItem extends FrameLayout {
    TextView itung;
    TextView judul;
    LinearLayout duwur;
    ImageView gambar;

    public KategoriItem(Context context) {
        super(context);
        // Passing this as the root attaches the inflated children, so the findViewById calls below
        // can find them.
        inflate(context, R.layout.item_design, this);
        duwur = (LinearLayout)findViewById(R.id.duwur);
        itung = (TextView)findViewById(R.id.itung);
        judul = (TextView)findViewById(R.id.jRingtone);

    }

    public TextView bindNo(){
        return itung;
    }
    public TextView bindTitle(){
        return judul;
    }
    public LinearLayout bindNext(){
            return duwur;
    }
}
