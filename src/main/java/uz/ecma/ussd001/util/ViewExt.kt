/*
 * Set a view's visibility; hide uses GONE, which also frees its layout space.
 */
package uz.ecma.ussd001.util

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}
