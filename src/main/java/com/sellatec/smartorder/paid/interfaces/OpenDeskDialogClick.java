/*
 * Declares both OK forms, so an implementer using one must still write the other, often empty.
 */
package com.sellatec.smartorder.paid.interfaces;

/**
 * OK callback of the input and confirmation dialogs. Dialogs that return one value call the first
 * form, those that return two call the second; implementers write both.
 */
public interface OpenDeskDialogClick {

    void onClickOk(String info);

    void onClickOk(String info, String nextInfo);
}
