/*
 * Lets a view display a list of T items.
 */
package uz.ecma.ussd001.ui.www

interface ShowList<T> {
    fun showList(list: List<T>)
}
