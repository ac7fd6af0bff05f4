/*
 * An email-entry dialog whose buttons only report to the listener. Neither button closes the
 * dialog, so the listener must dismiss it and read contentTxt for the typed address.
 */
package com.prilelix.myeditlibrary.dialogdialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.prilelix.myeditlibrary.R

/**
 * Asks for an email address: a description (setDes), the field contentTxt (filled with content)
 * and Cancel / Submit, both handed to the OnCloseListener.
 */
class DialogCommon(context: Context?, themeResId: Int, private val content: String, private val listener: OnCloseListener) :
    Dialog(context!!, themeResId) {
    /**
     * This is null until onCreate runs, and setDes uses it to tell whether the layout is already
     * set.
     */
    var contentTxt: EditText? = null
    private var des: String = ""

    interface OnCloseListener {
        fun onClickCancel(dialog: Dialog?, confirm: Boolean)
        fun onClickSubmit(dialog: Dialog?, confirm: Boolean)
    }

    fun setDes(des: String): DialogCommon {
        this.des = des
        // Before onCreate the text is only stored and applied there; after onCreate, tv_des is
        // updated at once.
        if (contentTxt != null) findViewById<TextView>(R.id.tv_des)!!.text = des
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common)
        findViewById<TextView>(R.id.tv_des)!!.text = des
        contentTxt = findViewById(R.id.contentTxt)
        contentTxt!!.setText(content)
        // The fixed booleans let one handler tell the buttons apart: false for cancel, true for
        // submit.
        findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener { listener.onClickCancel(this, false) }
        findViewById<TextView>(R.id.tv_submit)!!.setOnClickListener { listener.onClickSubmit(this, true) }
    }
}
