/*
 * Lays out a confirmation dialog from its ConfirmDialog builder. Each hook casts itself to
 * ConfirmDialog, so only ConfirmDialog instances fit these hooks. onCreateView inflates layoutRes,
 * and onViewCreated binds the message, buttons and divider from the builder. onActivityCreated
 * runs afterwards and sets the window background, width and dim amount.
 */
package com.lanvano.free.base.dialog

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.lanvano.free.R
import app.dialog.ConfirmDialog

import kotlin.math.roundToInt

abstract class BaseDialog : DialogFragment() {
    /**
     * The value is computed on first read and then kept. That first read needs the dialog's window
     * to exist, as it does in onActivityCreated.
     */
    protected val displayMetrics by lazy {
        DisplayMetrics().apply {
            dialog?.window!!.windowManager.defaultDisplay.getMetrics(this)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog!!.window!!
        val attr = window.attributes
        val confirmDialog = this as ConfirmDialog
        confirmDialog.dialog?.window?.setBackgroundDrawableResource(R.drawable.shape_dialog_bg)
        // Dialog takes 85% of the screen width
        attr.width = (displayMetrics.widthPixels * 0.85F).roundToInt()
        attr.dimAmount = confirmDialog.builder.dimAmount
        window.attributes = attr
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutId = (this as ConfirmDialog).layoutRes
        // A layoutRes of 0 means no layout, so no view is inflated.
        return if (layoutId != 0) inflater.inflate(layoutId, container, false) else null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val confirmDialog = this as ConfirmDialog
        val config = confirmDialog.builder
        // This is the same view that was returned by onCreateView.
        val root = confirmDialog.view!!

        val message = root.findViewById<TextView>(R.id.message)
        val messageRes = config.messageRes
        val messageText = config.message
        // A message resource id takes precedence over message text. If neither is set, the message
        // view is hidden.
        if (messageRes != 0) {
            message.visibility = View.VISIBLE
            message.setText(messageRes)
        } else if (messageText != null) {
            message.visibility = View.VISIBLE
            message.text = messageText
        } else {
            message.visibility = View.GONE
        }

        val negative = root.findViewById<Button>(R.id.negative)
        val negativeRes = config.negativeText
        if (negativeRes != 0) {
            negative.visibility = View.VISIBLE
            negative.setText(negativeRes)
            // The click forwards the builder, the dialog and the clicked view to ConfirmDialog's
            // handler.
            negative.setOnClickListener { ConfirmDialog.onNegativeClick(config, confirmDialog, it) }
        } else {
            negative.visibility = View.GONE
        }

        val positive = root.findViewById<Button>(R.id.positive)
        val positiveRes = config.positiveText
        if (positiveRes != 0) {
            positive.visibility = View.VISIBLE
            positive.setText(positiveRes)
            positive.setOnClickListener { ConfirmDialog.onPositiveClick(config, confirmDialog, it) }
        } else {
            positive.visibility = View.GONE
        }

        // The divider between the buttons is only shown when both buttons are
        if (negative.visibility != View.VISIBLE || positive.visibility != View.VISIBLE) {
            // For example, with only a positive text set, the negative button is GONE and so is
            // the divider.
            root.findViewById<View>(R.id.buttonLine).visibility = View.GONE
        }
        confirmDialog.isCancelable = config.cancelable
        isCancelable = false
    }
}

/** The block of `ConfirmDialog.create { … }`: Kotlin callers fill the builder as its receiver. */
fun interface BuilderBlock {
    /**
     * Declared as a member extension, so an implementation runs with the builder as this. Callers
     * invoke it inside the block's scope, as in with(block) { builder.invoke() }.
     */
    fun ConfirmDialog.ConfirmDialogBuilder.invoke()
}
