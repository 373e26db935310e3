/*
 * Registers MainActivity and three screens for Dagger Android injection; a DaggerFragment or
 * DaggerAppCompatActivity that is not listed here fails when it tries to inject itself.
 */
package uz.ecma.ussd001.di

import dagger.Module
import dagger.android.ContributesAndroidInjector
import uz.ecma.ussd001.ui.main.MainActivity
import uz.ecma.ussd001.ui.main.home.HomeScreen
import uz.ecma.ussd001.ui.main.home.OperatorPagerScreen
import uz.ecma.ussd001.ui.main.ussd.UssdCodesScreen

@Module
abstract class ScreenModule {
    @ContributesAndroidInjector
    abstract fun mainActivity(): MainActivity

    @ContributesAndroidInjector
    abstract fun homeScreen(): HomeScreen

    @ContributesAndroidInjector
    abstract fun operatorPagerScreen(): OperatorPagerScreen

    @ContributesAndroidInjector
    abstract fun ussdCodesScreen(): UssdCodesScreen
}
