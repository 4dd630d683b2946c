/*
 * Backs the omnibar dropdown. Its filter queries the history through HistoryCleaner on the
 * filter's background thread, then swaps in the result list and notifies observers when results
 * are published. The list starts empty, so nothing shows until the first filter completes.
 */
package com.facebook.iorg.app.fbs2.autocomplete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * The omnibar dropdown: the history entries starting with the typed text.
 */
public class SuggestionsController extends BaseAdapter implements Filterable {

  private final LayoutInflater inflater;
  private final HistoryCleaner cleaner;
  private List<Suggestion> suggestions = Collections.emptyList();

  public SuggestionsController(Context context, HistoryCleaner cleaner) {
    inflater = LayoutInflater.from(context);
    this.cleaner = cleaner;
  }

  @Override
  public int getCount() {
    return suggestions.size();
  }

  @Override
  public Suggestion getItem(int position) {
    return suggestions.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are just positions, so they change whenever the list is filtered again.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled row is reused as is. A new row is inflated from the platform's one-line dropdown
    // item, whose root is a TextView.
    TextView view = (TextView) (convertView != null ? convertView
        : inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false));
    view.setText(getItem(position).text);
    return view;
  }

  @Override
  public Filter getFilter() {
    return new Filter() {
      // Runs on the filter's background thread.
      @Override
      protected FilterResults performFiltering(CharSequence prefix) {
        FilterResults results = new FilterResults();
        // An empty prefix returns every entry, newest first, because OmnibarHistory.query then
        // matches all rows.
        List<Suggestion> found = cleaner.queryHistory(prefix.toString());
        results.values = found;
        results.count = found.size();
        return results;
      }

      @Override
      @SuppressWarnings("unchecked")
      protected void publishResults(CharSequence prefix, FilterResults results) {
        // This runs on the UI thread, where getCount and getView read the list, so the swap and
        // the notify happen together.
        suggestions = (List<Suggestion>) results.values;
        notifyDataSetChanged();
      }
    };
  }
}
