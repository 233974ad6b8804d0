/*
 * Contract for a wheel picker's data source: item count, a view per index, an empty-slot view, and
 * observer registration for data changes.
 */
package com.almevel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	
	int getItemsCount();
	
	View getItem(int index, View convertView, ViewGroup parent);
 
	View getEmptyItem(View convertView, ViewGroup parent);
 
	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
