/*
 * Selection callback for MenuLeftListFrag that ignores every selected id.
 */
package com.sellatec.smartorder.paid.frag;

class MenuLeftListener implements MenuLeftListFrag.Callbacks {

    @Override
    public void onItemSelected(String id) {

    }
}
