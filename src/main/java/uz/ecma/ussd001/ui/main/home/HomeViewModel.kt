/*
 * Loads operators through the use case on the IO dispatcher and exposes them as LiveData, and on
 * selection fetches one operator by id, stores it in the shared CurrentOperator holder and
 * republishes it through renderView. Exception messages from the list load go to error, and every
 * update uses postValue because it runs off the main thread.
 */
package uz.ecma.ussd001.ui.main.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import uz.ecma.domain.datasoruce.child.DataInfo
import uz.ecma.domain.models.Operator
import uz.ecma.domain.repository.CurrentOperator
import uz.ecma.domain.repository.SimCardRepository
import uz.ecma.domain.usecase.OperatorUseCase

@Suppress("UNCHECKED_CAST")
class HomeViewModel @Inject constructor(
    private val operatorUseCase: OperatorUseCase,
    private val currentOperator: CurrentOperator,
    val simCards: SimCardRepository
) : ViewModel() {

    private val _operators = MutableLiveData<ArrayList<Operator>>()
    val operators: LiveData<ArrayList<Operator>>
        get() = _operators

    private val _renderView = MutableLiveData<Operator>()
    val renderView: LiveData<Operator>
        get() = _renderView

    private val _error = MutableLiveData<String>()
    val error: LiveData<String>
        get() = _error

    fun init() {
        viewModelScope.launch(Dispatchers.IO) {
            operatorUseCase.listOperators(object : DataInfo<List<Operator>> {
                override suspend fun success(data: List<Operator>) {
                    _operators.postValue(data as ArrayList<Operator>)
                }

                override suspend fun error(e: String) {

                }

                override suspend fun exception(e: Exception) {
                    // Exception messages can be null, so error observers may receive null.
                    _error.postValue(e.message)
                }

                override suspend fun `finally`() {

                }


            })
        }
    }

    fun setCurrentOperator(idOperator: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // The holder is assigned before posting, so anything observing renderView that reads
            // currentOperator sees the same operator.
            currentOperator.operator = operatorUseCase.operatorRepository.getData(idOperator)
            _renderView.postValue(currentOperator.operator)
        }
    }
}
