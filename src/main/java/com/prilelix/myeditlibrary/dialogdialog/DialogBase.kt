/*
 * TAG is the runtime subclass's simple name, so each dialog logs under its own name. mView and
 * window stay null until a subclass sets them.
 */
package com.prilelix.myeditlibrary.dialogdialog

import android.view.View
import android.view.Window
import androidx.fragment.app.DialogFragment

/**
 * Base of the library's dialog fragments: the content view they build (mView), their window, and
 * a log tag.
 */
open class DialogBase : DialogFragment() {
    protected val TAG: String = javaClass.simpleName
    protected var mView: View? = null
    protected var window: Window? = null
}
