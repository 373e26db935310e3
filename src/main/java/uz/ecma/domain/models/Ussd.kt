/*
 * A USSD code with an Uzbek and a Russian name; nameByLang gives the Russian one only for RU.
 */
package uz.ecma.domain.models

import uz.ecma.domain.models.enams.Language

data class Ussd(val ussdCode: String, val nameUz: String, val nameRu: String) {
    fun nameByLang(language: Language) = if (language == Language.RU) nameRu else nameUz
}
