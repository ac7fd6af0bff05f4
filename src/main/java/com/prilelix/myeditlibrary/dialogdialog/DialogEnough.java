/*
 * A dialog fragment that shows a price message and forwards both of its clicks to one listener.
 * The listener tells close from recharge by the view's id and decides whether to dismiss, because
 * the dialog never dismisses itself.
 */
package com.prilelix.myeditlibrary.dialogdialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilelix.myeditlibrary.R;

/**
 * Says the user's coins are too few for a price (setMsg), with a close icon (iv_close) and a
 * recharge button (tv_recharge), both handed to the MsgClickListener. Java, so that callers may
 * take the clicked view as View or View?.
 */
public class DialogEnough extends DialogBase implements View.OnClickListener {
    private String price = "";
    private TextView tvMsg;
    private MsgClickListener msgClickListener;

    public interface MsgClickListener {
        void onClickCallBack(View v);
    }

    public void setMsgClickListener(MsgClickListener msgClickListener) {
        this.msgClickListener = msgClickListener;
    }

    /** The price in coins; may be set before or after the dialog is shown. */
    public void setMsg(String price) {
        this.price = price;
        // Before onCreateView, tvMsg is null, so the price is only stored and onCreateView shows
        // it later.
        if (tvMsg != null) {
            tvMsg.setText(message());
        }
    }

    private String message() {
        // Example: setMsg("50") shows "This costs 50 coins, more than you have. Recharge to get
        // more coins."
        return "This costs " + price + " coins, more than you have. Recharge to get more coins.";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_enough, container, false);
        // Keeps the inflated view in DialogBase's mView.
        setMView(view);
        tvMsg = view.findViewById(R.id.tv_msg);
        tvMsg.setText(message());
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_recharge).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks do nothing and the dialog stays open.
        if (msgClickListener != null) {
            msgClickListener.onClickCallBack(v);
        }
    }
}
