/*
 * Spinner adapter over IItem objects that shows each item's getValue() in the platform's
 * dropdown-item layout, for both the closed view and the dropdown rows.
 */
package com.IxmeRex.sdk_android.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.IxmeRex.sdk_android.models.interfaces.IItem;

import java.util.ArrayList;

public class SpinnerAdapter<T extends IItem> extends ArrayAdapter<T> {
    /**
     * The same list passed to the superclass. getItem and getCount read it directly, so changes to
     * that list show up here.
     */
    private final ArrayList<T> localDataSet;

    public SpinnerAdapter(@NonNull Context context, int resource, @NonNull ArrayList<T> objects) {
        super(context, resource, objects);
        this.localDataSet = objects;
    }

    @NonNull
    private View getCustomView(int position, @NonNull ViewGroup parent) {
        T item = this.getItem(position);

        // A new view is inflated on every call, and convertView is never reused.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);

        TextView text = view.findViewById(android.R.id.text1);
        // With %s, a null getValue() prints "null". A null item prints an empty string.
        text.setText(String.format("%s", item != null ? item.getValue() : ""));

        return view;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return this.getCustomView(position, parent);
    }

    @Nullable
    @Override
    public T getItem(int position) {
        // An out-of-range position throws from ArrayList.get rather than returning null.
        return this.localDataSet.get(position);
    }

    @Override
    public int getCount() {
        return this.localDataSet.size();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return this.getCustomView(position, parent);
    }
}
