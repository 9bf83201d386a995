/*
 * Binds a list of DataLagu entries to rows that show a 1-based number and the entry's name without
 * its last four characters. A row tap builds a URL from the entry's link and encoded name and
 * passes it, with the name and position, to ItemActivity.klik. setFilter swaps in a copy of a
 * filtered list and redraws every row.
 */
package id.telrevia.belitanah.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import id.telrevia.belitanah.R;
import id.telrevia.belitanah.activity.ItemActivity;
import id.telrevia.belitanah.helper.DataLagu;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.HolderView> {
    private List<DataLagu> items;
    /**
     * Receives row taps; the adapter calls its klik method directly.
     */
    private ItemActivity itemActivity;


    public ItemAdapter(List<DataLagu> items, ItemActivity itemActivity) {
        this.items = items;
        this.itemActivity = itemActivity;
    }


    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HolderView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_design, parent, false));
    }

    @Override
    public void onBindViewHolder(final HolderView holder, final int position) {
        final DataLagu list = items.get(position);
        holder.penampunglist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemActivity.klik("http://" + list.getLink() + "/" + Uri.encode(list.getName()), list.getName(), position);

            }
        });
        // Drops the last four characters, so "a b.mp3" is shown as "a b".
        holder.judulRingtone.setText(items.get(position).getName().substring(0, items.get(position).getName().length() - 4));
        // Numbering starts at 1, so position 0 shows "1".
        holder.hitung.setText(String.valueOf(position + 1));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setFilter(List<DataLagu> filter) {
        // The filter is copied into a fresh list, so later changes to the caller's list do not
        // reach the adapter, and the list given to the constructor is no longer used.
        items = new ArrayList<>();
        items.addAll(filter);
        notifyDataSetChanged();
    }


    class HolderView extends RecyclerView.ViewHolder {
        private RelativeLayout penampunglist;
        private TextView judulRingtone;
        private TextView hitung;

        public HolderView(View itemView) {
            super(itemView);
            penampunglist = (RelativeLayout) itemView.findViewById(R.id.penampunglist);
            judulRingtone = (TextView) itemView.findViewById(R.id.jRingtone);
            hitung = (TextView) itemView.findViewById(R.id.itung);
        }

    }
}
