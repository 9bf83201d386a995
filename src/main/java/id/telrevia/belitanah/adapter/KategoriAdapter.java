/*
 * Shows DataKategori entries as KategoriItem views, each wrapped in a ViewWrapper holder, with the
 * id as the number and the judul as the title. Tapping a row's next control reports the position
 * to the ActionListener, then marks that entry as playing and every other entry as not playing.
 */
package id.telrevia.belitanah.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.clockbyte.admobadapter.ViewWrapper;

import id.telrevia.belitanah.helper.DataKategori;
import id.telrevia.belitanah.helper.KategoriItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KategoriAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by the constructor's list, which is kept by reference, so its owner can fill it
     * later and then call notifyDataSetChanged.
     */
    List<DataKategori> list = Collections.emptyList();
    private ArrayList<RecyclerView.ViewHolder> listHolder = new ArrayList<>();
    Context context;
    ActionListener onActionListener;

    public KategoriAdapter(List<DataKategori> passedList, Context ctx, ActionListener listener) {
        this.list = passedList;
        this.context = ctx;
        this.onActionListener = listener;
    }

    @Override
    public ViewWrapper<KategoriItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder wraps a new KategoriItem view; onBindViewHolder casts itemView back to that
        // type, so holders must come from this method.
        return new ViewWrapper<>(new KategoriItem(context));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        KategoriItem item = (KategoriItem) holder.itemView;
        item.bindNo().setText(list.get(position).getId());
        item.bindTitle().setText(list.get(position).getJudul());
        item.bindNext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionListener.playClick(v, position);
                for (int i = 0; i < list.size(); i++) {
                    // Entries are compared by reference, so only the tapped object is set playing;
                    // if the same object appears twice, both of its rows become playing.
                    if (list.get(i) != list.get(position)) {
                        list.get(i).setPlaying(false);
                    } else {
                        list.get(i).setPlaying(true);
                    }
                    // Every row is redrawn, with one notifyItemChanged per entry, so a tap on a
                    // list of n entries sends n change events.
                    notifyItemChanged(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public ArrayList<DataKategori> getList() {
        // Returns the list the adapter shows, not a copy; the cast requires the list passed to the
        // constructor to be an ArrayList.
        return (ArrayList<DataKategori>) list;
    }

    public interface ActionListener {
        void playClick(View view, int position);
    }
}
