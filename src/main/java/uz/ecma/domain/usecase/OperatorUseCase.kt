/*
 * Runs the two API loads and reports each one through a DataInfo. The operator list is copied into
 * OperatorRepository before success is reported, so lookups by id made from success already see
 * it.
 */
package uz.ecma.domain.usecase

import javax.inject.Inject
import uz.ecma.domain.datasoruce.OperatorApi
import uz.ecma.domain.datasoruce.child.DataInfo
import uz.ecma.domain.models.Operator
import uz.ecma.domain.models.Ussd
import uz.ecma.domain.repository.OperatorRepository

class OperatorUseCase @Inject constructor(
    private val api: OperatorApi,
    val operatorRepository: OperatorRepository
) {
    suspend fun listOperators(dataInfo: DataInfo<List<Operator>>) = load(dataInfo) {
        ArrayList(api.operators()).also { operatorRepository.operators = it }
    }

    suspend fun listUssd(operatorId: Int, dataInfo: DataInfo<List<Ussd>>) =
        load(dataInfo) { api.ussd(operatorId) }

    /**
     * Any Exception from the request or from success itself goes to exception, coroutine
     * cancellation included; finally runs after either path.
     */
    private suspend fun <T> load(dataInfo: DataInfo<T>, request: suspend () -> T) {
        try {
            dataInfo.success(request())
        } catch (e: Exception) {
            dataInfo.exception(e)
        } finally {
            dataInfo.`finally`()
        }
    }
}
