/*
 * Binds SingleRow items to R.layout.riga rows and filters them by name. The full list and the
 * shown list start as the same object. A filter pass builds a new shown list from the full one and
 * swaps it in, so getCount, getItem and getView read the shown list while the full list is never
 * altered.
 */
package com.lanvilio.android.infogoldenup.Nomi_per_bambini;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows a list of SingleRow. The filter keeps the rows whose name contains the typed text,
 * ignoring case; the rows shown are the same objects as those of the whole list.
 */
public class MyAdapter extends BaseAdapter implements Filterable {

    Context context;
    ArrayList<SingleRow> list;
    ArrayList<SingleRow> mostrati;

    public MyAdapter(Context context, ArrayList<SingleRow> list) {
        this.context = context;
        this.list = list;
        this.mostrati = list;
    }

    @Override
    public int getCount() {
        return mostrati.size();
    }

    @Override
    public Object getItem(int position) {
        return mostrati.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the shown list, so they change when the filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and both views are rebound below, so no old name or icon shows
        // through.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.riga, parent, false);
        }
        SingleRow row = mostrati.get(position);
        ((ImageView) convertView.findViewById(R.id.immagine)).setImageResource(row.getImage());
        ((TextView) convertView.findViewById(R.id.nome)).setText(row.getName());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching ignores case, e.g. "MA" becomes "ma" and keeps Marco and Tommaso but
                // not Samuele; empty text matches every name, restoring the full list.
                String testo = constraint.toString().toLowerCase();
                ArrayList<SingleRow> trovati = new ArrayList<>();
                for (SingleRow row : list) {
                    if (row.getName().toLowerCase().contains(testo)) {
                        trovati.add(row);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = trovati;
                results.count = trovati.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter runs performFiltering on a worker thread and this method on the UI
                // thread, so the shown list is only swapped here.
                mostrati = (ArrayList<SingleRow>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
