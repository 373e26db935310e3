/*
 * Lets a view show an error value of type T.
 */
package uz.ecma.ussd001.ui.www

interface ShowError<T> {
    fun showError(error: T)
}
