/*
 * Defines the contract between the USSD codes screen and its view model: list, progress and error
 * callbacks for the view, plus ulanish for a Tariff.
 */
package uz.ecma.ussd001.ui.main.ussd

import uz.ecma.domain.models.Tariff
import uz.ecma.domain.models.Ussd
import uz.ecma.ussd001.ui.www.HideProgress
import uz.ecma.ussd001.ui.www.ShowError
import uz.ecma.ussd001.ui.www.ShowList
import uz.ecma.ussd001.ui.www.ShowProgress

interface UssdCodesContract {
    interface View : ShowList<Ussd>, ShowProgress<Unit>, HideProgress<Unit>, ShowError<String>

    interface ViewModule {
        fun ulanish(tariff: Tariff)
    }
}
