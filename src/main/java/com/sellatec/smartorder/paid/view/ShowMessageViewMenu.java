/*
 * Shows a prompt with the given text in a window 40% of the screen wide and as tall as its
 * content. Cancel only closes it; OK closes it and then calls the OpenDeskDialogClick, if one was
 * given.
 */
package com.sellatec.smartorder.paid.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;

/**
 * 显示提示信息的Dialog
 */

public class ShowMessageViewMenu extends Dialog {

    private Context mContext;
    private String infoString;
    OpenDeskDialogClick onClick;

    /**
     * onClick may be null; the OK handler checks for it before calling.
     */
    public ShowMessageViewMenu(Context context, String infoString,OpenDeskDialogClick onClick) {
        super(context, R.style.desk_dialog);
        this.onClick = onClick;
        mContext = context;
        this.infoString = infoString;
    }

    /**
     * setContentView must come before initView, which looks up views in that layout.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_order_error_dialog);
        initView();
    }

    private void initView() {
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Window dialogWindow = getWindow();
        dialogWindow.setLayout((int) (windowManager.getDefaultDisplay()
                .getWidth() * 0.4), WindowManager.LayoutParams.WRAP_CONTENT);
        TextView result_message = (TextView) findViewById(R.id.result_message);
        result_message.setText(infoString);
        findViewById(R.id.desk_dialog_cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        findViewById(R.id.desk_dialog_ok).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the callback, so the callback may open
                        // another dialog without this one above it.
                        dismiss();
                        if(onClick != null){
                            // The prompt takes no input, so null is passed as the value.
                            onClick.onClickOk(null);
                        }
                    }
                });
    }   
}
