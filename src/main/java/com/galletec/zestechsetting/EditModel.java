/*
 * Holds two string values, one for an edit text and one for a text view, with plain getters and
 * setters. Both start as null.
 */
package com.galletec.zestechsetting;

public class EditModel {
    private String editTextValue,textViewValue;

    public String getEditTextValue() {
        return editTextValue;
    }

    public void setEditTextValue(String editTextValue) {
        this.editTextValue = editTextValue;
    }

    public String getTextViewValue() {
        return textViewValue;
    }

    public void setTextViewValue(String textViewValue) {
        this.textViewValue = textViewValue;
    }
}
