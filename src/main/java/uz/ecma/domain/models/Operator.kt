/*
 * One mobile operator as the API returns it: nullable id, name and image, plus two USSD code
 * strings.
 */
package uz.ecma.domain.models

data class Operator(
    val id: Int?,
    val name: String?,
    val image: String?,
    val networkUssd: String,
    val balansUssd: String
)
