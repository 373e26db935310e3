/*
 * Lets a view show its progress indicator, given a T.
 */
package uz.ecma.ussd001.ui.www

interface ShowProgress<T> {
    fun showProgress(t: T)
}
