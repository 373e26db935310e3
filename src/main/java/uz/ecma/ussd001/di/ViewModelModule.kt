/*
 * Binds each view model into a map keyed by its class, which ViewModelProvideFactory reads; that
 * factory cannot create a view model that is not listed here.
 */
package uz.ecma.ussd001.di

import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.MapKey
import dagger.Module
import dagger.multibindings.IntoMap
import kotlin.reflect.KClass
import uz.ecma.ussd001.ui.main.home.HomeViewModel
import uz.ecma.ussd001.ui.main.ussd.UssdViewModel

@MapKey
annotation class ViewModelKey(val value: KClass<out ViewModel>)

@Module
abstract class ViewModelModule {
    @Binds
    @IntoMap
    @ViewModelKey(HomeViewModel::class)
    abstract fun homeViewModel(viewModel: HomeViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(UssdViewModel::class)
    abstract fun ussdViewModel(viewModel: UssdViewModel): ViewModel
}
