/*
 * Lets a view hide its progress indicator, given a T.
 */
package uz.ecma.ussd001.ui.www

interface HideProgress<T> {
    fun hideProgress(t: T)
}
