/*
 * Gives fragments a back-press hook that declines by default.
 */
package com.ralreza.prototype.ui.base

import android.support.v4.app.Fragment

open class BaseFragment : Fragment() {
    /** Returns true when the fragment handled the back press itself. */
    open fun onBackPressed() = false
}
