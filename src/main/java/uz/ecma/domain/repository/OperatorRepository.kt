package uz.ecma.domain.repository

import javax.inject.Inject
import javax.inject.Singleton
import uz.ecma.domain.models.Operator

/** The operators that the last load returned. */
@Singleton
class OperatorRepository @Inject constructor() {
    var operators: List<Operator> = emptyList()

    fun getData(id: Int) = operators.find { it.id == id }
}
