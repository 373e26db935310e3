/*
 * Singleton holding one shared, mutable operator, which stays null until some code assigns it.
 */
package uz.ecma.domain.repository

import javax.inject.Inject
import javax.inject.Singleton
import uz.ecma.domain.models.Operator

@Singleton
class CurrentOperator @Inject constructor() {
    var operator: Operator? = null
}
