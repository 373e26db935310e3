/*
 * Languages for USSD names: RU picks Russian names, UZ picks Uzbek ones.
 */
package uz.ecma.domain.models.enams

enum class Language { UZ, RU }
