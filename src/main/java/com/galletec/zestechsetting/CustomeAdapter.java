/*
 * Shows an editable list whose rows each write back into an EditModel. The adapter keeps the
 * caller's list itself, not a copy, so each edit typed into a row is visible to the caller through
 * the same EditModel objects. getView builds a row from the model at its position and wires a
 * watcher for that model.
 */
package com.galletec.zestechsetting;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * MainActivity's list: each row shows a model's label and its value in an EditText; what is typed
 * there goes back into the model.
 */
public class CustomeAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list passed in is kept as is, so adding or removing models changes what getCount
     * reports.
     */
    private ArrayList<EditModel> editModelArrayList;

    public CustomeAdapter(Context context, ArrayList<EditModel> editModelArrayList) {
        this.context = context;
        this.editModelArrayList = editModelArrayList;
    }

    @Override
    public int getCount() {
        return editModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return editModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift if the list's order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row each time, so no row's watcher writes into another row's model.
        View row = LayoutInflater.from(context).inflate(R.layout.item_edit, parent, false);
        // Final so the anonymous watcher below can keep this row's model.
        final EditModel editModel = editModelArrayList.get(position);
        ((TextView) row.findViewById(R.id.tvLabel)).setText(editModel.getTextViewValue());
        EditText editText = row.findViewById(R.id.etValue);
        // The value is set before the watcher is added, so filling the field does not go through
        // onTextChanged.
        editText.setText(editModel.getEditTextValue());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change copies the whole current text, so typing "ab" stores "a" and then
                // "ab".
                editModel.setEditTextValue(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return row;
    }
}
