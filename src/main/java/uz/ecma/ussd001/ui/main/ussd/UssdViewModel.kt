/*
 * Loads the current operator's USSD codes once, when it is constructed, and exposes the list, the
 * error text and progress show/hide events as LiveData. The load runs on the IO dispatcher, so
 * results are posted. The show event is set directly, so the view model must be created on the
 * main thread.
 */
package uz.ecma.ussd001.ui.main.ussd

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import uz.ecma.domain.datasoruce.child.DataInfo
import uz.ecma.domain.models.Ussd
import uz.ecma.domain.repository.CurrentOperator
import uz.ecma.domain.repository.SimCardRepository
import uz.ecma.domain.usecase.OperatorUseCase

/** Loads the current operator's USSD codes when it is created. */
class UssdViewModel @Inject constructor(
    operatorUseCase: OperatorUseCase,
    currentOperator: CurrentOperator,
    val simCards: SimCardRepository
) : ViewModel() {

    private val _tariffList = MutableLiveData<List<Ussd>>()
    val tariffList: LiveData<List<Ussd>>
        get() = _tariffList

    private val _error = MutableLiveData<String>()
    val error: LiveData<String>
        get() = _error

    private val _progressShow = MutableLiveData<Unit>()
    val progressShow: LiveData<Unit>
        get() = _progressShow

    private val _progressHide = MutableLiveData<Unit>()
    val progressHide: LiveData<Unit>
        get() = _progressHide

    /**
     * Precondition: CurrentOperator holds an operator with a non-null id, or construction throws.
     * The id is read before launch, so a later change of operator does not affect this load.
     */
    init {
        _progressShow.value = Unit
        val operatorId = currentOperator.operator!!.id!!
        viewModelScope.launch(Dispatchers.IO) {
            operatorUseCase.listUssd(operatorId, object : DataInfo<List<Ussd>> {
                override suspend fun success(data: List<Ussd>) = _tariffList.postValue(data)

                override suspend fun error(e: String) = _error.postValue(e)

                // An exception's message may be null, and it is posted as it is.
                override suspend fun exception(e: Exception) = _error.postValue(e.message)

                // Posted after success or exception alike, so the hide event comes after the list
                // or the error.
                override suspend fun `finally`() = _progressHide.postValue(Unit)
            })
        }
    }
}
