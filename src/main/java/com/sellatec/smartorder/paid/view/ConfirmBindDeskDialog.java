/*
 * Lets the user pick or type a table, set a diner count and a note, and then confirm or refuse,
 * reporting the outcome with the table's code through ConfirmDeskDialogClick. When the view is
 * built, the value passed as tableId is matched against table names to prefill the field and
 * tableCode; picks from the list panel also set both. OK re-derives the code from the field text,
 * while Refuse sends whatever tableCode currently holds. Both need a code and a non-empty count
 * and dismiss before calling back; Cancel only dismisses.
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

import java.util.List;

public class ConfirmBindDeskDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    String tableId;
    int maxCapacity;
    private ConfirmDeskDialogClick onclick;
    List<TableInfoBean> beans;
    private EditText confirm_desc, confirm_dialog_capacity;
    /**
     * Editable, so the table can be typed as well as picked from the list.
     */
    EditText new_change_table;
    /**
     * The value sent to the callback as the table; it stays null until a name match, a list pick
     * or an OK press sets it.
     */
    String tableCode;

    /**
     * Hides the soft keyboard while the focused view still has a window token, then closes the
     * dialog.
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
     * The tableId argument is compared with table names in initView, not with ids; onclick may be
     * null, in which case OK and Refuse only dismiss.
     */
    public ConfirmBindDeskDialog(Context context, List<TableInfoBean> beans, String tableId, ConfirmDeskDialogClick onclick) {
        super(context, R.style.desk_dialog);
        mContext = context;
        this.onclick = onclick;
        this.beans = beans;
        this.tableId = tableId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_bind_table_dialog);
        initView();
    }

    private void initView() {
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Window dialogWindow = getWindow();
        double width = manager.getDefaultDisplay().getWidth();
        // 40% of the display width, so 1920 px gives 768 px; height wraps the content.
        dialogWindow.setLayout((int) (width * 0.4), LinearLayout.LayoutParams.WRAP_CONTENT);

        ListView lv = (ListView) findViewById(R.id.select_table_lv);
        new_change_table = (EditText) findViewById(R.id.new_change_table);
        final LinearLayout layoutSelectTable = (LinearLayout) findViewById(R.id.layout_select_table);
        ImageView table_list = (ImageView) findViewById(R.id.confirm_table_list);
        final Animation showAnim = AnimationUtils.loadAnimation(mContext, R.anim.out_anim);
        final Animation hiddenAnim = AnimationUtils.loadAnimation(mContext, R.anim.in_anim);
        // The list icon, not the table field, opens the panel here, so the field stays free for
        // typing; returning false leaves the touch unconsumed.
        table_list.setOnTouchListener(new View.OnTouchListener() {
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
        ArrayAdapter<TableInfoBean> adapter = new ArrayAdapter<TableInfoBean>(mContext,
                android.R.layout.simple_dropdown_item_1line, beans);
        lv.setAdapter(adapter);
        // Prefills from the bean whose name equals tableId: with several matches the last one
        // wins, and with none the field stays empty and tableCode stays null. For example, tableId
        // "A1" and a bean named "A1" with code "T01" give the field "A1" and tableCode "T01".
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getName().equals(tableId)) {
                new_change_table.setText(beans.get(i).getName());
                tableCode = beans.get(i).getCode();
            }
        }
        // Position i indexes beans because the adapter wraps that list. A pick sets tableCode and
        // the field from the same row, so the two agree until the user edits the field.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                layoutSelectTable.setVisibility(View.GONE);
                layoutSelectTable.startAnimation(hiddenAnim);
                tableId = beans.get(i).getId();
                tableCode = beans.get(i).getCode();
                new_change_table.setText(beans.get(i).getName());
                maxCapacity = beans.get(i).getCapacity_max();
            }
        });
        confirm_desc = (EditText) findViewById(R.id.confirm_dialog_desc);
        confirm_dialog_capacity = (EditText) findViewById(R.id.confirm_dialog_capacity);
        // The count starts at 2, so the count check passes unless the user clears the field.
        confirm_dialog_capacity.setText(2+"");
        TextView cancel = (TextView) findViewById(R.id.desk_dialog_cancel);
        cancel.setOnClickListener(this);
        TextView refuse = (TextView) findViewById(R.id.desk_dialog_refuse);
        refuse.setOnClickListener(this);
        TextView ok = (TextView) findViewById(R.id.desk_dialog_ok);
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both texts are read once before the switch, so OK and Refuse send them exactly as typed.
        String desc = confirm_desc.getText().toString();
        String capacity = confirm_dialog_capacity.getText().toString();
        switch (view.getId()) {
            case R.id.desk_dialog_cancel:
                dismiss();
                break;
            case R.id.desk_dialog_ok:
                // OK reads the table field's current text: a table name is sent as that table's
                // code, other typed text is sent as is, and an empty field counts as no table.
                String table = new_change_table.getText().toString();
                tableCode = table.equals("") ? null : table;
                // For example, field "A1" with a bean named "A1" and code "T01" sends "T01", while
                // field "Z9" with no matching name sends "Z9" itself.
                for (int i = 0; i < beans.size(); i++) {
                    if (beans.get(i).getName().equals(table)) {
                        tableCode = beans.get(i).getCode();
                    }
                }
                if (tableCode == null || capacity.equals("")) {
                    Toast.makeText(mContext, "人数和桌台为必填项", Toast.LENGTH_SHORT).show();
                } else {
                    // A failed check leaves the dialog open, but tableCode keeps the value just
                    // derived, so an empty field leaves it null for a later Refuse.
                    dismiss();
                    if (onclick != null)
                        onclick.onClickOk(tableCode, "CONFIRM", capacity, desc);
                }
                break;
            case R.id.desk_dialog_refuse:
                // Refuse does not re-read the field: after picking "A1" and then typing "B2"
                // without pressing OK, it sends A1's code.
                if (tableCode == null || capacity.equals("")) {
                    Toast.makeText(mContext, "人数和桌台为必填项", Toast.LENGTH_SHORT).show();
                } else {
                    dismiss();
                    if (onclick != null)
                        onclick.onClickOk(tableCode, "REFUSE", capacity, desc);
                }
                break;
        }
    }

    public interface ConfirmDeskDialogClick {
        /**
         * tableCode receives the table code. checkOrRefuse is "CONFIRM" or "REFUSE". eatNumber and
         * desc are the raw field texts, and desc may be empty.
         */
        void onClickOk(String tableCode, String checkOrRefuse, String eatNumber, String desc);
    }

}
