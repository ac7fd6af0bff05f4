/*
 * A back press cannot close the spinner; only dismiss(), cancel() or the timer does.
 */
package com.prilelix.myeditlibrary.dialogdialog

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.prilelix.myeditlibrary.R

/** A modal spinner. showTimerDialog shows it for at most TIMEOUT_MS, so it never stays stuck. */
class DialogLoading(context: Context?) : Dialog(context!!, R.style.dialog) {
    private val handler = Handler(Looper.getMainLooper())
    private val timeout = Runnable { if (isShowing) cancel() }

    init {
        setContentView(R.layout.dialog_loading)
        setCancelable(false)
    }

    fun showTimerDialog() {
        show()
        // Removing any pending timeout first restarts the window: calls at 0 s and 5 s close the
        // dialog at 25 s.
        handler.removeCallbacks(timeout)
        handler.postDelayed(timeout, TIMEOUT_MS)
    }

    override fun dismiss() {
        // Clears a pending timeout, so a later show() without the timer is not cut short.
        handler.removeCallbacks(timeout)
        super.dismiss()
    }

    companion object {
        const val TIMEOUT_MS = 20_000L
    }
}
