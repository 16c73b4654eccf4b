/*
 * Backs a filterable list of saved account names, where each row shows a name and a delete button.
 * Two lists are kept: allItems holds every name and is what the filter searches, while items holds
 * what is currently shown and is replaced by each non-empty filter result. Deleting a row tells
 * the listener first, then drops the name from both lists and redraws.
 */
package com.u17173.overseas.go.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.u17173.overseas.go.util.ResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountAdapter extends BaseAdapter implements Filterable {
    /**
     * The rows currently shown; getCount, getItem and getView all read this list, and
     * publishResults swaps it for the filter's result list.
     */
    public List<String> items = new ArrayList<>();
    /**
     * Every name, untouched by filtering; only a delete shrinks it.
     */
    public List<String> allItems = new ArrayList<>();
    /**
     * Created on the first getFilter call and reused afterwards.
     */
    public AccountFilter cachedFilter;
    public int layoutId;
    public OnDeleteListener listener;

    public interface OnDeleteListener {
        void delete(String name);
    }

    public AccountAdapter(String[] data, int layoutId, OnDeleteListener listener) {
        // Each list gets its own copy of the names, so filtering can replace items without losing
        // allItems; an empty array leaves both empty.
        if (data.length > 0) {
            allItems.addAll(Arrays.asList(data));
            items.addAll(Arrays.asList(data));
        }

        this.layoutId = layoutId;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if (cachedFilter == null) {
            cachedFilter = new AccountFilter();
        }

        return cachedFilter;
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when a row above is deleted or the filter
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder vh;
        // A row is inflated only when there is none to recycle; its child views are found once and
        // kept in a ViewHolder tag, so recycled rows skip the lookups.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
            vh.accountName = convertView.findViewById(ResUtil.getId(context, "tvAccountName"));
            vh.deleteButton = convertView.findViewById(ResUtil.getId(context, "btnAccountDelete"));
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.accountName.setText(items.get(position));
        // The click handler is set again on every bind, so a recycled row acts on the position it
        // now shows.
        vh.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read at click time, so the listener gets whatever entry sits at this
                // position then.
                String name = items.get(position);
                if (listener != null) {
                    listener.delete(name);
                }

                // Removal is by value, so with a duplicated name only the first match leaves each
                // list.
                items.remove(name);
                allItems.remove(name);

                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public class AccountFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            // Matching is a case-insensitive substring test: with constraint "AB", the names "lab"
            // and "Abel" pass and "bad" does not. A null constraint keeps every non-null name, and
            // null names are always dropped.
            int count = allItems.size();
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                String data = allItems.get(i);
                if (data != null) {
                    if (constraint == null) {
                        list.add(data);
                    } else if (data.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        list.add(data);
                    }
                }
            }
            result.values = list;
            result.count = list.size();

            return result;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // A non-empty result replaces items; an empty one leaves items as it was and only
            // invalidates the list.
            if (results.count > 0) {
                AccountAdapter.this.items = (ArrayList<String>) results.values;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    public static class ViewHolder {
        public TextView accountName;
        public ImageView deleteButton;
    }
}
