/*
 * Logs a debug message under the tag "ussd001".
 */
package uz.ecma.ussd001.util

import android.util.Log

fun myLog(message: String) {
    Log.d("ussd001", message)
}
