/*
 * Collects a table choice and a diner count in a dialog and hands both to an OpenDeskDialogClick
 * callback. The tables sit in a list panel: touching the table field shows the panel and touching
 * the hide icon hides it. Picking a row records that row's id and capacity and puts its name in
 * the field. OK checks that a table was picked and that the count is not empty, then dismisses the
 * dialog and calls onClickOk with the id and the count text; Cancel only dismisses.
 */
package com.sellatec.smartorder.paid.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.bean.TableInfoBean;
import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;

import java.util.List;

public class BindDeskDialog extends Dialog {

    Context mContext;
    String tableId;
    int maxCapacity;
    OpenDeskDialogClick onclick;
    List<TableInfoBean> beans;

    /**
     * Hides the soft keyboard before super.dismiss, while the focused view still has a window
     * token to pass to hideSoftInputFromWindow; if nothing has focus, the keyboard step is skipped
     * and the dialog still closes.
     */
    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        super.dismiss();
    }

    /**
     * The adapter is built directly over beans, so list positions index it; if onclick is null, OK
     * only dismisses the dialog.
     */
    public BindDeskDialog(Context context, List<TableInfoBean> beans, OpenDeskDialogClick onclick) {
        super(context, R.style.desk_dialog);
        mContext = context;
        this.onclick = onclick;
        this.beans = beans;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_table_dialog);
        initView();
    }

    private void initView() {
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Window dialogWindow = getWindow();
        // The dialog is 40% of the display width, so 1080 px gives 432 px, and it is as tall as
        // its content.
        double width = manager.getDefaultDisplay().getWidth();
        dialogWindow.setLayout((int) (width * 0.4), LinearLayout.LayoutParams.WRAP_CONTENT);

        ListView lv = (ListView) findViewById(R.id.select_table_lv);
        final TextView newChangeTable = (TextView) findViewById(R.id.new_change_table);
        final LinearLayout layoutSelectTable = (LinearLayout) findViewById(R.id.layout_select_table);
        final Animation showAnim = AnimationUtils.loadAnimation(mContext, R.anim.out_anim);
        final Animation hiddenAnim = AnimationUtils.loadAnimation(mContext, R.anim.in_anim);
        // Acts on ACTION_DOWN, so the panel appears as the finger lands; returning false leaves
        // the event unconsumed, so the view's normal touch handling still runs.
        newChangeTable.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    layoutSelectTable.setVisibility(View.VISIBLE);
                    layoutSelectTable.startAnimation(showAnim);
                }
                return false;
            }
        });
        ImageView imageView = (ImageView) findViewById(R.id.hidden_tv);
        imageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    layoutSelectTable.setVisibility(View.GONE);
                    layoutSelectTable.startAnimation(hiddenAnim);
                }
                return false;
            }
        });
        // ArrayAdapter shows each TableInfoBean through its toString() in a one-line dropdown row.
        ArrayAdapter<TableInfoBean> adapter = new ArrayAdapter<TableInfoBean>(mContext,
                android.R.layout.simple_dropdown_item_1line, beans);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            // Position i can index beans because the adapter wraps that same list; each pick hides
            // the panel and replaces any earlier choice.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                layoutSelectTable.setVisibility(View.GONE);
                layoutSelectTable.startAnimation(hiddenAnim);
                tableId = beans.get(i).getId();
                newChangeTable.setText(beans.get(i).getName());
                maxCapacity = beans.get(i).getCapacity_max();
            }
        });

        final EditText deskMealNum = (EditText) findViewById(R.id.desk_meal_num);
        TextView cancel = (TextView) findViewById(R.id.desk_dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        TextView ok = (TextView) findViewById(R.id.desk_dialog_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tableId stays null until a row is picked, so OK without a pick only shows the
                // toast; the count is only checked for being empty, so text such as a single space
                // passes and is sent unparsed.
                String num = deskMealNum.getText().toString();
                if (tableId == null || num.equals("")) {
                    Toast.makeText(mContext, "人数和桌台为必填项", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog closes, hiding the keyboard, before the callback runs.
                    dismiss();
                    if (onclick != null)
                        onclick.onClickOk(tableId, deskMealNum.getText().toString());
                }
            }
        });
    }

}
