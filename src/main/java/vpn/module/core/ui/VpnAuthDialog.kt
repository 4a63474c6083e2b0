/*
 * A fragment with no view that asks for VPN consent. onCreate answers at once when
 * VpnService.prepare returns null, and otherwise starts the system intent and answers from
 * onActivityResult. answer removes the fragment and then calls the listener once.
 */
package vpn.module.core.ui

import android.app.Activity
import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Asks for the VPN permission through the system's consent dialog and tells its listener whether it
 * was given. It has no view of its own and removes itself once it has answered.
 */
class VpnAuthDialog : Fragment() {

    fun interface OnResultListener {
        fun onResult(accept: Boolean)
    }

    /**
     * Must be set before the fragment is added, because onCreate may answer immediately.
     */
    var listener: OnResultListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = VpnService.prepare(requireContext())
        // A null intent means the consent has already been given.
        if (intent == null) answer(true) else startActivityForResult(intent, REQUEST_VPN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as cancel, counts as refused.
        if (requestCode == REQUEST_VPN) answer(resultCode == Activity.RESULT_OK)
    }

    private fun answer(accept: Boolean) {
        // commitAllowingStateLoss lets the removal go through even if the result arrives after the
        // host saved its state.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        listener?.onResult(accept)
    }

    companion object {
        private const val REQUEST_VPN = 1003
    }
}
